<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>统计模型(按客户类型)</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.statisticadmin.StatisticByClientTypeViewModel" config="cg.template.statisticadmin.statisticbyclienttype">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <select onchange="location.href = location.pathname + '?DataType=' + this.value"><option value="2"<%= "2".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品及生产能力</option><option value="3"<%= "3".equals(request.getParameter("DataType")) ? " selected" : "" %>>经营项目</option><option value="4"<%= "4".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品产量</option><option value="5"<%= "5".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品销售</option><option value="6"<%= "6".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品成本费用</option><option value="7"<%= "7".equals(request.getParameter("DataType")) ? " selected" : "" %>>总成本费用</option><option value="8"<%= "8".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品成本占比</option><option value="9"<%= "9".equals(request.getParameter("DataType")) ? " selected" : "" %>>经营成本</option><option value="11"<%= "11".equals(request.getParameter("DataType")) ? " selected" : "" %>>流动资金周转</option><option value="12"<%= "12".equals(request.getParameter("DataType")) ? " selected" : "" %>>流动资金占收入</option></select>  客户类型 <qc:textEditor id="txtClientType" width="260"/></div>
<div id="table"><qc:dataTable id="tblCommonDataInput"/></div>
</qc:view>
</body>
</html>
