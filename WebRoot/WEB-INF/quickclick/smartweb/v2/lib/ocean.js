/*
 * org.evnoto 的浏览器端脚本库 (javascript-lib.xml 中的 "ocean", 在 smartweb2 的 utils/base/control 之后加载).
 * - OceanRPCCommand / OceanUpdateCommand: 请求中带 resolver (处理该请求的 Spring bean, 见 AbstractRPCHandler)
 * - OceanQuery: 查询框控件 (common/ocean/query/query-box.jsp), 把选定的查询用于 queryDataset
 * - 表格个性化 (__DataTable_onActive/__DataTable_onHeaderClick), 自动表单个性化菜单
 *   (__processAutoFormProfileMenuClick), 延迟加载的菜单与导航树 (__lazyMenu_onActive,
 *   __lazyNavTree_onActive, __lazyNavTree_beforeExpandNode), 收藏夹.
 * 预定义数据集 ($datasetMenuItem, $datasetFavorite, $datasetDataTableProfile, ...) 在服务器端由
 * OceanViewModel.getDataset 按需建立, 这里只建同名的客户端数据集并按需加载或提交.
 */

var __OCEAN_PAGES = {
	queryBox: "/common/ocean/query/query-box.jsp",
	autoFormProfile: "/common/ocean/profile/autoform-edit.jsp",
	favorites: "/common/ocean/menu/favorite.jsp"
};

/* ---------------- commands with a resolver ---------------- */
function $oceanResolverUrl(url, resolver) {
	if (!resolver) return url;
	return url + (url.indexOf("?") < 0 ? "?" : "&") + "resolver=" + encodeURIComponent(resolver);
}

function OceanRPCCommand() {
	RPCCommand.call(this);
	if (typeof __OCEAN_DEFAULT_RPC_ACTION != "undefined") this.action = __OCEAN_DEFAULT_RPC_ACTION;
}
$extend(OceanRPCCommand, RPCCommand, {
	_run: function (done) {
		var action = this.action;
		this.action = $oceanResolverUrl(action || __OCEAN_DEFAULT_RPC_ACTION, this.resolver);
		try { RPCCommand.prototype._run.call(this, done); } finally { this.action = action; }
	}
});
$props(OceanRPCCommand.prototype, ["resolver"]);

function OceanUpdateCommand() {
	UpdateCommand.call(this);
	if (typeof __OCEAN_DEFAULT_UPDATE_ACTION != "undefined") this.action = __OCEAN_DEFAULT_UPDATE_ACTION;
}
$extend(OceanUpdateCommand, UpdateCommand, {
	_run: function (done) {
		var action = this.action;
		this.action = $oceanResolverUrl(action || __OCEAN_DEFAULT_UPDATE_ACTION, this.resolver);
		try { UpdateCommand.prototype._run.call(this, done); } finally { this.action = action; }
	}
});
$props(OceanUpdateCommand.prototype, ["resolver"]);

/* Runs resolver.method(params) once; returns the out parameters, or null on failure. */
function $oceanRPC(vm, resolver, method, params) {
	var cmd = $$c("OceanRPCCommand", vm ? vm.namespace : null, "$oceanRPC" + (++$recordSeq));
	cmd.setResolver(resolver);
	cmd.setMethod(method);
	for (var k in (params || {})) cmd.parameters().setValue(k, params[k]);
	return cmd.execute() ? cmd.outParameters() : null;
}

/* A client dataset of the given fields ([name, dataType]...); the server builds the one of the same id. */
function $oceanDataset(vm, id, fields) {
	var ns = vm ? vm.namespace : null, ds = $$c("Dataset", ns, id, "custom");
	ds._pendingIsland = false;
	for (var i = 0; i < fields.length; i++) ds.addField(fields[i][0], fields[i][1] || 1);
	return ds;
}

/* ---------------- dialog (an iframe over the page) ---------------- */
function $oceanOpenDialog(url, width, height, onClose) {
	$oceanCloseDialog();
	var mask = $el("div", "OceanDialogMask", document.body);
	mask.style.cssText = "position:fixed;left:0;top:0;right:0;bottom:0;background:rgba(0,0,0,0.2);z-index:900;";
	var box = $el("div", "OceanDialog", mask);
	box.style.cssText = "position:absolute;left:50%;top:30px;background:#fff;border:1px solid #888;box-shadow:2px 2px 8px #888;" +
		"width:" + (width || 640) + "px;height:" + (height || 420) + "px;margin-left:-" + Math.round((width || 640) / 2) + "px;";
	var close = $el("div", null, box, "&#215;");
	close.style.cssText = "position:absolute;right:4px;top:0;cursor:pointer;font-size:16px;";
	close.onclick = function () { $oceanCloseDialog(); };
	var frame = $el("iframe", null, box);
	frame.name = "oceanDialogFrame";
	frame.style.cssText = "width:100%;height:100%;border:0;";
	frame.src = $absPath(url);
	window.__oceanDialog = { mask: mask, onClose: onClose };
	return frame;
}

