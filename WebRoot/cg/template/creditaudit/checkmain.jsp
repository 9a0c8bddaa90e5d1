<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>信审核查</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.creditaudit.CheckMainViewModel" config="cg.template.creditaudit.checkmain">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tab1_1"/><qc:frameTab name="tab1_2"/><qc:frameTab name="tab1_3"/><qc:frameTab name="tab1_4"/><qc:frameTab name="tab1_5"/><qc:frameTab name="tab2_1"/><qc:frameTab name="tab2_4"/><qc:frameTab name="tab2_5"/><qc:frameTab name="tab3"/><qc:frameTab name="tab4_1"/><qc:frameTab name="tab4_2"/><qc:frameTab name="tab4_3"/><qc:frameTab name="tab4_4_1"/><qc:frameTab name="tab4_4_2"/><qc:frameTab name="tab4_4_3"/><qc:frameTab name="tab4_4"/><qc:frameTab name="tab4_5"/><qc:frameTab name="tab4_6"/></qc:tabSet>
</qc:view>
</body>
</html>
