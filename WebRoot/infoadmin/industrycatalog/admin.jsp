<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>行业与产品目录</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.infoadmin.view.industrycatalog.IndustryTreeAdminViewModel" config="infoadmin.industrycatalog.admin">
<table style="width: 100%;">
  <tr>
    <td style="width: 260px; border: 1px solid #b7c8da;"><div style="height: 560px; overflow: auto;"><qc:tree id="treeIndustry" width="100%" height="100%"/></div></td>
    <td>
      <div>代码 <qc:textEditor id="txtSearchCode"/> 名称 <qc:textEditor id="txtSearchName"/> <qc:control type="Button" id="btnSearch"/></div>
      <div style="margin-top: 6px;">行业</div>
      <qc:dataTable id="tableIndustryCatalog"/>
      <div><qc:control type="Button" id="btnAddIndustry"/> <qc:control type="Button" id="btnSaveIndustry"/> <qc:control type="Button" id="btnDeleteIndustry"/></div>
      <div style="margin-top: 6px;">产品: <span id="currentIndustry">(请在行业树中选择行业)</span></div>
      <qc:dataTable id="tableProductCatalog"/>
      <div><qc:control type="Button" id="btnAddProduct"/> <qc:control type="Button" id="btnSaveProduct"/> <qc:control type="Button" id="btnDeleteProduct"/></div>
    </td>
  </tr>
</table>
</qc:view>
</body>
</html>