/* Closes the dialog of this page (or, called from the dialog page, of its parent). */
function $oceanCloseDialog(result) {
	var d = window.__oceanDialog;
	if (!d && window.parent != window && window.parent.$oceanCloseDialog) { window.parent.$oceanCloseDialog(result); return; }
	if (!d) return;
	window.__oceanDialog = null;
	if (d.mask.parentNode) d.mask.parentNode.removeChild(d.mask);
	if (d.onClose) d.onClose(result);
}

/* The page's view properties "__profileKeys" = "controlId;profileKey;controlId;profileKey..." */
function $oceanProfileKey(control) {
	var vm = control.viewModel, s = vm ? vm.properties().getString("__profileKeys") : "";
	var a = s ? s.split(";") : [];
	for (var i = 0; i + 1 < a.length; i += 2) if (a[i] == control.id) return a[i + 1];
	return control.tag || null;
}

/* ---------------- query box control ---------------- */
function OceanQuery() {
	this.queryBoxWidth = 680; this.queryBoxHeight = 440;
	var self = this;
	if (__pageLoaded || !this.viewModel) setTimeout(function () { self._bindButton(); }, 0);
	else $$e(this.viewModel, "onLoad", function () { self._bindButton(); });
}
$extend(OceanQuery, Component, {
	_bindButton: function () {
		var b = this.queryButton ? getControl(this.queryButton, this.namespace) : null, self = this;
		if (b) b.addEventListener("onClick", function () { self.open(); });
	},
	getQueryDataset: function () { return $resolve(this.queryDataset, this.viewModel); },
	getConditionDataset: function () { return $resolve(this.conditionDataset, this.viewModel); },
	/* Opens the query box; it calls back applyQuery() / getConditionParameters() of this control. */
	open: function () {
		window.__oceanQuery = this;
		var url = __OCEAN_PAGES.queryBox + "?category=" + encodeURIComponent(this.category || "") +
			"&showDyna=" + !!this.showDynaTab + "&showSQL=" + !!this.showSQLTab;
		$oceanOpenDialog(url, this.queryBoxWidth || 680, this.queryBoxHeight || 440);
	},
	/* q: {queryId} for a saved query, or {type: "SQL"|"DYNA", whereClause, sortClause}; null clears. */
	applyQuery: function (q) {
		var ds = this.getQueryDataset();
		if (!ds) return;
		var ps = ds.parameters();
		["__queryId", "__queryType", "__whereClause", "__sortClause"].forEach(function (n) { ps.remove(n); });
		var c = this.getConditionDataset();
		if (c) c._fields.forEach(function (f) { ps.remove(f.name); });
		if (q && q.queryId) ps.setValue("__queryId", q.queryId);
		else if (q && q.type) {
			ps.setValue("__queryType", q.type);
			if (q.whereClause != null) ps.setValue("__whereClause", q.whereClause);
			if (q.sortClause != null) ps.setValue("__sortClause", q.sortClause);
		} else ps.setValue("__queryId", "empty");
		ds.flushData(1);
	},
	/* The condition dataset's fields and current values, less the protected ones: [{name, type, value}]. */
	getConditionParameters: function () {
		var c = this.getConditionDataset(), r = [], prot = "," + String(this.protectedParameters || "").toLowerCase() + ",";
		if (!c) return r;
		c._postIfEditing();
		var rec = c.getCurrent();
		for (var i = 0; i < c._fields.length; i++) {
			var f = c._fields[i];
			if (prot.indexOf("," + f.name.toLowerCase() + ",") >= 0) continue;
			var v = rec ? rec.getValue(f.name) : null;
			r.push({ name: f.name, type: $oceanTypeName(f.dataType), value: v == null ? null : $toServerString(v, f.dataType) });
		}
		return r;
	}
});
$props(OceanQuery.prototype, ["protectedParameters"]);

/* DataType names (com.dornelia.quickclick.utils.variant.DataType) of the client type codes. */
function $oceanTypeName(t) {
	return ["", "string", "byte", "short", "int", "long", "float", "double", "bigdecimal", "boolean", "date", "time", "datetime"][t] || "string";
}

