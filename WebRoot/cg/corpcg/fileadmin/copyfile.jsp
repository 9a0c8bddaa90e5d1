<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>复制客户及文件</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.corpcg.view.fileadmin.CopyFileViewModel" config="cg.corpcg.fileadmin.copyfile">
<div>要复制的客户及文件</div>
<qc:dataTable id="tblFile"/>
<div>登录名 <qc:textEditor id="txtLoginName"/> 姓名 <qc:textEditor id="txtName"/> <qc:control type="Button" id="btnQuery"/></div>
<qc:dataTable id="tblUser"/>
<div><qc:control type="Button" id="btnCopy"/></div>
</qc:view>
</body>
</html>
