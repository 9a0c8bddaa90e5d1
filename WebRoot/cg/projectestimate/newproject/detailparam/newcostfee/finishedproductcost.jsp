<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>成品成本</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee.FinishedProductCostAdminViewModel" config="cg.projectestimate.newproject.detailparam.newcostfee.finishedproductcost">
<h4>成品</h4>
<qc:dataTable id="tblFinishedProduct"/>
<div class="bar"><qc:control type="Button" id="btnOpen"/></div>
<h4>成品成本</h4>
<qc:dataTable id="tableProductCosting"/>
</qc:view>
</body>
</html>
