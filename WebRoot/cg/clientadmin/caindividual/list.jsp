<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>个体工商户客户</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="cg.clientadmin.caindividual.list">
<div>客户名称 <qc:textEditor id="txtClientName"/> 负责人 <qc:textEditor id="txtPrincipal"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblCaIndividual"/>
<qc:dataPilot id="pilotCaIndividual"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnEdit"/>
<qc:control type="Button" id="btnOpen"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
