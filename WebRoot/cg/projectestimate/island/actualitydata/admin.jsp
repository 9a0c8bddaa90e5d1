<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>既有企业数据</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.island.actualitydata.view.AdminViewlModel" config="cg.projectestimate.island.actualitydata.admin">
<qc:tabSet id="tabsetAdmin"><qc:frameTab name="tabFinance"/><qc:frameTab name="tabNowData"/><qc:frameTab name="tabLastYear"/><qc:frameTab name="tabLoanPlan"/><qc:frameTab name="tabFuture"/></qc:tabSet>
</qc:view>
</body>
</html>
