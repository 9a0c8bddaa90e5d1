<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>设置项定义</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.preference.preference-definition">
<div style="padding: 4px 0;">设置类别 <qc:control id="btnAddCategory" type="Button"/> <qc:control id="btnDeleteCategory" type="Button"/></div>
<qc:dataTable id="tableCategory" dataset="datasetCategory" width="100%" height="150"/>
<div style="padding: 4px 0;">设置项 <qc:control id="btnAddDef" type="Button"/> <qc:control id="btnDeleteDef" type="Button"/>
  &nbsp; <qc:control id="btnSave" type="Button"/></div>
<qc:dataTable id="tableDef" dataset="datasetDef" width="100%" height="220"/>
</qc:view>
</body>
</html>
