<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>个体工商户客户资料</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="cg.clientadmin.caindividual.edit">
<qc:autoForm id="frmIndividual"/>
<div><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnBack"/></div>
</qc:view>
</body>
</html>
