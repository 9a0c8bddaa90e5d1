/*
 * smartweb2 client library, part 2: runtime core.
 * View models, the component factory $$c and events $$e, parameter sets, datasets with fields,
 * records, paging and master-detail links, validators, and the commands (RPC, update, query,
 * request, export to Excel, submit form, command queue).
 *
 * Event handlers are called with the parameters that view/events.xml lists for them:
 *   ViewModel: onLoad()
 *   Dataset: beforeFlushData/afterFlushData(dataset); beforeLoadPage/afterLoadPage(dataset,
 *     pageIndex); beforeScroll/afterScroll/beforeInsert/afterInsert/beforeDelete/afterDelete/
 *     beforeUpdate/afterUpdate/onStateChanged(dataset, record); beforeChange(dataset, record,
 *     field, value); afterChange(dataset, record, field); onGetText(dataset, record, field, value)
 *     -> the text to show
 *   CustomValidator: onValidate(validator, value) -> false or a message string rejects
 *   Commands: beforeExecute(command); onSuccess(command); onFailure(command, error) -> false
 *     keeps the default alert away
 *   Controls: see control.js
 * A "before..." handler that returns false cancels the action.
 */

var __viewModels = {}, __components = {}, __pendingControls = [], __pageLoaded = false;

function $readId(ns, id) { return ns ? ns + "$" + id : id; }

/* ---------------- events ---------------- */
function $$e(obj, name, fn) {
	if (!obj) return;
	var evs = obj._events || (obj._events = {});
	(evs[name] || (evs[name] = [])).push(fn);
}

function $fire(obj, name) {
	var evs = obj && obj._events && obj._events[name];
	if (!evs) return undefined;
	var args = Array.prototype.slice.call(arguments, 2), r;
	for (var i = 0; i < evs.length; i++) {
		var v = evs[i].apply(obj, args);
		if (v !== undefined) r = v;
	}
	return r;
}

/* Generic property setters: setXxx(v) stores this.xxx; getXxx() / isXxx() read it. */
function $props(proto, names) {
	for (var i = 0; i < names.length; i++) (function (n) {
		var u = n.charAt(0).toUpperCase() + n.substring(1);
		if (!proto["set" + u]) proto["set" + u] = function (v) { this[n] = v; if (this._propChanged) this._propChanged(n); };
		if (!proto["get" + u]) proto["get" + u] = function () { return this[n]; };
		if (!proto["is" + u]) proto["is" + u] = function () { return !!this[n]; };
	})(names[i]);
}

function $extend(sub, sup, members) {
	sub.prototype = Object.create(sup.prototype);
	sub.prototype.constructor = sub;
	for (var k in members) sub.prototype[k] = members[k];
	return sub;
}

/* ---------------- component base ---------------- */
function Component() {}
Component.prototype.getId = function () { return this.id; };
Component.prototype.getNamespace = function () { return this.namespace; };
Component.prototype.getViewModel = function () { return this.viewModel; };
Component.prototype.fireEvent = function (name) { return $fire.apply(null, [this].concat(Array.prototype.slice.call(arguments))); };
Component.prototype.addEventListener = function (name, fn) { $$e(this, name, fn); };
$props(Component.prototype, ["tag"]);

/*
 * $$c(type, namespace, id, extra...): creates a component of the global constructor "type",
 * registers it under "ns$id" and with its view model, and calls the constructor with extra.
 * Placeable controls are bound to their HTML element when the page has been parsed.
 */
function $$c(type, ns, id) {
	var C = window[type];
	if (typeof C != "function") throw new Error("smartweb2: unknown component type " + type);
	var o = Object.create(C.prototype);
	o.type = type;
	o.namespace = ns;
	o.id = id;
	o.readId = $readId(ns, id);
	o.viewModel = getViewModel(ns);
	__components[o.readId] = o;
	if (o.viewModel) o.viewModel._components[id] = o;
	C.apply(o, Array.prototype.slice.call(arguments, 3));
	if (o._render) {
		__pendingControls.push(o);
		if (__pageLoaded) setTimeout($flushPending, 0);
	}
	return o;
}

/* Draws the controls created so far (after their setters have run). */
function $flushPending() {
	while (__pendingControls.length) {
		var o = __pendingControls.shift();
		try { $initControl(o); } catch (e) { if (window.console) console.error(e); }
	}
}

function $initControl(o) {
	if (o._inited || o._initing) return;
	o._initing = true;
	try {
		o.element = o.element || document.getElementById(o.readId);
		if (o.element) o.element._control = o;
		o._render();
		if (o.element && !o._ownClick) {
			o.element.addEventListener("click", function () { $fire(o, "onClick", o); });
			o.element.addEventListener("dblclick", function () { $fire(o, "onDblClick", o); });
		}
		if (typeof o._initChildren == "function") o._initChildren();
		$flushPending();
	} finally {
		o._inited = true;
		o._initing = false;
	}
	$fire(o, "onActive", o);
}

function $resolve(ref, vm) {
	if (ref == null || typeof ref == "object" || typeof ref == "function") return ref;
	return __components[ref] || (vm && vm._components[ref]) || __components[$readId(vm && vm.namespace, ref)] || null;
}

function $initPage() {
	if (__pageLoaded) return;
	__pageLoaded = true;
	for (var k0 in __components) if (__components[k0] instanceof Dataset) __components[k0]._ensureData();
	$flushPending();
	for (var k in __viewModels) $fire(__viewModels[k], "onLoad");
}

if (document.readyState == "loading") document.addEventListener("DOMContentLoaded", $initPage);
else setTimeout($initPage, 0);

/* ---------------- view model ---------------- */
function ViewModel(ns, instanceId) {
	this.namespace = ns;
	this.instanceId = instanceId;
	this._components = {};
	this._properties = new ParameterSet();
	this.skin = "default";
	__viewModels[ns || ""] = this;
}
$extend(ViewModel, Component, {
	getInstanceId: function () { return this.instanceId; },
	properties: function () { return this._properties; },
	getDataset: function (id) { var o = this._components[id]; return (o instanceof Dataset) ? o : null; },
	getControl: function (id) { return this._components[id] || null; },
	getComponent: function (id) { return this._components[id] || null; },
	_readViewProperties: function (root) {
		var vp = root.getElementsByTagName("viewProperties")[0];
		if (!vp) return;
		var ps = $xmlChildren(vp, "p");
		for (var i = 0; i < ps.length; i++) {
			var t = parseInt(ps[i].getAttribute("dataType"), 10) || 1;
			this._properties.addParameter(ps[i].getAttribute("name"), t).setValue(ps[i].getAttribute("value"));
		}
	}
});
$props(ViewModel.prototype, ["skin"]);

function getViewModel(ns) { return __viewModels[ns || ""] || null; }

function getDataset(id, ns) {
	var vm = getViewModel(ns);
	return (vm && vm.getDataset(id)) || ((__components[$readId(ns, id)] instanceof Dataset) ? __components[$readId(ns, id)] : null);
}

function getControl(id, ns) {
	var vm = getViewModel(ns);
	return (vm && vm.getControl(id)) || __components[$readId(ns, id)] || null;
}

