<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>功能流程图</title>
<style type="text/css">
body { margin: 16px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#flow { line-height: 48px; }
#flow a.step { display: inline-block; padding: 0 16px; line-height: 32px; border: 1px solid #3a6ea5; border-radius: 4px;
	background: #eef3f8; color: #1f4f82; text-decoration: none; }
#flow a.step:hover { background: #d6e4f2; }
#flow span.arrow { margin: 0 8px; color: #3a6ea5; font-size: 18px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.FlowDiagramViewModel" config="common.systemadmin.flow-diagram">
<div>模块 <qc:textEditor id="txtModule"/></div>
<div id="flow"></div>
</qc:view>
</body>
</html>
