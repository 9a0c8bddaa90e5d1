<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>测算</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.loanestimate.view.DataComputeViewModel" config="scfe.loanestimate.datacompute">
<div>按基本参数、收益分配参数、债务优化与统计数据计算贷款测算各表。</div>
<div style="margin-top: 6px;"><qc:control type="Button" id="btnCompute"/></div>
</qc:view>
</body>
</html>
