<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>资源目录</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.category">
<div style="padding: 4px 0;"><qc:control id="btnTop" type="Button"/> <qc:control id="btnUp" type="Button"/> <qc:control id="btnDown" type="Button"/>
  &nbsp; <qc:control id="btnAdd" type="Button"/> <qc:control id="btnSaveNew" type="Button"/> <qc:control id="btnDelete" type="Button"/>
  &nbsp; 菜单项编号 <qc:textEditor id="txtMenuId"/> <qc:control id="btnByMenu" type="Button"/></div>
<qc:dataTable id="tableCategory" dataset="datasetCategory" width="100%" height="200"/>
<qc:autoForm id="formCategory"/>
<div style="padding: 4px 0;"><qc:control id="btnUpdate" type="Button"/> <qc:control id="btnByView" type="Button"/></div>
<div style="padding: 4px 0;">目录的资源 &nbsp; <qc:control id="btnAddResource" type="Button"/> <qc:control id="btnSaveResource" type="Button"/>
  <qc:control id="btnDeleteResource" type="Button"/> &nbsp; <qc:control id="btnUnknown" type="Button"/></div>
<qc:dataTable id="tableResource" dataset="datasetResource" width="100%" height="180"/>
</qc:view>
</body>
</html>
