<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>收藏夹</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
#workFrame { width: 100%; height: 420px; border: 1px solid #aab; }
</style>
</head>
<body>
<qc:view clazz="org.evnoto.framework.quickclick.OceanViewModel" config="common.ocean.menu.favorite">
<qc:menuBar id="menubarNav"/>
<table cellspacing="4" style="width: 100%;">
  <tr>
    <td style="width: 240px;">导航 (菜单与收藏夹)<br><qc:tree id="treeNav" width="240" height="420"/></td>
    <td>
      <div>名称 <qc:textEditor id="editorLabel" width="160"/> 地址 <qc:textEditor id="editorPath" width="280"/>
        <qc:control id="btnAdd" type="Button"/> <qc:control id="btnAddPage" type="Button"/> <qc:control id="btnDelete" type="Button"/></div>
      <qc:dataTable id="tableFavorite" width="100%" height="140"/>
      <div style="padding: 2px 0;">页面</div>
      <iframe id="workFrame" name="workFrame" src="common/main/welcome.jsp" frameborder="0"></iframe>
    </td>
  </tr>
</table>
</qc:view>
</body>
</html>
