<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true"%>
<%
	// 页面生成时的业务提示 (如没有打开客户、没有统计年份): 显示最内层异常的信息
	Throwable t = exception;
	while (t != null && t.getCause() != null && t.getCause() != t) t = t.getCause();
	if (t == null) t = (Throwable) request.getAttribute("javax.servlet.error.exception");
	if (t instanceof com.dornelia.quickclick.security.UserNotLoggedInException) {
		response.sendRedirect(request.getContextPath() + "/login.jsp");
		return;
	}
	String msg = t == null ? "" : String.valueOf(t.getMessage());
	response.setStatus(200);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>提示</title>
</head>
<body style="margin: 20px; font: 13px 'Microsoft YaHei', SimSun, sans-serif;">
<div id="message" style="color: #b00; padding: 10px; border: 1px solid #e0b0b0; background: #fff6f6;"><%= msg.replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") %></div>
</body>
</html>
