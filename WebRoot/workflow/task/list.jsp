<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>我的任务</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.task.view.MyTaskViewModel" config="workflow.task.list">
<qc:dataTable id="tblTask"/>
<div><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnBegin"/> <qc:control type="Button" id="btnFinish"/></div>
</qc:view>
</body>
</html>