/* ---------------- parameters ---------------- */
function Parameter(name, dataType) { this.name = name; this.dataType = dataType || 1; this.value = null; }
Parameter.prototype.setValue = function (v) { this.value = $toType(v, this.dataType); return this; };
Parameter.prototype.getValue = function () { return this.value; };
Parameter.prototype.getName = function () { return this.name; };
Parameter.prototype.getDataType = function () { return this.dataType; };
Parameter.prototype.setDataType = function (t) { this.dataType = t; this.value = $toType(this.value, t); };

function ParameterSet() { this._list = []; this._map = {}; }
ParameterSet.prototype = {
	addParameter: function (name, dataType) {
		var p = this._map[name];
		if (!p) { p = this._map[name] = new Parameter(name, dataType); this._list.push(p); }
		else if (dataType) p.setDataType(dataType);
		return p;
	},
	getParameter: function (name) { return (typeof name == "number") ? this._list[name] : this._map[name]; },
	setValue: function (name, v) {
		var p = this.getParameter(name) || this.addParameter(name, (v instanceof Date) ? 12 : (typeof v == "number" ? 7 : 1));
		p.setValue(v);
	},
	getValue: function (name) { var p = this.getParameter(name); return p ? p.value : null; },
	getString: function (name) { var v = this.getValue(name); return v == null ? "" : $formatValue(v); },
	setDataType: function (name, t) { this.addParameter(name, t); },
	getDataType: function (name) { var p = this.getParameter(name); return p ? p.dataType : 0; },
	count: function () { return this._list.length; },
	getCount: function () { return this._list.length; },
	indexToName: function (i) { return this._list[i].name; },
	exists: function (name) { return !!this._map[name]; },
	remove: function (name) {
		var p = this._map[name];
		if (p) { delete this._map[name]; this._list.splice(this._list.indexOf(p), 1); }
	},
	clear: function () { this._list = []; this._map = {}; },
	assign: function (ps) { for (var i = 0; i < ps._list.length; i++) this.addParameter(ps._list[i].name, ps._list[i].dataType).value = ps._list[i].value; },
	/* <tag><p name type>escaped</p>...</tag>, as AbstractRPCHandler and UpdateBatchParser read it. */
	toXml: function (tag) {
		var s = "<" + tag + ">";
		for (var i = 0; i < this._list.length; i++) {
			var p = this._list[i];
			s += "<p name=\"" + $xmlEncode(p.name) + "\" type=\"" + p.dataType + "\">" + $escape($toServerString(p.value, p.dataType)) + "</p>";
		}
		return s + "</" + tag + ">";
	},
	/* Reads <p name value dataType/> elements of a response. */
	readXml: function (el) {
		var ps = $xmlChildren(el, "p");
		for (var i = 0; i < ps.length; i++) {
			var t = parseInt(ps[i].getAttribute("dataType"), 10) || 1;
			this.addParameter(ps[i].getAttribute("name"), t).setValue(ps[i].getAttribute("value"));
		}
	}
};

/* ---------------- validators ---------------- */
function Validator() {}
$extend(Validator, Component, {
	validate: function (value, field) {
		var r = $fire(this, "onValidate", this, value);
		if (r === false) return this.errorMessage || __VALIDATE_INVALID;
		if (typeof r == "string" && r) return r;
		return this._check(value, field);
	},
	_check: function () { return null; },
	_msg: function (def) { return this.errorMessage || def; }
});
$props(Validator.prototype, ["errorMessage"]);

function RequiredValidator() {}
$extend(RequiredValidator, Validator, {
	_check: function (v, f) { return (v == null || v === "") ? this._msg($msgFormat(__VALIDATE_REQUIRED, f ? f.getLabel() : "")) : null; }
});

function LengthValidator() { this.maxLength = 0; this.minLength = 0; }
$extend(LengthValidator, Validator, {
	_check: function (v, f) {
		var l = (v == null) ? 0 : $formatValue(v).length;
		if (this.maxLength > 0 && l > this.maxLength) return this._msg($msgFormat(__VALIDATE_MAXLENGTH, f ? f.getLabel() : "", this.maxLength));
		if (this.minLength > 0 && l < this.minLength && l > 0) return this._msg($msgFormat(__VALIDATE_MINLENGTH, f ? f.getLabel() : "", this.minLength));
		return null;
	}
});
$props(LengthValidator.prototype, ["maxLength", "minLength"]);

/* matchRule "allowEquals" (default) or "notAllowEquals". */
function RangeValidator() { this.max = null; this.min = null; }
$extend(RangeValidator, Validator, {
	_check: function (v, f) {
		if (v == null || v === "") return null;
		var n = (v instanceof Date) ? v.getTime() : Number(v), l = f ? f.getLabel() : "";
		function num(x) { return (x instanceof Date) ? x.getTime() : Number(x); }
		if (this.max != null && this.max !== "") {
			var mx = num(this.max), strict = /not/i.test(this.maxMatchRule || "");
			if (n > mx || (strict && n == mx)) return this._msg($msgFormat(__VALIDATE_MAX, l, this.max));
		}
		if (this.min != null && this.min !== "") {
			var mn = num(this.min), strict2 = /not/i.test(this.minMatchRule || "");
			if (n < mn || (strict2 && n == mn)) return this._msg($msgFormat(__VALIDATE_MIN, l, this.min));
		}
		return null;
	}
});
$props(RangeValidator.prototype, ["max", "min", "maxMatchRule", "minMatchRule"]);

function PatternValidator() {}
$extend(PatternValidator, Validator, {
	_check: function (v, f) {
		if (v == null || v === "" || !this.pattern) return null;
		return new RegExp(this.pattern).test($formatValue(v)) ? null : this._msg($msgFormat(__VALIDATE_PATTERN, f ? f.getLabel() : ""));
	}
});
$props(PatternValidator.prototype, ["pattern"]);

function ListValidator() {}
$extend(ListValidator, Validator, {
	_check: function (v, f) {
		if (v == null || v === "" || !this.values) return null;
		return (("," + this.values + ",").indexOf("," + $formatValue(v) + ",") >= 0) ? null : this._msg($msgFormat(__VALIDATE_LIST, f ? f.getLabel() : "", this.values));
	}
});
$props(ListValidator.prototype, ["values"]);

function CustomValidator() {}
$extend(CustomValidator, Validator, {});

function $msgFormat(s) {
	var a = arguments;
	return String(s == null ? "" : s).replace(/\{(\d+)\}/g, function (m, i) { var v = a[+i + 1]; return v == null ? "" : v; });
}

/* ---------------- fields ---------------- */
function Field(dataset, name, dataType) {
	this.dataset = dataset; this.name = name; this.dataType = dataType || 1;
	this.visible = true; this.validators = []; this.label = null;
}
Field.prototype = {
	getName: function () { return this.name; },
	getDataset: function () { return this.dataset; },
	getLabel: function () { return this.label || this.name; },
	getDataType: function () { return this.dataType; },
	setDataType: function (t) { this.dataType = t; },
	addValidator: function (v) { this.validators.push(v); v.field = this; },
	getValidators: function () { return this.validators; },
	getDropDown: function () { return $resolve(this.dropDown, this.dataset.viewModel); },
	/* Returns an error message, or null when the value passes every validator. */
	validate: function (v) {
		for (var i = 0; i < this.validators.length; i++) {
			var m = this.validators[i].validate(v, this);
			if (m) return String(m).split("${field}").join(this.getLabel());	/* as ViewRecord.validate on the server */
		}
		return null;
	},
	format: function (v) { return $formatValue(v, this.dataType, this.format_ || this.$fmt()); },
	$fmt: function () {
		if (this.formatPattern) return this.formatPattern;
		if (this.dataType >= 2 && this.dataType <= 5 && typeof __DEFAULT_INT_FORMAT != "undefined") return __DEFAULT_INT_FORMAT;
		if (this.dataType >= 6 && this.dataType <= 8 && typeof __DEFAULT_FLOAT_FORMAT != "undefined") return __DEFAULT_FLOAT_FORMAT;
		return null;
	},
	setFormat: function (f) { this.formatPattern = f; },
	getFormat: function () { return this.formatPattern; }
};
$props(Field.prototype, ["readOnly", "editorType", "defaultValue", "toolTip", "valueProtected", "visible", "supportsSum", "tag", "dropDown", "label"]);

