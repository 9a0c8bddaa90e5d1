<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>有无对比-无项目成本参数</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.hasno.noproject.detailparam.view.costparam.AdminViewModel" config="cg.projectestimate.hasno.noproject.detailparam.costparam.admin">
<qc:tabSet id="tabsetAdmin"><qc:frameTab name="tabBasicParam"/><qc:frameTab name="tab1"/><qc:frameTab name="tab2"/><qc:frameTab name="tab3"/><qc:frameTab name="tab4"/><qc:frameTab name="tab5"/></qc:tabSet>
</qc:view>
</body>
</html>
