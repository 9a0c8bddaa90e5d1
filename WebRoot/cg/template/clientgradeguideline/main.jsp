<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" errorPage="/cg/corpcg/error.jsp"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>模型</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
#bar { height: 28px; padding: 3px 6px; }
#table { position: absolute; top: 34px; left: 0; right: 0; bottom: 0; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.cg.template.view.clientgradeguideline.MainViewModel" config="cg.template.clientgradeguideline.main">
<qc:tabSet id="tabsetMain"><qc:frameTab name="tab_cg_1"/><qc:frameTab name="tab_cg_2"/><qc:frameTab name="tab_cg_3"/><qc:frameTab name="tab_cg_4"/><qc:frameTab name="tab_cg_5"/><qc:frameTab name="tab_cc_1"/><qc:frameTab name="tab_cc_2"/><qc:frameTab name="tab_cc_3"/><qc:frameTab name="tab_ip_basicdata_1"/><qc:frameTab name="tab_ip_basicdata_2"/><qc:frameTab name="tab_ip_estimateguide_1"/><qc:frameTab name="tab_ip_estimateguide_2"/><qc:frameTab name="tab_ip_estimateguide_3"/><qc:frameTab name="tab_ip_estimateguide_4"/><qc:frameTab name="tab_ip_estimateguide_5"/><qc:frameTab name="tab_ip_estimateguide_6"/><qc:frameTab name="tab_ip_estimateguide_7"/><qc:frameTab name="tab_ip_estimateguide_8"/><qc:frameTab name="tab_ip_rateprice_1"/><qc:frameTab name="tab_ip_rateprice_2"/></qc:tabSet>
</qc:view>
</body>
</html>
