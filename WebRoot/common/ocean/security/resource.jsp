<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>资源管理</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.resource">
<div style="padding: 4px 0;">类型 <qc:textEditor id="txtResType"/> 资源串 <qc:textEditor id="txtResString"/> <qc:control id="btnQuery" type="Button"/></div>
<div style="padding: 4px 0;"><qc:control id="btnAdd" type="Button"/> <qc:control id="btnSave" type="Button"/>
  <qc:control id="btnDelete" type="Button"/> <qc:control id="btnStatus" type="Button"/>
  <qc:control id="btnRefreshResource" type="Button"/> <qc:control id="btnRefreshUser" type="Button"/></div>
<qc:dataTable id="tableResource" dataset="datasetResource" width="100%" height="220"/>
<qc:pagePilot id="pilotResource" dataset="datasetResource"/>
<table style="width: 100%; margin-top: 6px;">
  <tr>
    <td style="width: 48%;">授予的角色<qc:dataTable id="tableGrantedRole" dataset="datasetGrantedRole" width="100%" height="160"/></td>
    <td style="width: 4%; padding-top: 40px;"><qc:control id="btnAddRole" type="Button"/><br><br><qc:control id="btnRemoveRole" type="Button"/></td>
    <td style="width: 48%;">其他角色<qc:dataTable id="tableUnGrantedRole" dataset="datasetUnGrantedRole" width="100%" height="160"/></td>
  </tr>
</table>
</qc:view>
</body>
</html>
