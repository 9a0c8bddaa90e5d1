<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>季度与年度还款计划</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }

</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.RepaymentPlanViewModel" config="cg.loanadmin.repaymentplan">
<div id="bar"><qc:control type="Button" id="btnTotal"/></div>
<div style="position: absolute; top: 34px; left: 0; right: 0; height: 24px; padding: 0 6px">季度还款计划</div>
<div style="position: absolute; top: 56px; left: 0; right: 0; height: 38%"><qc:dataTable id="tableSeasonRepaymentPlan"/></div>
<div style="position: absolute; top: 48%; left: 0; right: 0; height: 24px; padding: 4px 6px">年度还款计划</div>
<div style="position: absolute; top: 53%; left: 0; right: 0; bottom: 0"><qc:dataTable id="tableYearRepaymentPlan"/></div>
</qc:view>
</body>
</html>
