<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<% String period = request.getParameter("PeriodID") == null ? "1" : request.getParameter("PeriodID"); %>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>工程进度与用款计划</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.useplan.ProjectSchduleViewModel" config="cg.prepareadmin.asyncinput.projectschdule">
<div class="bar">单项工程 <select id="selUnitProject" onchange="location.href='cg/prepareadmin/asyncinput/projectschdule.jsp?PeriodID=<%=period%>&UnitProjectGUID=' + encodeURIComponent(this.value)"></select>
<qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnInit"/> <qc:control type="Button" id="btnInitUseMoneyPercent"/> <qc:control type="Button" id="btnComputeUseMoneyPercent"/></div>
<h4>工程进度</h4><qc:dataTable id="tableProjectSchdule"/>
<h4>用款比例(%)</h4><qc:dataTable id="tableUseMoneyPercent"/>
<h4>投资使用计划 第<%=period%>期</h4>
<div class="bar"><qc:control type="Button" id="btnEstimateUsePlanInit"/> <qc:control type="Button" id="btnComputeEstimateUsePlan"/></div>
<qc:dataTable id="tableEstimateUsePlan"/>
</qc:view>
</body>
</html>
