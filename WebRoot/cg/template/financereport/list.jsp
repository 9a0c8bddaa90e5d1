<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>财务报表模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.financereport.FinanceModelViewModel" config="cg.template.financereport.list">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <select onchange="location.href = location.pathname + '?FinanceType=' + this.value"><option value="1"<%= "1".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>资产负债表</option><option value="2"<%= "2".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>损益表</option><option value="3"<%= "3".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>现金流量表</option><option value="4"<%= "4".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>净现金流量表</option><option value="8"<%= "8".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>报表附注</option><option value="9"<%= "9".equals(request.getParameter("FinanceType")) ? " selected" : "" %>>流动资金统计</option></select> </div>
<div id="table"><qc:dataTable id="tblFinanceModuleData"/></div>
</qc:view>
</body>
</html>
