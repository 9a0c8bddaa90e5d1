<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>授信评价文件</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcredit.view.IndexViewModel" config="cg.corpcredit.index">
<qc:dataTable id="tblFileList"/>
<div>授信年份 <qc:textEditor id="txtYear"/> <qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnEdit"/>
<qc:control type="Button" id="btnView"/> <qc:control type="Button" id="btnDelete"/></div>
</qc:view>
</body>
</html>
