<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>信贷业务系统</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#banner { height: 48px; background: #3a6ea5; color: #fff; }
#banner .title { font-size: 18px; font-weight: bold; padding: 0 16px; }
#banner .info { text-align: right; padding: 0 16px; }
#banner a { color: #fff; }
#navigator { width: 200px; vertical-align: top; border-right: 1px solid #b7c8da; }
#workFrame { width: 100%; height: 100%; border: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.main.style2.MainViewModel" config="common.main.style2.main">
<table id="frame" style="width: 100%; height: 100%;" cellspacing="0" cellpadding="0">
  <tr id="banner">
    <td class="title">信贷业务系统</td>
    <td class="info">
      用户: <qc:label id="lblUser"/>&nbsp;&nbsp;
      <qc:label id="lblPosition"/><qc:label id="lblDept"/>
      登录时间: <qc:label id="lblLoginTime"/>&nbsp;&nbsp;
      <a id="linkStyle1" href="ocean/main.show.d?style=common/main/style1">菜单栏界面</a>&nbsp;&nbsp;
      <a id="linkLogout" href="ocean/authentication.logout.d">退出</a>
    </td>
  </tr>
  <tr>
    <td id="navigator" style="height: 100%;"><qc:outlookBar id="outlookbarMain"/></td>
    <td style="height: 100%;"><iframe id="workFrame" name="workFrame" src="common/main/welcome.jsp" frameborder="0"></iframe></td>
  </tr>
</table>
</qc:view>
</body>
</html>
