<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>部门管理</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.DeptInfoViewModel" config="common.systemadmin.dept.list">
<div>单位 <qc:textEditor id="txtCorp"/></div>
<table style="width: 100%;">
  <tr>
    <td style="width: 260px;"><qc:dataTree id="treeDept"/></td>
    <td>
      <qc:autoForm id="frmDept"/>
      <div><qc:control type="Button" id="btnAddTop"/> <qc:control type="Button" id="btnAddSub"/>
        <qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDelete"/></div>
      <div style="margin-top: 8px;">本单位用户</div>
      <qc:dataTable id="tblCorpUser"/>
    </td>
  </tr>
</table>
</qc:view>
</body>
</html>
