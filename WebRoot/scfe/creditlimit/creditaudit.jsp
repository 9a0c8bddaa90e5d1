<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>授信审核</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.creditlimit.view.CreditAuditViewModel" config="scfe.creditlimit.creditaudit">
<div>用途 (授信及用信用途): 1 授信, 2 用信, 3 还款; 审核日期填在“日期/等级”列 (yyyy-MM-dd)</div>
<qc:dataTable id="tblCommonData"/>
<div style="margin-top: 6px;"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnBack"/></div>
</qc:view>
</body>
</html>
