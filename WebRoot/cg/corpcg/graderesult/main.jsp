<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>评级结果</title>
<style type="text/css">
html, body { height: 100%; margin: 0; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcg.view.graderesult.MainViewModel" config="cg.corpcg.graderesult.main">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tabResult"/><qc:frameTab name="tabScore"/><qc:frameTab name="tabGuide"/><qc:frameTab name="tabFinance"/><qc:frameTab name="tabNature"/></qc:tabSet>
</qc:view>
</body>
</html>
