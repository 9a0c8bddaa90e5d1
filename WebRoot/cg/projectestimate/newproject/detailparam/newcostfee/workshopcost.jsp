<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>车间成本</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee.WorkshopCostAdminViewModel" config="cg.projectestimate.newproject.detailparam.newcostfee.workshopcost">
<% if ("2".equals(request.getParameter("DataType"))) { %>
<h4>产品</h4>
<qc:dataTable id="tblProductData"/>
<div class="bar"><qc:control type="Button" id="btnOpenProduct"/></div>
<h4>产品成本</h4>
<qc:dataTable id="tableWorkshopCost"/>
<% } else { %>
<h4>车间</h4>
<qc:dataTable id="tblWorkshop"/>
<div class="bar"><qc:control type="Button" id="btnOpen"/></div>
<h4>车间成本</h4>
<qc:dataTable id="tableWorkshopCost"/>
<div class="bar"><qc:control type="Button" id="btnSave"/></div>
<% } %>
</qc:view>
</body>
</html>
