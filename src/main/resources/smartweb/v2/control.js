/*
 * smartweb2 client library, part 3: controls.
 * A placeable control is bound to the HTML element its outputter wrote (id "ns$id") and is drawn
 * when the page has been parsed; lazily created children (_initChildren) are created with it.
 *
 * Control events, with the parameters that view/events.xml lists:
 *   all: onActive(control), onClick(control), onDblClick(control)
 *   Button: onClick(button); TextEditor/CheckBox/RadioGroup (editors): onFocus, onBlur,
 *     onChange, onClick, onDblClick (editor), onKeyDown(editor, event)
 *   DataTable/TreeGrid: onHeaderClick(table, cell, column), onRecordClick(table, record),
 *     onRecordDblClick(table, record), onCellClick(table, record, column), onKeyDown(table,
 *     event), onRefreshCell(table, cell, column, record, value) on the table or the column
 *     (a returned string becomes the cell's html)
 *   Menu: onActive(menu), onItemClick(menu, item) -> false stops the item's command and path;
 *   MenuBar: onItemClick(menuBar, item); OutlookBar: onItemClick(outlookBar, item),
 *     onGroupChanged(outlookBar, group)
 *   Tree/DataTree: beforeExpandNode, afterExpandNode, onNodeClick, onNodeDblClick,
 *     onNodeChecked (tree, node)
 *   TabSet: beforeTabChange(tabset, oldTab, newTab), onTabChange(tabset, oldTab, newTab)
 *   DropDown: beforeOpen(dropDown, editor), onOpen(dropDown, editor), beforeSelect(dropDown,
 *     editor, record) -> false keeps the value out, afterSelect(dropDown, editor, record)
 *   GroupBox: onExpand(groupBox, expanded); SubWindow: onStatusChanged(subWindow, status),
 *     onClose(subWindow); ScrollBar: onPositionChanged(scrollBar, position)
 */

/* ---------------- base control ---------------- */
function Control() {}
$extend(Control, Component, {
	getElement: function () { return this.element || (this.element = document.getElementById(this.readId)); },
	setVisible: function (b) { this.visible = b; var e = this.getElement(); if (e) e.style.display = b === false ? "none" : ""; },
	isVisible: function () { var e = this.getElement(); return e ? e.style.display != "none" : this.visible !== false; },
	refresh: function () { if (this._inited) this._draw && this._draw(); },
	/* dataset binding */
	setDataset: function (ds) {
		var old = this._dsObj;
		if (old) old._removeControl(this);
		this.dataset = ds; this._dsObj = null;
		if (this._inited) { this._bindDataset(); this.refresh(); }
	},
	getDataset: function () { return this._bindDataset(); },
	_bindDataset: function () {
		if (!this._dsObj && this.dataset) {
			this._dsObj = $resolve(this.dataset, this.viewModel);
			if (this._dsObj) this._dsObj._addControl(this);
		}
		return this._dsObj;
	},
	getField: function () { var ds = this._bindDataset(); return ds && this.field ? ds.getField(this.field) : null; },
	_datasetChanged: function () { this.refresh(); }
});
$props(Control.prototype, ["field", "toolTip", "readOnly"]);

/* ---------------- labels ---------------- */
function DataLabel() {}
$extend(DataLabel, Control, {
	_render: function () { this._bindDataset(); this._draw(); },
	_draw: function () {
		var ds = this._bindDataset(), e = this.getElement();
		if (e) e.textContent = ds && this.field ? ds.getString(this.field) : "";
	}
});

function FieldLabel() {}
$extend(FieldLabel, Control, {
	_render: function () { this._bindDataset(); this._draw(); },
	_draw: function () {
		var f = this.getField(), e = this.getElement();
		if (e && f) { e.textContent = f.getLabel(); if (f.toolTip) e.title = f.toolTip; }
	},
	_datasetChanged: function () {}
});

/* ---------------- editors ---------------- */
function TextEditor(unused, editorType) { this.editorType = editorType || "text"; this.dataType = 1; }
$extend(TextEditor, Control, {
	_ownClick: true,
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		e.className = e.className || "TextEditor";
		if (this.toolTip) e.title = this.toolTip;
		if (this.value != null && !this.field) this._showValue();
		e.addEventListener("change", function () { self._postEdit(); $fire(self, "onChange", self); });
		e.addEventListener("keydown", function (ev) {
			if ($fire(self, "onKeyDown", self, ev) === false) { ev.preventDefault(); return; }
			if (ev.key == "Enter" && self.editorType != "textarea") self._postEdit();
			if (ev.key == "ArrowDown" && ev.altKey && self.getDropDown()) self.getDropDown().open(self);
		});
		e.addEventListener("focus", function () {
			$fire(self, "onFocus", self);
			var dd = self.getDropDown();
			if (dd && dd.autoDropDown) dd.open(self);
		});
		e.addEventListener("blur", function () { $fire(self, "onBlur", self); });
		e.addEventListener("click", function () { $fire(self, "onClick", self); });
		e.addEventListener("dblclick", function () { $fire(self, "onDblClick", self); });
		var dd0 = this.getDropDown();
		if (dd0) {
			var b = document.createElement("span");
			b.className = "DropDownButton";
			b.innerHTML = "&#9660;";
			b.addEventListener("mousedown", function (ev) { ev.preventDefault(); if (!self._isReadOnly()) self.getDropDown().open(self); });
			e.parentNode.insertBefore(b, e.nextSibling);
			if (dd0.fixed && dd0.mapValue === false) e.readOnly = true;
		}
		this._bindDataset();
		this._draw();
	},
	getDropDown: function () {
		var dd = $resolve(this.dropDown, this.viewModel);
		if (!dd) { var f = this.getField(); dd = f ? f.getDropDown() : null; }
		return dd;
	},
	_isReadOnly: function () {
		var ds = this._bindDataset(), f = this.getField();
		return !!(this.readOnly || (ds && ds.readOnly) || (f && f.readOnly));
	},
	_draw: function () {
		var e = this.getElement();
		if (!e) return;
		var ds = this._bindDataset(), f = this.getField();
		e.readOnly = this._isReadOnly() || (this.getDropDown() && this.getDropDown().fixed && this.getDropDown()._mapsValue && this.getDropDown()._mapsValue());
		if (!ds || !f) return;
		var rec = ds.getCurrent(), v = rec ? rec.getValue(f.name) : null;
		var dd = this.getDropDown();
		e.value = (dd && dd._label) ? dd._label(v, f) : (v == null ? "" : (this._editing ? $formatValue(v, f.dataType, $isDateType(f.dataType) ? f.formatPattern : null) : rec.getString(f.name)));
		this._shown = e.value;
		if (f.toolTip && !this.toolTip) e.title = f.toolTip;
	},
	/* Writes the edited text to the dataset; returns false when validation rejects it. */
	_postEdit: function () {
		var e = this.getElement(), ds = this._bindDataset(), f = this.getField();
		if (!e || !ds || !f || this._isReadOnly()) return true;
		if (e.value === this._shown) return true;
		var dd = this.getDropDown(), v = e.value;
		if (dd && dd._value) v = dd._value(v, f);
		try {
			var ok = ds.setValue(f.name, v);
			if (ok === false) this._draw();
			return ok !== false;
		} catch (ex) {
			alert(ex.message);
			try { e.focus(); } catch (x) {}
			return false;
		}
	},
	_cancelEdit: function () { this._draw(); },
	/* Called by a drop-down with the chosen value; a value that goes in fires onChange, as typing does. */
	_setPicked: function (v) {
		var ds = this._bindDataset(), f = this.getField();
		if (ds && f) { try { if (ds.setValue(f.name, v) === false) return; } catch (ex) { alert(ex.message); return; } }
		else this.setValue(v);
		$fire(this, "onChange", this);
	},
	/* An editor without a field shows its value, as the label where its drop-down maps values. */
	_showValue: function () {
		var e = this.getElement(), dd = this.getDropDown(), v = this.value;
		if (e) e.value = v == null ? "" : ((dd && dd._label) ? dd._label(v) : $formatValue(v, this.dataType));
	},
	setValue: function (v) { this.value = v; if (this._inited) this._showValue(); },
	getValue: function () {
		var e = this.getElement(), dd = this.getDropDown();
		if (!e) return this.value;
		return $toType((dd && dd._value) ? dd._value(e.value) : e.value, this.dataType);
	},
	getText: function () { var e = this.getElement(); return e ? e.value : ""; },
	setReadOnly: function (b) { this.readOnly = b; if (this._inited) this._draw(); },
	focus: function () { var e = this.getElement(); if (e) e.focus(); },
	_datasetChanged: function (reason, rec, field) {
		if (reason == "field" && field && field.name != this.field) return;
		this._draw();
	}
});
$props(TextEditor.prototype, ["dataType", "dropDown", "editorType"]);

function CheckBox() { this.onValue = null; this.offValue = null; }
$extend(CheckBox, Control, {
	_ownClick: true,
	_on: function () { var f = this.getField(); if (f && f.dataType == 9) return true; return this.onValue != null ? this.onValue : (typeof __DEFAULT_ONVALUE != "undefined" ? __DEFAULT_ONVALUE : "1"); },
	_off: function () { var f = this.getField(); if (f && f.dataType == 9) return false; return this.offValue != null ? this.offValue : (typeof __DEFAULT_OFFVALUE != "undefined" ? __DEFAULT_OFFVALUE : "0"); },
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		e.addEventListener("click", function () {
			var ds = self._bindDataset();
			if (ds && self.field) {
				if (self.readOnly || ds.readOnly) { self._draw(); return; }
				try { ds.setValue(self.field, e.checked ? self._on() : self._off()); } catch (ex) { alert(ex.message); self._draw(); }
			} else self.value = e.checked ? self._on() : self._off();
			$fire(self, "onClick", self);
		});
		this._bindDataset();
		this._draw();
	},
	_draw: function () {
		var e = this.getElement(), ds = this._bindDataset();
		if (!e) return;
		var v = (ds && this.field) ? ds.getValue(this.field) : this.value;
		e.checked = v != null && String(v) == String(this._on());
		e.disabled = !!this.readOnly;
	},
	isChecked: function () { var e = this.getElement(); return !!(e && e.checked); },
	setChecked: function (b) { var e = this.getElement(); if (e) e.checked = b; this.value = b ? this._on() : this._off(); },
	getValue: function () { return this.isChecked() ? this._on() : this._off(); }
});
$props(CheckBox.prototype, ["value", "onValue", "offValue"]);

