<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>发送短信</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.SendSMSViewModel" config="common.systemadmin.sms.send">
<div>单位 <qc:textEditor id="txtCorp"/></div>
<qc:dataTable id="tblUser"/>
<div style="margin-top: 6px;">短信内容</div>
<qc:textEditor id="txtContent"/>
<div><qc:control type="Button" id="btnSend"/></div>
</qc:view>
</body>
</html>
