<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<!DOCTYPE html>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>收藏夹</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.menu.favorite">
<table cellspacing="4">
  <tr>
    <td>名称</td><td><qc:textEditor id="editorLabel" dataset="datasetNew" field="label" width="200"/></td>
    <td>地址</td><td><qc:textEditor id="editorPath" dataset="datasetNew" field="path" width="320"/></td>
    <td><qc:control id="btnAdd" type="Button"/> <qc:control id="btnDelete" type="Button"/></td>
  </tr>
</table>
<qc:dataTable id="tableFavorite" dataset="datasetFavorite" width="100%" height="360"/>
</qc:view>
</body>
</html>
