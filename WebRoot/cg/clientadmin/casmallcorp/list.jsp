<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>企业客户</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.clientadmin.view.CaSmallCorpListViewModel" config="cg.clientadmin.casmallcorp.list">
<div>客户名称 <qc:textEditor id="txtClientName"/> 法人代表 <qc:textEditor id="txtCorporationPrincipal"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblCaCorp"/>
<qc:dataPilot id="pilotCaCorp"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnEdit"/>
<qc:control type="Button" id="btnOpen"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
