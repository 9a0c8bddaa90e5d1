<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>投资估算</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.investestimate.InvestEstimateViewModel" config="cg.prepareadmin.quickinput.investestimate">
<div class="bar"><qc:control type="Button" id="btnSave"/></div>
<h4>工程费用</h4><qc:dataTable id="tableProjectFee"/>
<h4>其他费用</h4><qc:dataTable id="tableOtherFee"/>
<h4>投资总估</h4><qc:dataTable id="tableGatherTotal"/>
</qc:view>
</body>
</html>