/* Radio buttons built from the items of its drop-down (a ListDropDown). */
function RadioGroup() { this.layout = "flow"; }
$extend(RadioGroup, Control, {
	_render: function () { this._bindDataset(); this._build(); this._draw(); },
	_build: function () {
		var e = this.getElement(), td = e && e.getElementsByTagName("td")[0], dd = $resolve(this.dropDown, this.viewModel), self = this;
		if (!td) return;
		if (!dd) { var f = this.getField(); dd = f && f.getDropDown(); }
		var items = (dd && dd.getItems) ? dd.getItems() : [];
		td.innerHTML = "";
		this._inputs = [];
		for (var i = 0; i < items.length; i++) {
			var l = $el("label", "RadioItem", td), r = $el("input", null, l);
			r.type = "radio"; r.name = this.readId; r.value = items[i].value;
			l.appendChild(document.createTextNode(items[i].label));
			if (this.layout != "flow") l.style.display = "block";
			r.addEventListener("click", function () { self._pick(this.value); });
			this._inputs.push(r);
		}
	},
	_pick: function (v) {
		var ds = this._bindDataset();
		if (this.readOnly) { this._draw(); return; }
		if (ds && this.field) { try { ds.setValue(this.field, v); } catch (ex) { alert(ex.message); this._draw(); } }
		else this.value = v;
		$fire(this, "onChange", this);
	},
	_draw: function () {
		var ds = this._bindDataset(), v = (ds && this.field) ? ds.getValue(this.field) : this.value;
		for (var i = 0; i < (this._inputs || []).length; i++) { this._inputs[i].checked = v != null && String(v) == this._inputs[i].value; this._inputs[i].disabled = !!this.readOnly; }
	},
	getValue: function () { var ds = this._bindDataset(); return (ds && this.field) ? ds.getValue(this.field) : this.value; },
	setValue: function (v) { this.value = v; if (this._inited) this._draw(); }
});
$props(RadioGroup.prototype, ["layout", "dropDown"]);

/* ---------------- button ---------------- */
function Button() {}
$extend(Button, Control, {
	_ownClick: true,
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		e.type = "button";
		if (!e.className) e.className = "Button";
		if (this.value != null) e.textContent = this.value;
		if (this.toolTip) e.title = this.toolTip;
		e.disabled = !!this.disabled;
		if (this.down) e.classList.add("ButtonDown");
		e.addEventListener("click", function (ev) { self.click(ev); });
	},
	click: function (ev) {
		if (this.disabled) return;
		if (this.allowPushDown) this.setDown(!this.down);
		if ($fire(this, "onClick", this) === false) return;
		var cmd = $resolve(this.command, this.viewModel);
		if (cmd) cmd.execute();
		var menu = $resolve(this.menu, this.viewModel), e = this.getElement();
		if (menu && e) { var r = e.getBoundingClientRect(); menu.popup(r.left + window.scrollX, r.bottom + window.scrollY); }
	},
	setDisabled: function (b) { this.disabled = b; var e = this.getElement(); if (e) e.disabled = !!b; },
	isDisabled: function () { return !!this.disabled; },
	setDown: function (b) { this.down = b; var e = this.getElement(); if (e) e.classList.toggle("ButtonDown", !!b); },
	setValue: function (v) { this.value = v; var e = this.getElement(); if (e && this._inited) e.textContent = v; }
});
$props(Button.prototype, ["value", "command", "menu", "allowPushDown", "down"]);

/* ---------------- data table ---------------- */
function Column(table, name) { this.table = table; this.name = name; this.visible = true; this.sortable = true; this.resizable = true; this.noWrap = true; this.filterable = true; this._columns = null; }
Column.prototype = {
	getName: function () { return this.name; },
	getField: function () { return this.field || this.name; },
	getLabel: function () {
		if (this.label != null) return this.label;
		var ds = this.table._bindDataset(), f = ds && !this._columns ? ds.getField(this.getField()) : null;
		return f ? f.getLabel() : this.name;
	},
	addColumn: function (name) { var c = new Column(this.table, name); c.group = this; this._columns.push(c); return c; },
	getTable: function () { return this.table; }
};
$props(Column.prototype, ["label", "visible", "resizable", "sortable", "readOnly", "width", "align", "noWrap", "rendererType", "editorType", "toolTip", "headerClickable", "footerValue", "filterable", "groupable", "tag", "dropDown"]);
Column.prototype.setField = function (f) { this.field = f; };

