<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>客户评级报告</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
<script type="text/javascript" src="cg/common/generatereport/report.js"></script>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.common.view.generatereport.AdminViewModel" config="cg.common.generatereport.grade">
<div class="bar"><qc:control type="Button" id="btnGenerate"/> <qc:control type="Button" id="btnOpen"/> <qc:control type="Button" id="btnSave"/> <span id="reportFile"></span></div>
<h4>报告模板</h4><qc:dataTable id="tblModuleData"/>
<div class="bar">标题 <qc:textEditor id="txtTitle"/> 模板文件 (服务器上的路径) <qc:textEditor id="txtSourceFile"/></div>
<div class="bar"><qc:control type="Button" id="btnEditReport"/> <qc:control type="Button" id="btnUpload"/> <qc:control type="Button" id="btnAdd"/>
<qc:control type="Button" id="btnCopy"/> <qc:control type="Button" id="btnEdit"/> <qc:control type="Button" id="btnBackup"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
