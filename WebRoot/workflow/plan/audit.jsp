<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>审批计划</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.workflow.plan.view.SchduleAuditViewModel" config="workflow.plan.audit">
<qc:autoForm id="frmAudit"/>
<div><span id="boxSave"><qc:control type="Button" id="btnSave"/></span> <qc:control type="Button" id="btnBack"/></div>
<iframe src="workflow/plan/detail.jsp?Readonly=1&amp;SchduleTitleGuid=<%=java.net.URLEncoder.encode(String.valueOf(request.getParameter("SchduleTitleGuid")), "UTF-8")%>"
  style="width: 100%; height: 420px; border: 0;"></iframe>
</qc:view>
</body>
</html>
