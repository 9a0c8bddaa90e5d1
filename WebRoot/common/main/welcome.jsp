<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>欢迎</title>
</head>
<body style="margin: 0; font: 14px 'Microsoft YaHei', SimSun, sans-serif; color: #3a6ea5;">
<div style="padding: 40px;">欢迎使用信贷业务系统. 请从菜单中选择功能.</div>
</body>
</html>
