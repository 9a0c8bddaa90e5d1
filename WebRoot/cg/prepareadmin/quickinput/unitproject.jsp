<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>单项工程</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.unitproject.UnitProjectAdminViewModel" config="cg.prepareadmin.quickinput.unitproject">
<div class="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/></div>
<qc:dataTable id="tableUnitProject"/>
</qc:view>
</body>
</html>
