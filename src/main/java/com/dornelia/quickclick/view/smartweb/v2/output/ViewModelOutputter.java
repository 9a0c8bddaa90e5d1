/*
 * Writes the client-side script for a ViewModel in two passes that share state through request
 * attributes. outputStartSection writes, once per request, the skin stylesheet, the constants and
 * library script tags and the client global variables. On every call it then registers a new view
 * instance id and emits the client ViewModel object with its event handlers. outputEndSection
 * hands each client dataset and non-placeable control to its "smartweb2" outputter, may show a
 * license notice, emits register sections from the outputted-controls list and writes the view
 * properties. That list is created only by the header branch of outputStartSection, and static
 * fields cache the validator, library config, class lookups and license state across requests.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.i18n.ResourceManager;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.Event;
import com.dornelia.quickclick.view.EventConfig;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.ViewPropertiesHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.Placeable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.impl.ViewValidator;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class ViewModelOutputter extends AbstractOutputter {
	private static ViewValidator viewValidator = null;
	private static JavaScriptLibrariesConfig jsLibsConfig = null;

	/**
	 * On first call, loads the implementation class by name through CacheUtils, instantiates it
	 * and keeps it in the static field for later calls. Reflection failures propagate;
	 * outputEndSection catches any Throwable from this path and then shows the notice.
	 */
	private ViewValidator getViewValidator() throws IllegalAccessException, InstantiationException {
		if (viewValidator == null) {
			viewValidator = (ViewValidator) CacheUtils.getClass("com.dornelia.quickclick.view.impl.ViewValidatorImpl").newInstance();
		}
		return viewValidator;
	}

	/**
	 * Builds one shared library configuration on first use; its library list drives the user
	 * script tags in outputJavaScriptLibraries.
	 */
	private JavaScriptLibrariesConfig getJavaScriptLibrariesConfig() {
		if (jsLibsConfig == null) {
			jsLibsConfig = new JavaScriptLibrariesConfig();
		}
		return jsLibsConfig;
	}

	/**
	 * Keeps one helper per request under LAZY_LOAD_HELPER, so the start and end sections of every
	 * outputter in that request see the same instance.
	 */
	protected LazyLoadHelper getLazyLoadHelper(ServletRequest r) {
		LazyLoadHelper result = (LazyLoadHelper) r.getAttribute(LazyLoadHelper.LAZY_LOAD_HELPER);
		if (result == null) {
			result = new LazyLoadHelper();
			r.setAttribute(LazyLoadHelper.LAZY_LOAD_HELPER, result);
		}
		return result;
	}

	public void outputStartSection(Writer writer, Object component, ServletRequest r) throws Exception {
		// Called only for its side effect, so the per-request helper exists before any later
		// outputter in the request asks for it.
		getLazyLoadHelper(r);
		HttpServletRequest request = (HttpServletRequest) r;
		String contextPath = request.getContextPath();
		ViewModel viewModel = (ViewModel) component;

		// The header is written only for the first view model rendered in a request; the flag is
		// set after the global variables, so a second view model on the same page skips straight
		// to its own instance script.
		if (r.getAttribute("com.dornelia.quickclick.view.smartweb2.output.headerOutputted") == null) {
			// A fresh empty list per request; outputEndSection reads it back under the same
			// attribute name to emit register sections.
			List list = new ArrayList();
			r.setAttribute("com.dornelia.quickclick.view.smartweb2.output.outputtedControls", list);
			writer.write(HtmlHelper.skinStyleSheetTag(request, viewModel.getSkin()));
			writer.write("\n");
			writer.write("<script language=\"javascript\">\n");
			writer.write("var __startTime=new Date();");
			writer.write("</script>\n");

			// The default locale's language and country go into the constants URL, so the loaded
			// constants follow that locale.
			Locale locale = ResourceManager.getInstance().getDefaultLocale(QuickClickContext.getContext());
			writer.write("<script language=\"javascript\" ");
			writer.write("src=\"" + contextPath + "/quickclick/smartweb2.loadConst.d?language=" + locale.getLanguage() + "&country=" + locale.getCountry() + "\"></script>");

			outputJavaScriptLibraries(writer, request);
			writer.write("<script language=\"javascript\">\n");

			//Global Variables Section
			viewModel.initClientGlobalVars();
			// Context path and skin path are added after initClientGlobalVars, so they are written
			// as globals together with the model's own variables.
			MetaData globalVars = viewModel.clientGlobalVars();

			globalVars.setString("__CONTEXT_PATH", contextPath);
			globalVars.setString("__SKIN_PATH", HtmlHelper.getSkinRoot(request, viewModel.getSkin()));

			// Null values are skipped, leaving that variable undeclared on the client. Type code 1
			// is written as an escaped quoted string, codes 10 to 12 as a Date built from epoch
			// milliseconds, and anything else through String.valueOf. For example, a date whose
			// getTime() is 0 becomes "var X=new Date(0);".
			for (int i = 0; i < globalVars.count(); i++) {
				String vName = globalVars.indexToName(i);
				if (!globalVars.isNull(i)) {
					writer.write("var " + vName + "=");
					switch (globalVars.getDataType(i)) {
					case 1:
						writer.write("\"" + JavaScriptHelper.escapeJavaScript(globalVars.getString(i)) + "\"");
						break;
					case 10:
					case 11:
					case 12:
						writer.write("new Date(" + globalVars.getDate(i).getTime() + ")");
						break;
					default:
						writer.write(String.valueOf(globalVars.getValue(i)));
					}
					writer.write(";");
				}
			}
			writer.write("</script>\n");
			r.setAttribute("com.dornelia.quickclick.view.smartweb2.output.headerOutputted", Boolean.TRUE);
		}

		// Unlike the header, this runs for every view model: each call gets a new instance id and
		// caches the model under it. The same id is passed to the client ViewModel constructor.
		String viewId = ViewModelManager.getNewInstanceId(viewModel);
		ViewModelManager.cacheViewModelInfo(viewId, viewModel);
		writer.write("<script language=\"javascript\">\n");

		String namespace = viewModel.getNamespace();
		writer.write("var __t=");
		// A null namespace is written as the JavaScript literal null rather than as a quoted
		// string.
		if (namespace != null) {
			writer.write("new ViewModel (\"" + viewModel.getNamespace() + "\", \"" + viewId + "\");\n");
		} else {
			writer.write("new ViewModel (null, \"" + viewId + "\");\n");
		}
		//Create ViewModel.skin Property.
		writer.write(JavaScriptHelper.scirptSetProperty(viewModel, "skin", "default"));
		// Binds the model's event handlers to the client object just created in __t.
		outputJSFunction(writer, viewModel, "__t");
		writer.write("</script>\n");
	}

	/**
	 * The core scripts utils.js, base.js and control.js are written first, in this fixed order.
	 * deprecated.js is added only when view.smartweb2.loadDeprecatedLib is true. Each configured
	 * library is then loaded through loadUserLib.d with file=/lib/ followed by its path.
	 */
	protected void outputJavaScriptLibraries(Writer writer, HttpServletRequest request) throws IOException {
		writer.write("\n");
		writer.write(HtmlHelper.javaScriptTag(request, "utils.js"));
		writer.write("\n");
		writer.write(HtmlHelper.javaScriptTag(request, "base.js"));
		writer.write("\n");
		writer.write(HtmlHelper.javaScriptTag(request, "control.js"));
		writer.write("\n");
		if (Setting.getBoolean("view.smartweb2.loadDeprecatedLib")) {
			writer.write(HtmlHelper.javaScriptTag(request, "deprecated.js"));
			writer.write("\n");
		}
		List libs = this.getJavaScriptLibrariesConfig().getLibraries();
		for (int i = 0; i < libs.size(); i++) {
			JavaScriptLibrary library = (JavaScriptLibrary) libs.get(i);
			writer.write("<script language=\"javascript\" ");
			writer.write("src=\"" + request.getContextPath() + "/quickclick/smartweb2.loadUserLib.d?");
			writer.write("file=/lib/" + library.getPath() + "\"></script>");
			writer.write("\n");
		}
	}

	/**
	 * Looks up each handler's event definition under the name of the cached ViewModel class. An
	 * event whose definition is named "functions" has its script written raw at top level. Any
	 * other event is wrapped, for example an event "onLoad" with parameters "view" becomes
	 * $$e(__t, "onLoad", function (view) {script});. Events with no definition are logged and
	 * produce no output.
	 */
	private void outputJSFunction(Writer w, ViewModel viewModel, String varName) throws IOException {
		Map eventHandlers = viewModel.eventHandlers();
		for (Iterator i = eventHandlers.values().iterator(); i.hasNext();) {
			EventHandler eh = (EventHandler) i.next();
			String event = eh.getName();
			// The class lookup is cached in a static field, so ClassHelper is called only while
			// the field is still null.
			if (ViewModelOutputter.viewModel == null) {
				ViewModelOutputter.viewModel = ClassHelper.createClass("com.dornelia.quickclick.view.ViewModel");
			}
			Event e = EventConfig.getEvent(ViewModelOutputter.viewModel.getName(), event);
			if (e != null) {
				if ("functions".equals(e.getName())) {
					w.write("\n");
					w.write(eh.getScript());
					w.write("\n");
				} else {
					w.write("$$e(" + varName + ", \"" + event + "\", ");
					w.write("function (" + e.getParameters() + ")" + " {\n");
					w.write(eh.getScript());
					w.write("\n}\n);\n");
				}
			} else {
				// super.getClass() returns this object's runtime class, so the warning names the
				// concrete outputter.
				Log.warn("Client event not supportted! " + super.getClass().getName() + ":" + event);
			}
		}
	}

	public void outputEndSection(Writer writer, Object component, ServletRequest r) throws Exception {
		Outputter outputter;
		ViewModel viewModel = (ViewModel) component;
		Map datasets = viewModel.getDatasets();

		// Role configuration is applied before the ignored and no-client checks, so those checks
		// see its result. Every dataset uses the outputter registered for the ViewDataset class,
		// not for its own runtime class.
		if (!datasets.isEmpty()) {
			for (Iterator i = datasets.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				ViewDataset dataset = (ViewDataset) datasets.get(key);
				dataset.applyRoleConfig();
				if (!dataset.isIgnored() && !dataset.isNoClient()) {
					if (viewDataset == null) {
						viewDataset = ClassHelper.createClass("com.dornelia.quickclick.view.data.ViewDataset");
					}
					outputter = OutputHelper.getOutputter(viewDataset, "smartweb2");
					outputter.outputStartSection(writer, dataset, r);
					outputter.outputEndSection(writer, dataset, r);
				}
			}
		}

		Map controls = viewModel.getControls();
		if (!controls.isEmpty()) {
			for (Iterator i = controls.keySet().iterator(); i.hasNext();) {
				String key = (String) i.next();
				Control control = (Control) controls.get(key);
				// Placeable controls are skipped in this loop. A control whose class has no
				// "smartweb2" outputter is skipped without output.
				if (!(control instanceof Placeable)) {
					control.applyRoleConfig();
					if (!control.isIgnored()) {
						outputter = OutputHelper.getOutputter(control.getClass(), "smartweb2");
						if (outputter != null) {
							outputter.outputStartSection(writer, control, r);
							outputter.outputEndSection(writer, control, r);
						}
					}
				}
			}
		}

		// The check branch runs when a random integer in 0..49999 equals 1. Inside it, the
		// validator is called on the first such hit since class load (checkPending) or when a
		// second random integer in 0..3 equals 1. Otherwise the cached licenseValid is reused, and
		// any Throwable forces the notice.
		boolean showWatermark = false;
		writer.write("<script language=\"javascript\">\n");
		try {
			if ((int) (Math.random() * 50000) == 1) {
				if ((int) (Math.random() * 4) == 1 || checkPending) {
					checkPending = false;
					licenseValid = this.getViewValidator().check();
				}
				showWatermark = (!licenseValid);
			}
		} catch (Throwable te) {
			showWatermark = true;
		}
		// The branch is chosen by product type "COM". The text is written %u-escaped for the
		// client's unescape(), and \\n produces a JavaScript newline escape inside the alert
		// string.
		if (showWatermark) {
			writer.write("alert(unescape(\"");
			if ("COM".equals(QuickClickAbout.getProductType())) {
				writer.write("===== %u8BB8%u53EF%u8BC1%u4FE1%u606F:%u6B63%u5F0F%u5546%u7528%u6388%u6743%u672A%u6FC0%u6D3B%u72B6%u6001 =====\\n");
				writer.write("%u672C%u4FE1%u606F%u8BF4%u660E%uFF0C%u60A8%u6B63%u5728%u4F7F%u7528%u7684%u201C%u9510%u9053%u5FEB%u9C7C%u5BCC%u6D4F%u89C8%u5668%u5C55%u73B0%u4E2D%u95F4%u4EF6%u201D%u7684\\n");
				writer.write("%u8BB8%u53EF%u8BC1%u7EA7%u522B%u662F%u6B63%u5F0F%u5546%u7528%u6388%u6743%u672A%u6FC0%u6D3B%u72B6%u6001%uFF0C%u6B64%u6388%u6743%u7684%u8303%u56F4%u4EC5%u9650%u4E8E\\n");
				writer.write("%u5B66%u4E60%u3001%u8BC4%u4F30%u3001%u8BD5%u7528%u4E0E%u6F14%u793A%uFF0C%u5728%u4EFB%u4F55%u60C5%u51B5%u4E0B%u4E0D%u80FD%u7528%u4E8E%u6B63%u5F0F%u7CFB%u7EDF%u3002\\n");
				writer.write("%u5982%u679C%u60A8%u5E0C%u671B%u5C06%u8BB8%u53EF%u8BC1%u7EA7%u522B%u6FC0%u6D3B%u4E3A%u6B63%u5F0F%u5546%u7528%u6388%u6743%uFF0C%u8BF7%u60A8%u8054%u7CFB%u60A8%u7684\\n");
				writer.write("%u7ECF%u9500%u5546%u6216%u9510%u9053%u516C%u53F8%u3002%u8BF7%u53C2%u89C1%uFF1Awww.dornelia.com\\n");
				writer.write("\\n");
				writer.write("===== License Information of Formal Commerce Un-Activation =====\\n");
				writer.write("This message indicated that the LICENSE level of the \\n");
				writer.write("ACME QUICKCLICK BRICH PRESENTATION MIDDLEWARE \\n");
				writer.write("you used was FORMAL COMMERCE UN-ACTIVATION. It is only\\n");
				writer.write("available for study, evaluation, probation and \\n");
				writer.write("demonstration purpose and it could be implemented in\\n");
				writer.write("formal system in no conditions. \\n");
				writer.write("For activation of the LICENSE level to FORMAL COMMERCE,\\n");
				writer.write("please contact your reseller or ACME.\\n");
				writer.write("Please refer www.acme.example");
			} else {
				writer.write("===== %u8BB8%u53EF%u8BC1%u4FE1%u606F =====\\n");
				writer.write("%u672C%u4FE1%u606F%u8BF4%u660E%uFF0C%u60A8%u6B63%u5728%u4F7F%u7528%u7684%u201C%u9510%u9053%u5FEB%u9C7C%u5BCC%u6D4F%u89C8%u5668%u5C55%u73B0%u4E2D%u95F4%u4EF6%u201D%u7684\\n");
				writer.write("%u8BB8%u53EF%u8BC1%u7EA7%u522B%u662F%u8BC4%u4F30%u6388%u6743%uFF0C%u6B64%u6388%u6743%u7684%u8303%u56F4%u4EC5%u9650%u4E8E%u5B66%u4E60%u3001%u8BC4%u4F30%u3001%u8BD5%u7528\\n");
				writer.write("%u4E0E%u6F14%u793A%uFF0C%u5728%u4EFB%u4F55%u60C5%u51B5%u4E0B%u4E0D%u80FD%u7528%u4E8E%u6B63%u5F0F%u7CFB%u7EDF%u3002\\n");
				writer.write("%u5982%u679C%u60A8%u5E0C%u671B%u5C06%u8BB8%u53EF%u8BC1%u7EA7%u522B%u5347%u4E3A%u5546%u7528%u6388%u6743%uFF0C%u8BF7%u60A8%u8054%u7CFB%u60A8%u7684%u7ECF%u9500%u5546%u6216\\n");
				writer.write("%u9510%u9053%u516C%u53F8%u3002%u8BF7%u53C2%u89C1%uFF1Awww.dornelia.com\\n");
				writer.write("\\n");
				writer.write("===== License Information =====\\n");
				writer.write("This message indicated that the LICENSE level of the \\n");
				writer.write("ACME QUICKCLICK BRICH PRESENTATION MIDDLEWARE \\n");
				writer.write("you used was EVALUATION. It is only available for \\n");
				writer.write("study, evaluation, probation and demonstration purpose \\n");
				writer.write("and it could be implemented in formal system in no \\n");
				writer.write("conditions. \\n");
				writer.write("For upgrade of the LICENSE level to COMMERCE, please \\n");
				writer.write("contact your reseller or ACME. \\n");
				writer.write("Please refer www.acme.example");
			}
			writer.write("\"));");
		}
		// Recorded after all control and dataset output, to pair with __startTime written in the
		// header.
		writer.write("var __downloadTime=new Date();");

		// Only controls belonging to this view model and with no lazy-load parent get a register
		// section here. The list is null if the header pass did not run in this request.
		LazyLoadHelper lazyloadHelper = getLazyLoadHelper(r);
		//处理Lazy Load的Control.
		List list = (List) r.getAttribute("com.dornelia.quickclick.view.smartweb2.output.outputtedControls");
		if (list != null) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				Object o = list.get(i);
				Control control = (Control) o;
				if (control.getViewModel() == viewModel && lazyloadHelper.getParent((Element) o) == null) {
					outputter = OutputHelper.getOutputter(o.getClass(), "smartweb2");
					outputter.outputRegisterSection(writer, o, r);
				}
			}
		}

		String namespace = viewModel.getNamespace();
		// __t is reassigned to the properties object only when there is at least one property.
		// Each property is added with its data type code and its escaped string value, for example
		// a property "mode" of type 1 with value x gives
		// __t.addParameter("mode",1).setValue("x");.
		MetaData vp = ViewPropertiesHelper.getViewProperties(QuickClickContext.getContext(), false);
		if (vp != null) {
			int size = vp.count();
			if (size > 0) {
				if (namespace == null) {
					writer.write("var __t=getViewModel().properties();\n");
				} else {
					writer.write("var __t=getViewModel(\"" + namespace + "\").properties();\n");
				}
			}
			String name;
			for (int i = 0; i < size; i++) {
				name = vp.indexToName(i);
				writer.write("__t.addParameter(\"" + name + "\"," + vp.getDataType(i) + ").setValue(" + "\"" + JavaScriptHelper.escapeJavaScript(vp.getString(i)) + "\");\n");
			}
		}
		writer.write("</script>\n");
	}

	/**
	 * The view model has no register section of its own; its client script is complete after the
	 * start and end sections.
	 */
	public void outputRegisterSection(Writer writer, Object com, ServletRequest r) throws IOException {
	}

	/**
	 * Filled lazily by outputJSFunction and outputEndSection and shared by all instances.
	 */
	static Class viewModel;
	static Class viewDataset;
	//以上仅为提高性能做的静态缓存

	//是否进行check, 每个server重启一次check
	private static boolean checkPending = true;
	//license是否有效卡片
	private static boolean licenseValid = false;
}
