<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>单位管理</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.CorpInfoViewModel" config="common.systemadmin.corp.list">
<div>单位名称 <qc:textEditor id="txtName"/> 状态 <qc:textEditor id="txtEnable"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblCorpInfo"/>
<qc:dataPilot id="pilotCorpInfo"/>
<qc:autoForm id="frmCorpInfo"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
