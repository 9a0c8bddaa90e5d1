<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>代理授权</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.security.quickclick.SecurityViewModel" config="common.ocean.security.proxy">
<table style="width: 100%;">
  <tr>
    <td style="width: 50%;">代理人<qc:dataTable id="tableUnProxyUser" dataset="datasetUnProxyUser" width="100%" height="180"/></td>
    <td style="width: 50%;">交给代理的角色<qc:dataTable id="tableUnProxyRole" dataset="datasetUnProxyRole" width="100%" height="180"/></td>
  </tr>
</table>
<qc:autoForm id="formProxy"/>
<div style="padding: 4px 0;"><qc:control id="btnAddProxy" type="Button"/></div>
<table style="width: 100%;">
  <tr>
    <td style="width: 50%;">已有的代理人<qc:dataTable id="tableProxyUser" dataset="datasetProxyUser" width="100%" height="160"/>
      <qc:control id="btnRemoveProxy" type="Button"/></td>
    <td style="width: 50%;">代理的角色<qc:dataTable id="tableProxyRole" dataset="datasetProxyRole" width="100%" height="160"/></td>
  </tr>
</table>
</qc:view>
</body>
</html>
