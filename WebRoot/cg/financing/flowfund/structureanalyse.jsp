<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>资金结构分析</title>
<style type="text/css">
html, body { height: 100%; margin: 0; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
h3 { font-size: 13px; margin: 6px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financing.view.flowfund.StructureAnalyseViewModel" config="cg.financing.flowfund.structureanalyse">
<h3>资金结构分析</h3>
<div style="height: 520px"><qc:dataTable id="tableStructureAnalyse"/></div>
<h3>企业投资占用与资金筹措</h3>
<div style="height: 180px"><qc:dataTable id="tableCorpInvest"/></div>
</qc:view>
</body>
</html>