/* ---------------- data table profiles ---------------- */
var __OCEAN_TABLE_FIELDS = [["id"], ["userId"], ["tableName"], ["readOnly", 9], ["fixedColumn", 4], ["showFilterBar", 9], ["showFooter", 9],
	["columnDraggable", 9], ["rowHeight", 4]];
var __OCEAN_COLUMN_FIELDS = [["id"], ["name"], ["type"], ["level", 4], ["label"], ["visible", 9], ["width", 4], ["field"], ["readOnly", 9],
	["rendererType"], ["editorType"], ["resizable", 9], ["filterable", 9], ["groupable", 9], ["dropDownType"], ["dropDownMeta"], ["dropDownScript"]];

/* Adds the profile menu (right button on the table): hide a column, show all, save and delete the layout. */
function __DataTable_onActive(table) {
	var e = table.getElement();
	if (!e || table.__oceanProfile) return;
	table.__oceanProfile = true;
	e.addEventListener("contextmenu", function (ev) {
		var th = ev.target.closest ? ev.target.closest("th[data-col]") : null;
		if (th) table.__oceanColumn = table._findColumn(th.getAttribute("data-col"));
		ev.preventDefault();
		$oceanTableMenu(table).popup(ev.pageX, ev.pageY);
	});
}

/* Remembers the clicked column for the profile menu; sorting goes on as usual. */
function __DataTable_onHeaderClick(table, cell, column) {
	table.__oceanColumn = column;
}

function $oceanTableMenu(table) {
	var menu = table.__oceanMenu;
	if (menu) return menu;
	menu = table.__oceanMenu = $$c("Menu", table.namespace, table.id + "$profileMenu");
	menu.addItem("hideColumn", "\u9690\u85cf\u6b64\u5217");
	menu.addItem("showAll", "\u663e\u793a\u5168\u90e8\u5217");
	menu.addItem(new MenuItem(null, "-")).separator = true;
	menu.addItem("saveProfile", "\u4fdd\u5b58\u8868\u683c\u8bbe\u7f6e");
	menu.addItem("deleteProfile", "\u5220\u9664\u8868\u683c\u8bbe\u7f6e");
	$$e(menu, "onItemClick", function (m, item) {
		var col = table.__oceanColumn;
		if (item.name == "hideColumn" && col) { col.visible = false; table._draw(); }
		else if (item.name == "showAll") { $oceanEachColumn(table, function (c) { c.visible = true; }); table._draw(); }
		else if (item.name == "saveProfile") $oceanSaveTableProfile(table);
		else if (item.name == "deleteProfile") $oceanDeleteTableProfile(table);
		return false;
	});
	return menu;
}

function $oceanEachColumn(table, fn) {
	(function walk(cols, level) { for (var i = 0; i < cols.length; i++) { fn(cols[i], level); if (cols[i]._columns) walk(cols[i]._columns, level + 1); } })(table._columns, 0);
}

/* Saves the table's current layout as the user's profile (DataTableProfileBackBean.saveDataTableProfile2). */
function $oceanSaveTableProfile(table) {
	var key = $oceanProfileKey(table), vm = table.viewModel;
	if (!key) { alert("\u672a\u6307\u5b9a\u8868\u683c\u7684\u4e2a\u6027\u5316\u540d\u79f0"); return false; }
	var dsTable = vm.getDataset("$datasetDataTableProfile") || $oceanDataset(vm, "$datasetDataTableProfile", __OCEAN_TABLE_FIELDS);
	var dsColumn = vm.getDataset("$datasetDataTableColumnProfile") || $oceanDataset(vm, "$datasetDataTableColumnProfile", __OCEAN_COLUMN_FIELDS);
	if (!dsColumn.masterLink) dsColumn.setMasterLink(dsTable, null, null);
	dsTable._rs = new RecordSet();
	dsTable.insertRecord("end", { tableName: key, readOnly: !!table.readOnly, fixedColumn: table.fixedColumn || 0, showFilterBar: !!table.showFilterBar,
		showFooter: !!table.showFooter, columnDraggable: !!table.columnDraggable, rowHeight: table.rowHeight || 0 });
	$oceanEachColumn(table, function (c, level) {
		if (level > 1) return;
		dsColumn.insertRecord("end", { name: c.name, type: c._columns ? "ColumnGroup" : "DataColumn", level: level, label: c.label,
			visible: c.visible !== false, width: parseInt(c.width, 10) || 0, field: c._columns ? null : c.getField(), readOnly: !!c.readOnly,
			rendererType: c.rendererType, editorType: c.editorType, resizable: c.resizable !== false, filterable: c.filterable !== false,
			groupable: !!c.groupable });
	});
	var cmd = $$c("OceanUpdateCommand", vm.namespace, "$oceanSaveTableProfile" + (++$recordSeq));
	cmd.setResolver("ocean.dataTableProfileBackBean");
	cmd.setMethod("saveDataTableProfile2");
	cmd.addDatasetInfo(dsTable, "allChange");
	cmd.addDatasetInfo(dsColumn, "allChange");
	return cmd.execute();
}

