<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>流程计划</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.plan.view.SchduleTitleViewModel" config="workflow.plan.list">
<qc:dataTable id="tblSchduleTitle"/>
<qc:dataPilot id="pilotSchduleTitle"/>
<div><qc:control type="Button" id="btnNew"/> <qc:control type="Button" id="btnEdit"/> <qc:control type="Button" id="btnDelete"/>
  <qc:control type="Button" id="btnRelease"/> <qc:control type="Button" id="btnReset"/></div>
</qc:view>
</body>
</html>
