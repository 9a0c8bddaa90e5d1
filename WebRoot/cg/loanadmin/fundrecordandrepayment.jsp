<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>放款还款记录</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }

</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.FundRecordAndRepaymentViewModel" config="cg.loanadmin.fundrecordandrepayment">
<div id="bar">合同 <qc:textEditor id="txtContract"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnCompute"/> <qc:control type="Button" id="btnSplit"/> <qc:control type="Button" id="btnInit"/></div>
<div id="table"><qc:dataTable id="tableFundRecordAndRepayment"/></div>
</qc:view>
</body>
</html>
