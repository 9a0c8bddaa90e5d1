<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>查询模板</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.query.query-template">
<div style="padding: 4px 0;">查询分类 <qc:control id="btnAddCategory" type="Button"/> <qc:control id="btnDeleteCategory" type="Button"/> <qc:control id="btnSaveCategory" type="Button"/></div>
<qc:dataTable id="tableCategory" width="100%" height="150"/>
<qc:pagePilot id="pilotCategory"/>
<div style="padding: 4px 0;">模板字段 (扩展查询可选的字段) <qc:control id="btnAddField" type="Button"/> <qc:control id="btnDeleteField" type="Button"/> <qc:control id="btnSaveField" type="Button"/></div>
<qc:dataTable id="tableField" width="100%" height="220"/>
</qc:view>
</body>
</html>