/* ---------------- records ---------------- */
var $recordSeq = 1000000;

function Record(dataset, values, state, id) {
	this.dataset = dataset;
	this._values = values || [];
	this._old = null;
	this.state = state || "none";
	this.id = id || (++$recordSeq);
	this._details = {};
	this.pageIndex = 1;
}
Record.prototype = {
	getId: function () { return this.id; },
	getDataset: function () { return this.dataset; },
	getState: function () { return this.state; },
	setState: function (s) { this.state = s; },
	_index: function (f) {
		if (typeof f == "number") return f;
		if (f && typeof f == "object") f = f.name;
		var i = this.dataset._fieldIndex[f];
		if (i == null) i = this.dataset._fieldIndex[String(f).toLowerCase()];
		return i == null ? -1 : i;
	},
	getValue: function (f) { var i = this._index(f); return i < 0 ? null : (this._values[i] === undefined ? null : this._values[i]); },
	getString: function (f) {
		var i = this._index(f); if (i < 0) return "";
		var v = this._values[i], fld = this.dataset._fields[i];
		var t = this.dataset._events && this.dataset._events.onGetText ? $fire(this.dataset, "onGetText", this.dataset, this, fld, v) : undefined;
		if (t !== undefined && t !== null) return String(t);
		return v == null ? "" : fld.format(v);
	},
	getOldValue: function (f) { var i = this._index(f); return i < 0 ? null : (this._old ? this._old[i] : this._values[i]); },
	getPageIndex: function () { return this.pageIndex; },
	/* Sets a value through the dataset so that validation, state and controls follow. */
	setValue: function (f, v) { return this.dataset.setRecordValue(this, f, v); },
	isSelected: function () { return !!this.selected; },
	setSelected: function (b) { this.selected = b; this.dataset._refreshControls("record", this); },
	getNext: function () { var rs = this.dataset._visible(); return rs[rs.indexOf(this) + 1] || null; },
	getPrev: function () { var rs = this.dataset._visible(); var i = rs.indexOf(this); return i > 0 ? rs[i - 1] : null; }
};

/* One page set of records: a dataset's own, or a master record's detail set. */
function RecordSet() { this.records = []; this.loadedPages = {}; this.pageCount = 1; this.possibleCount = 0; this.pageIndex = 1; this.current = null; this.recordCount = null; }