function DataTable() {
	this._columns = []; this.editable = true; this.highlightSelection = true; this.confirmCancel = true; this.confirmDelete = true;
	this.showHeader = true; this.showIndicator = true; this.localSort = true;
}
$extend(DataTable, Control, {
	_ownClick: true,
	addColumn: function (name) { var c = new Column(this, name); this._columns.push(c); return c; },
	addColumnGroup: function (name) { var c = new Column(this, name); c._columns = []; this._columns.push(c); return c; },
	getColumn: function (name) { var all = this._leafColumns(); for (var i = 0; i < all.length; i++) if (all[i].name == name) return all[i]; return null; },
	getColumns: function () { return this._leafColumns(); },
	_leafColumns: function () {
		var r = [];
		(function walk(cols) { for (var i = 0; i < cols.length; i++) { if (cols[i]._columns) walk(cols[i]._columns); else r.push(cols[i]); } })(this._columns);
		return r;
	},
	_render: function () {
		var ds = this._bindDataset();
		if (!this._columns.length && ds) for (var i = 0; i < ds._fields.length; i++) if (ds._fields[i].visible !== false) this.addColumn(ds._fields[i].name);
		var e = this.getElement();
		if (!e) return;
		if (!e.className) e.className = "DataTable";
		e.style.overflow = "auto";
		if (!e.style.height && !e.style.maxHeight) e.style.maxHeight = "";
		this._draw();
	},
	_cols: function () { var r = [], a = this._leafColumns(); for (var i = 0; i < a.length; i++) if (a[i].visible !== false) r.push(a[i]); return r; },
	_records: function () {
		var ds = this._bindDataset(), recs = ds ? ds.getRecords() : [];
		if (this._filters) recs = recs.filter(this._filterFn.bind(this));
		if (this.maxRow > 0 && recs.length > this.maxRow) recs = recs.slice(0, this.maxRow);
		return recs;
	},
	_filterFn: function (rec) {
		for (var k in this._filters) { var t = this._filters[k]; if (t && rec.getString(k).toLowerCase().indexOf(t.toLowerCase()) < 0) return false; }
		return true;
	},
	_headerRows: function (cols) {
		var depth = 1, rows = [];
		(function d(cs, l) { for (var i = 0; i < cs.length; i++) if (cs[i].visible !== false && cs[i]._columns) { depth = Math.max(depth, l + 1); d(cs[i]._columns, l + 1); } })(this._columns, 1);
		for (var r = 0; r < depth; r++) rows.push([]);
		function leaves(c) { if (!c._columns) return c.visible !== false ? 1 : 0; var n = 0; for (var i = 0; i < c._columns.length; i++) n += leaves(c._columns[i]); return n; }
		(function place(cs, l) {
			for (var i = 0; i < cs.length; i++) {
				var c = cs[i]; if (c.visible === false) continue;
				if (c._columns) { var n = leaves(c); if (n) { rows[l].push({ col: c, colSpan: n, rowSpan: 1 }); place(c._columns, l + 1); } }
				else rows[l].push({ col: c, colSpan: 1, rowSpan: depth - l });
			}
		})(this._columns, 0);
		return rows;
	},
	_draw: function () {
		var e = this.getElement(), ds = this._bindDataset(), self = this;
		if (!e) return;
		this._editorCell = null;
		var cols = this._cols(), recs = this._records(), cur = ds ? ds.getCurrent() : null, h = [];
		h.push("<table class=\"DataTableTable\" cellspacing=\"0\" cellpadding=\"0\">");
		if (this.showHeader !== false) {
			var hr = this._headerRows(cols);
			h.push("<thead>");
			for (var r = 0; r < hr.length; r++) {
				h.push("<tr class=\"DataTableHeader\">");
				if (r == 0 && this.showIndicator !== false) h.push("<th class=\"DataTableIndicator\" rowspan=\"" + hr.length + "\"></th>");
				for (var c = 0; c < hr[r].length; c++) {
					var x = hr[r][c], sortMark = (self._sortCol === x.col.name) ? (self._sortDesc ? " &#9660;" : " &#9650;") : "";
					h.push("<th colspan=\"" + x.colSpan + "\" rowspan=\"" + x.rowSpan + "\" data-col=\"" + $xmlEncode(x.col.name) + "\"" +
						(x.col.width ? " style=\"width:" + (/^\d+$/.test(x.col.width) ? x.col.width + "px" : x.col.width) + "\"" : "") +
						(x.col.toolTip ? " title=\"" + $xmlEncode(x.col.toolTip) + "\"" : "") + ">" + (x.col.getLabel() || "") + sortMark + "</th>");
				}
				h.push("</tr>");
			}
			if (this.showFilterBar) {
				h.push("<tr class=\"DataTableFilterBar\">" + (this.showIndicator !== false ? "<th></th>" : ""));
				for (var fc = 0; fc < cols.length; fc++) h.push("<th>" + (cols[fc].filterable !== false ? "<input data-filter=\"" + $xmlEncode(cols[fc].getField()) + "\" value=\"" + $xmlEncode((this._filters || {})[cols[fc].getField()] || "") + "\">" : "") + "</th>");
				h.push("</tr>");
			}
			h.push("</thead>");
		}
		h.push("<tbody>");
		for (var i = 0; i < recs.length; i++) {
			var rec = recs[i], curCls = (rec === cur && this.highlightSelection !== false) ? " DataTableCurrent" : "";
			h.push("<tr class=\"DataTableRow" + curCls + (rec.selected ? " DataTableSelected" : "") + "\" data-rec=\"" + i + "\">");
			if (this.showIndicator !== false) h.push("<td class=\"DataTableIndicator\">" + (rec === cur ? "&#9658;" : (rec.state == "insert" ? "*" : (rec.state == "modify" ? "&#8226;" : ""))) + "</td>");
			for (var j = 0; j < cols.length; j++) h.push(this._cellHtml(cols[j], rec, i));
			h.push("</tr>");
		}
		h.push("</tbody>");
		if (this.showFooter) {
			h.push("<tfoot><tr class=\"DataTableFooter\">" + (this.showIndicator !== false ? "<td></td>" : ""));
			for (var k = 0; k < cols.length; k++) h.push("<td>" + $xmlEncode(this._footer(cols[k])) + "</td>");
			h.push("</tr></tfoot>");
		}
		h.push("</table>");
		e.innerHTML = h.join("");
		this._recs = recs;
		this._refreshCells(e, cols, recs);
		this._bindEvents(e);
		if (this._afterDraw) this._afterDraw();
	},
	/* onRefreshCell(table, cell, column, record, value) of the table and of each column. */
	_refreshCells: function (e, cols, recs) {
		var self = this, tableEv = this._events && this._events.onRefreshCell;
		cols.forEach(function (col) {
			if (!tableEv && !(col._events && col._events.onRefreshCell)) return;
			for (var i = 0; i < recs.length; i++) {
				var td = self._cellAt(recs[i], col), v = recs[i].getValue(col.getField()), r;
				if (!td) continue;
				r = $fire(col, "onRefreshCell", self, td, col, recs[i], v);
				if (tableEv) { var r2 = $fire(self, "onRefreshCell", self, td, col, recs[i], v); if (r2 !== undefined) r = r2; }
				if (typeof r == "string") td.innerHTML = r;
			}
		});
	},
	_footer: function (col) {
		if (col.footerValue == null) return "";
		var ds = this._bindDataset(), fv = String(col.footerValue);
		if (/^sum$/i.test(fv) && ds) {
			var s = 0, recs = ds.getRecords();
			for (var i = 0; i < recs.length; i++) s += Number(recs[i].getValue(col.getField())) || 0;
			var f = ds.getField(col.getField());
			return f ? f.format(s) : String(s);
		}
		return fv;
	},
	_cellText: function (col, rec) {
		var ds = this._bindDataset(), f = ds && ds.getField(col.getField());
		if (!f) return "";
		var v = rec.getValue(f.name), dd = $resolve(col.dropDown, this.viewModel) || f.getDropDown();
		if (dd && dd._label) return dd._label(v, f);
		return rec.getString(f.name);
	},
	_cellHtml: function (col, rec, i) {
		var text = this._cellText(col, rec), cls = "DataTableCell", style = "";
		if (col.align) style += "text-align:" + col.align + ";";
		else { var f = this._bindDataset().getField(col.getField()); if (f && $isNumberType(f.dataType)) style += "text-align:right;"; }
		if (col.noWrap !== false) style += "white-space:nowrap;";
		var html = $htmlEncode(text);
		if (col.rendererType == "checkbox" || col.editorType == "checkbox") {
			var v = rec.getValue(col.getField());
			html = "<input type=\"checkbox\"" + (col.editorType == "checkbox" && this._canEdit(col, true) ? "" : " disabled") + ((v === true || v == (typeof __DEFAULT_ONVALUE != "undefined" ? __DEFAULT_ONVALUE : "1")) ? " checked" : "") + ">";
		}
		return "<td class=\"" + cls + "\" data-col=\"" + $xmlEncode(col.name) + "\" style=\"" + style + "\">" + (html === "" ? "&nbsp;" : html) + "</td>";
	},
	_bindEvents: function (e) {
		var self = this;
		e.onclick = function (ev) {
			var td = ev.target.closest("td,th");
			if (!td || !e.contains(td)) return;
			var tr = td.parentNode;
			if (td.tagName == "TH") {
				if (tr.className.indexOf("DataTableFilterBar") >= 0) return;
				var col = self._findColumn(td.getAttribute("data-col"));
				if (!col) return;
				if ($fire(col, "onHeaderClick", self, td, col) === false || $fire(self, "onHeaderClick", self, td, col) === false) return;
				if (col.sortable !== false && self.localSort !== false && !col._columns) {
					self._sortDesc = (self._sortCol == col.name) ? !self._sortDesc : false;
					self._sortCol = col.name;
					self._bindDataset().sort(col.getField(), self._sortDesc);
				}
				return;
			}
			var idx = tr.getAttribute("data-rec");
			if (idx == null) return;
			var rec = self._recs[+idx], ds = self._bindDataset();
			if (ds.getCurrent() !== rec && !ds.setCurrent(rec)) return;
			var c = self._findColumn(td.getAttribute("data-col"));
			if (c) $fire(self, "onCellClick", self, rec, c);
			$fire(self, "onRecordClick", self, rec);
			if (c && c.editorType == "checkbox" && self._canEdit(c, true)) { var cv = rec.getValue(c.getField()); ds.setRecordValue(rec, c.getField(), !(cv === true || cv == 1 || cv == "true")); }
			else if (c && self._canEdit(c)) self._startEdit(rec, c);
		};
		e.onkeydown = function (ev) { $fire(self, "onKeyDown", self, ev); };
		e.ondblclick = function (ev) {
			var tr = ev.target.closest("tr[data-rec]");
			if (tr) $fire(self, "onRecordDblClick", self, self._recs[+tr.getAttribute("data-rec")]);
		};
		var inputs = e.querySelectorAll("input[data-filter]");
		for (var i = 0; i < inputs.length; i++) inputs[i].onchange = function () {
			self._filters = self._filters || {};
			self._filters[this.getAttribute("data-filter")] = this.value;
			self._draw();
		};
	},
	_findColumn: function (name) {
		var r = null;
		(function walk(cs) { for (var i = 0; i < cs.length && !r; i++) { if (cs[i].name == name) r = cs[i]; else if (cs[i]._columns) walk(cs[i]._columns); } })(this._columns);
		return r;
	},
	_cellAt: function (rec, col) {
		var e = this.getElement(), i = this._recs.indexOf(rec);
		return e && i >= 0 ? e.querySelector("tr[data-rec=\"" + i + "\"] td[data-col=\"" + col.name.replace(/"/g, "\\\"") + "\"]") : null;
	},
	_canEdit: function (col, asCheckBox) {
		var ds = this._bindDataset(), f = ds && ds.getField(col.getField());
		return !!(f && this.editable !== false && !this.readOnly && !ds.readOnly && !col.readOnly && !f.readOnly && col.rendererType != "checkbox" && (asCheckBox || col.editorType != "checkbox"));
	},
	/* Inline editor: an input over the cell; its drop-down opens from the button or Alt+Down. */
	_startEdit: function (rec, col) {
		var open = this._editorCell;
		// a click into another cell comes before the open editor's blur check: post that editor first, as Tab does
		if (open && (open.rec !== rec || open.col !== col)) { if (this._postEdit() === false) return; this._draw(); }
		var td = this._cellAt(rec, col), ds = this._bindDataset(), f = ds.getField(col.getField()), self = this;
		if (!td || td.querySelector("input")) return;
		var dd = $resolve(col.dropDown, this.viewModel) || f.getDropDown();
		var v = rec.getValue(f.name);
		td.style.position = "relative"; // the editor lies over the cell's text, so the columns keep their widths
		var inp = $el("input", "DataTableEditor", td);
		function text(v) { return (dd && dd._label) ? dd._label(v, f) : (v == null ? "" : $formatValue(v, f.dataType, $isDateType(f.dataType) ? f.formatPattern : null)); }
		inp.value = text(v);
		// a picked value goes into the record and the open editor, which then shows it as unchanged
		var ed = { _col: col, _rec: rec, _field: f, getElement: function () { return inp; }, getDropDown: function () { return dd; },
			_setPicked: function (val) {
				try { if (ds.setRecordValue(rec, f.name, val) === false) return; } catch (ex) { alert(ex.message); return; }
				inp.value = text(rec.getValue(f.name));
				if (self._editorCell && self._editorCell.input === inp) self._editorCell.shown = inp.value;
			} };
		this._editorCell = { td: td, input: inp, rec: rec, col: col, shown: inp.value, ed: ed };
		if (dd) {
			var b = $el("span", "DropDownButton", td, "&#9660;");
			b.addEventListener("mousedown", function (ev) { ev.preventDefault(); dd.open(ed); });
			if (dd.autoDropDown) setTimeout(function () { dd.open(ed); }, 0);
		}
		inp.addEventListener("keydown", function (ev) {
			if (ev.key == "Enter") { if (self._postEdit() !== false) self._draw(); }
			else if (ev.key == "Escape") { self._editorCell = null; self._draw(); }
			else if (ev.key == "ArrowDown" && ev.altKey && dd) dd.open(ed);
		});
		inp.addEventListener("blur", function () {
			// the window losing the focus (to the alert of a refused value) blurs the editor too, but the editor keeps it: that is no leave, nothing to post
			setTimeout(function () { if (self._editorCell && self._editorCell.input === inp && inp.ownerDocument.activeElement !== inp && !(dd && dd._isOpenFor && dd._isOpenFor(ed))) { if (self._postEdit() !== false) self._draw(); } }, 150);
		});
		inp.focus();
		inp.select();
	},
	_postEdit: function () {
		var c = this._editorCell;
		if (!c) return true;
		if (c.input.value === c.shown) { this._editorCell = null; return true; }
		var ds = this._bindDataset(), dd = c.ed.getDropDown(), v = c.input.value;
		if (dd && dd._value) v = dd._value(v, c.ed._field);
		try {
			this._editorCell = null;
			return ds.setRecordValue(c.rec, c.ed._field.name, v) !== false;
		} catch (ex) {
			alert(ex.message);
			this._editorCell = c;
			try { c.input.focus(); } catch (x) {}
			return false;
		}
	},
	_cancelEdit: function () { if (this._editorCell) { this._editorCell = null; this._draw(); } },
	_datasetChanged: function (reason, rec, field) {
		if (!this._inited) return;
		if (this._editorCell && reason == "field" && rec === this._editorCell.rec) return;
		this._draw();
	},
	getCurrentColumn: function () { return this._editorCell ? this._editorCell.col : null; },
	setShowFilterBar: function (b) { this.showFilterBar = b; if (!b) this._filters = null; if (this._inited) this._draw(); }
});
$props(DataTable.prototype, ["editable", "highlightSelection", "confirmCancel", "confirmDelete", "showHeader", "showFooter", "showIndicator", "showHScrollBar", "showVScrollBar",
	"headerHeight", "rowHeight", "footerHeight", "fixedColumn", "scrollMode", "maxRow", "dynaRowHeight", "supportsPropertiesWindow", "localSort", "supportsFilterBar",
	"columnDraggable", "rowDraggable", "supportsMouseWheel"]);

/* A data table whose rows nest by recursiveKeyFields ("key,parentKey"); the tree column indents. */
function TreeGrid() { DataTable.call(this); this._collapsed = {}; }
$extend(TreeGrid, DataTable, {
	_records: function () {
		var ds = this._bindDataset(), recs = ds ? ds.getRecords() : [], kf = (this.recursiveKeyFields || "").split(",");
		if (kf.length < 2) return recs;
		var byParent = {}, keys = {}, out = [], self = this;
		recs.forEach(function (r) { keys[r.getValue(kf[0])] = true; });
		recs.forEach(function (r) { var p = r.getValue(kf[1]); if (p == null || !keys[p]) p = "$root"; (byParent[p] || (byParent[p] = [])).push(r); });
		(function add(p, level) {
			(byParent[p] || []).forEach(function (r) {
				r._level = level; r._hasChild = !!byParent[r.getValue(kf[0])];
				out.push(r);
				if (!self._collapsed[r.id]) add(r.getValue(kf[0]), level + 1);
			});
		})("$root", 0);
		return out;
	},
	_cellHtml: function (col, rec, i) {
		var h = DataTable.prototype._cellHtml.call(this, col, rec, i);
		if (col.name != (this.treeColumn || (this._cols()[0] || {}).name)) return h;
		var mark = rec._hasChild ? "<span class=\"TreeGridToggle\" data-toggle=\"" + rec.id + "\">" + (this._collapsed[rec.id] ? "&#9656;" : "&#9662;") + "</span>" : "<span class=\"TreeGridToggle\"></span>";
		return h.replace(/^(<td[^>]*>)/, "$1<span style=\"padding-left:" + (rec._level || 0) * 16 + "px\"></span>" + mark);
	},
	_bindEvents: function (e) {
		DataTable.prototype._bindEvents.call(this, e);
		var self = this, base = e.onclick;
		e.onclick = function (ev) {
			var t = ev.target.getAttribute && ev.target.getAttribute("data-toggle");
			if (t) { self._collapsed[t] = !self._collapsed[t]; self._draw(); return; }
			base(ev);
		};
	}
});
$props(TreeGrid.prototype, ["treeColumn", "recursiveKeyFields", "recursiveKeyParameters"]);

