<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>角色管理</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.DeptInfoViewModel" config="common.systemadmin.role.list">
<div>单位 <qc:textEditor id="txtCorp"/></div>
<qc:dataTable id="tblRole"/>
<qc:autoForm id="frmRole"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDelete"/>
  <qc:control type="Button" id="btnGrant"/></div>
</qc:view>
</body>
</html>
