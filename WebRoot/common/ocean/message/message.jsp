<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>个人消息</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#content { border: 1px solid #aab; padding: 6px; min-height: 80px; white-space: pre-wrap; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.message.message">
<div style="padding: 4px 0;">
  新消息 <qc:dataLabel id="lblNew" dataset="datasetSummary" field="newMessageCount"/> 条,
  未读消息 <qc:dataLabel id="lblUnread" dataset="datasetSummary" field="unreadMessageCount"/> 条
  &nbsp; <qc:control id="btnRead" type="Button"/> <qc:control id="btnRefresh" type="Button"/>
</div>
<qc:dataTable id="tableMessage" dataset="datasetMessage" width="100%" height="260"/>
<qc:pagePilot id="pilotMessage" dataset="datasetMessage"/>
<div id="content"></div>
</qc:view>
</body>
</html>
