<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>新增报表月份</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financedata.view.NewMonthViewModel" config="cg.financedata.newmonth">
<p>月份(yyyyMM) <qc:textEditor id="txtYearMonth" width="100"/> <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnBack"/></p>
</qc:view>
</body>
</html>
