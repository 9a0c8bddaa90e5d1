<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// PageIndex 0: 逾期本金明细; 1: 逾期利息
	boolean interest = "1".equals(request.getParameter("PageIndex"));
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>逾期贷款</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.loanadmin.view.DelayLoanDetailViewModel" config="cg.loanadmin.delayloandetail">
<div id="bar"><%= interest ? "逾期利息" : "逾期本金明细" %> (每格: 未还(本期归还)(逾期天数)) <qc:control type="Button" id="btnBack"/></div>
<div id="table"><% if (interest) { %><qc:dataTable id="tableOverdueLoanInterest"/><% } else { %><qc:dataTable id="tableOverdueLoanDetail"/><% } %></div>
</qc:view>
</body>
</html>
