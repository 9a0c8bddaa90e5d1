<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>项目基本信息</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
.part { float: left; width: 49%; margin-right: 1%; }
.clear { clear: both; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.datainput.quickinput.basicinfo.BasicInfoAdminViewModel" config="cg.prepareadmin.quickinput.basicinfo">
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnInitBasicInfoTwo"/> <qc:control type="Button" id="btnInitBasicInfoThree"/></div>
<div class="part"><h4>基本信息一</h4><qc:dataTable id="tableBasicInfoOne"/></div>
<div class="part"><h4>基本信息二</h4><qc:dataTable id="tableBasicInfoTwo"/></div>
<div class="clear"></div>
<h4>各分期起止时间</h4>
<qc:dataTable id="tableBasicInfoThree"/>
</qc:view>
</body>
</html>