/* ---------------- pilots ---------------- */
function DataPilot() { this.buttonNames = "movefirst,prevpage,moveprev,movenext,nextpage,movelast,insertrecord,appendrecord,deleterecord,postrecord,cancelrecord"; this.confirmDelete = true; this.confirmCancel = true; }
$extend(DataPilot, Control, {
	_labels: { movefirst: "|&lt;", prevpage: "&lt;&lt;", moveprev: "&lt;", movenext: "&gt;", nextpage: "&gt;&gt;", movelast: "&gt;|", insertrecord: "+", appendrecord: "++", deleterecord: "&minus;", postrecord: "&#10003;", cancelrecord: "&#10007;" },
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "DataPilot";
		var tr = e.insertRow(-1), names = (this.buttonNames || "").split(",");
		this._buttons = {};
		for (var i = 0; i < names.length; i++) {
			if (!names[i]) continue;
			var b = $el("button", "PilotButton", tr.insertCell(-1), this._labels[names[i]] || names[i]);
			b.type = "button"; b.name = names[i];
			var tip = window["__PILOT_" + names[i].toUpperCase()];
			if (tip) b.title = tip;
			b.onclick = function () { self.doAction(this.name); };
			this._buttons[names[i]] = b;
		}
		this._bindDataset();
		this._draw();
	},
	doAction: function (name) {
		var ds = this._bindDataset();
		if (!ds) return;
		switch (name) {
		case "movefirst": ds.moveFirst(); break;
		case "prevpage": ds.prevPage(); break;
		case "moveprev": ds.movePrev(); break;
		case "movenext": ds.moveNext(); break;
		case "nextpage": ds.nextPage(); break;
		case "movelast": ds.moveLast(); break;
		case "insertrecord": ds.insertRecord("before"); break;
		case "appendrecord": ds.insertRecord("end"); break;
		case "deleterecord": if (!this.confirmDelete || confirm(__CONFIRM_DELETE)) ds.deleteRecord(); break;
		case "postrecord": ds.postRecord(); break;
		case "cancelrecord": if (!this.confirmCancel || confirm(__CONFIRM_CANCEL)) ds.cancelRecord(); break;
		}
	},
	_draw: function () {
		var ds = this._bindDataset(), b = this._buttons || {};
		if (!ds) return;
		var cur = ds.getCurrent(), pi = ds.getPageIndex(), pc = ds.getPageCount(), ro = !!ds.readOnly;
		function dis(n, v) { if (b[n]) b[n].disabled = !!v; }
		dis("movefirst", ds.isBof()); dis("moveprev", ds.isBof() && pi <= 1); dis("movenext", ds.isEof() && pi >= pc); dis("movelast", ds.isEof());
		dis("prevpage", pi <= 1); dis("nextpage", pi >= pc);
		dis("insertrecord", ro); dis("appendrecord", ro); dis("deleterecord", ro || !cur);
		dis("postrecord", ro || !cur || cur.state == "none"); dis("cancelrecord", ro || !cur || cur.state == "none");
	}
});
$props(DataPilot.prototype, ["buttonNames", "confirmDelete", "confirmCancel"]);

function PagePilot() { this.pilotType = "link"; this.showPageInfo = true; this.showGotoButton = true; this.maxLink = 10; }
$extend(PagePilot, Control, {
	_render: function () { if (!this.getElement()) return; if (!this.getElement().className) this.getElement().className = "PagePilot"; this._bindDataset(); this._draw(); },
	_draw: function () {
		var e = this.getElement(), ds = this._bindDataset(), self = this;
		if (!e || !ds) return;
		while (e.rows.length) e.deleteRow(0);
		var tr = e.insertRow(-1), pi = ds.getPageIndex(), pc = ds.getPageCount(), cell;
		if (this.showPageInfo) { cell = tr.insertCell(-1); cell.className = "PageInfo"; cell.textContent = $msgFormat(__PAGE_INFO, pi, pc, ds.getRecordCount()); }
		var from = Math.max(1, pi - Math.floor(this.maxLink / 2)), to = Math.min(pc, from + this.maxLink - 1);
		from = Math.max(1, to - this.maxLink + 1);
		function link(text, page, enabled) {
			var c = tr.insertCell(-1), a = $el(self.pilotType == "button" ? "button" : "a", "PageLink", c, text);
			if (!enabled) a.classList.add("PageLinkDisabled");
			else { if (a.tagName == "A") a.href = "javascript:void(0)"; a.onclick = function () { ds.setPageIndex(page); }; }
		}
		link("&lt;&lt;", 1, pi > 1); link("&lt;", pi - 1, pi > 1);
		for (var p = from; p <= to; p++) link(String(p), p, p != pi);
		link("&gt;", pi + 1, pi < pc); link("&gt;&gt;", pc, pi < pc);
		if (this.showGotoButton) {
			cell = tr.insertCell(-1);
			var inp = $el("input", "PageGotoInput", cell); inp.size = 3; inp.value = pi;
			var b = $el("button", "PageGoto", cell, __PAGE_GOTO); b.type = "button";
			b.onclick = function () { var n = parseInt(inp.value, 10); if (n >= 1 && n <= pc) ds.setPageIndex(n); };
		}
	},
	_datasetChanged: function (reason) { if (reason != "field") this._draw(); }
});
$props(PagePilot.prototype, ["pilotType", "showPageInfo", "showGotoButton", "maxLink"]);

/* Records as blocks: each block lists the visible fields as "label: value". */
function DataBlock() { this.columnCount = 0; this.blockWidth = 100; this.blockHeight = 100; this.highlightSelection = true; }
$extend(DataBlock, Control, {
	_render: function () { var e = this.getElement(); if (e && !e.className) e.className = "DataBlock"; this._bindDataset(); this._draw(); },
	_draw: function () {
		var e = this.getElement(), ds = this._bindDataset(), self = this;
		if (!e || !ds) return;
		e.innerHTML = "";
		var recs = ds.getRecords(), cur = ds.getCurrent();
		recs.forEach(function (rec, i) {
			var d = $el("div", "DataBlockItem" + (rec === cur && self.highlightSelection ? " DataBlockCurrent" : ""), e);
			d.style.width = self.blockWidth + "px"; d.style.height = self.blockHeight + "px";
			if (self.columnCount > 0 && i % self.columnCount == 0) d.style.clear = "left";
			if ($fire(self, "onRefreshBlock", self, d, rec) === undefined) {
				var h = [];
				ds._fields.forEach(function (f) { if (f.visible !== false) h.push("<div><b>" + $xmlEncode(f.getLabel()) + ":</b> " + $xmlEncode(rec.getString(f.name)) + "</div>"); });
				d.innerHTML = h.join("");
			}
			d.onclick = function () { ds.setCurrent(rec); $fire(self, "onRecordClick", self, rec); };
		});
	}
});
$props(DataBlock.prototype, ["columnCount", "blockWidth", "blockHeight", "highlightSelection"]);

/* ---------------- calendar ---------------- */
function Calendar() { this.date = new Date(); }
$extend(Calendar, Control, {
	_render: function () { var e = this.getElement(); if (e && !e.className) e.className = "Calendar"; this._bindDataset(); this._draw(); },
	getDate: function () { var ds = this._bindDataset(); if (ds && this.field) { var v = ds.getValue(this.field); return v instanceof Date ? v : null; } return this.date; },
	setDate: function (d) {
		var ds = this._bindDataset();
		if (ds && this.field && this._inited) { try { ds.setValue(this.field, d); } catch (ex) { alert(ex.message); } }
		this.date = d; this._shown = null;
		if (this._inited) this._draw();
		$fire(this, "onChange", this);
	},
	_draw: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		var d = this.getDate() || new Date(), s = this._shown || (this._shown = new Date(d.getFullYear(), d.getMonth(), 1));
		e.innerHTML = "";
		var head = $el("div", "CalendarHeader", e);
		var prev = $el("a", "CalendarNav", head, "&lt;"), title = $el("span", "CalendarTitle", head, s.getFullYear() + "-" + $pad(s.getMonth() + 1)), next = $el("a", "CalendarNav", head, "&gt;");
		prev.onclick = function () { self._shown = new Date(s.getFullYear(), s.getMonth() - 1, 1); self._draw(); };
		next.onclick = function () { self._shown = new Date(s.getFullYear(), s.getMonth() + 1, 1); self._draw(); };
		var t = $el("table", "CalendarTable", e), tr = t.insertRow(-1), wd = String(__CALENDAR_WEEKDAYS).split(",");
		for (var w = 0; w < 7; w++) $el("th", null, tr, wd[w] || w);
		var day = new Date(s.getFullYear(), s.getMonth(), 1 - s.getDay());
		for (var r = 0; r < 6; r++) {
			tr = t.insertRow(-1);
			for (var c = 0; c < 7; c++) {
				var cell = tr.insertCell(-1), dd = new Date(day);
				cell.textContent = dd.getDate();
				cell.className = "CalendarDay" + (dd.getMonth() != s.getMonth() ? " CalendarOther" : "") + (this.getDate() && dd.toDateString() == this.getDate().toDateString() ? " CalendarSelected" : "");
				cell.onclick = (function (x) { return function () { self.setDate(x); if (self._picked) self._picked(x); }; })(dd);
				day.setDate(day.getDate() + 1);
			}
		}
	}
});
$props(Calendar.prototype, ["calendarType"]);

/* ---------------- progress bar, scroll bar ---------------- */
function ProgressBar(orientation) { this.orientation = orientation || "horizontal"; this.min = 0; this.max = 100; this.position = 0; this.showText = true; }
$extend(ProgressBar, Control, {
	_render: function () { var e = this.getElement(); if (e && !e.className) e.className = "ProgressBar"; this._bindDataset(); this._draw(); },
	_pos: function () { var ds = this._bindDataset(); return (ds && this.field) ? (Number(ds.getValue(this.field)) || 0) : this.position; },
	setPosition: function (p) { this.position = p; if (this._inited) this._draw(); $fire(this, "onChange", this, p); },
	getPosition: function () { return this._pos(); },
	_draw: function () {
		var e = this.getElement();
		if (!e) return;
		var p = this._pos(), pct = Math.max(0, Math.min(100, (p - this.min) * 100 / ((this.max - this.min) || 1)));
		var vert = this.orientation == "vertical";
		e.innerHTML = "<div class=\"ProgressBarFill\" style=\"" + (vert ? "height:" + pct + "%;width:100%" : "width:" + pct + "%;height:100%") + "\"></div>" +
			(this.showText ? "<span class=\"ProgressBarText\">" + $xmlEncode($msgFormat(this.textPattern || "{0}%", Math.round(pct), p, this.max)) + "</span>" : "");
	}
});
$props(ProgressBar.prototype, ["min", "max", "showText", "textPattern"]);

function ScrollBar(unused, orientation) { this.orientation = orientation || "horizontal"; this.min = 0; this.max = 100; this.position = 0; this.smallChange = 20; this.bigChange = 20; this.pageSize = 20; }
$extend(ScrollBar, Control, {
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "ScrollBar";
		var cell = e.insertRow(-1).insertCell(-1), r = $el("input", null, cell);
		r.type = "range"; r.min = this.min; r.max = this.max; r.step = this.smallChange || 1; r.value = this.position;
		if (this.orientation == "vertical") r.style.writingMode = "vertical-lr";
		r.style.width = "100%";
		r.addEventListener(this.dragMode == "mouseup" ? "change" : "input", function () { self.position = Number(r.value); $fire(self, "onPositionChanged", self, self.position); });
		this._range = r;
	},
	setPosition: function (p) { this.position = p; if (this._range) this._range.value = p; $fire(this, "onPositionChanged", this, p); },
	getPosition: function () { return this.position; }
});
$props(ScrollBar.prototype, ["min", "max", "smallChange", "bigChange", "pageSize", "showDraggingTip", "dragMode"]);

