<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%
	// FormPage: ProductInfo 录入产品, AreaIncrease 每平方米土地增值 (打开时计算), Result 优化结果;
	// 其它 (如菜单打开时没有) 转到 ProductInfo, 视图模型按请求的 FormPage 加入表格的列
	String formPage = request.getParameter("FormPage");
	if (!"ProductInfo".equals(formPage) && !"AreaIncrease".equals(formPage) && !"Result".equals(formPage)) {
		response.sendRedirect(request.getContextPath() + "/cg/prepareadmin/preceptoptimize/preceptoptimize.jsp?FormPage=ProductInfo");
		return;
	}
%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>方案优化</title>
<style type="text/css">
body { margin: 8px; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
.bar { margin: 6px 0; }
.bar a { margin-right: 10px; }
h4 { margin: 10px 0 4px; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.prepareadmin.view.preceptoptimize.PreceptOptimizeAdminViewModel" config="cg.prepareadmin.preceptoptimize.preceptoptimize">
<div class="bar"><a href="cg/prepareadmin/preceptoptimize/preceptoptimize.jsp?FormPage=ProductInfo">用地条件与产品</a><a href="cg/prepareadmin/preceptoptimize/preceptoptimize.jsp?FormPage=AreaIncrease">土地增值</a><a href="cg/prepareadmin/preceptoptimize/preceptoptimize.jsp?FormPage=Result">优化结果</a>
<qc:control type="Button" id="btnSave"/> <qc:control type="Button" id="btnCompute"/></div>
<% if ("ProductInfo".equals(formPage)) { %>
<h4>用地条件</h4><qc:dataTable id="tableLandArea"/>
<h4>可开发的产品 <qc:control type="Button" id="btnAdd"/></h4><qc:dataTable id="tableAreaIncrease"/>
<% } else if ("AreaIncrease".equals(formPage)) { %>
<h4>每平方米土地增值</h4><qc:dataTable id="tableAreaIncrease"/>
<% } else { %>
<h4>各产品</h4><qc:dataTable id="tableResult"/>
<h4>合计</h4><qc:dataTable id="tableOptimize"/>
<% } %>
</qc:view>
</body>
</html>
