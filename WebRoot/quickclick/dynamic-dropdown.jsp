<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%-- 动态下拉框的页面 (/quickclick/smartweb2.showDynamicDropDown.d): 过滤框、记录表格与翻页条由
     DynamicDropDownViewModel.initControls 生成 --%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<title></title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:dropDownView clazz="org.evnoto.framework.quickclick.OceanDynamicDropDownViewModel">
<qc:dropDownBody>
<table style="width: 100%; height: 100%;" cellspacing="0" cellpadding="1">
  <tr style="height: 24px;">
    <td><qc:textEditor id="editorFilter"/> <qc:control type="Button" id="buttonFilter"/></td>
  </tr>
  <tr>
    <td style="height: 100%;"><qc:dataTable id="tableDropDown"/></td>
  </tr>
  <tr style="height: 24px;">
    <td><qc:dataPilot id="pilotDropDown"/> <span id="labelRecordCount"></span></td>
  </tr>
</table>
</qc:dropDownBody>
</qc:dropDownView>
</body>
</html>