/* ---------------- containers ---------------- */
function GroupBox() { this.showExpandButton = true; this.expanded = true; }
$extend(GroupBox, Control, {
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "GroupBox";
		var lg = e.getElementsByTagName("legend")[0];
		if (lg) {
			lg.innerHTML = "";
			if (this.showExpandButton) { var b = $el("span", "GroupBoxButton", lg); b.onclick = function () { self.setExpanded(!self.expanded); }; this._btn = b; }
			$el("span", "GroupBoxTitle", lg).textContent = this.title || "";
		}
		this._apply();
	},
	_apply: function () {
		var e = this.getElement(), div = e && $childElement(e, "div");
		if (div) div.style.display = this.expanded ? "" : "none";
		if (this._btn) this._btn.innerHTML = this.expanded ? "&#9662;" : "&#9656;";
	},
	setExpanded: function (b) { this.expanded = b; if (this._inited) { this._apply(); $fire(this, "onExpand", this, b); } },
	setTitle: function (t) { this.title = t; var e = this.getElement(), s = e && e.querySelector(".GroupBoxTitle"); if (s) s.textContent = t; }
});
$props(GroupBox.prototype, ["title", "showExpandButton"]);

/* status: "normal", "minimize", "maximize", "closed". */
function SubWindow() { this.resizable = true; this.draggable = true; this.showMinimizeButton = true; this.showMaximizeButton = true; this.status = "normal"; this.titleDblClickAction = "maximize"; }
$extend(SubWindow, Control, {
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "SubWindow";
		var t = $childElement(e, "table"), rows = t ? t.rows : [];
		var bar = rows[0] && rows[0].cells[0];
		this._body = rows[1] && rows[1].cells[0];
		if (bar) {
			bar.className = "SubWindowTitle";
			var ttl = $el("span", "SubWindowTitleText", bar); ttl.textContent = this.title || "";
			var btns = $el("span", "SubWindowButtons", bar);
			function btn(show, html, act) { if (!show) return; var b = $el("span", "SubWindowButton", btns, html); b.onclick = function (ev) { ev.stopPropagation(); act(); }; }
			btn(this.showMinimizeButton, "&#8211;", function () { self.setStatus(self.status == "minimize" ? "normal" : "minimize"); });
			btn(this.showMaximizeButton, "&#9633;", function () { self.setStatus(self.status == "maximize" ? "normal" : "maximize"); });
			btn(this.showCloseButton, "&#215;", function () { self.setStatus("closed"); });
			bar.onclick = function () { if (self.titleClickAction) self._action(self.titleClickAction); };
			bar.ondblclick = function () { if (self.titleDblClickAction) self._action(self.titleDblClickAction); };
			if (this.draggable) this._drag(bar, e);
		}
		if (this.resizable && e.style.position == "absolute") e.style.resize = "both";
		this._apply();
	},
	_action: function (a) { this.setStatus(this.status == a ? "normal" : a); },
	_drag: function (bar, e) {
		bar.onmousedown = function (ev) {
			if (e.style.position != "absolute") return;
			var x = ev.clientX - e.offsetLeft, y = ev.clientY - e.offsetTop;
			function mv(m) { e.style.left = (m.clientX - x) + "px"; e.style.top = (m.clientY - y) + "px"; }
			function up() { document.removeEventListener("mousemove", mv); document.removeEventListener("mouseup", up); }
			document.addEventListener("mousemove", mv); document.addEventListener("mouseup", up);
		};
	},
	_apply: function () {
		var e = this.getElement();
		if (!e) return;
		e.style.display = this.status == "closed" ? "none" : "";
		if (this._body) this._body.style.display = this.status == "minimize" ? "none" : "";
		e.classList.toggle("SubWindowMaximized", this.status == "maximize");
	},
	setStatus: function (s) { this.status = s; if (this._inited) { this._apply(); $fire(this, "onStatusChanged", this, s); if (s == "closed") $fire(this, "onClose", this); } },
	show: function () { this.setStatus("normal"); },
	close: function () { this.setStatus("closed"); },
	setTitle: function (t) { this.title = t; var e = this.getElement(), s = e && e.querySelector(".SubWindowTitleText"); if (s) s.textContent = t; }
});
$props(SubWindow.prototype, ["title", "resizable", "draggable", "showMinimizeButton", "showMaximizeButton", "showCloseButton", "titleClickAction", "titleDblClickAction", "animated"]);

/* Two panes in one row (horizontal) or one column; position = first pane's size. */
function SplitPanel(orientation) { this.orientation = orientation || "horizontal"; this.padding = 1; this.draggable = true; this.showButtons = true; }
$extend(SplitPanel, Control, {
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "SplitPanel";
		var t = $childElement(e, "table"), tds = t ? t.querySelectorAll(":scope > tbody > tr > td") : [];
		if (!t || tds.length < 3) return;
		t.style.width = "100%"; t.style.height = "100%"; t.cellSpacing = 0; t.cellPadding = this.padding;
		var horiz = this.orientation == "horizontal";
		this._first = tds[0]; this._split = tds[1]; this._second = tds[2];
		this._split.className = horiz ? "SplitterH" : "SplitterV";
		if (this.position) this._first.style[horiz ? "width" : "height"] = /^\d+$/.test(this.position) ? this.position + "px" : this.position;
		if (this.showButtons) { var b = $el("span", "SplitterButton", this._split, horiz ? "&#9666;" : "&#9652;"); b.onclick = function () { self.setCollapsed(!self._collapsed); }; }
		if (this.draggable) this._split.onmousedown = function (ev) {
			if (ev.target !== self._split) return;
			var start = horiz ? ev.clientX : ev.clientY, size = horiz ? self._first.offsetWidth : self._first.offsetHeight;
			function mv(m) { self._first.style[horiz ? "width" : "height"] = Math.max(0, size + (horiz ? m.clientX : m.clientY) - start) + "px"; }
			function up() { document.removeEventListener("mousemove", mv); document.removeEventListener("mouseup", up); }
			document.addEventListener("mousemove", mv); document.addEventListener("mouseup", up);
			ev.preventDefault();
		};
	},
	setCollapsed: function (b) { this._collapsed = b; if (this._first) this._first.style.display = b ? "none" : ""; },
	setPosition: function (p) { this.position = p; if (this._first) this._first.style[this.orientation == "horizontal" ? "width" : "height"] = /^\d+$/.test(p) ? p + "px" : p; }
});
$props(SplitPanel.prototype, ["padding", "draggable", "showButtons", "animated"]);

/* ---------------- tab set ---------------- */
function Tab(name, label) { this.name = name; this.label = label; this.visible = true; this.autoScroll = true; }
$props(Tab.prototype, ["autoScroll", "autoCreateDiv", "disabled", "visible", "padding", "tag", "label"]);
Tab.prototype.getName = function () { return this.name; };
Tab.prototype.getTabSet = function () { return this.tabset; };

function FrameTab(name, label) { Tab.call(this, name, label); this.cachable = true; }
FrameTab.prototype = Object.create(Tab.prototype);
FrameTab.prototype.constructor = FrameTab;
$props(FrameTab.prototype, ["path", "cachable"]);
FrameTab.prototype.getFrame = function () { var d = document.getElementById(this.tabset.readId + "_" + this.name); return d ? d.getElementsByTagName("iframe")[0] : null; };

function TabSet(tabPlacement) { this.tabPlacement = tabPlacement || "top"; this._tabs = []; this.showFrame = true; }
$extend(TabSet, Control, {
	addTab: function (t) { t.tabset = this; this._tabs.push(t); if (this._inited) this._drawTabs(); return t; },
	getTab: function (n) { if (typeof n == "number") return this._tabs[n]; for (var i = 0; i < this._tabs.length; i++) if (this._tabs[i].name == n) return this._tabs[i]; return null; },
	getTabs: function () { return this._tabs; },
	getTabCount: function () { return this._tabs.length; },
	getCurrentTab: function () { return this._current || null; },
	_render: function () {
		var e = this.getElement();
		if (!e) return;
		if (!e.className) e.className = "TabSet";
		var t = $childElement(e, "table"), rows = t ? t.rows : [];
		// a tab set given no height is a bare tab bar: in quirks mode 100% would be the frame's height
		this._fill = e.style.height ? "100%" : "";
		t.style.width = "100%"; t.style.height = this._fill; t.cellSpacing = 0; t.cellPadding = 0;
		var top = this.tabPlacement == "top";
		this._bar = (top ? rows[0] : rows[1]).cells[0];
		this._bar.className = "TabBar " + (top ? "TabBarTop" : "TabBarBottom");
		var content = (top ? rows[1] : rows[0]).cells[0];
		content.className = this.showFrame ? "TabContent" : "TabContentNoFrame";
		content.style.height = this._fill;
		this._content = $childElement(content, "div");
		if (this._content) { this._content.style.width = "100%"; this._content.style.height = this._fill; }
		for (var i = 0; i < this._tabs.length; i++) if (typeof this._tabs[i]._initChildren == "function") this._tabs[i]._initChildren();
		this._drawTabs();
		var cur = this.getTab(this.currentTab) || this._firstVisible();
		if (cur) this.setCurrentTab(cur);
	},
	_firstVisible: function () { for (var i = 0; i < this._tabs.length; i++) if (this._tabs[i].visible !== false && !this._tabs[i].disabled) return this._tabs[i]; return null; },
	_drawTabs: function () {
		var self = this;
		this._bar.innerHTML = "";
		this._tabs.forEach(function (t) {
			if (t.visible === false) return;
			var s = $el("span", "Tab" + (t === self._current ? " TabCurrent" : "") + (t.disabled ? " TabDisabled" : ""), self._bar);
			s.textContent = t.label || t.name;
			s.onclick = function () { if (!t.disabled) self.setCurrentTab(t); };
			t._label = s;
		});
	},
	setCurrentTab: function (t) {
		if (typeof t != "object") { var n = this.getTab(t); if (!n) { this.currentTab = t; return; } t = n; }
		if (!this._inited && !this._initing) { this.currentTab = t.name; return; }
		var old = this._current;
		if (old === t) return;
		if ($fire(this, "beforeTabChange", this, old, t) === false) return;
		this._current = t; this.currentTab = t.name;
		for (var i = 0; i < this._tabs.length; i++) {
			var d = document.getElementById(this.readId + "_" + this._tabs[i].name);
			if (d) { d.style.display = this._tabs[i] === t ? "" : "none"; d.style.height = this._fill; if (this._tabs[i].autoScroll !== false) d.style.overflow = "auto"; }
		}
		if (t instanceof FrameTab && t.path) {
			var f = t.getFrame();
			if (f && (!t._loaded || !t.cachable)) { f.src = $absPath(t.path); t._loaded = true; }
		}
		this._drawTabs();
		$fire(this, "onTabChange", this, old, t);
	},
	setTabVisible: function (n, b) { var t = this.getTab(n); if (t) { t.visible = b; if (this._inited) this._drawTabs(); } }
});
$props(TabSet.prototype, ["showFrame", "tabPlacement"]);
TabSet.prototype.getCurrentTab = function () { return this._current || this.getTab(this.currentTab); };

