<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<%@ page import="com.dornelia.quickclick.view.JspHelper, com.dornelia.quickclick.view.control.tabset.TabSet"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>财务及统计数据</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.statisticdata.view.TaxApplyAdminViewModel" config="scfe.statisticdata.taxapplyadmin">
<qc:tabSet id="tabsetAdmin">
<qc:frameTab name="tab1"/>
<qc:frameTab name="tab2"/>
<qc:frameTab name="tab3"/>
<qc:frameTab name="tab4"/>
<qc:frameTab name="tab5"/>
<%-- 成本统计产品只为按产品录入的总成本费用统计 (tab6, 视图模型按客户类型显示) 所用 --%>
<qc:frameTab name="tab10" visible='<%= String.valueOf(((TabSet) JspHelper.getViewModel(pageContext).getControl("tabsetAdmin")).getTab("tab6").isVisible()) %>'/>
<qc:frameTab name="tab6"/>
<qc:frameTab name="tab16"/>
<qc:frameTab name="tab7"/>
<qc:frameTab name="tab8"/>
<qc:frameTab name="tab9"/>
<qc:frameTab name="tab13"/>
<qc:frameTab name="tab14"/>
<qc:frameTab name="tab15"/>
</qc:tabSet>
</qc:view>
</body>
</html>