function $oceanDeleteTableProfile(table) {
	var key = $oceanProfileKey(table);
	if (!key) return false;
	return $oceanRPC(table.viewModel, "ocean.dataTableProfileBackBean", "deleteDataTableProfile", { profileKey: key }) != null;
}

/* ---------------- auto form profiles ---------------- */
document.addEventListener("contextmenu", function (ev) { window.__oceanContextTarget = ev.target; }, true);

/* Menu "$autoFormProfileMenu" (popup on the forms): "showEditor" opens the form's layout editor. */
function __processAutoFormProfileMenuClick(menu, item) {
	if (item.name != "showEditor") return;
	var ids = String(menu.popupContainer || "").split(","), t = window.__oceanContextTarget, formId = ids[0];
	for (var i = 0; i < ids.length && t; i++) {
		var el = document.getElementById($readId(menu.namespace, ids[i]));
		if (el && el.contains(t)) { formId = ids[i]; break; }
	}
	var vm = menu.viewModel, key = $oceanProfileKey({ id: formId, viewModel: vm });
	$oceanOpenDialog(__OCEAN_PAGES.autoFormProfile + "?viewInstanceId=" + encodeURIComponent(vm.instanceId) +
		"&autoFormId=" + encodeURIComponent(formId) + "&profileKey=" + encodeURIComponent(key || formId), 640, 460,
		function (saved) { if (saved) location.reload(); });
}

/* ---------------- lazy menus, navigation trees and favourites ---------------- */
var __OCEAN_MENUITEM_FIELDS = [["id"], ["type", 4], ["label"], ["icon"], ["disableIcon"], ["visible", 9], ["enabled", 9], ["path"], ["subItemCount", 4],
	["description"], ["meta1"], ["meta2"], ["meta3"]];
var __OCEAN_FAVORITE_FIELDS = [["id"], ["label"], ["icon"], ["disableIcon"], ["path"]];

/* Records of the predefined dataset id (fields as OceanViewModel builds it), loaded with params. */
function $oceanLoad(vm, id, fields, params) {
	var ds = vm.getDataset(id) || $oceanDataset(vm, id, fields);
	ds.parameters().clear();
	for (var k in (params || {})) if (params[k] != null) ds.parameters().setValue(k, params[k]);
	ds.flushData(1);
	return ds.getRecords();
}

/* Menu items under parentId ("$null" = the root) as {id, label, icon, disableIcon, path, enabled, visible, separator, hasChild}. */
function $oceanMenuItems(vm, parentId) {
	return $oceanLoad(vm, "$datasetMenuItem", __OCEAN_MENUITEM_FIELDS, { parentItemId: parentId == "$null" ? null : parentId }).map(function (r) {
		return { id: r.getValue("id"), label: r.getValue("label"), icon: r.getValue("icon"), disableIcon: r.getValue("disableIcon"), path: r.getValue("path"),
			enabled: r.getValue("enabled") !== false, visible: r.getValue("visible") !== false, separator: r.getValue("type") != 0,
			hasChild: r.getValue("subItemCount") > 0 };
	});
}

function $oceanFavorites(vm) {
	return $oceanLoad(vm, "$datasetFavorite", __OCEAN_FAVORITE_FIELDS).map(function (r) {
		return { id: r.getValue("id"), label: r.getValue("label"), icon: r.getValue("icon"), disableIcon: r.getValue("disableIcon"), path: r.getValue("path") };
	});
}

/* The page shown in the work area (the frame "workFrame" of this page or of the main frame, or this page): {label, path}. */
function $oceanCurrentPage() {
	var w = window, f = document.getElementById("workFrame");
	try { if (!f) f = window.top.document.getElementById("workFrame"); } catch (e) {}
	if (f && f.contentWindow) w = f.contentWindow;
	var ctx = typeof __CONTEXT_PATH != "undefined" ? __CONTEXT_PATH : "", p = w.location.pathname + w.location.search;
	if (ctx && p.indexOf(ctx + "/") == 0) p = p.substring(ctx.length + 1); else if (p.charAt(0) == "/") p = p.substring(1);
	return { label: w.document.title || p, path: p };
}

