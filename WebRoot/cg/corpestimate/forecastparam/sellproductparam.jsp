<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>产品销售参数</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
h3 { margin: 0 0 8px; font-size: 14px; }
.tools { margin: 6px 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpestimate.forecastparam.view.SellProductParamViewModel" config="cg.corpestimate.forecastparam.sellproductparam">
<h3>产品销售参数</h3>
<qc:dataTable id="tblSellProductParam"/>
<div class="tools"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/></div>
</qc:view>
</body>
</html>
