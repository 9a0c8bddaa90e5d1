<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>流动资金测算</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financing.view.MainViewModel" config="cg.financing.main">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tabBasicInfo"/><qc:frameTab name="tabDebt"/><qc:frameTab name="tabProfit"/><qc:frameTab name="tabCash"/><qc:frameTab name="tabFlowFinance"/><qc:frameTab name="tabStatistic"/><qc:frameTab name="tabGuideLine"/><qc:frameTab name="tabProfitAnalyse"/><qc:frameTab name="tabFinanceAnalyse"/><qc:frameTab name="tabRepayAnalyse"/><qc:frameTab name="tabStructure"/></qc:tabSet>
</qc:view>
</body>
</html>
