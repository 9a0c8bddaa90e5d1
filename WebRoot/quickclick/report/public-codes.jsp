<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>公共代码一览</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view config="quickclick.report.public-codes">
<qc:dataTable id="tblCode"/>
<qc:dataPilot id="pilotCode"/>
<div><qc:control type="Button" id="btnExport"/> <qc:control type="Button" id="btnReport"/></div>
</qc:view>
</body>
</html>