/* ---------------- menus ---------------- */
function MenuItem(name, label) { this.name = name; this.label = label; this.items = []; this.visible = true; }
MenuItem.prototype = {
	getName: function () { return this.name; }, getLabel: function () { return this.label; }, getItems: function () { return this.items; },
	getItem: function (n) { for (var i = 0; i < this.items.length; i++) if (this.items[i].name == n) return this.items[i]; return null; },
	addItem: function (item) { if (typeof item == "string") item = new MenuItem(item, arguments[1]); item.parent = this; item.menu = this.menu; this.items.push(item); return item; },
	removeItem: function (item) { var i = this.items.indexOf(item); if (i >= 0) this.items.splice(i, 1); },
	clearItems: function () { this.items = []; },
	getParent: function () { return this.parent; }, hasChild: function () { return this.items.length > 0; }
};
$props(MenuItem.prototype, ["label", "path", "icon", "disableIcon", "disabled", "visible", "command", "tag"]);

/* Items come from the <items> data block; popup(x, y) shows them, popupContainer names the
 * elements whose context menu it replaces. */
function Menu() {
	this._root = new MenuItem("$root"); this._root.menu = this;
	var island = $xmlIsland(this.readId);
	this._readItems(this._root, island ? $childElement(island, "items") : null);
	var self = this;
	setTimeout(function () { self._bindContainers(); }, 0);
}
$extend(Menu, Component, {
	_readItems: function (parent, el) {
		$childElements(el).forEach(function (c) {
			var n = c.nodeName.toLowerCase();
			if (n == "seperator") { var s = parent.addItem(new MenuItem(null, "-")); s.separator = true; return; }
			if (n != "item") return;
			var it = parent.addItem(new MenuItem($attr(c, "name"), $attr(c, "label")));
			it.path = $attr(c, "path"); it.icon = $attr(c, "icon"); it.disableIcon = $attr(c, "disableIcon");
			it.disabled = $attr(c, "disabled") == "true"; it.visible = $attr(c, "visible") != "false";
			it.command = $attr(c, "command"); it.tag = $attr(c, "tag");
			this._readItems(it, c);
		}, this);
	},
	getTopItem: function () { return this._root; },
	getItems: function () { return this._root.items; },
	getItem: function (path) { var it = this._root, p = String(path).split("."); for (var i = 0; i < p.length && it; i++) it = it.getItem(p[i]); return it; },
	findItem: function (name) { var r = null; (function f(it) { for (var i = 0; i < it.items.length && !r; i++) { if (it.items[i].name == name) r = it.items[i]; else f(it.items[i]); } })(this._root); return r; },
	addItem: function (item) { return this._root.addItem.apply(this._root, arguments); },
	_bindContainers: function () {
		if (!this.popupContainer) return;
		var self = this;
		this.popupContainer.split(",").forEach(function (id) {
			var el = document.getElementById($readId(self.namespace, id)) || document.getElementById(id);
			if (el) el.addEventListener("contextmenu", function (ev) { ev.preventDefault(); self.popup(ev.pageX, ev.pageY); });
		});
	},
	/* Runs an item: onItemClick(menu, item), then its command, then its path in the target. */
	itemClick: function (item) {
		if (item.disabled || item.separator) return;
		Menu._closeAll();
		if ($fire(this, "onItemClick", this, item) === false) return;
		var cmd = $resolve(item.command, this.viewModel);
		if (cmd) cmd.execute();
		if (item.path) $openPath(item.path, this.target);
	},
	popup: function (x, y, parentItem) {
		if (!parentItem) { Menu._closeAll(); $fire(this, "onActive", this); }
		var it = parentItem || this._root, self = this;
		var div = $el("div", "Menu", document.body);
		div.style.left = x + "px"; div.style.top = y + "px";
		Menu._open.push(div);
		it.items.forEach(function (item) {
			if (item.visible === false) return;
			if (item.separator) { $el("div", "MenuSeparator", div); return; }
			var row = $el("div", "MenuItem" + (item.disabled ? " MenuItemDisabled" : ""), div);
			var icon = item.disabled && item.disableIcon ? item.disableIcon : item.icon;
			row.innerHTML = "<span class=\"MenuIcon\">" + (icon ? "<img src=\"" + $xmlEncode($absPath(icon)) + "\">" : "") + "</span>" + $xmlEncode(item.label || item.name) + (item.items.length ? "<span class=\"MenuArrow\">&#9656;</span>" : "");
			row.onmouseenter = function () {
				while (Menu._open.length > Menu._open.indexOf(div) + 1) document.body.removeChild(Menu._open.pop());
				if (item.items.length && !item.disabled) { var r = row.getBoundingClientRect(); self.popup(r.right + window.scrollX, r.top + window.scrollY, item); }
			};
			row.onclick = function (ev) { ev.stopPropagation(); if (!item.items.length) self.itemClick(item); };
		});
		return div;
	}
});
$props(Menu.prototype, ["popupContainer", "target"]);
Menu._open = [];
Menu._closeAll = function () { while (Menu._open.length) { var d = Menu._open.pop(); if (d.parentNode) d.parentNode.removeChild(d); } };
document.addEventListener("mousedown", function (ev) { if (!ev.target.closest || !ev.target.closest(".Menu,.MenuBarItem")) Menu._closeAll(); });

/* Opens a path: in a frame named target, a new window (_blank), or this page. */
function $openPath(path, target) {
	var url = $absPath(path);
	if (!target || target == "_self") { location.href = url; return; }
	if (target == "_blank") { window.open(url); return; }
	var w = window;
	while (w) {
		var f = null;
		try { f = w.frames[target] || (w.document.getElementsByName(target)[0] || {}).contentWindow; } catch (e) {}
		if (f) { f.location.href = url; return; }
		if (w == w.parent) break;
		w = w.parent;
	}
	window.open(url, target);
}

function MenuBar() { this.showBorder = true; }
$extend(MenuBar, Control, {
	_render: function () {
		var e = this.getElement(), menu = $resolve(this.menu, this.viewModel), self = this;
		if (!e || !menu) return;
		if (!e.className) e.className = "MenuBar" + (this.showBorder ? "" : " MenuBarNoBorder");
		if (this.fitWidth) e.style.width = "100%";
		var tr = e.insertRow(-1);
		menu.getItems().forEach(function (item) {
			if (item.visible === false) return;
			var td = tr.insertCell(-1);
			td.className = "MenuBarItem" + (item.disabled ? " MenuItemDisabled" : "");
			td.innerHTML = (item.icon ? "<img src=\"" + $xmlEncode($absPath(item.icon)) + "\"> " : "") + $xmlEncode(item.label || item.name);
			td.onclick = function () {
				if (item.disabled) return;
				if (!item.items.length) { if ($fire(self, "onItemClick", self, item) !== false) menu.itemClick(item); return; }
				Menu._closeAll(); $fire(menu, "onActive", menu);
				var r = td.getBoundingClientRect(); menu.popup(r.left + window.scrollX, r.bottom + window.scrollY, item);
			};
		});
		if (this.fitWidth) tr.insertCell(-1).style.width = "100%";
	}
});
$props(MenuBar.prototype, ["menu", "showBorder", "fitWidth"]);

/* ---------------- outlook bar ---------------- */
function DefaultOutlookBarGroup(name) { this.name = name; this.visible = true; }
$props(DefaultOutlookBarGroup.prototype, ["label", "icon", "disabled", "visible", "padding", "tag", "html"]);
DefaultOutlookBarGroup.prototype.getName = function () { return this.name; };

function MenuOutlookBarGroup(name) { DefaultOutlookBarGroup.call(this, name); this.viewMode = "icon"; }
MenuOutlookBarGroup.prototype = Object.create(DefaultOutlookBarGroup.prototype);
MenuOutlookBarGroup.prototype.constructor = MenuOutlookBarGroup;
$props(MenuOutlookBarGroup.prototype, ["viewMode"]);

/* Groups stacked with their headers; a menu group lists the sub-items of the menu item of its name. */
function OutlookBar() { this._groups = []; this.animated = true; }
$extend(OutlookBar, Control, {
	addGroup: function (g) { g.bar = this; this._groups.push(g); return g; },
	getGroup: function (n) { for (var i = 0; i < this._groups.length; i++) if (this._groups[i].name == n) return this._groups[i]; return null; },
	getGroups: function () { return this._groups; },
	getCurrentGroup: function () { return this._current; },
	_render: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		if (!e.className) e.className = "OutlookBar";
		var menu = $resolve(this.menu, this.viewModel), holder = $el("div", "OutlookBarGroups");
		this._groups.forEach(function (g) {
			var item = menu ? menu.findItem(g.name) : null;
			if (!g.label && item) g.label = item.label;
			if (!g.icon && item) g.icon = item.icon;
			var head = $el("div", "OutlookBarHeader", holder);
			head.innerHTML = (g.icon ? "<img src=\"" + $xmlEncode($absPath(g.icon)) + "\"> " : "") + $xmlEncode(g.label || g.name);
			head.onclick = function () { if (!g.disabled) self.setCurrentGroup(g); };
			if (g.visible === false) head.style.display = "none";
			var body = document.getElementById(self.readId + "_" + g.name);
			if (!body) body = $el("div");
			holder.appendChild(body);
			body.className = "OutlookBarBody";
			body.style.display = "none";
			if (g.padding) body.style.padding = g.padding;
			if (g.html) body.innerHTML = g.html;
			g._head = head; g._body = body;
			if (g instanceof MenuOutlookBarGroup && item) self._menuItems(g, item, menu);
			if (typeof g._initChildren == "function") g._initChildren();
		});
		e.innerHTML = "";
		e.appendChild(holder);
		var cur = this.getGroup(this.currentGroup) || this._groups[0];
		if (cur) this.setCurrentGroup(cur);
	},
	_menuItems: function (g, item, menu) {
		g._body.innerHTML = "";
		item.items.forEach(function (it) {
			if (it.visible === false || it.separator) return;
			var d = $el("div", "OutlookBarItem" + (g.viewMode == "icon" ? " OutlookBarIconItem" : ""), g._body);
			d.innerHTML = (it.icon ? "<img src=\"" + $xmlEncode($absPath(it.icon)) + "\">" + (g.viewMode == "icon" ? "<br>" : " ") : "") + $xmlEncode(it.label || it.name);
			d.onclick = function () { if ($fire(g.bar, "onItemClick", g.bar, it) !== false) menu.itemClick(it); };
		});
	},
	refreshGroup: function (g) { g = typeof g == "object" ? g : this.getGroup(g); var menu = $resolve(this.menu, this.viewModel), item = menu && menu.findItem(g.name); if (g instanceof MenuOutlookBarGroup && item) this._menuItems(g, item, menu); },
	setCurrentGroup: function (g) {
		if (typeof g != "object") { var f = this.getGroup(g); if (!f) { this.currentGroup = g; return; } g = f; }
		if (!this._inited && !this._initing) { this.currentGroup = g.name; return; }
		var old = this._current;
		if (old === g) return;
		this._current = g; this.currentGroup = g.name;
		this._groups.forEach(function (x) { if (x._body) x._body.style.display = x === g ? "" : "none"; if (x._head) x._head.classList.toggle("OutlookBarHeaderCurrent", x === g); });
		var menu = $resolve(this.menu, this.viewModel);
		if (menu && g instanceof MenuOutlookBarGroup) { $fire(menu, "onActive", menu); this.refreshGroup(g); }
		$fire(this, "onGroupChanged", this, g);
	}
});
$props(OutlookBar.prototype, ["animated", "menu"]);

