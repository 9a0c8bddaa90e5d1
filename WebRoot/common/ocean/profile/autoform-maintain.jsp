<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>表单设置</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.profile.autoform-maintain">
<div style="padding: 4px 0;">表单名称 <qc:textEditor id="editorFormName" width="260"/> 用户 <qc:textEditor id="editorUserId" width="80"/>
  <qc:control id="btnQuery" type="Button"/> &nbsp; <qc:control id="btnDelete" type="Button"/> <qc:control id="btnSave" type="Button"/></div>
<qc:dataTable id="tableAutoForm" width="100%" height="200"/>
<qc:pagePilot id="pilotAutoForm"/>
</qc:view>
</body>
</html>
