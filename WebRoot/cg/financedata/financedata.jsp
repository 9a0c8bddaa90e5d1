<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// 各张报表可用的操作: 资产负债表、损益表在项目文件中可与客户报表互相同步; 现金流量表可计算并查错
	String dataType = request.getParameter("DataType");
	int softType = 0;
	try { softType = Integer.parseInt(request.getParameter("SoftType")); } catch (Exception e) { }
	boolean byYear = "year".equals(request.getParameter("QueryType"));
	boolean entered = "1".equals(dataType) || "2".equals(dataType);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>财务报表</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
<script type="text/javascript" src="<%=request.getContextPath()%>/cg/common/formularows.js"></script>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financedata.view.FinanceDataViewModel" config="cg.financedata.financedata">
<div id="bar">
<% if (byYear) { %>年份 <qc:textEditor id="txtYear" width="80"/> <% } %>
<% if (!"3".equals(dataType) && !"4".equals(dataType) && !"8".equals(dataType)) { %><qc:control type="Button" id="btnSave"/><% } %>
<% if (entered && softType >= 6) { %><qc:control type="Button" id="btnDefault"/> <qc:control type="Button" id="btnUpdateRelation"/><% } %>
<% if ("3".equals(dataType)) { %><qc:control type="Button" id="btnInitCashflow"/> <qc:control type="Button" id="btnFindError"/><% } %>
<% if ("1".equals(dataType) && softType == 0) { %><qc:control type="Button" id="btnInitBBFZ"/><% } %>
</div>
<div id="table"><qc:dataTable id="tblFinanceData"/></div>
</qc:view>
</body>
</html>
