<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>菜单项查询</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.menu.menu-list">
<div style="padding: 4px 0;">
  <qc:fieldLabel id="lblLabel"/> <qc:textEditor id="editorLabel" width="160"/>
  <qc:fieldLabel id="lblPath"/> <qc:textEditor id="editorPath" width="220"/>
  <qc:control id="btnQuery" type="Button"/> <qc:control id="btnQueryBox" type="Button"/>
  <span style="color: #666;">(表头上按右键: 隐藏列、保存或删除表格设置)</span>
</div>
<qc:dataTable id="tableMenuList" width="100%" height="360"/>
<qc:pagePilot id="pilotMenuList"/>
</qc:view>
</body>
</html>
