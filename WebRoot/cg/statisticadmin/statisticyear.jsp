<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>统计年份</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.statisticadmin.view.StatisticYearViewModel" config="cg.statisticadmin.statisticyear">
<p>勾选要统计的年份:</p>
<qc:dataTable id="tblStatisticYear"/>
<p><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/></p>
</qc:view>
</body>
</html>
