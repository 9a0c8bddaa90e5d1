/*
 * smartweb2 client library, part 1: utilities.
 * Escaping (the server reads values with EscapeUtils.unescape, the JS escape format), data types,
 * formats, the hidden <xml> data blocks the outputters write, and the XMLHttpRequest exchange.
 * Data types: 1 string, 2..8 numbers, 9 boolean, 10 date, 11 time, 12 date-time.
 */

/* Defaults for the messages that loadConst.d normally declares from the client bundle. */
(function (d) { for (var k in d) if (window[k] === undefined) window[k] = d[k]; })({
	__RPC_FAILED: "Request failed", __RPC_LOADING: "Loading...", __VALIDATE_INVALID: "Invalid value",
	__VALIDATE_REQUIRED: "{0} is required", __VALIDATE_MAXLENGTH: "{0} is longer than {1}", __VALIDATE_MINLENGTH: "{0} is shorter than {1}",
	__VALIDATE_MAX: "{0} must not be greater than {1}", __VALIDATE_MIN: "{0} must not be less than {1}",
	__VALIDATE_PATTERN: "{0} has a wrong format", __VALIDATE_LIST: "{0} must be one of {1}",
	__CONFIRM_DELETE: "Delete the current record?", __CONFIRM_CANCEL: "Cancel the changes of the current record?",
	__PAGE_INFO: "Page {0}/{1}, {2} records", __PAGE_GOTO: "Go", __CALENDAR_WEEKDAYS: "Sun,Mon,Tue,Wed,Thu,Fri,Sat"
});

function $isDateType(t) { return t >= 10 && t <= 12; }
function $isNumberType(t) { return t >= 2 && t <= 8; }

function $escape(s) { return (s == null) ? "" : escape(String(s)); }
function $unescape(s) { return (s == null || s === "") ? "" : unescape(s); }

