<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>角色授权</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.permission">
<table style="width: 100%;">
  <tr>
    <td style="width: 300px;">角色<qc:dataTable id="tableRole" dataset="datasetRole" width="100%" height="400"/></td>
    <td>
      <div style="padding: 4px 0;"><qc:control id="btnTop" type="Button"/> <qc:control id="btnUp" type="Button"/> <qc:control id="btnDown" type="Button"/>
        &nbsp; <qc:control id="btnSave" type="Button"/> <qc:control id="btnGrantAll" type="Button"/> <qc:control id="btnUnGrantAll" type="Button"/></div>
      <qc:dataTable id="tableCategory" dataset="datasetCategory" width="100%" height="370"/>
    </td>
  </tr>
</table>
</qc:view>
</body>
</html>
