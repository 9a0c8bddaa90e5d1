// 生成报告与报告模板的操作 (AdminViewModel 的 doXxx), admin.jsp 与 grade.jsp 共用; TEMPLATES 为页面的模板数据集
function softType() { return String(getDataset(TEMPLATES).parameters().getValue("SoftType")); }
// 调用 AdminViewModel 的 method; 失败时提示 msg (无 msg 时为 fail), 成功时返回输出参数
function call(method, ps, fail) {
	var ds = getDataset(TEMPLATES), cur = ds.getCurrent(), cmd = getControl("cmdReport");
	cmd.setMethod(method);
	cmd.parameters().clear();
	cmd.parameters().setValue("DataType", softType());
	cmd.parameters().setValue("DocumentType", ds.parameters().getValue("DocumentType"));
	cmd.parameters().setValue("ModuleType", ds.parameters().getValue("DataType"));
	cmd.parameters().setValue("SelectedGUID", cur ? cur.getValue("strGUID") : "");
	cmd.parameters().setValue("Title", getControl("txtTitle").getValue() || "");
	cmd.parameters().setValue("SourceFilePath", getControl("txtSourceFile").getValue() || "");
	for (var k in ps || {}) cmd.parameters().setValue(k, ps[k]);
	if (!cmd.execute()) return null;
	var out = cmd.outParameters(), ok = out.getValue("success");
	if (!(ok === true || ok == "true")) { alert(out.getValue("msg") || fail || "操作失败"); return null; }
	return out;
}
function showFile(name) {
	document.getElementById("reportFile").innerHTML = "文件: <a href=\"" + name.substring(1) + "\" target=\"_blank\">" + name + "</a>";
}
// 小企业贷款评估的报告按 文件-文档类型-客户类型 命名 (doOpenFile 按此名打开)
function reportName() {
	var ps = getDataset(TEMPLATES).parameters();
	return ps.getValue("FileGUID") + "-" + ps.getValue("DocumentType") + "-" + ps.getValue("DataType");
}
// 已有报告时询问是否重新生成 (OperateType 2) 或打开原报告 (3)
function generate() {
	var ps = { OperateType: 0 };
	if (softType() == "30") ps.SelectedGUID = reportName();
	var out = call("doGenerate", ps);
	if (!out) return;
	var exist = out.getValue("exist") === true || out.getValue("exist") == "true";
	if (exist && !confirm("报告已存在, 重新生成吗?")) { openReport(); return; }
	ps.OperateType = exist ? 2 : 1;
	out = call("doGenerate", ps);
	if (out) showFile(out.getValue("FileName"));
}
function openReport() {
	var out;
	if (softType() == "30") out = call("doOpenFile", null, "报告尚未生成");
	else {
		out = call("doGenerate", { OperateType: 0 });
		if (out && !(out.getValue("exist") === true || out.getValue("exist") == "true")) { alert("报告尚未生成"); return; }
		if (out) out = call("doGenerate", { OperateType: 3 });
	}
	if (out) showFile(out.getValue("FileName"));
}
function templateJob(method, done) {
	if (call(method)) { alert(done); getDataset(TEMPLATES).flushData(); }
}
