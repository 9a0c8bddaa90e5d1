<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>成本费用估算</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee.CostAdminViewModel" config="cg.projectestimate.newproject.detailparam.costfee.admin">
<qc:tabSet id="tabsetAdmin"><qc:frameTab name="tabReachYearDirectCost"/><qc:frameTab name="tabReachYearIndirectFee"/><qc:frameTab name="tabReachYearTotalCost"/><qc:frameTab name="tabEveryYearTotalCost"/><qc:frameTab name="tabSalary"/><qc:frameTab name="tabProductBasicInfo"/><qc:frameTab name="tabProductPercent"/><qc:frameTab name="tabProductEveryYearTotalCost"/><qc:frameTab name="tabReachYearIndirectPercent"/></qc:tabSet>
</qc:view>
</body>
</html>
