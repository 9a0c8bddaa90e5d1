<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>债务优化</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.debtoptimize.view.DebtOptimizeViewModel" config="scfe.debtoptimize.debtoptimize">
<% if ("211".equals(request.getParameter("DataType"))) { %>
<qc:dataTable id="tblProduct"/>
<div style="margin: 6px 0;"><qc:control type="Button" id="btnOpen"/></div>
<% } %>
<qc:dataTable id="tblCommonData"/>
<div style="margin-top: 6px;"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDefault"/></div>
</qc:view>
</body>
</html>
