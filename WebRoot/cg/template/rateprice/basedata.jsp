<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>基础数据</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.rateprice.BaseDataModelViewModel" config="cg.template.rateprice.basedata">
<div id="bar">省 <qc:textEditor id="txtProvice" width="100"/> 市 <qc:textEditor id="txtCity" width="100"/> 区 <qc:textEditor id="txtRegion" width="100"/> 年份 <qc:textEditor id="txtYear" width="80"/> <qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnAddFormula"/> <qc:control type="Button" id="btnSave"/></div>
<div id="table"><div style="height: 60%;"><qc:dataTable id="tblBaseData1"/></div><div style="height: 40%;"><qc:dataTable id="tblFormula"/></div></div>
</qc:view>
</body>
</html>