/* ---------------- datasets ---------------- */
function Dataset(dsType) {
	this.dsType = dsType;
	this._fields = []; this._fieldIndex = {};
	this._params = new ParameterSet();
	this._controls = [];
	this._rs = new RecordSet();
	this.pageSize = 0;
	this.autoLoadPage = true;
	this.showLoadingTip = true;
	this._disableCount = 0;
	// The record data block is read once the fields and detail datasets exist: at page end, or
	// at the first use of the records.
	this._pendingIsland = true;
}
$extend(Dataset, Component, {
	addField: function (name, dataType) {
		var f = new Field(this, name, dataType);
		this._fieldIndex[name] = this._fields.length;
		if (this._fieldIndex[name.toLowerCase()] == null) this._fieldIndex[name.toLowerCase()] = this._fields.length;
		this._fields.push(f);
		return f;
	},
	getField: function (name) { if (typeof name == "number") return this._fields[name] || null; var i = this._fieldIndex[name]; if (i == null && name) i = this._fieldIndex[String(name).toLowerCase()]; return i == null ? null : this._fields[i]; },
	getFieldCount: function () { return this._fields.length; },
	getFields: function () { return this._fields; },
	parameters: function () { return this._params; },

	/* ---- data blocks ---- */
	_ensureData: function () {
		if (!this._pendingIsland) return;
		this._pendingIsland = false;
		if (this.masterLink) return;
		var island = $xmlIsland(this.readId);
		var rsEl = island ? $childElement(island, "rs") : null;
		if (rsEl) this._readRecordSet(this._rs, rsEl, true);
		this._afterData();
	},
	_afterData: function () {
		var rs = this._getRS();
		if (!rs.current || rs.records.indexOf(rs.current) < 0 || rs.current.state == "delete") rs.current = this._visible()[0] || null;
		if (this.insertOnEmpty && this._visible().length == 0 && !this.readOnly) this.insertRecord();
		this._refreshControls("data");
		this._notifyDetails();
	},
	/* Reads <rs possibleCount pageCount loadedPages sums><r id pageIndex isCurrent state><new/><old/><detail id><rs/></detail></r></rs>. html: a page data block (lower-case names). */
	_readRecordSet: function (rs, el, html, pageIndex) {
		var get = html ? $attr : function (e, n) { return e.getAttribute(n); };
		var kids = html ? $childElements : $xmlChildren;
		var pc = get(el, "pageCount"), prc = get(el, "possibleCount"), lp = get(el, "loadedPages"), sums = get(el, "sums");
		if (pc) rs.pageCount = parseInt(pc, 10);
		if (prc) rs.possibleCount = parseInt(prc, 10);
		if (sums) rs.sums = sums.split(",");
		if (lp) { var a = lp.split(","); for (var i = 0; i < a.length; i++) if (a[i]) rs.loadedPages[a[i]] = true; }
		var rows = kids(el, "r");
		for (var j = 0; j < rows.length; j++) {
			var r = rows[j];
			var nv = $text(kids(r, "new")[0]), old = kids(r, "old")[0], state = get(r, "state") || "none";
			// records the server filled from objects come as "modify" with old values equal to the new ones: unchanged
			if (state == "modify" && old && $text(old) == nv) { state = "none"; old = null; }
			var rec = new Record(this, this._parseValues(nv), state, parseInt(get(r, "id"), 10) || 0);
			if (old) rec._old = this._parseValues($text(old));
			rec.pageIndex = parseInt(get(r, "pageIndex"), 10) || pageIndex || rs.pageIndex || 1;
			rs.records.push(rec);
			if (get(r, "isCurrent") == "true") rs.current = rec;
			var dts = kids(r, "detail");
			for (var k = 0; k < dts.length; k++) {
				var drs = new RecordSet(), dsub = kids(dts[k], "rs")[0];
				var detail = this._detailDataset(get(dts[k], "id"));
				if (detail && dsub) { detail._readRecordSet(drs, dsub, html); rec._details[detail.id] = drs; }
			}
		}
		if (!rs.current && rs.records.length) rs.current = rs.records[0];
	},
	_detailDataset: function (id) {
		for (var i = 0; i < this._details().length; i++) if (this._details()[i].id == id) return this._details()[i];
		return null;
	},
	_details: function () {
		var r = [], vm = this.viewModel;
		for (var k in (vm ? vm._components : {})) {
			var d = vm._components[k];
			if (d instanceof Dataset && d.masterLink && $resolve(d.masterLink.master, vm) === this) r.push(d);
		}
		return r;
	},
	_parseValues: function (csv) {
		var parts = csv.split(","), v = [];
		for (var i = 0; i < this._fields.length; i++) {
			var s = parts[i], t = this._fields[i].dataType;
			if (s == null || s === "") { v.push(t == 1 ? (s === "" ? "" : null) : null); continue; }
			if ($isDateType(t)) v.push(new Date(parseInt(s, 10)));
			else v.push($toType(t == 1 ? $unescape(s) : s, t));
		}
		return v;
	},

	/* ---- record set and navigation ---- */
	_getRS: function () {
		if (this._pendingIsland) this._ensureData();
		if (!this.masterLink) return this._rs;
		var m = $resolve(this.masterLink.master, this.viewModel), mr = m ? m.getCurrent() : null;
		if (!mr) return this._emptyRS || (this._emptyRS = new RecordSet());
		return mr._details[this.id] || (mr._details[this.id] = new RecordSet());
	},
	_visible: function () {
		var rs = this._getRS(), r = [];
		for (var i = 0; i < rs.records.length; i++) {
			var rec = rs.records[i];
			if (rec.state == "delete" || rec._filtered) continue;
			if (this.pageSize > 0 && rec.pageIndex != rs.pageIndex && rec.state != "insert") continue;
			r.push(rec);
		}
		return r;
	},
	getRecords: function () { return this._visible(); },
	getAllRecords: function () { return this._getRS().records; },
	getRecord: function (i) { return this._visible()[i] || null; },
	getVisibleCount: function () { return this._visible().length; },
	/* A reloaded record set has its own total (flushData); the one written with the page counts the records it was drawn with. */
	getRecordCount: function () {
		var rs = this._getRS();
		if (rs.recordCount != null) return rs.recordCount || this._visible().length;
		return this.recordCount || rs.possibleCount || this._visible().length;
	},
	getPossibleCount: function () { return this._getRS().possibleCount; },
	getCurrent: function () { var rs = this._getRS(); return rs.current; },
	getFirstRecord: function () { return this._visible()[0] || null; },
	getLastRecord: function () { var v = this._visible(); return v[v.length - 1] || null; },
	isBof: function () { var v = this._visible(); return !v.length || v[0] === this.getCurrent(); },
	isEof: function () { var v = this._visible(); return !v.length || v[v.length - 1] === this.getCurrent(); },
	setCurrent: function (rec) {
		var rs = this._getRS();
		if (rs.current === rec) return true;
		if (!this._postIfEditing()) return false;
		if ($fire(this, "beforeScroll", this, rec) === false) return false;
		rs.current = rec;
		this._refreshControls("current");
		this._notifyDetails();
		$fire(this, "afterScroll", this, this.getCurrent());
		return true;
	},
	setRecord: function (rec) { return this.setCurrent(rec); },
	moveFirst: function () { return this.setCurrent(this.getFirstRecord()); },
	moveLast: function () { return this.setCurrent(this.getLastRecord()); },
	moveNext: function () { var v = this._visible(), i = v.indexOf(this.getCurrent()); if (i < v.length - 1) return this.setCurrent(v[i + 1]); if (this.getPageIndex() < this.getPageCount()) { this.nextPage(); return true; } return false; },
	movePrev: function () { var v = this._visible(), i = v.indexOf(this.getCurrent()); if (i > 0) return this.setCurrent(v[i - 1]); if (this.getPageIndex() > 1) { this.prevPage(); this.moveLast(); return true; } return false; },
	move: function (n) { var v = this._visible(), i = v.indexOf(this.getCurrent()) + n; return this.setCurrent(v[Math.max(0, Math.min(v.length - 1, i))] || null); },

	/* ---- paging ---- */
	getPageIndex: function () { return this._getRS().pageIndex; },
	getPageCount: function () { return this._getRS().pageCount || 1; },
	setPageIndex: function (i) {
		var rs = this._getRS();
		i = Math.max(1, parseInt(i, 10) || 1);
		if (rs.pageIndex == i && rs.loadedPages[i]) return;
		rs.pageIndex = i;
		if (this.pageSize > 0 && !rs.loadedPages[i] && this.autoLoadPage !== false) this.loadPage(i);
		rs.current = this._visible()[0] || null;
		this._refreshControls("data");
		this._notifyDetails();
	},
	nextPage: function () { if (this.getPageIndex() < this.getPageCount()) this.setPageIndex(this.getPageIndex() + 1); },
	prevPage: function () { if (this.getPageIndex() > 1) this.setPageIndex(this.getPageIndex() - 1); },
	firstPage: function () { this.setPageIndex(1); },
	lastPage: function () { this.setPageIndex(this.getPageCount()); },
	gotoPage: function (i) { this.setPageIndex(i); },

	/* ---- loading (RPC __type=loadData) ---- */
	_loadXml: function (pages) {
		var rs = this._getRS();
		return "<load id=\"" + $xmlEncode(this.id) + "\" type=\"" + $xmlEncode(this.dsType || "") + "\" pi=\"" + pages +
			"\" ps=\"" + (this.pageSize || 0) + "\" pc=\"" + (rs.pageCount || 0) + "\" prc=\"" + (rs.possibleCount || 0) + "\">" +
			this._params.toXml("ps") + (this.viewModel ? this.viewModel._properties.toXml("vps") : "") + "</load>";
	},
	loadPage: function (pageIndex) {
		var self = this, rs = this._getRS();
		if ($fire(this, "beforeLoadPage", this, pageIndex) === false) return;
		$rpcCall(this.loadDataAction || __DEFAULT_LOADDATA_SERVICE, "loadData", this.viewModel, this._loadXml(pageIndex), false, this.showLoadingTip, function (res) {
			if (!res.succeed) { $errorMessage(res.errorMessage); return; }
			var rsEl = $xmlChild(res.root, "rs");
			if (rsEl) {
				var keep = [];
				for (var i = 0; i < rs.records.length; i++) if (rs.records[i].pageIndex != pageIndex || rs.records[i].state != "none") keep.push(rs.records[i]);
				rs.records = keep;
				var cur = rs.current;
				self._readRecordSet(rs, rsEl, false, pageIndex);
				rs.loadedPages[pageIndex] = true;
				rs.current = cur && rs.records.indexOf(cur) >= 0 && cur.pageIndex == rs.pageIndex ? cur : null;
			}
			$fire(self, "afterLoadPage", self, pageIndex);
		});
	},
	/* Reloads the current page of this dataset (or of the current master record's details). */
	flushData: function (pageIndex) {
		if ($fire(this, "beforeFlushData", this) === false) return;
		var rs = this._getRS();
		if (this.masterLink) this._setDetailParameters();
		rs.records = []; rs.loadedPages = {}; rs.current = null;
		if (pageIndex) rs.pageIndex = pageIndex;
		this.loadPage(rs.pageIndex || 1);
		rs.loadedPages[rs.pageIndex || 1] = true;
		// A reply counts the records of all its pages (database datasets) or of its own page (wrapped ones):
		// then the last page's give the total.
		var pc = rs.pageCount || 1, n = rs.possibleCount;
		if (this.pageSize > 0 && pc > 1 && n <= this.pageSize * (pc - 1)) {
			if (!rs.loadedPages[pc]) { this.loadPage(pc); rs.loadedPages[pc] = true; }
			n = this.pageSize * (pc - 1) + rs.records.filter(function (r) { return r.pageIndex == pc; }).length;
		}
		rs.recordCount = n;
		rs.current = this._visible()[0] || null;
		this._refreshControls("data");
		this._notifyDetails();
		$fire(this, "afterFlushData", this);
	},
	clearData: function () { var rs = this._getRS(); rs.records = []; rs.current = null; this._refreshControls("data"); this._notifyDetails(); },
	refreshControls: function () { this._refreshControls("data"); },

	/* ---- master-detail ---- */
	setMasterLink: function (master, masterKeyFields, detailKeyParameters) {
		this.masterLink = new MasterDetailLink(this, master, masterKeyFields, detailKeyParameters);
		return this.masterLink;
	},
	getMasterLink: function () { return this.masterLink; },
	getMasterDataset: function () { return this.masterLink ? $resolve(this.masterLink.master, this.viewModel) : null; },
	_setDetailParameters: function () {
		var l = this.masterLink, m = this.getMasterDataset(), mr = m && m.getCurrent();
		if (!mr || !l.masterKeyFields || !l.detailKeyParameters) return;
		var mf = l.masterKeyFields.split(","), dp = l.detailKeyParameters.split(",");
		for (var i = 0; i < dp.length; i++) {
			var f = m.getField(mf[i]);
			this._params.addParameter(dp[i], f ? f.dataType : 1).setValue(mr.getValue(mf[i]));
		}
	},
	_notifyDetails: function () {
		var ds = this._details();
		for (var i = 0; i < ds.length; i++) {
			var d = ds[i], mr = this.getCurrent();
			if (mr && !mr._details[d.id] && mr.state != "insert" && d.masterLink.detailKeyParameters && d.autoLoadPage !== false) {
				d._getRS();
				d._setDetailParameters();
				d.loadPage(1);
				mr._details[d.id].loadedPages[1] = true;
				mr._details[d.id].current = d._visible()[0] || null;
			} else d._getRS();
			d._refreshControls("data");
			d._notifyDetails();
		}
	},

	/* ---- editing ---- */
	_postIfEditing: function () {
		for (var i = 0; i < this._controls.length; i++) if (this._controls[i]._postEdit && this._controls[i]._postEdit() === false) return false;
		// and the details' editors, whose records go when this dataset scrolls
		var ds = this._details();
		for (var j = 0; j < ds.length; j++) if (!ds[j]._postIfEditing()) return false;
		return true;
	},
	/* mode "begin"/"end"/"after"/"before"; default inserts after the current record. */
	insertRecord: function (mode, values) {
		if (this.readOnly) return null;
		if (!this._postIfEditing()) return null;
		if ($fire(this, "beforeInsert", this, null) === false) return null;
		var rs = this._getRS(), vals = [];
		for (var i = 0; i < this._fields.length; i++) {
			var f = this._fields[i], dv = f.defaultValue;
			vals.push(dv == null || dv === "" ? null : $toType(dv, f.dataType));
		}
		var rec = new Record(this, vals, "insert");
		rec.pageIndex = rs.pageIndex || 1;
		var l = this.masterLink, m = this.getMasterDataset(), mr = m && m.getCurrent();
		if (l && mr && l.masterKeyFields) {
			var mf = l.masterKeyFields.split(","), df = (l.detailKeyFields || l.masterKeyFields).split(",");
			for (var j = 0; j < df.length; j++) { var k = rec._index(df[j]); if (k >= 0) rec._values[k] = mr.getValue(mf[j]); }
		}
		var pos = rs.records.indexOf(rs.current);
		if (mode == "begin") rs.records.unshift(rec);
		else if (mode == "end" || pos < 0) rs.records.push(rec);
		else if (mode == "before") rs.records.splice(pos, 0, rec);
		else rs.records.splice(pos + 1, 0, rec);
		if (values) for (var n in values) rec._values[rec._index(n)] = $toType(values[n], (this.getField(n) || {}).dataType);
		rs.current = rec;
		this._refreshControls("data");
		this._notifyDetails();
		$fire(this, "afterInsert", this, rec);
		$fire(this, "afterScroll", this, this.getCurrent());
		return rec;
	},
	appendRecord: function (values) { return this.insertRecord("end", values); },
	deleteRecord: function (rec) {
		rec = rec || this.getCurrent();
		if (!rec || this.readOnly) return false;
		if ($fire(this, "beforeDelete", this, rec) === false) return false;
		var rs = this._getRS(), v = this._visible(), i = v.indexOf(rec);
		if (rec.state == "insert") rs.records.splice(rs.records.indexOf(rec), 1);
		else rec.state = "delete";
		if (rs.current === rec) rs.current = v[i + 1] || v[i - 1] || null;
		this._refreshControls("data");
		this._notifyDetails();
		$fire(this, "afterDelete", this, rec);
		$fire(this, "afterScroll", this, this.getCurrent());
		return true;
	},
	postRecord: function () {
		if (!this._postIfEditing()) return false;
		var rec = this.getCurrent();
		if (!rec) return true;
		if ($fire(this, "beforeUpdate", this, rec) === false) return false;
		var m = this.validateRecord(rec);
		if (m) { alert(m); return false; }
		$fire(this, "afterUpdate", this, rec);
		return true;
	},
	cancelRecord: function () {
		var rec = this.getCurrent();
		if (!rec) return;
		if ($fire(this, "beforeCancel", this, rec) === false) return;
		for (var i = 0; i < this._controls.length; i++) if (this._controls[i]._cancelEdit) this._controls[i]._cancelEdit();
		if (rec.state == "insert") { this.deleteRecord(rec); }
		else if (rec.state == "modify" && rec._old) { rec._values = rec._old.slice(); rec._old = null; rec.state = "none"; this._refreshControls("record", rec); }
		$fire(this, "afterCancel", this, rec);
	},
	validateRecord: function (rec) {
		for (var i = 0; i < this._fields.length; i++) {
			var m = this._fields[i].validate(rec._values[i]);
			if (m) return m;
		}
		return null;
	},
	setValue: function (f, v) { var rec = this.getCurrent(); if (!rec) rec = this.insertRecord(); return rec ? this.setRecordValue(rec, f, v) : false; },
	getValue: function (f) { var rec = this.getCurrent(); return rec ? rec.getValue(f) : null; },
	getString: function (f) { var rec = this.getCurrent(); return rec ? rec.getString(f) : ""; },
	setRecordValue: function (rec, f, v) {
		var i = rec._index(f);
		if (i < 0) throw new Error("smartweb2: field not found " + f);
		var field = this._fields[i];
		v = $toType(v, field.dataType);
		var old = rec._values[i];
		if ((old instanceof Date && v instanceof Date) ? old.getTime() == v.getTime() : old === v) return true;
		if ($fire(this, "beforeChange", this, rec, field, v) === false) return false;
		var msg = field.validate(v);
		if (msg) throw new Error(msg);
		if (rec.state == "none") { rec._old = rec._values.slice(); rec.state = "modify"; }
		else if (rec.state == "modify" && !rec._old) rec._old = rec._values.slice();
		rec._values[i] = v;
		this._refreshControls("field", rec, field);
		$fire(this, "afterChange", this, rec, field);
		$fire(this, "onStateChanged", this, rec);
		return true;
	},
	isModified: function () {
		var rs = this._getRS();
		for (var i = 0; i < rs.records.length; i++) if (rs.records[i].state != "none") return true;
		return false;
	},
	/* Marks records as saved after an update: deleted ones go, the rest become "none". */
	_commitRecords: function (recs) {
		for (var i = 0; i < recs.length; i++) {
			var rec = recs[i], rs = this._findRS(rec);
			if (rec.state == "delete") { if (rs) rs.records.splice(rs.records.indexOf(rec), 1); }
			else { rec.state = "none"; rec._old = null; }
		}
		this._refreshControls("data");
	},
	_findRS: function (rec) {
		if (this._rs.records.indexOf(rec) >= 0) return this._rs;
		var m = this.getMasterDataset();
		if (!m) return null;
		var all = m._allRecords();
		for (var i = 0; i < all.length; i++) { var d = all[i]._details[this.id]; if (d && d.records.indexOf(rec) >= 0) return d; }
		return null;
	},
	_allRecords: function () {
		if (this._pendingIsland) this._ensureData();
		if (!this.masterLink) return this._rs.records;
		var m = this.getMasterDataset(), r = [];
		if (!m) return r;
		var all = m._allRecords();
		for (var i = 0; i < all.length; i++) { var d = all[i]._details[this.id]; if (d) r = r.concat(d.records); }
		return r;
	},
	getRecordById: function (id) {
		var all = this._allRecords();
		for (var i = 0; i < all.length; i++) if (all[i].id == id) return all[i];
		return null;
	},
	/* Local filter: fn(record) false hides a record. */
	filter: function (fn) {
		var rs = this._getRS();
		for (var i = 0; i < rs.records.length; i++) rs.records[i]._filtered = fn ? fn(rs.records[i]) === false : false;
		if (rs.current && rs.current._filtered) rs.current = this._visible()[0] || null;
		this._refreshControls("data");
	},
	sort: function (fieldName, desc) {
		var rs = this._getRS(), f = this.getField(fieldName), i = this._fieldIndex[f.name];
		rs.records.sort(function (a, b) {
			var x = a._values[i], y = b._values[i];
			if (x instanceof Date) x = x.getTime(); if (y instanceof Date) y = y.getTime();
			var r = (x == null ? (y == null ? 0 : -1) : (y == null ? 1 : (x < y ? -1 : (x > y ? 1 : 0))));
			return desc ? -r : r;
		});
		this._refreshControls("data");
	},

	/* ---- controls bound to this dataset ---- */
	_addControl: function (c) { if (this._controls.indexOf(c) < 0) this._controls.push(c); },
	_removeControl: function (c) { var i = this._controls.indexOf(c); if (i >= 0) this._controls.splice(i, 1); },
	disableControls: function () { this._disableCount++; },
	enableControls: function () { if (this._disableCount > 0) this._disableCount--; if (!this._disableCount) this._refreshControls("data"); },
	_refreshControls: function (reason, rec, field) {
		if (this._disableCount) return;
		for (var i = 0; i < this._controls.length; i++) {
			try { this._controls[i]._datasetChanged(reason, rec, field); } catch (e) { if (window.console) console.error(e); }
		}
	}
});
$props(Dataset.prototype, ["readOnly", "pageSize", "recordCount", "autoLoadPage", "async", "showLoadingTip", "loadDataAction", "insertOnEmpty"]);
Dataset.prototype.getType = function () { return this.dsType; };

