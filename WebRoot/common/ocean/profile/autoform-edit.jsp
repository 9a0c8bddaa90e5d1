<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>表单布局</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.profile.view.AutoFormProfileEditViewModel" config="common.ocean.profile.autoform-edit">
<%-- 由表单上的右键菜单 ($autoFormProfileMenu) 在对话框中打开: viewInstanceId, autoFormId, profileKey --%>
<qc:dataTable id="tableAutoForm" width="100%" height="50"/>
<div style="padding: 2px 0;">分组</div>
<qc:dataTable id="tableGroup" width="100%" height="90"/>
<div style="padding: 2px 0;">元素</div>
<qc:dataTable id="tableElement" width="100%" height="170"/>
<div style="padding: 4px 0;"><qc:control id="btnSave" type="Button"/> <qc:control id="btnDelete" type="Button"/> <qc:control id="btnClose" type="Button"/></div>
</qc:view>
</body>
</html>
