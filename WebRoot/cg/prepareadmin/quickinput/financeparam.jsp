<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>财务参数</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.financeparam.FinanceParamViewModel" config="cg.prepareadmin.quickinput.financeparam">
<h4>借款条件</h4>
<div class="bar"><qc:control type="Button" id="btnAddLoan"/> <qc:control type="Button" id="btnDeleteLoan"/> <qc:control type="Button" id="btnSaveLoan"/></div>
<qc:dataTable id="tableLongLoadCondition"/>
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnOtherParam"/></div>
<h4>资金筹措计划(万元)</h4><qc:dataTable id="tableEstimatePlan"/>
<h4>还本付息计划(万元)</h4><qc:dataTable id="tableRepayPlan"/>
<h4>其他参数</h4><qc:dataTable id="tableOtherParam"/>
<h4>土地增值税率(%)</h4><qc:dataTable id="tableAreaIncreaseTax"/>
</qc:view>
</body>
</html>