function MasterDetailLink(detail, master, masterKeyFields, detailKeyParameters) {
	this.detail = detail; this.master = master; this.masterKeyFields = masterKeyFields;
	this.detailKeyParameters = detailKeyParameters; this.cachable = true;
}
$props(MasterDetailLink.prototype, ["detailKeyFields", "cachable", "masterKeyFields", "detailKeyParameters"]);

/* ---------------- record XML for updates ---------------- */
/* <r id state><n><v s=skip>escaped</v>...</n><o>...</o><detail><rs dataset><r/>...</rs></detail></r> */
function $recordXml(ds, rec, scope) {
	var s = "<r id=\"" + rec.id + "\" state=\"" + (rec.state == "none" ? "none" : rec.state) + "\"><n>";
	var skip = 0, i, f, v;
	for (i = 0; i < ds._fields.length; i++) {
		f = ds._fields[i]; v = rec._values[i];
		// "" goes as an empty <v>: UpdateBatchParser reads skipped fields after the last value as null
		if (v == null) { skip++; continue; }
		s += "<v" + (skip ? " s=\"" + skip + "\"" : "") + ">" + $escape($toServerString(v, f.dataType)) + "</v>";
		skip = 0;
	}
	s += "</n>";
	if (rec._old && (rec.state == "modify" || rec.state == "delete")) {
		s += "<o>"; skip = 0;
		for (i = 0; i < ds._fields.length; i++) {
			var o = rec._old[i]; v = rec._values[i];
			var same = (o instanceof Date && v instanceof Date) ? o.getTime() == v.getTime() : o === v;
			if (same) { skip++; continue; }
			s += "<v" + (skip ? " s=\"" + skip + "\"" : "") + ">" + $escape($toServerString(o, ds._fields[i].dataType)) + "</v>";
			skip = 0;
		}
		s += "</o>";
	}
	var dets = ds._details(), dx = "";
	for (var d = 0; d < dets.length; d++) {
		var drs = rec._details[dets[d].id];
		if (!drs || !scope.datasets[dets[d].id]) continue;
		var recs = $scopeRecords(dets[d], drs.records, scope.datasets[dets[d].id].submitScope, drs.current);
		if (!recs.length) continue;
		dx += "<rs dataset=\"" + $xmlEncode(dets[d].id) + "\">";
		for (var j = 0; j < recs.length; j++) { dx += $recordXml(dets[d], recs[j], scope); scope.sent.push([dets[d], recs[j]]); }
		dx += "</rs>";
	}
	if (dx) s += "<detail>" + dx + "</detail>";
	return s + "</r>";
}

