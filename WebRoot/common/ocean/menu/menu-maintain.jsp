<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>菜单维护</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#trail a { cursor: pointer; color: #225; text-decoration: underline; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.menu.view.MenuMaintainViewModel" config="common.ocean.menu.menu-maintain">
<div style="padding: 4px 0;">位置: <span id="trail"></span></div>
<div style="padding: 4px 0;"><qc:control id="btnOpen" type="Button"/> <qc:control id="btnUp" type="Button"/>
  &nbsp; <qc:control id="btnInsert" type="Button"/> <qc:control id="btnRemove" type="Button"/>
  &nbsp; <qc:control id="btnMoveUp" type="Button"/> <qc:control id="btnMoveDown" type="Button"/>
  &nbsp; <qc:control id="btnGeneratePath" type="Button"/></div>
<qc:dataTable id="tableMenuItem" width="100%" height="240"/>
<qc:autoForm id="formMenuItem" width="100%"/>
<qc:control id="btnUpdate" type="Button"/>
</qc:view>
</body>
</html>
