<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>存款账户</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }

</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.DepositAccountViewModel" config="cg.loanadmin.depositaccount">
<div id="bar"><qc:control type="Button" id="btnAddAccount"/> <qc:control type="Button" id="btnSaveAccount"/></div>
<div style="padding: 0 6px"><qc:dataTable id="tblDepositAccount"/></div>
<div style="padding: 4px 6px">日期 <qc:textEditor id="txtDepositDate"/> 账号 <qc:textEditor id="txtBankAccount"/> 借方发生额 <qc:textEditor id="txtDebtorOccurMoney"/> 存款余额 <qc:textEditor id="txtDepositBalance"/> <qc:control type="Button" id="btnSave"/></div>
<div style="position: absolute; top: 190px; left: 0; right: 0; bottom: 0"><qc:dataTable id="tableDepositInfo"/></div>
</qc:view>
</body>
</html>
