<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>信息数据导入</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
td { vertical-align: top; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.infoadmin.view.infodata.InfoDataListViewModel" config="infoadmin.infodata.list">
<div>统计文件</div>
<qc:dataTable id="tableList"/>
<div><qc:control type="Button" id="btnComputeWarp"/> <qc:control type="Button" id="btnSetImportType"/> <qc:control type="Button" id="btnImport"/></div>
<table style="width: 100%; margin-top: 8px;">
  <tr><td style="width: 40%;">导入的项目<qc:dataTable id="tableProject"/>产品<qc:dataTable id="tableProduct"/></td>
      <td>数据<qc:dataTable id="tableData"/></td></tr>
</table>
</qc:view>
</body>
</html>
