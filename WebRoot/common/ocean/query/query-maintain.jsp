<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>查询维护</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.query.query-maintain">
<div style="padding: 4px 0;">查询分类</div>
<qc:dataTable id="tableCategory" width="100%" height="130"/>
<qc:pagePilot id="pilotCategory"/>
<div style="padding: 4px 0;">该分类的查询 (可改名称) <qc:control id="btnDelete" type="Button"/>
  默认查询 <qc:textEditor id="editorDefaultType" width="120"/> <qc:control id="btnSave" type="Button"/></div>
<qc:dataTable id="tableQuery" width="100%" height="200"/>
</qc:view>
</body>
</html>
