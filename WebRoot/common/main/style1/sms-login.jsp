<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	String ctx = request.getContextPath();
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title>信贷业务系统 - 短信口令登录</title>
<style type="text/css">
body { margin: 0; font: 12px/1.6 "Microsoft YaHei", SimSun, sans-serif; background: #eef3f8; }
#login { width: 400px; margin: 120px auto 0; background: #fff; border: 1px solid #b7c8da; }
#login h1 { margin: 0; padding: 12px 20px; font-size: 16px; color: #fff; background: #3a6ea5; }
#login form { padding: 16px 24px 20px; }
#login td { padding: 4px 0; }
#login td.label { width: 80px; }
#login img { vertical-align: middle; cursor: pointer; border: 1px solid #ccc; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.main.style1.SMSAdminViewModel" config="common.main.style1.sms-login">
<div id="login">
  <h1>短信口令登录</h1>
  <form id="loginForm" method="post" action="<%=ctx%>/ocean/authentication.login.d" onsubmit="return checkLogin();">
    <table>
      <tr><td class="label">手机号</td><td><input type="text" id="user" name="user"></td></tr>
      <tr><td class="label">口令有效期</td><td><select id="limitedType"></select> <qc:control type="Button" id="btnGetSMS"/></td></tr>
      <tr><td class="label">短信口令</td><td><input type="password" id="password" name="password"></td></tr>
      <tr><td class="label">验证码</td>
          <td><input type="text" id="captchaCode" name="captchaCode" size="6" autocomplete="off">
              <img id="captchaImage" src="<%=ctx%>/ocean/authentication.getCaptchaImage.d" alt="验证码" title="看不清, 换一张"
                   onclick="this.src='<%=ctx%>/ocean/authentication.getCaptchaImage.d?t=' + new Date().getTime();"></td></tr>
      <tr><td></td><td><input type="submit" id="loginButton" value="登录"> <a href="<%=ctx%>/login.jsp">用户名密码登录</a></td></tr>
    </table>
  </form>
</div>
</qc:view>
<script type="text/javascript">
if (window.top != window.self) {
	window.top.location.href = "<%=ctx%>/common/main/style1/sms-login.jsp";
}
</script>
</body>
</html>
