<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	String ctx = request.getContextPath();
	String user = request.getParameter("user");
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>信贷业务系统 - 登录</title>
<style type="text/css">
body { margin: 0; font: 12px/1.6 "Microsoft YaHei", SimSun, sans-serif; background: #eef3f8; }
#login { width: 360px; margin: 120px auto 0; background: #fff; border: 1px solid #b7c8da; }
#login h1 { margin: 0; padding: 12px 20px; font-size: 16px; color: #fff; background: #3a6ea5; }
#login form { padding: 16px 24px 20px; }
#login table { width: 100%; }
#login td { padding: 4px 0; }
#login td.label { width: 60px; }
#login input.text { width: 180px; }
#login img { vertical-align: middle; cursor: pointer; border: 1px solid #ccc; }
#message { color: #c00; min-height: 18px; }
</style>
</head>
<body>
<div id="login">
  <h1>信贷业务系统</h1>
  <form id="loginForm" method="post" action="<%=ctx%>/ocean/authentication.login.d">
    <div id="message"><qc:message/></div>
    <table>
      <tr><td class="label">用户名</td>
          <td><input class="text" type="text" id="user" name="user" value="<%=user == null ? "" : user.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")%>"></td></tr>
      <tr><td class="label">密码</td>
          <td><input class="text" type="password" id="password" name="password"></td></tr>
      <tr><td class="label">验证码</td>
          <td><input type="text" id="captchaCode" name="captchaCode" size="6" autocomplete="off">
              <img id="captchaImage" src="<%=ctx%>/ocean/authentication.getCaptchaImage.d" alt="验证码" title="看不清, 换一张"
                   onclick="this.src='<%=ctx%>/ocean/authentication.getCaptchaImage.d?t=' + new Date().getTime();"></td></tr>
      <tr><td></td><td><input type="submit" id="loginButton" value="登录"> <a href="<%=ctx%>/common/main/style1/sms-login.jsp">短信口令登录</a></td></tr>
    </table>
  </form>
</div>
<script type="text/javascript">
if (window.top != window.self) {
	window.top.location.href = "<%=ctx%>/login.jsp";
}
document.getElementById(document.getElementById("user").value ? "password" : "user").focus();
</script>
</body>
</html>
