<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>流动资金参数</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
h3 { margin: 0 0 8px; font-size: 14px; }
.tools { margin: 6px 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpestimate.forecastparam.view.FlowFundParamViewModel" config="cg.corpestimate.forecastparam.flowfundparam">
<h3>流动资金参数</h3>
<qc:dataTable id="tblMethod"/>
<div class="tools">测算方法: 1-产品收入与产品成本, 2-进价成本与经营成本 (成本按企业录入时; 工业企业、其他生产企业按产品录入, 取原材料费、燃料动力费与经营成本) <qc:control type="Button" id="btnSaveMethod"/></div>
<qc:dataTable id="tblParam"/>
<div class="tools"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDefault"/></div>
</qc:view>
</body>
</html>
