<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>实际成本数据</title>
<style type="text/css">
html, body { height: 100%; margin: 0; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpestimate.actualitydata.view.ActualityDataAdminViewModel" config="cg.corpestimate.actualitydata.admin">
<qc:tabSet id="tabsetAdmin" width="100%" height="100%"><qc:frameTab name="tabSell"/><qc:frameTab name="tabCost"/><qc:frameTab name="tabCostProduct"/></qc:tabSet>
</qc:view>
</body>
</html>