/* ---------------- trees ---------------- */
function TreeNode(label) { this.label = label; this.children = []; this.expanded = false; this.hasChild = false; }
TreeNode.prototype = {
	getLabel: function () { return this.label; },
	setLabel: function (l) { this.label = l; this.refresh(); },
	getParent: function () { return this.parent; },
	getTree: function () { return this.tree || (this.parent && this.parent.getTree()); },
	getChildren: function () { return this.children; },
	getChildCount: function () { return this.children.length; },
	getLevel: function () { var n = 0, p = this.parent; while (p && p.parent) { n++; p = p.parent; } return n; },
	isExpanded: function () { return this.expanded; },
	addNode: function (n, index) {
		if (typeof n == "string") n = new TreeNode(n);
		n.parent = this; n.tree = this.getTree();
		if (index == null) this.children.push(n); else this.children.splice(index, 0, n);
		this.hasChild = true; this.refresh();
		return n;
	},
	removeNode: function (n) { var i = this.children.indexOf(n); if (i >= 0) this.children.splice(i, 1); this.refresh(); },
	clearChildren: function () { this.children = []; this.refresh(); },
	remove: function () { if (this.parent) this.parent.removeNode(this); },
	expand: function () { var t = this.getTree(); if (t) t.expandNode(this, true); else this.expanded = true; },
	collapse: function () { var t = this.getTree(); if (t) t.expandNode(this, false); else this.expanded = false; },
	refresh: function () { var t = this.getTree(); if (t && t._inited) t._draw(); },
	isChecked: function () { return !!this.checked; },
	setChecked: function (b) { this.checked = b; this.refresh(); }
};
$props(TreeNode.prototype, ["icon", "expandedIcon", "hasChild", "path", "checkable", "tag", "record", "data"]);

function Tree() {
	this.highlightSelection = true;
	this._root = new TreeNode("$root"); this._root.tree = this; this._root.expanded = true;
	var island = $xmlIsland(this.readId), nodes = island ? $childElement(island, "nodes") : null;
	if (nodes) { this._root.tag = $attr(nodes, "tag"); this._readNodes(this._root, nodes); }
}
$extend(Tree, Control, {
	_readNodes: function (parent, el) {
		$childElements(el, "node").forEach(function (c) {
			var n = this._makeNode(c);
			n.parent = parent; n.tree = this; parent.children.push(n);
			this._readNodes(n, c);
			if (n.children.length) n.hasChild = true;
		}, this);
	},
	_makeNode: function (c) {
		var n = new TreeNode($attr(c, "label"));
		n.icon = $attr(c, "icon"); n.expandedIcon = $attr(c, "expandedIcon"); n.hasChild = $attr(c, "hasChild") == "true";
		n.path = $attr(c, "path"); n.checkable = $attr(c, "checkable") == "true"; n.checked = $attr(c, "checked") == "true";
		n.expanded = $attr(c, "expanded") == "true"; n.tag = $attr(c, "tag");
		return n;
	},
	getRoot: function () { return this._root; },
	getRootNode: function () { return this._root; },
	getCurrent: function () { return this._current || null; },
	getCurrentNode: function () { return this._current || null; },
	setCurrent: function (n) { this._current = n; if (this._inited) this._draw(); },
	setCurrentNode: function (n) { this.setCurrent(n); },
	addNode: function (n) { return this._root.addNode(n); },
	_render: function () { var e = this.getElement(); if (e && !e.className) e.className = "Tree"; this._draw(); },
	expandNode: function (n, b) {
		if (b === undefined) b = !n.expanded;
		if (b) {
			if ($fire(this, "beforeExpandNode", this, n) === false) return;
			if (!n.children.length && n.hasChild && this._loadChildren) this._loadChildren(n);
		}
		n.expanded = b;
		if (this._inited) this._draw();
		if (b) $fire(this, "afterExpandNode", this, n);
	},
	_draw: function () {
		var e = this.getElement(), self = this;
		if (!e) return;
		e.innerHTML = "";
		(function add(parent, box) {
			parent.children.forEach(function (n) {
				var row = $el("div", "TreeNode" + (n === self._current && self.highlightSelection !== false ? " TreeNodeCurrent" : ""), box);
				var leaf = !(n.hasChild || n.children.length);
				var tg = $el("span", "TreeToggle", row, leaf ? "" : (n.expanded ? "&#9662;" : "&#9656;"));
				tg.onclick = function (ev) { ev.stopPropagation(); self.expandNode(n); };
				if (n.checkable) {
					var cb = $el("input", "TreeCheck", row); cb.type = "checkbox"; cb.checked = !!n.checked;
					cb.onclick = function (ev) { ev.stopPropagation(); n.checked = cb.checked; self._checked && self._checked(n); $fire(self, "onNodeChecked", self, n); };
				}
				var icon = n.expanded && n.expandedIcon ? n.expandedIcon : n.icon;
				if (icon) { var img = $el("img", "TreeIcon", row); img.src = $absPath(icon); }
				$el("span", "TreeLabel", row).textContent = n.label == null ? "" : n.label;
				row.onclick = function () { self._click(n); };
				row.ondblclick = function () { if ($fire(self, "onNodeDblClick", self, n) !== false && !leaf) self.expandNode(n); };
				if (n.expanded && n.children.length) add(n, $el("div", "TreeChildren", box));
			});
		})(this._root, e);
	},
	_click: function (n) {
		this._current = n;
		if (this._nodeSelected) this._nodeSelected(n);
		this._draw();
		if ($fire(this, "onNodeClick", this, n) === false) return;
		if (n.path) $openPath(n.path, this.target);
	}
});
$props(Tree.prototype, ["target", "draggable", "highlightSelection"]);

/* Nodes bound to dataset records through levels: a node's children come from the sub-levels
 * (detail datasets, keyed by masterKeyFields -> detailKeyParameters) or, for a recursive level,
 * from the same dataset keyed by recursiveKeyFields -> recursiveKeyParameters. */
function DataTree() {
	var island = $xmlIsland(this.readId + "$levels");
	this._levels = {};
	this._rootLevels = [];
	var self = this;
	(function read(el, parent, list) {
		$childElements(el, "level").forEach(function (c) {
			var l = { type: $attr(c, "type"), parent: parent, sub: [] };
			["name", "dataset", "masterKeyFields", "detailKeyParameters", "labelField", "icon", "iconField", "expandedIcon", "expandedIconField", "pathField", "checkedField",
				"recursiveKeyFields", "recursiveKeyParameters"].forEach(function (a) { l[a] = $attr(c, a); });
			l.hasChild = $attr(c, "hasChild") == "true" || l.type == "recursive"; l.expanded = $attr(c, "expanded") == "true"; l.checkable = $attr(c, "checkable") == "true";
			self._levels[l.name] = l; list.push(l);
			read(c, l, l.sub);
		});
	})(island ? $childElement(island, "levels") : null, null, this._rootLevels);
	Tree.call(this);
}
$extend(DataTree, Tree, {
	_ds: function (level) { return getDataset(level.dataset, this.namespace); },
	_makeNode: function (c) {
		var level = this._levels[$attr(c, "level")], n = new TreeNode(null), ds = level ? this._ds(level) : null;
		n.level = level; n.expanded = $attr(c, "expanded") == "true";
		n.hasChild = $attr(c, "hasChild") != "false";
		var rec = ds ? ds.getRecordById($attr(c, "record")) : null;
		if (rec) this._fillNode(n, rec, level);
		return n;
	},
	_fillNode: function (n, rec, level) {
		n.record = rec; n.level = level;
		n.label = level.labelField ? rec.getString(level.labelField) : rec.getString(0);
		n.icon = level.iconField ? rec.getString(level.iconField) : level.icon;
		n.expandedIcon = level.expandedIconField ? rec.getString(level.expandedIconField) : level.expandedIcon;
		n.path = level.pathField ? rec.getString(level.pathField) : null;
		n.checkable = level.checkable;
		if (level.checkedField) { var v = rec.getValue(level.checkedField); n.checked = v === true || v == "1" || v == "true"; }
		return n;
	},
	_childLevels: function (n) {
		var l = n.level;
		if (!l) return this._rootLevels;
		return (l.type == "recursive" ? [l] : []).concat(l.sub);
	},
	_loadChildren: function (n) {
		var levels = this._childLevels(n), self = this;
		levels.forEach(function (l) {
			var ds = self._ds(l);
			if (!ds) return;
			var fromFields, toParams;
			if (n.record && l === n.level) { fromFields = l.recursiveKeyFields; toParams = l.recursiveKeyParameters; }
			else if (n.record) { fromFields = l.masterKeyFields; toParams = l.detailKeyParameters; }
			var master = ds.getMasterDataset();
			if (master && n.record && master.getAllRecords().indexOf(n.record) >= 0) master.setCurrent(n.record);
			else {
				if (fromFields && toParams) {
					var ff = fromFields.split(","), tp = toParams.split(",");
					for (var i = 0; i < tp.length; i++) ds.parameters().setValue(tp[i], n.record.getValue(ff[i]));
				}
				ds.flushData();
			}
			ds.getRecords().slice().forEach(function (rec) {
				var c = self._fillNode(new TreeNode(null), rec, l);
				c.hasChild = l.hasChild || l.sub.length > 0 || l.type == "recursive";
				c.parent = n; c.tree = self; n.children.push(c);
			});
		});
		if (!n.children.length) n.hasChild = false;
	},
	_nodeSelected: function (n) {
		if (!n.record || !n.level) return;
		var ds = this._ds(n.level);
		if (ds && ds.getAllRecords().indexOf(n.record) >= 0) ds.setCurrent(n.record);
	},
	_checked: function (n) { if (n.record && n.level && n.level.checkedField) { try { n.record.setValue(n.level.checkedField, n.checked ? "1" : "0"); } catch (e) {} } }
});

