<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>信审模型参数</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.creditaudit.MainViewModel" config="cg.template.creditaudit.main">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tab1"/><qc:frameTab name="tab2"/><qc:frameTab name="tab3"/><qc:frameTab name="tab4"/><qc:frameTab name="tab5"/><qc:frameTab name="tab6"/><qc:frameTab name="tab7"/><qc:frameTab name="tab8"/><qc:frameTab name="tab9"/><qc:frameTab name="tab10"/><qc:frameTab name="tab11"/><qc:frameTab name="tab12"/><qc:frameTab name="tab13"/><qc:frameTab name="tab14"/><qc:frameTab name="tab15"/></qc:tabSet>
</qc:view>
</body>
</html>
