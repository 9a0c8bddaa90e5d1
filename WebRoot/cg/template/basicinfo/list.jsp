<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>文件参数模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.basicinfo.BasicinfoModelViewModel" config="cg.template.basicinfo.list">
<div id="bar"><qc:control type="Button" id="btnAdd"/> <qc:control type="Button" id="btnDelete"/> <qc:control type="Button" id="btnSave"/> <select onchange="location.href = location.pathname + '?DataType=' + this.value"><option value="1"<%= "1".equals(request.getParameter("DataType")) ? " selected" : "" %>>企事业客户评级</option><option value="6"<%= "6".equals(request.getParameter("DataType")) ? " selected" : "" %>>流动资金贷款测算</option><option value="11"<%= "11".equals(request.getParameter("DataType")) ? " selected" : "" %>>企业经济评估</option><option value="12"<%= "12".equals(request.getParameter("DataType")) ? " selected" : "" %>>项目评估</option><option value="30"<%= "30".equals(request.getParameter("DataType")) ? " selected" : "" %>>小企业财务测算</option></select> </div>
<div id="table"><qc:dataTable id="tblData"/></div>
</qc:view>
</body>
</html>
