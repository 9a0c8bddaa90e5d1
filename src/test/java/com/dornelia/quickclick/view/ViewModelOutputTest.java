/*
 * Writes a view file and a role file under target/view-test once, points the file-loader roots and
 * the factory Setting keys at them, and then gives each test a fresh QuickClickContext and a proxy
 * request whose attributes live in a map. Tests get view models from ViewModelManager by dotted
 * config name and call init (and prepareDatasets where datasets are read) before touching datasets
 * or controls. Output comes from outputters looked up by class and client type, and the tests
 * search the resulting text. Other tests cover role configs, a rejected role, the source-prefixed
 * template loader, escaping in a static table and the attributes LayoutTag writes.
 */
package com.dornelia.quickclick.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dornelia.quickclick.common.CommonQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.fileloader.TemplateResourceLoader;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.command.RPCCommand;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.StaticColumn;
import com.dornelia.quickclick.view.control.table.StaticTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.taglib.LayoutTag;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Builds a view model from a view file (a dataset, a table and a command) through
 * ViewModelManager and renders it through the smartweb2 outputters, as the view and control tags
 * do.
 */
public class ViewModelOutputTest {

	/**
	 * One property, one custom dataset with a single field, three controls (one carrying its own
	 * event) and a page-level onLoad event; each is looked for in the rendered output.
	 */
	private static final String VIEW = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ViewModel tag=\"demo\">\n"
			+ " <Properties><Property name=\"mode\" value=\"edit\"/></Properties>\n"
			+ " <Datasets>\n"
			+ "  <Dataset id=\"dsClient\" type=\"custom\" pageSize=\"10\">\n"
			+ "   <Fields><Field name=\"ClientName\" dataType=\"string\" label=\"客户名称\"/></Fields>\n"
			+ "  </Dataset>\n"
			+ " </Datasets>\n"
			+ " <Controls>\n"
			+ "  <Control id=\"tableClient\" type=\"DataTable\" dataset=\"dsClient\" width=\"100%\"/>\n"
			+ "  <Control id=\"cmdSave\" type=\"RPCCommand\" method=\"save\"/>\n"
			+ "  <Control id=\"splitMain\" type=\"SplitPanel\"><Events><Event name=\"onClick\">window.split=true;</Event></Events></Control>\n"
			+ " </Controls>\n"
			+ " <Events><Event name=\"onLoad\">window.loaded=true;</Event></Events>\n"
			+ "</ViewModel>\n";

	/**
	 * Backs getAttribute, setAttribute and removeAttribute of the proxy request. It is recreated
	 * before each test and also serves the page interceptor of the layout test.
	 */
	private Map attributes;
	private HttpServletRequest request;

