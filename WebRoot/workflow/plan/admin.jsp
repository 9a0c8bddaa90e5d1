<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>编辑流程计划</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.plan.view.SchduleTitleViewModel" config="workflow.plan.admin">
<div style="height: 28px; padding: 2px 8px;"><qc:control type="Button" id="btnBack"/></div>
<div style="position: absolute; top: 32px; bottom: 0; left: 0; right: 0;">
<qc:tabSet id="tabsetSchduleTitleAdmin"><qc:frameTab name="schduleTitle"/><qc:frameTab name="schduleDetail"/><qc:frameTab name="schduleAudit"/></qc:tabSet>
</div>
</qc:view>
</body>
</html>
