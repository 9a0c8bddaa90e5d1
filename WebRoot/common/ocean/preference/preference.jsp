<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>个人设置</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<%-- /evnoto/preference.defaultValueMaintain.d 转到本页时维护各设置项的默认值 --%>
<script type="text/javascript">var __defaultValueMaintain = <%= Boolean.TRUE.equals(request.getAttribute("defaultValueMaintain")) %>;</script>
<qc:view clazz="org.evnoto.framework.preference.view.PreferenceMaintainViewModel" config="common.ocean.preference.preference">
<div style="padding: 4px 0;"><b><%= Boolean.TRUE.equals(request.getAttribute("defaultValueMaintain")) ? "设置项的默认值" : "我的设置" %></b>
  &nbsp; <qc:control id="btnDefault" type="Button"/> <qc:control id="btnSave" type="Button"/></div>
<qc:tabSet id="tabsetCategory" width="100%"/>
<qc:dataTable id="tablePreference" dataset="datasetPreference" width="100%" height="300"/>
<div style="padding: 4px 0;">邮件服务器的当前值 (PreferenceUtils): <qc:label id="lblSmtpHost"/></div>
</qc:view>
</body>
</html>
