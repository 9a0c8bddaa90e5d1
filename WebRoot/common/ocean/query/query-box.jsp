<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>查询</title>
<style type="text/css">
html, body { margin: 0; padding: 4px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<%-- 查询框: 由页面上的 OceanQuery 控件在对话框中打开 (参数 category, showDyna, showSQL) --%>
<qc:view clazz="org.evnoto.framework.query.view.QueryBoxViewModel" config="common.ocean.query.query-box">
<div style="padding: 2px 0;">查询方案 <qc:dataTable id="tableQuery" width="100%" height="100"/></div>
<qc:tabSet id="tabsetQuery" width="100%" height="170">
  <qc:tab name="tabStandard"><qc:dataTable id="tableParameter" width="100%" height="140"/></qc:tab>
  <qc:tab name="tabDyna"><qc:dataTable id="tableWhere" width="100%" height="90"/><qc:dataTable id="tableSort" width="100%" height="50"/></qc:tab>
  <qc:tab name="tabSQL"><qc:autoForm id="formSQL" width="100%"/></qc:tab>
</qc:tabSet>
<div style="padding: 4px 0;"><qc:control id="btnNew" type="Button"/> <qc:control id="btnSaveAs" type="Button"/> <qc:control id="btnSave" type="Button"/>
  &nbsp; <qc:control id="btnApply" type="Button"/> <qc:control id="btnClear" type="Button"/> <qc:control id="btnClose" type="Button"/></div>
</qc:view>
</body>
</html>
