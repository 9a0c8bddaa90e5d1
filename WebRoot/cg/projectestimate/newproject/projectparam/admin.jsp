<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>新建项目参数</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.projectparam.view.ProjectParamViewModel" config="cg.projectestimate.newproject.projectparam.admin">
<qc:tabSet id="tabsetAdmin"><qc:frameTab name="tabBasicParam"/><qc:frameTab name="tabIncomeDistribute"/><qc:frameTab name="tabInvestModule"/><qc:frameTab name="tabInvestEstimate"/><qc:frameTab name="tabFlowFundParam"/><qc:frameTab name="tabCostProudctBasicInfo"/><qc:frameTab name="tabCostTotal"/><qc:frameTab name="tabGenerateDetailData"/></qc:tabSet>
</qc:view>
</body>
</html>
