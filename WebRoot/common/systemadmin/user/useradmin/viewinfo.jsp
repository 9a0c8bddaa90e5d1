<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>用户信息</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.UserInfoViewModel" config="common.systemadmin.user.useradmin.viewinfo">
<qc:autoForm id="frmViewUser"/>
<div id="boxPassword"><qc:autoForm id="frmPassword"/></div>
<div id="boxChangePassword"><qc:autoForm id="frmChangePassword"/></div>
<div>当前用户的角色 <qc:textEditor id="txtRoles"/></div>
<div><qc:control type="Button" id="btnSave"/> <span id="boxBack"><qc:control type="Button" id="btnBack"/></span></div>
</qc:view>
</body>
</html>
