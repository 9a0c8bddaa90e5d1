<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>项目文件</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcg.view.fileadmin.IndexViewModel" config="cg.corpcg.fileadmin.index">
<div>文件类型 <qc:textEditor id="txtDataType"/></div>
<qc:dataTable id="tblFileList"/>
<div><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnEdit"/> <qc:control type="Button" id="btnView"/> <qc:control type="Button" id="btnCopyFile"/>
<qc:control type="Button" id="btnOpen"/> <qc:control type="Button" id="btnAudit"/> <qc:control type="Button" id="btnCancelAudit"/>
<qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnExport"/> <qc:control type="Button" id="btnCopy"/></div>
</qc:view>
</body>
</html>
