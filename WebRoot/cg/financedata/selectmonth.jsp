<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>选择报表月份</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financedata.view.SelectMonthViewModel" config="cg.financedata.selectmonth">
<p>勾选要在财务报表中显示的月份:</p>
<qc:dataTable id="tblYearMonth"/>
<p><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnBack"/></p>
</qc:view>
</body>
</html>
