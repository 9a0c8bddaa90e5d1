<%-- 授信审查中项目文件的财务报表 (creditaudit.FinanceViewModel 的页签, SoftType=10): 同财务报表页面 --%>
<jsp:forward page="/cg/financedata/financedata.jsp"/>