function $xmlEncode(s) {
	return (s == null) ? "" : String(s).replace(/&/g, "&amp;").replace(/</g, "&lt;")
		.replace(/>/g, "&gt;").replace(/"/g, "&quot;");
}

function $htmlEncode(s) { return $xmlEncode(s).replace(/\n/g, "<br>"); }

function $pad(n, l) { n = String(n); while (n.length < (l || 2)) n = "0" + n; return n; }

/* Converts a value to the type of a field or parameter; "" and null give null except for strings. */
function $toType(v, t) {
	if (v == null) return null;
	if ($isDateType(t)) {
		if (v instanceof Date) return v;
		if (v === "") return null;
		if (typeof v == "number") return new Date(v);
		if (/^-?\d{9,}$/.test(v)) return new Date(parseInt(v, 10));
		return $parseDate(String(v));
	}
	if ($isNumberType(t)) {
		if (typeof v == "number") return v;
		v = String(v).replace(/,/g, "");
		if (v === "") return null;
		var n = Number(v);
		return isNaN(n) ? null : n;
	}
	if (t == 9) {
		if (typeof v == "boolean") return v;
		if (v === "") return null;
		return v == "true" || v == "1" || v == "on" || v == "T";
	}
	return String(v);
}

/* Text of a value as the server reads it (dates as epoch milliseconds). */
function $toServerString(v, t) {
	if (v == null) return "";
	if (v instanceof Date) return String(v.getTime());
	return String(v);
}

function $parseDate(s) {
	if (!s) return null;
	var m = /^(\d{4})[-\/.](\d{1,2})[-\/.](\d{1,2})(?:[ T](\d{1,2}):(\d{1,2})(?::(\d{1,2}))?)?/.exec(s);
	if (m) return new Date(+m[1], m[2] - 1, +m[3], +(m[4] || 0), +(m[5] || 0), +(m[6] || 0));
	m = /^(\d{1,2}):(\d{1,2})(?::(\d{1,2}))?$/.exec(s);
	if (m) return new Date(1970, 0, 1, +m[1], +m[2], +(m[3] || 0));
	m = /^(\d{4})(\d{2})(\d{2})$/.exec(s);
	if (m) return new Date(+m[1], m[2] - 1, +m[3]);
	var d = new Date(s);
	return isNaN(d.getTime()) ? null : d;
}

function $formatDate(d, f) {
	if (!(d instanceof Date)) return (d == null) ? "" : String(d);
	f = f || "yyyy-MM-dd";
	return f.replace(/yyyy|MM|dd|HH|hh|mm|ss|SSS/g, function (k) {
		switch (k) {
		case "yyyy": return d.getFullYear();
		case "MM": return $pad(d.getMonth() + 1);
		case "dd": return $pad(d.getDate());
		case "HH": case "hh": return $pad(d.getHours());
		case "mm": return $pad(d.getMinutes());
		case "ss": return $pad(d.getSeconds());
		default: return $pad(d.getMilliseconds(), 3);
		}
	});
}

/* Number patterns such as "#", "#,###.##", "0.00", "#.00%". */
function $formatNumber(n, f) {
	if (n == null || n === "" || isNaN(n)) return (n == null) ? "" : String(n);
	if (!f) return String(n);
	var percent = f.indexOf("%") >= 0;
	if (percent) { n = n * 100; f = f.replace(/%/g, ""); }
	var dot = f.indexOf("."), dec = (dot < 0) ? "" : f.substring(dot + 1);
	var minDec = (dec.match(/0/g) || []).length, maxDec = dec.length;
	var s = Math.abs(n).toFixed(maxDec);
	if (maxDec > minDec) s = s.replace(new RegExp("0{1," + (maxDec - minDec) + "}$"), "").replace(/\.$/, "");
	var parts = s.split("."), ip = parts[0];
	var ipat = (dot < 0) ? f : f.substring(0, dot);
	var minInt = (ipat.match(/0/g) || []).length;
	while (ip.length < minInt) ip = "0" + ip;
	if (ip == "0" && minInt == 0 && parts[1]) ip = "0";
	if (ipat.indexOf(",") >= 0) ip = ip.replace(/\B(?=(\d{3})+(?!\d))/g, ",");
	return (n < 0 ? "-" : "") + ip + (parts[1] ? "." + parts[1] : "") + (percent ? "%" : "");
}

/* Display text of a value for a data type and an optional format. */
function $formatValue(v, t, f) {
	if (v == null) return "";
	if (v instanceof Date) return $formatDate(v, f || (t == 11 ? "HH:mm:ss" : (t == 12 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd")));
	if (typeof v == "number") return $formatNumber(v, f);
	if (typeof v == "boolean") return v ? "true" : "false";
	return String(v);
}

/* ---- hidden XML data blocks ---- */
/* The page's <xml> blocks are parsed as HTML elements: names and attributes are lower-cased. */
function $xmlIsland(id) { return document.getElementById("__" + id); }

function $childElements(el, name) {
	var r = [];
	if (!el) return r;
	for (var c = el.firstChild; c; c = c.nextSibling) {
		if (c.nodeType == 1 && (!name || c.nodeName.toLowerCase() == name)) r.push(c);
	}
	return r;
}

function $childElement(el, name) { return $childElements(el, name)[0] || null; }

function $text(el) { return el ? (el.textContent || "") : ""; }

function $attr(el, name) {
	if (!el || !el.getAttribute) return null;
	var v = el.getAttribute(name);
	if (v == null && name != name.toLowerCase()) v = el.getAttribute(name.toLowerCase());
	return v;
}

function $boolAttr(el, name, def) {
	var v = $attr(el, name);
	return (v == null || v === "") ? !!def : (v == "true");
}

/* ---- XML exchange ---- */
function $parseXml(text) {
	var doc = new DOMParser().parseFromString(text, "text/xml");
	if (doc.getElementsByTagName("parsererror").length) return null;
	return doc;
}

function $urlWithRpc(url, agent) {
	if (!url) url = __DEFAULT_RPC_SERVICE;
	if (url.charAt(0) == "/" && typeof __CONTEXT_PATH != "undefined" && url.indexOf(__CONTEXT_PATH + "/") != 0) url = __CONTEXT_PATH + url;
	return url + (url.indexOf("?") < 0 ? "?" : "&") + "__rpc=true" + (agent ? "&__rpcAgent=true" : "");
}

/*
 * Posts __type, __viewInstanceId and __xml to url?__rpc=true and hands the parsed <result> to
 * callback(result). result = {succeed, errorMessage, stackTrace, root}. Synchronous unless async.
 */
function $rpcCall(url, type, viewModel, xml, async, showTip, callback) {
	var xhr = new XMLHttpRequest(), done = false;
	var body = "__type=" + encodeURIComponent(type || "") +
		"&__viewInstanceId=" + encodeURIComponent(viewModel ? viewModel.instanceId : "") +
		"&__xml=" + encodeURIComponent(xml);
	var tip = showTip ? $showLoadingTip() : null;
	function finish() {
		if (done) return; done = true;
		if (tip) $hideLoadingTip(tip);
		var result = { succeed: false, errorMessage: null, root: null };
		var doc = (xhr.status == 200) ? (xhr.responseXML || $parseXml(xhr.responseText)) : null;
		var root = doc ? doc.documentElement : null;
		if (root && root.nodeName == "result") {
			result.root = root;
			result.succeed = root.getAttribute("succeed") != "false";
			var e = root.getElementsByTagName("errorMessage")[0];
			result.errorMessage = e ? $text(e) : null;
			var st = root.getElementsByTagName("stackTrace")[0];
			result.stackTrace = st ? $text(st) : null;
			var rq = root.getElementsByTagName("requeryPath")[0];
			result.requeryPath = rq ? $text(rq) : null;
			if (viewModel) viewModel._readViewProperties(root);
		} else {
			result.errorMessage = (typeof __RPC_FAILED != "undefined" ? __RPC_FAILED : "RPC failed") + " (HTTP " + xhr.status + ")";
		}
		callback(result);
	}
	xhr.open("POST", $urlWithRpc(url), !!async);
	xhr.setRequestHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
	if (async) xhr.onreadystatechange = function () { if (xhr.readyState == 4) finish(); };
	try {
		xhr.send(body);
	} catch (e) {
		if (tip) $hideLoadingTip(tip);
		done = true;
		callback({ succeed: false, errorMessage: String(e) });
		return;
	}
	if (!async) finish();
}

/* Elements of a parsed XML response, case as written. */
function $xmlChildren(el, name) {
	var r = [];
	if (!el) return r;
	for (var c = el.firstChild; c; c = c.nextSibling) if (c.nodeType == 1 && (!name || c.nodeName == name)) r.push(c);
	return r;
}

function $xmlChild(el, name) { return $xmlChildren(el, name)[0] || null; }

/* ---- loading tip ---- */
var $loadingTipCount = 0;
function $showLoadingTip() {
	var div = document.getElementById("__rpcLoadingTip");
	if (!div && document.body) {
		div = document.createElement("div");
		div.id = "__rpcLoadingTip";
		div.className = "RPCLoadingTip";
		div.innerHTML = (typeof __RPC_LOADING != "undefined") ? __RPC_LOADING : "Loading...";
		document.body.appendChild(div);
	}
	$loadingTipCount++;
	if (div) div.style.display = "";
	return div || true;
}

function $hideLoadingTip() {
	if (--$loadingTipCount > 0) return;
	$loadingTipCount = 0;
	var div = document.getElementById("__rpcLoadingTip");
	if (div) div.style.display = "none";
}

/* ---- DOM helpers ---- */
function $el(tag, cls, parent, html) {
	var e = document.createElement(tag);
	if (cls) e.className = cls;
	if (html != null) e.innerHTML = html;
	if (parent) parent.appendChild(e);
	return e;
}

function $skinImage(name) {
	return (typeof __SKIN_PATH != "undefined" ? __SKIN_PATH : "") + "/images/" + name;
}

function $absPath(path) {
	if (!path) return path;
	if (path.charAt(0) == "/" && typeof __CONTEXT_PATH != "undefined" && __CONTEXT_PATH && path.indexOf(__CONTEXT_PATH + "/") != 0) return __CONTEXT_PATH + path;
	return path;
}

function $errorMessage(msg) { if (msg) alert(msg); }

/* __initLayout(table div): the layout tag's wrapper; stretches the table to its div. */
function __initLayout(div) {
	if (!div) return;
	var t = div.getElementsByTagName("table")[0];
	if (t && !t.style.width) t.style.width = "100%";
}
