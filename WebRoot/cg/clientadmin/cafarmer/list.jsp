<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>农户客户</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.clientadmin.view.CaFarmerListViewModel" config="cg.clientadmin.cafarmer.list">
<div>姓名 <qc:textEditor id="txtClientName"/> 电话 <qc:textEditor id="txtTelephone"/>
身份证号 <qc:textEditor id="txtIdentityCard"/> 地址 <qc:textEditor id="txtAddress"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblCaFarmerCreditStatus"/>
<qc:dataPilot id="pilotCaFarmerCreditStatus"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnEdit"/> <qc:control type="Button" id="btnFamily"/>
<qc:control type="Button" id="btnOpen"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
