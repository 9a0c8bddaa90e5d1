<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>微小企业及农户评价</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.littlecorp.view.AdminViewModel" config="scfe.littlecorp.admin">
<qc:tabSet id="tabsetAdmin">
<qc:frameTab name="tab2"/>
<qc:frameTab name="tab1"/>
<qc:frameTab name="tab3"/>
<qc:frameTab name="tab4"/>
<qc:frameTab name="tab5"/>
<qc:frameTab name="tab6"/>
<qc:frameTab name="tab7"/>
<qc:frameTab name="tab9"/>
<qc:frameTab name="tab10"/>
<qc:frameTab name="tab8"/>
<qc:frameTab name="tab11"/>
</qc:tabSet>
</qc:view>
</body>
</html>
