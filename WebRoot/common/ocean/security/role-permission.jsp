<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>按模板授权</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.role-permission">
<table style="width: 100%;">
  <tr>
    <td style="width: 290px;">角色<qc:dataTable id="tableDestRole" dataset="datasetDestRole" width="100%" height="200"/>
      模板<qc:dataTable id="tableTemplateRole" dataset="datasetTemplateRole" width="100%" height="160"/>
      <div style="padding: 4px 0;"><qc:control id="btnInitByTemplate" type="Button"/></div></td>
    <td>
      <div style="padding: 4px 0;"><qc:control id="btnTop" type="Button"/> <qc:control id="btnUp" type="Button"/> <qc:control id="btnDown" type="Button"/>
        &nbsp; <qc:control id="btnGrantAll" type="Button"/> <qc:control id="btnUnGrantAll" type="Button"/></div>
      <qc:dataTable id="tableCategory" dataset="datasetCategory" width="100%" height="200"/>
      目录的资源<qc:dataTable id="tableResource" dataset="datasetResource" width="100%" height="180"/>
    </td>
  </tr>
</table>
</qc:view>
</body>
</html>
