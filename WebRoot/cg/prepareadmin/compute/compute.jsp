<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// 主计算写入的报表 (pr_ReportData 的 DataType)
	String[][] reports = { { "2", "经济指标综述" }, { "5", "损益表" }, { "7", "财务计划现金流量表" }, { "8", "全部投资现金流量表" },
			{ "9", "资本金现金流量表" }, { "10", "投资计划与资金筹措表" }, { "6", "借款还本付息表" }, { "15", "项目总投资估算" },
			{ "16", "资产负债表" }, { "12", "总成本费用估算" }, { "4", "产品计算表" } };
	String dataType = request.getParameter("DataType");
	if (dataType == null) dataType = "2";
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>计算与结果</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a { margin-right: 10px; }
.bar b { margin-right: 10px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productdetaildata.ProductDetailDataViewModel" config="cg.prepareadmin.compute.compute">
<div class="bar"><qc:control type="Button" id="btnCompute"/> (万元)</div>
<div class="bar">
<% for (int i = 0; i < reports.length; i++) {
	if (reports[i][0].equals(dataType)) { %><b><%=reports[i][1]%></b><% } else { %><a href="cg/prepareadmin/compute/compute.jsp?DataType=<%=reports[i][0]%>"><%=reports[i][1]%></a><% }
} %>
</div>
<qc:dataTable id="tableReportData"/>
</qc:view>
</body>
</html>
