<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>计划明细</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.plan.view.SchduleDetailIndexViewModel" config="workflow.plan.detail">
<div>计划版本</div>
<qc:dataTable id="tblSchduleVersion"/>
<div>计划明细</div>
<qc:dataTable id="tableSchduleDetail"/>
<div id="boxButtons"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnComplete"/>
  <qc:control type="Button" id="btnCreateVersion"/> <qc:control type="Button" id="btnRerelease"/></div>
</qc:view>
</body>
</html>
