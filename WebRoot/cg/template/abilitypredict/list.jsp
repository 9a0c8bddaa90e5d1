<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>能力预测模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.abilitypredict.AbilityPredictViewModel" config="cg.template.abilitypredict.list">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnViewModel"/> <qc:control type="Button" id="btnReturn"/> <select onchange="location.href = location.pathname + '?DataType=' + this.value"><option value="10"<%= "10".equals(request.getParameter("DataType")) ? " selected" : "" %>>偿债能力计划</option><option value="11"<%= "11".equals(request.getParameter("DataType")) ? " selected" : "" %>>盈利能力计划</option><option value="12"<%= "12".equals(request.getParameter("DataType")) ? " selected" : "" %>>负债科目列表</option><option value="121"<%= "121".equals(request.getParameter("DataType")) ? " selected" : "" %>>指定偿债能力计划</option><option value="13"<%= "13".equals(request.getParameter("DataType")) ? " selected" : "" %>>固定资产结转</option><option value="14"<%= "14".equals(request.getParameter("DataType")) ? " selected" : "" %>>营业利润率测算</option><option value="15"<%= "15".equals(request.getParameter("DataType")) ? " selected" : "" %>>净利润测算</option><option value="16"<%= "16".equals(request.getParameter("DataType")) ? " selected" : "" %>>利息保障倍数测算</option></select> </div>
<div id="table"><qc:dataTable id="tbAbilityPredict"/></div>
</qc:view>
</body>
</html>
