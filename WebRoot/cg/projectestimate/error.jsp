<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" isErrorPage="true"%><%
	// 项目评估页面的出错页: 显示引起错误的业务提示 (例如没有打开客户或项目文件)
	Throwable cause = exception;
	while (cause != null && !(cause instanceof com.dornelia.quickclick.utils.CommonRuntimeException)) {
		Throwable next = cause instanceof ServletException ? ((ServletException) cause).getRootCause() : null;
		cause = next != null ? next : cause.getCause();
	}
	String message = cause != null ? cause.getMessage() : String.valueOf(exception);
	response.setStatus(200);
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>提示</title>
<style type="text/css">
body { margin: 16px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#message { padding: 12px 16px; border: 1px solid #e0b4b4; background: #fff6f6; color: #9f3a38; }
</style>
</head>
<body>
<div id="message"><%=cause != null ? message : message.replace("&", "&amp;").replace("<", "&lt;")%></div>
</body>
</html>
