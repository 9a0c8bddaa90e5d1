<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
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
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.projectparam.view.InvestEstimateViewModel" config="cg.projectestimate.newproject.projectparam.investestimate">
<h4>单项工程投资估算</h4>
<qc:dataTable id="tblInvest"/>
<div class="bar"><qc:control type="Button" id="btnCompute"/></div>
<h4>投资估算汇总</h4>
<qc:dataTable id="tblResult"/>
</qc:view>
</body>
</html>
