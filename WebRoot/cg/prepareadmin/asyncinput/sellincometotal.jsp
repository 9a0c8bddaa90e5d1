<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>销售收入及税金</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a, .bar b { margin-right: 10px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.sellincomeinfo.SellIncomeAndTaxTotalViewModel" config="cg.prepareadmin.asyncinput.sellincometotal">
<div class="bar">
<a href="cg/prepareadmin/asyncinput/sellincome.jsp?DataType=5">累计销售比例</a><a href="cg/prepareadmin/asyncinput/sellincome.jsp?DataType=6">每月销售</a><a href="cg/prepareadmin/asyncinput/sellincome.jsp?DataType=7">收款比例</a><a href="cg/prepareadmin/asyncinput/sellincome.jsp?DataType=8">收入与税金</a><b>收入与税金合计</b>
</div>
<qc:dataTable id="tblIncomeAndTaxTotal"/>
</qc:view>
</body>
</html>
