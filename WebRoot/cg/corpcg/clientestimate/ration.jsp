<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>财务比率分析</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcg.view.clientestimate.RationAdminViewModel" config="cg.corpcg.clientestimate.ration">
<qc:dataTable id="tbRationAnalyze"/>
<div><qc:control type="Button" id="btnImport"/> <qc:control type="Button" id="btnSave"/></div>
</qc:view>
</body>
</html>
