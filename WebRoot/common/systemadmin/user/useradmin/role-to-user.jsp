<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>分配角色</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.common.systemadmin.view.RoleToUserViewModel" config="common.systemadmin.user.useradmin.role-to-user">
<table style="width: 100%;">
  <tr><td style="width: 45%;">未拥有的角色</td><td></td><td style="width: 45%;">已拥有的角色</td></tr>
  <tr>
    <td style="border: 1px solid #b7c8da;"><div style="height: 420px; overflow: auto;"><qc:tree id="treeUnPermitRole" width="100%" height="100%"/></div></td>
    <td style="text-align: center; vertical-align: middle;"><qc:control type="Button" id="btnGrant"/><br><br><qc:control type="Button" id="btnRevoke"/></td>
    <td style="border: 1px solid #b7c8da;"><div style="height: 420px; overflow: auto;"><qc:tree id="treePermitRole" width="100%" height="100%"/></div></td>
  </tr>
</table>
<qc:control type="Button" id="btnBack"/>
</qc:view>
</body>
</html>
