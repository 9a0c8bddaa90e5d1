<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>全部合同资金计划</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }

</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.ViewAllContractFundPlanViewModel" config="cg.loanadmin.viewallcontractfundplan">
<div style="position: absolute; top: 0; left: 0; right: 0; height: 24px; padding: 4px 6px">资金计划</div>
<div style="position: absolute; top: 28px; left: 0; right: 0; height: 40%"><qc:dataTable id="tableViewAllContract"/></div>
<div style="position: absolute; top: 45%; left: 0; right: 0; height: 24px; padding: 4px 6px">放款还款记录</div>
<div style="position: absolute; top: 50%; left: 0; right: 0; bottom: 0"><qc:dataTable id="tableViewAllFundRecordAndRepayment"/></div>
</qc:view>
</body>
</html>
