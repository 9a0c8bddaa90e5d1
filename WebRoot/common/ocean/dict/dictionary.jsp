<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>数据字典</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.dict.dictionary">
<div style="padding: 4px 0;">字段集 <qc:control id="btnAddSet" type="Button"/> <qc:control id="btnDeleteSet" type="Button"/> <qc:control id="btnSaveSet" type="Button"/></div>
<qc:dataTable id="tableFieldSet" width="100%" height="150"/>
<qc:pagePilot id="pilotFieldSet"/>
<div style="padding: 4px 0;">字段 <qc:control id="btnAddField" type="Button"/> <qc:control id="btnDeleteField" type="Button"/> <qc:control id="btnSaveField" type="Button"/></div>
<qc:dataTable id="tableField" width="100%" height="220"/>
</qc:view>
</body>
</html>
