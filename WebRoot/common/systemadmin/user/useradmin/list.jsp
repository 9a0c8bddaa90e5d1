<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>用户管理</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view config="common.systemadmin.user.useradmin.list">
<div>登录名 <qc:textEditor id="txtLoginName"/> 姓名 <qc:textEditor id="txtName"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblUser"/>
<qc:dataPilot id="pilotUser"/>
<div>新用户的部门 <qc:textEditor id="txtDept"/> <qc:control type="Button" id="btnAdd"/>
  <qc:control type="Button" id="btnEdit"/> <qc:control type="Button" id="btnDelete"/>
  <qc:control type="Button" id="btnRole"/> <qc:control type="Button" id="btnRight"/></div>
</qc:view>
</body>
</html>
