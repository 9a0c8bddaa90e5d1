<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<% String period = request.getParameter("PeriodID") == null ? "1" : request.getParameter("PeriodID"); %>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>成本费用分摊</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.costcatalog.CostCatalogViewModel" config="cg.prepareadmin.asyncinput.costcatalog">
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnFeeDistribute"/> <qc:control type="Button" id="btnBuild"/> <qc:control type="Button" id="btnBuildOtherFeeParam"/></div>
<h4>费用分摊到各期</h4><qc:dataTable id="tableFeeDistribute"/>
<h4>单项工程建安费分摊到产品(万元)</h4><qc:dataTable id="tableProjectFeeParam"/>
<h4>其他费用分摊参数</h4><qc:dataTable id="tableOtherParam"/>
<h4>直接开发成本测算 产品 <select id="selProduct" onchange="location.href='cg/prepareadmin/asyncinput/costcatalog.jsp?PeriodID=<%=period%>&ProductGUID=' + encodeURIComponent(this.value)"></select></h4>
<qc:dataTable id="tableCostCatalogTotal"/>
</qc:view>
</body>
</html>
