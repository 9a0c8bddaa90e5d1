<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>还款记录与逾期</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
#form { padding: 0 6px; line-height: 28px; } #form input { width: 90px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.RepaymentRecordAndOverdueViewModel" config="cg.loanadmin.repaymentrecord">
<div id="bar">合同 <qc:textEditor id="txtContract"/> <qc:control type="Button" id="btnDetail"/> <qc:control type="Button" id="btnInterest"/></div>
<div id="form">实际还款日期 <qc:textEditor id="txtActualRepaymentDate"/> 实际还款 <qc:textEditor id="txtActualRepaymentMoney"/> 实际付息 <qc:textEditor id="txtPayInterest"/> 欠息日期 <qc:textEditor id="txtInterestDate"/><br>
年利率 <qc:textEditor id="txtYearRate"/> <qc:control type="CheckBox" id="chkYearHandAdjust"/>手工调整 本期利息 <qc:textEditor id="txtInterest"/> <qc:control type="CheckBox" id="chkInterestHandAdjust"/>手工调整
展期金额 <qc:textEditor id="txtLoanPeriod"/> 提前还款额 <qc:textEditor id="txtNeedPayLoan"/> 还款日 <qc:textEditor id="txtPaymentDate"/> <qc:control type="Button" id="btnSave"/></div>
<div id="table" style="top: 96px"><qc:dataTable id="tableRepaymentRecord"/></div>
</qc:view>
</body>
</html>
