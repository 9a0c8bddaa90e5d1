<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>角色管理</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.role">
<div style="padding: 4px 0;"><qc:control id="btnAdd" type="Button"/> <qc:control id="btnSave" type="Button"/>
  <qc:control id="btnDelete" type="Button"/></div>
<qc:dataTable id="tableRole" dataset="datasetRole" width="100%" height="220"/>
<qc:pagePilot id="pilotRole" dataset="datasetRole"/>
<table style="width: 100%; margin-top: 6px;">
  <tr>
    <td style="width: 48%;">角色的用户<qc:dataTable id="tableGrantedUser" dataset="datasetGrantedUser" width="100%" height="180"/></td>
    <td style="width: 4%; padding-top: 40px;"><qc:control id="btnAddUser" type="Button"/><br><br><qc:control id="btnRemoveUser" type="Button"/></td>
    <td style="width: 48%;">其他用户<qc:dataTable id="tableUnGrantedUser" dataset="datasetUnGrantedUser" width="100%" height="180"/></td>
  </tr>
</table>
</qc:view>
</body>
</html>
