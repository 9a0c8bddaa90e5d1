<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>不确定性分析</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a { margin-right: 10px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.riskanalyze.RiskanalyzeViewModel" config="cg.prepareadmin.asyncinput.riskanalyze">
<div class="bar"><a href="cg/prepareadmin/asyncinput/riskanalyze.jsp?DataType=1">单因素分析</a><a href="cg/prepareadmin/asyncinput/riskanalyze.jsp?DataType=2">多因素分析</a><a href="cg/prepareadmin/asyncinput/riskanalyze.jsp?DataType=3">概率分析</a>
<qc:control type="Button" id="btnSave"/></div>
<qc:dataTable id="tableRiskanalyze"/>
</qc:view>
</body>
</html>