/* submitScope: "all", "current", "selected", otherwise the changed records. */
function $scopeRecords(ds, records, scope, current) {
	var r = [];
	for (var i = 0; i < records.length; i++) {
		var rec = records[i], ok;
		if (scope == "all") ok = true;
		else if (scope == "current") ok = rec === current;
		else if (scope == "selected") ok = rec.selected;
		else ok = rec.state != "none" || $hasChangedDetails(ds, rec);
		if (ok) r.push(rec);
	}
	return r;
}

function $hasChangedDetails(ds, rec) {
	for (var k in rec._details) {
		var rs = rec._details[k];
		for (var i = 0; i < rs.records.length; i++) if (rs.records[i].state != "none") return true;
	}
	return false;
}

/* ---------------- commands ---------------- */
function Command() { this._params = new ParameterSet(); this._outParams = new ParameterSet(); this.showLoadingTip = true; }
$extend(Command, Component, {
	parameters: function () { return this._params; },
	outParameters: function () { return this._outParams; },
	/* Runs the command; returns true when it succeeded. */
	execute: function (callback) {
		if (this.disabled) return false;
		if ($fire(this, "beforeExecute", this) === false) return false;
		var self = this, ok = false;
		this._run(function (succeed, msg) {
			ok = succeed;
			if (succeed) $fire(self, "onSuccess", self);
			else if ($fire(self, "onFailure", self, msg) !== false) $errorMessage(msg);
			$fire(self, "afterExecute", self);
			if (callback) callback(succeed);
		});
		return ok;
	},
	_run: function (done) { done(true); },
	_readOut: function (res) {
		this._outParams.clear();
		var op = res.root && $xmlChild(res.root, "outParameters");
		if (op) this._outParams.readXml(op);
		var m = this._outParams.getValue("$message");
		if (m) alert(m);
	}
});
$props(Command.prototype, ["disabled", "action", "method", "async", "showLoadingTip"]);

