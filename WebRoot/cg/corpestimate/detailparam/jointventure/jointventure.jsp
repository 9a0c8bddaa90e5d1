<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<% boolean profitPercent = "1202".equals(request.getParameter("DataType")); %>
<title><%= profitPercent ? "合资收益分配比例" : "合资出资" %></title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
h3 { margin: 0 0 8px; font-size: 14px; }
.tools { margin: 6px 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpestimate.detailparam.view.jointventure.JointVentureViewModel" config="cg.corpestimate.detailparam.jointventure.jointventure">
<h3><%= profitPercent ? "合资收益分配比例" : "合资出资" %></h3>
<qc:dataTable id="tblJointVenture"/>
<div class="tools"><qc:control type="Button" id="btnSave"/><% if (profitPercent) { %> <qc:control type="Button" id="btnDefault"/><% } %></div>
</qc:view>
</body>
</html>
