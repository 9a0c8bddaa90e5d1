<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%@ page import="com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper"%>
<%
	// 工业 (客户类型 1) 按成本统计产品录入
	boolean byProduct = "1".equals(FileInfoHelper.getClientType(request.getParameter("SoftType")));
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>成本变动参数</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#product { position: absolute; top: 34px; left: 0; width: 180px; bottom: 0; }
#table { position: absolute; top: 34px; left: <%= byProduct ? "184px" : "0" %>; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.statisticadmin.view.ChangeCostPercentViewModel" config="cg.statisticadmin.changecostpercent">
<div id="bar"><qc:control type="Button" id="btnSave"/></div>
<% if (byProduct) { %><div id="product"><qc:dataTable id="tblProduct"/></div><% } %>
<div id="table"><qc:dataTable id="tblCommonDataInput"/></div>
</qc:view>
</body>
</html>
