<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>生成报告</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.buildreport.BuildReportViewModel" config="cg.prepareadmin.buildreport.buildreport">
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnGenerate"/> <span id="reportFile"></span></div>
<h4>报告模块</h4><qc:dataTable id="tableModuleAdmin"/>
<h4>借款人评价</h4><qc:dataTable id="tableBorrowerEvaluate"/>
<h4>计算指标结论</h4><qc:dataTable id="tableComputeGuidConclusion"/>
</qc:view>
</body>
</html>