/* ---------------- drop-downs ---------------- */
/* Shared popup: a div under the editor; open(editor) shows it, _pick(value|record) writes back. */
function DropDown() { this.fixed = true; }
$extend(DropDown, Component, {
	open: function (editor) {
		if (DropDown._current) DropDown._current.close();
		if ($fire(this, "beforeOpen", this, editor) === false) return;
		var input = editor.getElement(), r = input.getBoundingClientRect();
		var div = $el("div", "DropDown", document.body);
		div.style.left = (r.left + window.scrollX) + "px"; div.style.top = (r.bottom + window.scrollY) + "px";
		div.style.minWidth = (this.width ? parseInt(this.width, 10) : r.width) + "px";
		if (this.height) div.style.height = parseInt(this.height, 10) + "px";
		this._div = div; this._editor = editor;
		DropDown._current = this;
		this._fill(div, editor);
		$fire(this, "onOpen", this, editor);
	},
	close: function () {
		if (this._div && this._div.parentNode) this._div.parentNode.removeChild(this._div);
		this._div = null; this._editor = null;
		if (DropDown._current === this) DropDown._current = null;
	},
	_isOpenFor: function (ed) { return this._editor === ed; },
	_fill: function () {},
	/* Writes a picked value, or a picked record through readFields -> writeFields. */
	_pick: function (value, record) {
		var ed = this._editor;
		if (record && this.readFields) {
			// Values are read before the popup (maybe the frame the record lives in) goes away.
			var rf0 = this.readFields.split(","), wf0 = (this.writeFields || "").split(",");
			record = { _picked: wf0.map(function (x, i) { return record.getValue(rf0[i] || rf0[0]); }), getValue: record.getValue.bind(record) };
		}
		this.close();
		if (!ed) return;
		if ($fire(this, "beforeSelect", this, ed, record || value) === false) return;
		var ds = ed._field ? ed._field.dataset : (ed._bindDataset ? ed._bindDataset() : null), rec = ed._rec || (ds && ds.getCurrent());
		if (record && this.readFields && this.writeFields && ds) {
			if (!rec) rec = ds.insertRecord();
			var wf = this.writeFields.split(",");
			try { for (var i = 0; i < wf.length; i++) ds.setRecordValue(rec, wf[i], record._picked[i]); } catch (ex) { alert(ex.message); }
		} else ed._setPicked(value);
		$fire(this, "afterSelect", this, ed, record || value);
	}
});
$props(DropDown.prototype, ["fixed", "autoDropDown", "width", "height", "readFields", "writeFields", "cachable", "warmUpDelay", "path", "openMode"]);
DropDown._current = null;
document.addEventListener("mousedown", function (ev) { var c = DropDown._current; if (c && c._div && !c._div.contains(ev.target) && !(ev.target.className == "DropDownButton")) c.close(); });
/* Called inside a drop-down page: hands the chosen record (or value) to the page that opened it. */
DropDown.closeFrame = function (result) {
	var host = window.parent !== window ? window.parent : window.opener;
	if (host && host.$dropDownFrameClosed) host.$dropDownFrameClosed(result);
	if (window.parent === window && window.opener) window.close();
};
function $dropDownFrameClosed(result) {
	var dd = DropDown._current;
	if (!dd) return;
	if (result && typeof result == "object" && result.getValue) {
		var v = dd.valueField ? result.getValue(dd.valueField) : result.getValue(0);
		dd._pick(v, result);
	} else dd._pick(result, null);
}

/* Value,label items from its data block; mapValue shows labels for stored values. */
function ListDropDown() {
	DropDown.call(this);
	this._items = [];
	var island = $xmlIsland(this.readId), rs = island ? $childElement(island, "rs") : null;
	$childElements(rs, "r").forEach(function (r) {
		var p = $text($childElement(r, "new")).split(",");
		this._items.push({ value: $unescape(p[0]), label: $unescape(p.length > 1 ? p[1] : p[0]) });
	}, this);
}
$extend(ListDropDown, DropDown, {
	getItems: function () { return this._items; },
	addItem: function (value, label) { this._items.push({ value: value, label: label == null ? value : label }); },
	clearItems: function () { this._items = []; },
	_mapsValue: function () { return !!this.mapValue; },
	_label: function (v) {
		if (v == null) return "";
		if (!this.mapValue) return $formatValue(v);
		for (var i = 0; i < this._items.length; i++) if (String(this._items[i].value) == String(v instanceof Date ? v.getTime() : v)) return this._items[i].label;
		return $formatValue(v);
	},
	_value: function (text) {
		if (!this.mapValue) return text;
		for (var i = 0; i < this._items.length; i++) if (this._items[i].label == text) return this._items[i].value;
		return text;
	},
	_fill: function (div) {
		var self = this;
		this._items.forEach(function (it) {
			var d = $el("div", "DropDownItem", div); d.textContent = it.label;
			d.onmousedown = function (ev) { ev.preventDefault(); self._pick(it.value, null); };
		});
	}
});
$props(ListDropDown.prototype, ["mapValue"]);

/* Rows of a page dataset; picks valueField, or copies readFields to writeFields. */
function DatasetDropDown() { DropDown.call(this); }
$extend(DatasetDropDown, DropDown, {
	_ds: function () { return $resolve(this.dataset, this.viewModel); },
	_mapsValue: function () { return !!this.mapValue; },
	_label: function (v) {
		var ds = this._ds();
		if (v == null) return "";
		if (!this.mapValue || !ds || !this.valueField || !this.labelField) return $formatValue(v);
		var all = ds.getAllRecords();
		for (var i = 0; i < all.length; i++) if (String(all[i].getValue(this.valueField)) == String(v)) return all[i].getString(this.labelField);
		return $formatValue(v);
	},
	_value: function (text) {
		var ds = this._ds();
		if (!this.mapValue || !ds || !this.valueField || !this.labelField) return text;
		var all = ds.getAllRecords();
		for (var i = 0; i < all.length; i++) if (all[i].getString(this.labelField) == text) return all[i].getValue(this.valueField);
		return text;
	},
	_fill: function (div) {
		var ds = this._ds(), self = this;
		if (!ds) return;
		var fields = this.visibleFields ? this.visibleFields.split(",") : (this.labelField ? [this.labelField] : ds._fields.filter(function (f) { return f.visible !== false; }).map(function (f) { return f.name; }));
		var t = $el("table", "DropDownTable", div), i;
		if (this.showColumnHeader) { var h = t.insertRow(-1); fields.forEach(function (f) { $el("th", null, h).textContent = (ds.getField(f) || { getLabel: function () { return f; } }).getLabel(); }); }
		var recs = ds.getRecords();
		if (this.startWithEmptyRecord) { var er = t.insertRow(-1); er.className = "DropDownItem"; er.insertCell(-1).innerHTML = "&nbsp;"; er.onmousedown = function (ev) { ev.preventDefault(); self._pick(null, null); }; }
		for (i = 0; i < recs.length; i++) (function (rec) {
			var tr = t.insertRow(-1); tr.className = "DropDownItem";
			fields.forEach(function (f) { tr.insertCell(-1).textContent = rec.getString(f); });
			tr.onmousedown = function (ev) { ev.preventDefault(); self._pick(self.valueField ? rec.getValue(self.valueField) : rec.getValue(0), rec); };
		})(recs[i]);
	}
});
$props(DatasetDropDown.prototype, ["dataset", "mapValue", "valueField", "labelField", "visibleFields", "showColumnHeader", "startWithEmptyRecord"]);

function DateDropDown() { DropDown.call(this); this.fixed = false; }
$extend(DateDropDown, DropDown, {
	_fill: function (div, editor) {
		var holder = $el("div", null, div), self = this, cal = Object.create(Calendar.prototype);
		holder.id = "__dateDropDown";
		cal.element = holder; cal._inited = true;
		var f = editor._field || (editor.getField && editor.getField());
		var ds = f && f.dataset, rec = editor._rec || (ds && ds.getCurrent()), v = rec && f ? rec.getValue(f.name) : null;
		cal.date = v instanceof Date ? v : (editor.getValue ? editor.getValue() : null) || new Date();
		if (!(cal.date instanceof Date)) cal.date = $parseDate(String(cal.date)) || new Date();
		cal.setDate = function (d) { self._pick(d, null); };
		cal._draw();
	}
});

/* Opens its page (path) in a frame under the editor, or in a window for openMode "subwindow";
 * the page answers with DropDown.closeFrame(record or value). */
function CustomDropDown() { DropDown.call(this); this.cachable = true; }
$extend(CustomDropDown, DropDown, {
	_url: function () { return $absPath(this.path); },
	open: function (editor) {
		if (DropDown._current) DropDown._current.close();
		if ($fire(this, "beforeOpen", this, editor) === false) return;
		this._editor = editor;
		DropDown._current = this;
		$fire(this, "onOpen", this, editor);
		if (this.openMode == "subwindow" || this.openMode == "window") {
			var w = this.width || 400, h = this.height || 400;
			this._win = window.open(this._url(), "_blank", "width=" + parseInt(w, 10) + ",height=" + parseInt(h, 10) + ",resizable=yes");
			return;
		}
		var input = editor.getElement(), r = input.getBoundingClientRect();
		var div = $el("div", "DropDown DropDownFrame", document.body);
		div.style.left = (r.left + window.scrollX) + "px"; div.style.top = (r.bottom + window.scrollY) + "px";
		var fr = $el("iframe", null, div);
		fr.style.width = (parseInt(this.width, 10) || Math.max(r.width, 300)) + "px"; fr.style.height = (parseInt(this.height, 10) || 240) + "px";
		fr.frameBorder = "0";
		fr.src = this._url();
		this._div = div;
	},
	close: function () { DropDown.prototype.close.call(this); if (this._win) { try { this._win.close(); } catch (e) {} this._win = null; } }
});

/* The server's dynamic drop-down page, filtered by the parameters and the editor's text. */
function DynamicDropDown() { CustomDropDown.call(this); this._params = new ParameterSet(); this.showColumnHeader = true; }
$extend(DynamicDropDown, CustomDropDown, {
	parameters: function () { return this._params; },
	_url: function () {
		var ed = this._editor, vm = this.viewModel, q = [];
		q.push("dropDown=" + encodeURIComponent(this.id), "__viewInstanceId=" + encodeURIComponent(vm ? vm.instanceId : ""));
		if (this.visibleFields) q.push("visibleFields=" + encodeURIComponent(this.visibleFields));
		q.push("showColumnHeader=" + !!this.showColumnHeader, "startWithEmptyRecord=" + !!this.startWithEmptyRecord);
		if (this.filterParameter) q.push("filterParameter=" + encodeURIComponent(this.filterParameter));
		var filter = this.filterOnOpen && ed && ed.getElement() ? ed.getElement().value : "";
		for (var i = 0; i < this._params.count(); i++) {
			var p = this._params.getParameter(i);
			if (this.filterParameter && ("," + this.filterParameter + ",").indexOf("," + p.name + ",") >= 0) continue;
			q.push("pn=" + encodeURIComponent(p.name), "pv=" + encodeURIComponent($escape($toServerString(p.value, p.dataType))));
		}
		if (this.filterParameter) q.push("pn=" + encodeURIComponent(this.filterParameter), "pv=" + encodeURIComponent($escape(filter)));
		var path = this.path || ("/quickclick/smartweb2.showDynamicDropDown.d");
		return $absPath(path) + (path.indexOf("?") < 0 ? "?" : "&") + q.join("&");
	}
});
$props(DynamicDropDown.prototype, ["visibleFields", "showColumnHeader", "filterParameter", "filterOnOpen", "startWithEmptyRecord"]);

/* ---------------- auto form ---------------- */
/* Moves a custom renderer's body (<id>_renderer) into its cell. */
function __initFormElementRenderer(id) {
	var cell = document.getElementById(id), body = document.getElementById(id + "_renderer");
	if (!cell || !body) return;
	cell.appendChild(body);
	body.style.display = "";
}
