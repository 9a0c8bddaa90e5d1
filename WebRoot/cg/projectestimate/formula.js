// 成本表页面的计算 (模型行的公式与可变/固定成本), 达产年直接费用、间接费用与无项目达产年成本费用共用
// 按公式重算 col 列: 公式以 "编号$" 引用其它行 (如 100000$+200000$), 引用的行先算; 含其它取数项的公式不在页面计算
function computeFormulas(ds, col) {
	var rows = {}, done = {};
	ds.getRecords().forEach(function (r) { rows[r.getString("Code")] = r; });
	function value(code) {
		var r = rows[code];
		if (!r) return 0;
		if (!done[code]) {
			done[code] = true;
			var f = r.getString("Formula");
			if (f) {
				var expr = f.replace(/([\w.]+)\$/g, function (m, c) { return "(" + value(c) + ")"; });
				if (/^[\d.eE+\-*\/() ]+$/.test(expr)) r.setValue(col, Math.round(new Function("return " + expr)() * 100) / 100);
			}
		}
		return Number(r.getValue(col)) || 0;
	}
	for (var code in rows) value(code);
}
// 其中：可变成本 (XID 9970000) 为其前各行按可变比例之和, 固定成本 (9980000) 为总成本费用 (9950000) 减可变成本
function splitChangeCost(ds, col) {
	var change = 0, total = 0, recs = ds.getRecords();
	for (var i = 0; i < recs.length; i++) {
		var r = recs[i], xid = r.getValue("XID"), v = Number(r.getValue(col)) || 0;
		if (xid == 9950000) total = v;
		if (xid == 9970000) r.setValue(col, Math.round(change * 100) / 100);
		else if (xid == 9980000) r.setValue(col, Math.round((total - change) * 100) / 100);
		else if (xid < 9970000) change += v * (Number(r.getValue("ChangePercent")) || 0) / 100;
	}
}
