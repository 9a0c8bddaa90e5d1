<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib uri="http://www.dornelia.com/quickclick" prefix="qc"%>
<html>
<head>
<meta http-equiv="Content-Type" content="text/html; charset=UTF-8">
<base href="<%=request.getContextPath()%>/">
<title>授信额度管理</title>
<style type="text/css">
html, body { height: 100%; margin: 0; overflow: hidden; font: 12px "Microsoft YaHei", SimSun, sans-serif; }
</style>
</head>
<body>
<qc:view clazz="com.pelvetor.scfe.creditlimit.view.MainViewModel" config="scfe.creditlimit.main">
<qc:tabSet id="tabsetAdmin">
<qc:frameTab name="tab1"/>
<qc:frameTab name="tab2"/>
<qc:frameTab name="tab3"/>
<qc:frameTab name="tab4"/>
</qc:tabSet>
</qc:view>
</body>
</html>
