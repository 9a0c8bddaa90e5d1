<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>投资指标分析</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.dornelia.quickclick.view.DefaultViewModel" config="cg.projectestimate.newproject.detailparam.investestimate.analyse1">
<qc:dataTable id="tblData"/>
<div class="bar"><a href="cg/projectestimate/newproject/detailparam/investestimate/analyse2.jsp?SoftType=12">投资明细分析</a></div>
</qc:view>
</body>
</html>
