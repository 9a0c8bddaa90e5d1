<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>流动资金模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.flowfund.FlowFundViewModel" config="cg.template.flowfund.list">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <select onchange="location.href = location.pathname + '?DataType=' + this.value"><option value="1"<%= "1".equals(request.getParameter("DataType")) ? " selected" : "" %>>基本参数</option><option value="3"<%= "3".equals(request.getParameter("DataType")) ? " selected" : "" %>>资金结构</option><option value="5"<%= "5".equals(request.getParameter("DataType")) ? " selected" : "" %>>营运资金测算</option><option value="6"<%= "6".equals(request.getParameter("DataType")) ? " selected" : "" %>>财务指标</option><option value="7"<%= "7".equals(request.getParameter("DataType")) ? " selected" : "" %>>行业指标</option><option value="10"<%= "10".equals(request.getParameter("DataType")) ? " selected" : "" %>>流动资金占用指标</option><option value="20"<%= "20".equals(request.getParameter("DataType")) ? " selected" : "" %>>测算结论</option></select> </div>
<div id="table"><qc:dataTable id="tbFlowFundModel"/></div>
</qc:view>
</body>
</html>
