<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>定性评价及高管简历</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcg.view.clientestimate.NatureEstimateAdminViewModel" config="cg.corpcg.clientestimate.natureestimate">
<qc:autoForm id="frmNatureEstimate"/>
<div>高管简历</div>
<qc:dataTable id="tblManagerResume"/>
<div><qc:control type="Button" id="btnAddResume"/> <qc:control type="Button" id="btnDeleteResume"/>
<qc:control type="Button" id="btnImport"/> <qc:control type="Button" id="btnSave"/></div>
</qc:view>
</body>
</html>
