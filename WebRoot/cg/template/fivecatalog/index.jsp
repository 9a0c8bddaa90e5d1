<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>五级分类模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
#list { position: absolute; top: 34px; left: 0; width: 300px; bottom: 0; }
#frmModel { position: absolute; top: 34px; left: 304px; right: 0; bottom: 0; width: calc(100% - 306px); height: calc(100% - 36px); }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.fivecatalog.IndexViewModel" config="cg.template.fivecatalog.index">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnOpen"/></div>
<div id="list"><qc:dataTable id="tblModel"/></div>
<iframe id="frmModel" name="frmModel" frameborder="0"></iframe>
</qc:view>
</body>
</html>
