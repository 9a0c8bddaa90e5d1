<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>小企业测算模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.smallcorpestimate.SmallCorpCommonDataModelViewModel" config="cg.template.smallcorpestimate.commondata">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <select onchange="location.href = location.pathname + '?DataType=' + this.value"><option value="100"<%= "100".equals(request.getParameter("DataType")) ? " selected" : "" %>>行业参数</option><option value="101"<%= "101".equals(request.getParameter("DataType")) ? " selected" : "" %>>验证记录表</option><option value="102"<%= "102".equals(request.getParameter("DataType")) ? " selected" : "" %>>数据验证</option><option value="103"<%= "103".equals(request.getParameter("DataType")) ? " selected" : "" %>>收入验证</option><option value="104"<%= "104".equals(request.getParameter("DataType")) ? " selected" : "" %>>产品</option><option value="105"<%= "105".equals(request.getParameter("DataType")) ? " selected" : "" %>>经营分析</option><option value="106"<%= "106".equals(request.getParameter("DataType")) ? " selected" : "" %>>财务分析</option><option value="107"<%= "107".equals(request.getParameter("DataType")) ? " selected" : "" %>>分析指标</option><option value="201"<%= "201".equals(request.getParameter("DataType")) ? " selected" : "" %>>债务优化</option><option value="202"<%= "202".equals(request.getParameter("DataType")) ? " selected" : "" %>>债务优化 2</option><option value="209"<%= "209".equals(request.getParameter("DataType")) ? " selected" : "" %>>债务优化指标</option><option value="210"<%= "210".equals(request.getParameter("DataType")) ? " selected" : "" %>>贷款测算</option><option value="316"<%= "316".equals(request.getParameter("DataType")) ? " selected" : "" %>>测算指标</option></select> </div>
<div id="table"><qc:dataTable id="tblMain"/></div>
</qc:view>
</body>
</html>
