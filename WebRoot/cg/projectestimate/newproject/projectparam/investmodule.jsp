<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>投资估算模板</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.projectparam.view.investmodule.InvestModuleViewModel" config="cg.projectestimate.newproject.projectparam.investmodule">
<h4>资产类别</h4>
<qc:dataTable id="tblAssetCatalog"/>
<h4>费用类别</h4>
<qc:dataTable id="tblFeeCatalog"/>
<h4>单项工程</h4>
<qc:dataTable id="tblUnitProject"/>
<h4>估算指标</h4>
<qc:dataTable id="tblGuideLine"/>
<h4>其它费用</h4>
<qc:dataTable id="tblOtherFee"/>
<h4>投资使用比例</h4>
<qc:dataTable id="tblUsePercent"/>
<div class="bar"><qc:control type="Button" id="btnSave"/></div>
</qc:view>
</body>
</html>
