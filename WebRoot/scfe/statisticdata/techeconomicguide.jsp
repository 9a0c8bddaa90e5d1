<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>技术经济指标</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.statisticdata.view.TechEconomicGuideViewModel" config="scfe.statisticdata.techeconomicguide">
<qc:dataTable id="tblTechEconomicGuide"/>
<div style="margin-top: 6px;"><qc:control type="Button" id="btnSave"/></div>
</qc:view>
</body>
</html>