	@BeforeClass
	public static void setUpFramework() throws Exception {
		// The config name "test.client.edit" used by the tests is found as
		// test/client/edit.view.xml under this root, with edit.role.xml beside it.
		File root = new File("target/view-test");
		new File(root, "test/client").mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(root,
				"test/client/edit.view.xml")), "UTF-8");
		try {
			w.write(VIEW);
		} finally {
			w.close();
		}
		w = new OutputStreamWriter(new FileOutputStream(new File(root,
				"test/client/edit.role.xml")), "UTF-8");
		try {
			// Role "guest" sets the view model's tag and makes tableClient read-only. The role
			// test expects the table change only once applyRoleConfig is called.
			w.write("<Roles><Role name=\"guest\">"
					+ "<Component id=\"ViewModel\"><Config>ViewModel.setTag('guest')</Config></Component>"
					+ "<Component id=\"tableClient\"><Config>tableClient.setReadOnly(true)</Config></Component>"
					+ "</Role></Roles>");
		} finally {
			w.close();
		}
		// Backslashes become slashes, so both root settings hold a forward-slash path on any
		// platform.
		String path = root.getAbsolutePath().replace('\\', '/');
		Setting.setString("configFileLoader.root", path);
		Setting.setString("sourceFileLoader.root", path);
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		FileLoaderFactory.init(loader, loader);
		Setting.setString("view.outputterFactory", "com.dornelia.quickclick.view.smartweb.impl.DefaultOutputterFactory");
		Setting.setString("view.controlFactory", "com.dornelia.quickclick.view.control.impl.DefaultControlFactory");
		Setting.setString("view.datasetFactory", "com.dornelia.quickclick.view.data.impl.DefaultDatasetFactory");
		Setting.setString("view.data.validatorFactory", "com.dornelia.quickclick.view.data.validate.impl.DefaultValidatorFactory");
		// The client type given here is the one getClientType returns, and the one later recorded
		// for the instance id ("smartweb2").
		Setting.setString("view.defaultClientType", "smartweb2");
		Setting.setString("common.locale.language", "zh");
		Setting.setString("common.locale.country", "CN");
	}

	@Before
	public void setUpRequest() {
		// A new context per test, unregistered in tearDown, keeps request-scope attributes from
		// one test out of the next.
		QuickClickContext.registerContext(new CommonQuickClickContext());
		attributes = new HashMap();
		request = (HttpServletRequest) Proxy.newProxyInstance(getClass()
				.getClassLoader(), new Class[] { HttpServletRequest.class },
				new InvocationHandler() {
					// Only the attribute methods and getContextPath are answered. Other calls
					// return null, except boolean and int results, which get false and 0, since a
					// proxy that returns null for a primitive return type throws
					// NullPointerException.
					public Object invoke(Object proxy, Method m, Object[] args) {
						String n = m.getName();
						if (n.equals("getAttribute")) return attributes.get(args[0]);
						if (n.equals("setAttribute")) { attributes.put(args[0], args[1]); return null; }
						if (n.equals("removeAttribute")) { attributes.remove(args[0]); return null; }
						if (n.equals("getContextPath")) return "/app";
						if (m.getReturnType() == boolean.class) return Boolean.FALSE;
						if (m.getReturnType() == int.class) return new Integer(0);
						return null;
					}
				});
	}

	@After
	public void tearDown() {
		QuickClickContext.unregisterContext();
	}

	@Test
	public void buildsViewModelFromViewFileAndRendersIt() throws Exception {
		// The arguments are no page context, the config name, namespace "ns1" and scope "request";
		// the namespace and scope are part of the attribute key checked next.
		ViewModel vm = ViewModelManager.getViewModel(null, "test.client.edit", "ns1", "request");
		assertTrue(vm instanceof DefaultViewModel);
		assertEquals("test.client.edit", vm.getConfigName());
		// kept in the request scope; every call builds a fresh instance, since init runs once
		assertSame(vm, QuickClickContext.getContext().getAttribute(QuickClickContext.REQUEST,
				"com.dornelia.quickclick.view.ViewModel." + DefaultViewModel.class.getName()
						+ "|test.client.edit|ns1"));
		ViewModel second = ViewModelManager.getViewModel(null, "test.client.edit", "ns1", "request");
		assertTrue(second != vm);
		vm = second;

		// init and then prepareDatasets, in this order, come before any dataset or control is
		// read.
		vm.init(1);
		vm.prepareDatasets();
		assertEquals("edit", vm.properties().getString("mode"));

		ViewDataset ds = vm.getDataset("dsClient");
		assertNotNull(ds);
		assertEquals(10, ds.getPageSize());
		assertNotNull(ds.getField("ClientName"));
		// the command is not placeable, so init creates it; the table waits for its tag
		assertTrue(vm.getControls().get("cmdSave") instanceof RPCCommand);
		assertNull(vm.getControls().get("tableClient"));
		// getControl builds the table from its declaration, although getControls() had no entry
		// for it yet.
		Control table = vm.getControl("tableClient");
		assertTrue(table instanceof DataTable);
		assertEquals("dsClient", ((DataTable) table).getDataset());

		StringWriter out = new StringWriter();
		// Sections nest like the tags: view model start, table start and end, view model end, and
		// then the register section that emits the scripts the assertions look for.
		Outputter vmOutputter = OutputHelper.getOutputter(ViewModel.class, vm.getClientType());
		vmOutputter.outputStartSection(out, vm, request);
		Outputter tableOutputter = OutputHelper.getOutputter(table.getClass(), "smartweb2");
		tableOutputter.outputStartSection(out, table, request);
		tableOutputter.outputEndSection(out, table, request);
		vmOutputter.outputEndSection(out, vm, request);
		vmOutputter.outputRegisterSection(out, vm, request);
		String html = out.toString();

		assertTrue(html, html.indexOf("new ViewModel (\"ns1\", \"") >= 0);
		assertTrue(html, html.indexOf("$$e(__t, \"onLoad\", function () {\nwindow.loaded=true;") >= 0);
		assertTrue(html, html.indexOf("\"Dataset\"") >= 0);
		assertTrue(html, html.indexOf("\"RPCCommand\"") >= 0);
		assertTrue(html, html.indexOf("\"DataTable\"") >= 0);
		assertTrue(html, html.indexOf("addParameter(\"mode\"") >= 0);

		out = new StringWriter();
		Control split = vm.getControl("splitMain");
		// The panel's own event is written by its register section as a function taking the
		// control, unlike the page-level onLoad function, which takes no argument.
		OutputHelper.getOutputter(split.getClass(), "smartweb2").outputRegisterSection(out, split, request);
		assertTrue(out.toString(), out.toString().indexOf("$$e(__t, \"onClick\", function (control) {\nwindow.split=true;") >= 0);

		// the instance id written to the page finds the view again for RPC
		int i = html.indexOf("new ViewModel (\"ns1\", \"") + "new ViewModel (\"ns1\", \"".length();
		// The id runs from just after the constructor prefix up to the next quote: for new
		// ViewModel ("ns1", "abc", the id is abc.
		String instanceId = html.substring(i, html.indexOf('"', i));
		// The id maps back to the class, config, namespace and client type the page was built
		// with; an unknown id raises IllegalStateException instead.
		ViewModelCacheInfo info = ViewModelManager.getViewModelInfo(instanceId);
		assertEquals(DefaultViewModel.class.getName(), info.getClazz());
		assertEquals("test.client.edit", info.getConfig());
		assertEquals("ns1", info.getNamespace());
		assertEquals("smartweb2", info.getClientType());
	}

	@Test
	public void sourcePrefixedTemplateComesFromTheSourceRoot() throws Exception {
		// SOURCE_PREFIX sends the lookup to the source root, which setUpFramework sets to the same
		// folder, so reading one byte shows that the view file was found there.
		InputStream in = new TemplateResourceLoader().getResourceStream(
				TemplateResourceLoader.SOURCE_PREFIX + "test/client/edit.view.xml");
		assertTrue(in.read() >= 0);
		in.close();
	}

	@Test
	public void unknownInstanceIdAndMissingViewFileFail() throws Exception {
		try {
			ViewModelManager.getViewModelInfo("no-such-instance");
			fail();
		} catch (IllegalStateException expected) {
		}
		try {
			// A config name with no view file fails at once with IllegalArgumentException rather
			// than returning null.
			ViewModelManager.getViewModel(null, "test.client.missing", null, "request");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void roleConfigAppliesToViewModelAndControls() throws Exception {
		ViewModelSupport vm = (ViewModelSupport) ViewModelManager.getViewModel(null, "test.client.edit", null, null);
		// The role must be set before init for the role config to change the tag during init.
		vm.setRole("guest");
		vm.init(1);
		assertEquals("guest", vm.getTag());
		DataTable table = (DataTable) vm.getControl("tableClient");
		// The table's role config is not applied when init creates the table; only applyRoleConfig
		// applies it.
		assertTrue(!table.isReadOnly());
		table.applyRoleConfig();
		assertTrue(table.isReadOnly());
		// a role without config changes nothing
		ViewModelSupport other = (ViewModelSupport) ViewModelManager.getViewModel(null, "test.client.edit", null, null);
		// "clerk" has no entry in the role file, so the tag keeps the view file's value and the
		// table gets no configs.
		other.setRole("clerk");
		other.init(1);
		assertEquals("demo", other.getTag());
		assertTrue(other.getRoleConfigs(other.getControl("tableClient")).isEmpty());
	}

	@Test
	public void rejectedRoleIsDenied() throws Exception {
		ViewModel vm = ViewModelManager.getViewModel(null, "test.client.edit", null, null);
		((ViewModelSupport) vm).setRole("$reject");
		try {
			vm.init(1);
			fail();
		} catch (com.dornelia.quickclick.security.AccessDeniedException expected) {
		}
	}

	@Test
	public void staticTableEscapesTheValueOfAColumnPattern() throws Exception {
		ViewModel vm = ViewModelManager.getViewModel(null, "test.client.edit", "ns1", "request");
		vm.init(1);
		vm.prepareDatasets();
		ViewDataset ds = vm.getDataset("dsClient");
		ds.insertRecord();
		// The value carries markup characters, to show how the cell text is written.
		ds.setString("ClientName", "<b>A&B</b>");
		StaticTable table = new StaticTable(vm, "tableStatic");
		table.setDataset("dsClient");
		((StaticColumn) table.addColumn("ClientName")).setPattern("record.getString('ClientName')");
		StringWriter out = new StringWriter();
		OutputHelper.getOutputter(StaticTable.class, "smartweb2").outputEndSection(out, table, request);
		assertTrue(out.toString(), out.toString().indexOf("&lt;b&gt;A&amp;B&lt;/b&gt;</td>") >= 0);
	}

	@Test
	public void layoutWritesItsExtraAttributesOnTheTable() throws Exception {
		// Gathers every String passed to a write method of the fake JspWriter.
		final StringBuffer html = new StringBuffer();
		MethodInterceptor page = new MethodInterceptor() {
			public Object intercept(Object o, Method m, Object[] args, MethodProxy p) {
				String n = m.getName();
				// write(String) is recorded, getRequest gives the proxy request and attributes use
				// the shared map; every other call returns null.
				if (n.equals("write") && args[0] instanceof String) html.append(args[0]);
				if (n.equals("getRequest")) return request;
				if (n.equals("getAttribute")) return attributes.get(args[0]);
				if (n.equals("setAttribute")) attributes.put(args[0], args[1]);
				return null;
			}
		};
		Enhancer writer = new Enhancer();
		writer.setSuperclass(JspWriter.class);
		writer.setCallback(page);
		// JspWriter is abstract and its constructor takes a buffer size and an autoFlush flag, so
		// the subclass is created with 0 and false.
		final Object out = writer.create(new Class[] { int.class, boolean.class }, new Object[] { new Integer(0), Boolean.FALSE });
		// getOut answers with the fake writer; every other PageContext call goes to the same
		// interceptor as the writer's calls.
		PageContext pageContext = (PageContext) Enhancer.create(PageContext.class, new MethodInterceptor() {
			public Object intercept(Object o, Method m, Object[] args, MethodProxy p) throws Throwable {
				return m.getName().equals("getOut") ? out : page.intercept(o, m, args, p);
			}
		});
		LayoutTag layout = new LayoutTag();
		layout.setPageContext(pageContext);
		// The extra HTML is written verbatim into the table tag, ahead of the style attribute the
		// tag adds itself.
		layout.setExtHTML("title=\"x\"");
		layout.doStartTag();
		assertTrue(html.toString(), html.indexOf("title=\"x\" style=\"border-collapse:collapse;\">") >= 0);
	}
}
