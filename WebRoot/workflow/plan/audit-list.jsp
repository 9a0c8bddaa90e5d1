<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>计划审批</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.plan.view.SchduleTitleAuditViewModel" config="workflow.plan.audit-list">
<qc:dataTable id="tblSchduleTitle"/>
<qc:dataPilot id="pilotSchduleTitle"/>
<div><qc:control type="Button" id="btnAudit"/></div>
</qc:view>
</body>
</html>
