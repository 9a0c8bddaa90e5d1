// 财务报表与统计数据录入的计算行 (有公式的行): 公式为本表项目名与 + - * / ( ) 及数字, 由 column 列录入的数算出 (两位小数),
// 与录入的数一同保存; 含其他表项目 (如 损益表!净利润、利润表!主营业务成本) 的行不在页面计算.
var formulaComputing = false;
function computeNamedFormulas(ds, column) {
	if (formulaComputing) return;
	var recs = ds.getRecords(), rows = {}, results = {}, i;
	for (i = 0; i < recs.length; i++) rows[recs[i].getString("ProjectName")] = recs[i];
	function calc(name, path) {
		if (name in results) return results[name];
		var rec = rows[name], formula = rec.getString("Formula").replace(/\s/g, "");
		if (!formula) return results[name] = Number(rec.getValue(column)) || 0;
		if (path[name]) return null;
		path[name] = true;
		var parts = formula.split(/([-+*\/()])/), expr = "";
		for (var j = 0; j < parts.length; j++) {
			var p = parts[j];
			if (p === "") continue;
			if (/^[-+*\/()]$/.test(p) || /^\d+(\.\d+)?$/.test(p)) { expr += p; continue; }
			var v = rows[p] ? calc(p, path) : null;
			if (v == null) return results[name] = null;
			expr += "(" + v + ")";
		}
		path[name] = false;
		return results[name] = Math.round(Function("return " + expr)() * 100) / 100;
	}
	formulaComputing = true;
	try {
		for (i = 0; i < recs.length; i++) {
			if (!recs[i].getString("Formula")) continue;
			var value = calc(recs[i].getString("ProjectName"), {});
			if (value != null && isFinite(value)) recs[i].setValue(column, value);
		}
	} finally {
		formulaComputing = false;
	}
}
