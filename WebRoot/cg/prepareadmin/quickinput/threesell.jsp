<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>出租及自营费用</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.threesell.ThreeSellAdminViewModel" config="cg.prepareadmin.quickinput.threesell">
<div class="bar"><qc:control type="Button" id="btnSave"/> (出租、自营产品的各期运营费用)</div>
<qc:dataTable id="tableThreeSell"/>
</qc:view>
</body>
</html>
