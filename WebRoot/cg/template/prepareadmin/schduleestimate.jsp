<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>进度与投估模板</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
#form { position: absolute; top: 34px; left: 0; right: 0; height: 60px; }
#table { top: 98px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.prepareadmin.ModuleSchduleEstimateSchduleViewModel" config="cg.template.prepareadmin.schduleestimate">
<div id="bar"><qc:control type="Button" id="btnSaveBasic"/> <qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnAutoBuild"/> <qc:control type="Button" id="btnMainMaterial"/></div>
<div id="form"><qc:autoForm id="frmBasicInfo"/></div>
<div id="table"><qc:dataTable id="tblModuleSchdule"/></div>
</qc:view>
</body>
</html>
