<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>无项目达产年成本费用</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
<script type="text/javascript" src="cg/projectestimate/formula.js"></script>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.view.ReachYearCostIndustryViewModel" config="cg.projectestimate.hasno.noproject.forecastparam.reachyearcostindustry">
<qc:dataTable id="tblCostFee"/>
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDefault"/></div>
</qc:view>
</body>
</html>
