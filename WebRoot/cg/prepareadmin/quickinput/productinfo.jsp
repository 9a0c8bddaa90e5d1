<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// 销售方式: 1 出售, 2 出租, 3 自营, 4 代建; 各方式一张表
	String dataType = request.getParameter("DataType");
	String[] tables = { "tableSellProductInfo", "tableLendProductInfo", "tableThreeSellProductInfo", "tableDeputyBuildProductInfo" };
	int type = 1;
	try { type = Integer.parseInt(dataType); } catch (Exception e) { }
	if (type < 1 || type > 4) type = 1;
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>产品销售信息</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a { margin-right: 12px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productinfo.ProductInfoViewModel" config="cg.prepareadmin.quickinput.productinfo">
<div class="bar">
<a href="cg/prepareadmin/quickinput/productinfo.jsp?DataType=1">出售</a><a href="cg/prepareadmin/quickinput/productinfo.jsp?DataType=2">出租</a><a href="cg/prepareadmin/quickinput/productinfo.jsp?DataType=3">自营</a><a href="cg/prepareadmin/quickinput/productinfo.jsp?DataType=4">代建</a>
<qc:control type="Button" id="btnSave"/>
</div>
<qc:dataTable id="<%=tables[type - 1]%>"/>
</qc:view>
</body>
</html>