/* Adds the work area's page to the user's favourites; returns the new id or null. */
function $oceanAddFavorite(vm) {
	var page = $oceanCurrentPage(), label = prompt("\u6536\u85cf\u540d\u79f0", page.label);
	if (!label) return null;
	var out = $oceanRPC(vm, "ocean.favoriteBackBean", "addFavorite", { label: label, path: page.path });
	return out ? out.getValue("id") : null;
}

function $oceanMaintainFavorites() { $openPath(__OCEAN_PAGES.favorites, "workFrame"); }

function $oceanFillMenu(menu, parent, items) {
	parent.items = [];
	items.forEach(function (d) {
		if (!d.visible) return;
		if (d.separator) { parent.addItem(new MenuItem(null, "-")).separator = true; return; }
		var it = parent.addItem(new MenuItem(d.id || "$null", d.label));
		it.icon = d.icon; it.disableIcon = d.disableIcon; it.path = d.path; it.disabled = !d.enabled;
		if (d.hasChild) { it.tag = "$LAZY"; it.addItem(new MenuItem("$MOCK")); }
	});
}

/* Menus built by LazyMenuHelper: items tagged "$LAZY" load their children when they open; the
 * "$FAVORITE" item lists the favourites after its add/maintain items. */
function __lazyMenu_onActive(menu) {
	if (menu.__oceanLazy) return;
	menu.__oceanLazy = true;
	var popup = menu.popup;
	menu.popup = function (x, y, item) {
		if (item && item.tag == "$LAZY" && item.items.length == 1 && item.items[0].name == "$MOCK") $oceanFillMenu(menu, item, $oceanMenuItems(menu.viewModel, item.name));
		else if (item && item.tag == "$FAVORITE") {
			item.items = item.items.filter(function (i) { return i.name == "addFavorite" || i.name == "maintainFavorite" || (i.separator && !i.favorite); }).slice(0, 3);
			$oceanFavorites(menu.viewModel).forEach(function (f) { var it = item.addItem(new MenuItem(f.id, f.label)); it.icon = f.icon; it.path = f.path; it.favorite = true; });
		}
		return popup.call(menu, x, y, item);
	};
	$$e(menu, "onItemClick", function (m, item) {
		if (item.name == "addFavorite") { $oceanAddFavorite(m.viewModel); return false; }
		if (item.name == "maintainFavorite") { $oceanMaintainFavorites(); return false; }
	});
}

function $oceanFillNode(tree, node, items) {
	items.forEach(function (d) {
		if (!d.visible || d.separator || !d.enabled) return;
		var n = new TreeNode(d.label);
		n.icon = d.icon; n.path = d.path;
		if (d.hasChild) { n.hasChild = true; n.tag = "$" + d.id; }
		n.parent = node; n.tree = tree; node.children.push(n);
	});
	if (!node.children.length && node.tag != "$FAVORITE") node.hasChild = false;
}

/* Navigation trees built by LazyMenuHelper: a node tagged "$<parentId>" loads its children when
 * expanded; "$FAVORITE" holds the add/maintain nodes and the favourites. */
function __lazyNavTree_onActive(tree) {
	if (tree.__oceanLazy) return;
	tree.__oceanLazy = true;
	var root = tree.getRoot();
	if (root.tag && root.tag.charAt(0) == "$" && !root.children.length) { __lazyNavTree_beforeExpandNode(tree, root); tree._draw(); }
	$$e(tree, "onNodeClick", function (t, node) {
		if (node.tag == "addFavorite") {
			if ($oceanAddFavorite(t.viewModel)) { var fav = node.parent; fav.__loaded = false; __lazyNavTree_beforeExpandNode(t, fav); t._draw(); }
			return false;
		}
		if (node.tag == "maintainFavorite") { $oceanMaintainFavorites(); return false; }
	});
}

function __lazyNavTree_beforeExpandNode(tree, node) {
	var tag = node.tag;
	if (tag == "$FAVORITE") {
		if (node.__loaded) return;
		node.__loaded = true;
		node.children = node.children.filter(function (n) { return n.tag == "addFavorite" || n.tag == "maintainFavorite"; });
		$oceanFavorites(tree.viewModel).forEach(function (f) {
			var n = new TreeNode(f.label); n.icon = f.icon; n.path = f.path; n.parent = node; n.tree = tree; node.children.push(n);
		});
	} else if (tag && tag.charAt(0) == "$" && !node.children.length) {
		$oceanFillNode(tree, node, $oceanMenuItems(tree.viewModel, tag.substring(1)));
	}
}