function RPCCommand() { Command.call(this); }
$extend(RPCCommand, Command, {
	_run: function (done) {
		var self = this;
		var xml = "<rpc method=\"" + $xmlEncode(this.method || "") + "\">" + this._params.toXml("ps") + (this.viewModel ? this.viewModel._properties.toXml("vps") : "") + "</rpc>";
		$rpcCall(this.action || __DEFAULT_RPC_SERVICE, "", this.viewModel, xml, this.async, this.showLoadingTip, function (res) {
			if (res.succeed) self._readOut(res);
			done(res.succeed, res.errorMessage);
		});
	}
});

function UpdateCommand() { Command.call(this); this._infos = []; this.transactionMode = 10; }
$extend(UpdateCommand, Command, {
	addDatasetInfo: function (ds, submitScope) { var i = new UpdateDatasetInfo(ds, submitScope); this._infos.push(i); return i; },
	getDatasetInfos: function () { return this._infos; },
	_dataset: function (info) { return $resolve(info.dataset, this.viewModel) || getDataset(info.dataset, this.namespace); },
	_run: function (done) {
		var self = this, scope = { datasets: {}, sent: [] }, defs = "", data = "", i, ds, any = false;
		for (i = 0; i < this._infos.length; i++) {
			ds = this._dataset(this._infos[i]);
			if (!ds) continue;
			if (!ds._postIfEditing()) { done(false, null); return; }
			scope.datasets[ds.id] = this._infos[i];
		}
		for (i = 0; i < this._infos.length; i++) {
			ds = this._dataset(this._infos[i]);
			if (!ds) continue;
			var recs = ds._allRecords();
			for (var v = 0; v < recs.length; v++) {
				if (recs[v].state == "delete" || recs[v].state == "none") continue;
				var m = ds.validateRecord(recs[v]);
				if (m) { ds.setCurrent(recs[v]); done(false, m); return; }
			}
			defs += "<dataset id=\"" + $xmlEncode(ds.id) + "\" type=\"" + $xmlEncode(ds.dsType || "") + "\">";
			for (var f = 0; f < ds._fields.length; f++) defs += "<f name=\"" + $xmlEncode(ds._fields[f].name) + "\" type=\"" + ds._fields[f].dataType + "\"/>";
			defs += ds._params.toXml("ps") + "</dataset>";
			if (ds.masterLink && scope.datasets[ds.getMasterDataset() && ds.getMasterDataset().id]) continue;
			var sel = $scopeRecords(ds, ds._allRecords(), this._infos[i].submitScope, ds.getCurrent());
			if (!sel.length) continue;
			data += "<rs dataset=\"" + $xmlEncode(ds.id) + "\">";
			for (var r = 0; r < sel.length; r++) { data += $recordXml(ds, sel[r], scope); scope.sent.push([ds, sel[r]]); if (sel[r].state != "none") any = true; }
			data += "</rs>";
		}
		for (i = 0; i < scope.sent.length; i++) if (scope.sent[i][1].state != "none") any = true;
		if (!any && !this.alwaysPerform) { done(true); return; }
		var xml = "<update method=\"" + $xmlEncode(this.method || "") + "\" transaction=\"" + (this.transactionMode || 10) + "\" rri=\"" + !!this.reduceReturnInfo + "\">" +
			"<def>" + defs + "</def><data>" + data + "</data>" + this._params.toXml("ps") + (this.viewModel ? this.viewModel._properties.toXml("vps") : "") + "</update>";
		$rpcCall(this.action || __DEFAULT_UPDATEDATA_SERVICE, "updateData", this.viewModel, xml, this.async, this.showLoadingTip, function (res) {
			if (res.succeed) {
				self._readOut(res);
				self._applyResult(res, scope);
			}
			done(res.succeed, res.errorMessage);
		});
	},
	/* <rs reduceReturnInfo><record id state><new>csv</new></record></rs>: server values of the sent records. */
	_applyResult: function (res, scope) {
		var byId = {}, i, touched = [];
		for (i = 0; i < scope.sent.length; i++) byId[scope.sent[i][1].id] = scope.sent[i];
		var rsEl = $xmlChild(res.root, "rs"), recs = $xmlChildren(rsEl, "record");
		for (i = 0; i < recs.length; i++) {
			var hit = byId[recs[i].getAttribute("id")];
			if (!hit || hit[1].state == "delete") continue;
			var nv = $xmlChild(recs[i], "new");
			if (nv && hit[0]._fields.length) hit[1]._values = hit[0]._parseValues($text(nv));
		}
		var per = {};
		for (i = 0; i < scope.sent.length; i++) (per[scope.sent[i][0].readId] || (per[scope.sent[i][0].readId] = [scope.sent[i][0], []]))[1].push(scope.sent[i][1]);
		for (var k in per) {
			per[k][0]._commitRecords(per[k][1]);
			var info = scope.datasets[per[k][0].id];
			if (info && info.clearSelectionOnSuccess) for (i = 0; i < per[k][1].length; i++) per[k][1][i].selected = false;
			if (info && info.deleteSelectionOnSuccess) for (i = 0; i < per[k][1].length; i++) if (per[k][1][i].selected) per[k][0].deleteRecord(per[k][1][i]);
			touched.push(per[k][0]);
		}
		for (i = 0; i < this._infos.length; i++) {
			var ds = this._dataset(this._infos[i]);
			if (ds && this._infos[i].flushDataOnSuccess) ds.flushData();
		}
		for (i = 0; i < touched.length; i++) $fire(touched[i], "onStateChanged", touched[i], touched[i].getCurrent());
	}
});
$props(UpdateCommand.prototype, ["alwaysPerform", "transactionMode", "reduceReturnInfo"]);

function UpdateDatasetInfo(ds, submitScope) { this.dataset = ds; this.submitScope = submitScope; }
$props(UpdateDatasetInfo.prototype, ["flushDataOnSuccess", "clearSelectionOnSuccess", "deleteSelectionOnSuccess", "submitScope"]);

/* Copies the condition dataset's current values into the query dataset's parameters and reloads it. */
function QueryCommand() { Command.call(this); this.queryMode = "flush"; }
$extend(QueryCommand, Command, {
	_run: function (done) {
		var q = $resolve(this.queryDataset, this.viewModel), c = $resolve(this.conditionDataset, this.viewModel);
		if (!q) { done(false, "queryDataset?"); return; }
		if (c) {
			c._postIfEditing();
			var rec = c.getCurrent();
			for (var i = 0; i < c._fields.length; i++) {
				var f = c._fields[i];
				q._params.addParameter(f.name, f.dataType).setValue(rec ? rec._values[i] : null);
			}
		}
		q._params.assign(this._params);
		if (this.queryMode == "flush" || !this.queryMode) q.flushData(1);
		else { q._getRS().pageIndex = 1; q.loadPage(1); q._refreshControls("data"); }
		done(true);
	}
});
$props(QueryCommand.prototype, ["conditionDataset", "queryDataset", "queryMode"]);

