<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/financedata/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>财务报表</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#tabs { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.financedata.view.MainViewModel" config="cg.financedata.main">
<div id="bar"><qc:control type="Button" id="btnSelectMonth"/> <qc:control type="Button" id="btnNewMonth"/></div>
<div id="tabs"><qc:tabSet id="tabsetMain"><qc:frameTab name="tabDebt"/><qc:frameTab name="tabProfit"/><qc:frameTab name="tabCash"/><qc:frameTab name="tabNote"/></qc:tabSet></div>
</qc:view>
</body>
</html>
