<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// 销售收入测算的各张表 (DataType): 5 累计销售比例, 6 每月销售, 7 收款比例, 8 收入与税金; 9 收入与税金合计 见 sellincometotal.jsp
	String[][] pages = { { "5", "累计销售比例", "tblTotalSellPercent" }, { "6", "每月销售", "tblMonthSellPercent" },
			{ "7", "收款比例", "tblIncomePercent" }, { "8", "收入与税金", "tblIncomeAndTax" } };
	String dataType = request.getParameter("DataType");
	if ("9".equals(dataType)) {
		response.sendRedirect(request.getContextPath() + "/cg/prepareadmin/asyncinput/sellincometotal.jsp");
		return;
	}
	int current = 0;
	for (int i = 0; i < pages.length; i++) if (pages[i][0].equals(dataType)) current = i;
	String period = request.getParameter("PeriodID") == null ? "" : request.getParameter("PeriodID");
	String product = request.getParameter("ProductGUID") == null ? "" : request.getParameter("ProductGUID");
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>销售收入及税金</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a, .bar b { margin-right: 10px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.sellincomeinfo.CommonDataInputViewModel" config="cg.prepareadmin.asyncinput.sellincome">
<div class="bar">
<% for (int i = 0; i < pages.length; i++) {
	if (i == current) { %><b><%=pages[i][1]%></b><% } else { %><a href="cg/prepareadmin/asyncinput/sellincome.jsp?DataType=<%=pages[i][0]%>&PeriodID=<%=period%>&ProductGUID=<%=product%>"><%=pages[i][1]%></a><% }
} %><a href="cg/prepareadmin/asyncinput/sellincometotal.jsp">收入与税金合计</a>
</div>
<div class="bar">分期 <select id="selPeriod" onchange="reopen()"></select>
 产品 <select id="selProduct" onchange="reopen()"></select>
<qc:control type="Button" id="btnSave"/>
<% if (current == 0) { %><qc:control type="Button" id="btnReinit"/> <qc:control type="Button" id="btnAverage"/><% } %>
<% if (current == 2) { %><qc:control type="Button" id="btnInitIncomePercent"/><% } %>
<% if (current == 3) { %><qc:control type="Button" id="btnComputeIncomeAndTax"/> <qc:control type="Button" id="btnDefaultIncomeAndTax"/><% } %>
</div>
<qc:dataTable id="<%=pages[current][2]%>"/>
</qc:view>
</body>
</html>
