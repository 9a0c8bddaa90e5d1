<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/projectestimate/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>流动资金参数</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.projectestimate.newproject.projectparam.view.FlowFundParamViewModel" config="cg.projectestimate.newproject.projectparam.flowfundparam">
<h4>流动资金周转参数</h4>
<qc:dataTable id="tblParam"/>
<h4>估算方法</h4>
<qc:dataTable id="tblMethod"/>
<div class="bar"><qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnDefault"/></div>
</qc:view>
</body>
</html>
