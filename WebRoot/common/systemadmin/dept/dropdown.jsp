<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>选择部门</title>
<style type="text/css">
html, body { height: 100%; margin: 0; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.DeptInfoViewModel" config="common.systemadmin.dept.dropdown">
<qc:dataTable id="tblDept"/>
</qc:view>
</body>
</html>
