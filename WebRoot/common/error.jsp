<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true"%>
<%
	// 共用出错页 (web.xml 的 error-page): 页面生成或请求处理时的异常, 显示最内层异常的信息; 未登录时回到登录页。
	// 业务提示可用字符引用 (&#x..;) 书写, 原样输出由浏览器显示为文字; 其余的 & 与 < 转义
	Throwable t = exception;
	if (t == null) t = (Throwable) request.getAttribute("javax.servlet.error.exception");
	while (t != null && t.getCause() != null && t.getCause() != t) t = t.getCause();
	if (t instanceof com.dornelia.quickclick.security.UserNotLoggedInException) {
		response.sendRedirect(request.getContextPath() + "/login.jsp");
		return;
	}
	String msg = t == null ? "" : (t.getMessage() != null ? t.getMessage() : t.getClass().getName());
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>错误</title>
</head>
<body style="margin: 20px; font: 13px 'Microsoft YaHei', SimSun, sans-serif;">
<div id="message" style="color: #b00; padding: 10px; border: 1px solid #e0b0b0; background: #fff6f6;"><%= msg.replaceAll("&(?!#(x[0-9a-fA-F]+|[0-9]+);)", "&amp;").replace("<", "&lt;").replace("\n", "<br>") %></div>
</body>
</html>
