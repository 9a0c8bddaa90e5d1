<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	String dataType = request.getParameter("DataType");
	boolean byProduct = "5".equals(dataType) || "6".equals(dataType) || "8".equals(dataType);
	boolean computed = "7".equals(dataType) || "8".equals(dataType) || "10".equals(dataType) || "11".equals(dataType) || "12".equals(dataType);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>统计数据</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#product { position: absolute; top: 34px; left: 0; width: 180px; bottom: 0; }
#table { position: absolute; top: 34px; left: <%= byProduct ? "184px" : "0" %>; right: 0; bottom: 0; }
</style>
<script type="text/javascript" src="<%=request.getContextPath()%>/cg/common/formularows.js"></script>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.statisticadmin.view.CommonDataInputViewModel" config="cg.statisticadmin.commondatainput">
<div id="bar">
<qc:control type="Button" id="btnSave"/>
<% if ("2".equals(dataType) && "1".equals(request.getParameter("ProduceType"))) { %><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/><% } %>
<% if (computed) { %><qc:control type="Button" id="btnInit"/><% } %>
<% if ("6".equals(dataType)) { %><qc:control type="Button" id="btnDistribution"/><% } %>
</div>
<% if (byProduct) { %><div id="product"><qc:dataTable id="tblProduct"/></div><% } %>
<div id="table"><qc:dataTable id="tblCommonDataInput"/></div>
</qc:view>
</body>
</html>
