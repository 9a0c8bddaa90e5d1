<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>发送消息</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.message.send-message">
<table cellspacing="4" style="width: 100%;">
  <tr>
    <td style="width: 240px;">收信人 (部门或用户)<br><qc:dataTree id="treeActor" width="240" height="300"/></td>
    <td style="width: 90px; padding-top: 60px;"><qc:control id="btnAddReceiver" type="Button"/><br><br><qc:control id="btnRemoveReceiver" type="Button"/></td>
    <td>已选收信人<br><qc:dataTable id="tableReceiver" dataset="datasetReceiver" width="100%" height="120"/>
      <qc:autoForm id="formMessage" width="100%"/>
      <qc:control id="btnSend" type="Button"/></td>
  </tr>
</table>
</qc:view>
</body>
</html>
