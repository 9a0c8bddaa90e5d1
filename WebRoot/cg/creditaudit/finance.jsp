<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>财务指标</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.creditaudit.view.FinanceViewModel" config="cg.creditaudit.finance">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tabDebt"/><qc:frameTab name="tabProfit"/><qc:frameTab name="tabCash"/><qc:frameTab name="tabFlowFund"/></qc:tabSet>
</qc:view>
</body>
</html>