/* Where a request command opens its page. target: "_self", "_blank", a frame name, or "subwindow"/"_dialog". */
function Frame() { this.target = null; }
$props(Frame.prototype, ["target", "cachable", "left", "top", "width", "height", "center", "resizable", "statusbar"]);

function RequestCommand() { Command.call(this); this._frame = new Frame(); this.method = "GET"; }
$extend(RequestCommand, Command, {
	getFrame: function () { return this._frame; },
	_values: function () {
		var r = [], i;
		for (i = 0; i < this._params.count(); i++) { var p = this._params.getParameter(i); r.push([p.name, $formatValue(p.value, p.dataType)]); }
		var ds = $resolve(this.dataset, this.viewModel), rec = ds && ds.getCurrent();
		if (rec && this.parameterFields) {
			var pf = this.parameterFields.split(",");
			for (i = 0; i < pf.length; i++) {
				var kv = pf[i].split("="), f = kv[0], n = kv[1] || kv[0];
				r.push([n, $formatValue(rec.getValue(f), (ds.getField(f) || {}).dataType)]);
			}
		}
		return r;
	},
	getUrl: function () {
		var vals = this._values(), q = [];
		for (var i = 0; i < vals.length; i++) q.push(encodeURIComponent(vals[i][0]) + "=" + encodeURIComponent(vals[i][1]));
		var url = $absPath(this.path || "");
		return q.length ? url + (url.indexOf("?") < 0 ? "?" : "&") + q.join("&") : url;
	},
	_run: function (done) {
		var fr = this._frame, target = fr.target || "_self";
		if (String(this.method).toUpperCase() == "POST") {
			var form = $el("form", null, document.body), vals = this._values();
			form.method = "post"; form.action = $absPath(this.path); form.target = target == "subwindow" ? "_blank" : target;
			for (var i = 0; i < vals.length; i++) { var h = $el("input", null, form); h.type = "hidden"; h.name = vals[i][0]; h.value = vals[i][1]; }
			form.submit(); document.body.removeChild(form);
		} else if (target == "_self") {
			location.href = this.getUrl();
		} else if (target == "_blank" || target == "subwindow" || target == "_dialog") {
			var feat = [];
			if (fr.width) feat.push("width=" + parseInt(fr.width, 10));
			if (fr.height) feat.push("height=" + parseInt(fr.height, 10));
			if (fr.center && fr.width && fr.height) { feat.push("left=" + Math.max(0, (screen.width - parseInt(fr.width, 10)) / 2)); feat.push("top=" + Math.max(0, (screen.height - parseInt(fr.height, 10)) / 2)); }
			else { if (fr.left) feat.push("left=" + parseInt(fr.left, 10)); if (fr.top) feat.push("top=" + parseInt(fr.top, 10)); }
			feat.push("resizable=" + (fr.resizable === false ? "no" : "yes"), "status=" + (fr.statusbar ? "yes" : "no"));
			window.open(this.getUrl(), "_blank", feat.join(","));
		} else {
			var w = window, found = null;
			while (w && !found) { try { found = w.frames[target] || null; } catch (e) {} if (w == w.parent) break; w = w.parent; }
			if (found) found.location.href = this.getUrl(); else window.open(this.getUrl(), target);
		}
		done(true);
	}
});
$props(RequestCommand.prototype, ["path", "parameterFields", "dataset"]);

/* Posts the export request (dataset, parameters, the table's visible columns) to path. */
function Export2ExcelCommand() { RequestCommand.call(this); this.exportMode = "download"; this.dataMode = "server-all"; this.method = "POST"; }
$extend(Export2ExcelCommand, RequestCommand, {
	_values: function () {
		var r = RequestCommand.prototype._values.call(this), ds = $resolve(this.dataset, this.viewModel), t = $resolve(this.templateTable, this.viewModel);
		r.push(["__viewInstanceId", this.viewModel ? this.viewModel.instanceId : ""], ["dataset", ds ? ds.id : (this.dataset || "")],
			["maxRow", this.maxRow || 0], ["fileName", this.fileName || ""], ["exportMode", this.exportMode], ["dataMode", this.dataMode], ["templateFile", this.templateFile || ""]);
		if (t && t._columns) {
			var cols = [], labels = [];
			t._leafColumns().forEach(function (c) { if (c.visible !== false) { cols.push(c.field || c.name); labels.push(c.getLabel()); } });
			r.push(["columns", cols.join(",")], ["labels", labels.join(",")]);
		}
		if (ds && this.dataMode == "client") {
			var recs = ds.getRecords(), rows = [];
			for (var i = 0; i < recs.length; i++) { var row = []; for (var f = 0; f < ds._fields.length; f++) row.push($escape(recs[i].getString(f))); rows.push(row.join(",")); }
			r.push(["data", rows.join("\n")]);
		}
		return r;
	}
});
$props(Export2ExcelCommand.prototype, ["maxRow", "fileName", "exportMode", "dataMode", "templateFile", "templateTable"]);

/* Submits the current record of a form dataset as an HTML form (field name = value). */
function SubmitFormDatasetCommand() { Command.call(this); this.method = "POST"; }
$extend(SubmitFormDatasetCommand, Command, {
	_run: function (done) {
		var ds = $resolve(this.dataset, this.viewModel);
		if (ds && !ds._postIfEditing()) { done(false, null); return; }
		var rec = ds && ds.getCurrent(), form = $el("form", null, document.body);
		form.method = this.method || "POST"; form.action = $absPath(this.action || location.href);
		if (this.target) form.target = this.target;
		if (rec) {
			var m = ds.validateRecord(rec);
			if (m) { document.body.removeChild(form); done(false, m); return; }
			for (var i = 0; i < ds._fields.length; i++) { var h = $el("input", null, form); h.type = "hidden"; h.name = ds._fields[i].name; h.value = $formatValue(rec._values[i], ds._fields[i].dataType, ds._fields[i].formatPattern); }
		}
		for (var j = 0; j < this._params.count(); j++) { var p = this._params.getParameter(j), hp = $el("input", null, form); hp.type = "hidden"; hp.name = p.name; hp.value = $formatValue(p.value, p.dataType); }
		form.submit();
		document.body.removeChild(form);
		done(true);
	}
});
$props(SubmitFormDatasetCommand.prototype, ["dataset", "target"]);

/* Runs its commands in order and stops at the first failure. */
function CommandQueue() { Command.call(this); this._commands = []; }
$extend(CommandQueue, Command, {
	addCommand: function (c) { this._commands.push(c); },
	getCommands: function () { return this._commands; },
	_run: function (done) {
		var cmds = this._commands, self = this, i = 0;
		(function next(ok) {
			if (!ok) { done(false, null); return; }
			if (i >= cmds.length) { done(true); return; }
			var c = $resolve(cmds[i++], self.viewModel);
			if (!c) { next(true); return; }
			c._params.assign(self._params);
			if (c.disabled || $fire(c, "beforeExecute", c) === false) { next(false); return; }
			c._run(function (s, m) {
				if (s) $fire(c, "onSuccess", c);
				else if ($fire(c, "onFailure", c, m) !== false) $errorMessage(m);
				$fire(c, "afterExecute", c);
				next(s);
			});
		})(true);
	}
});
