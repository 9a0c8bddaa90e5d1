/*
 * Writes a view file with a master dataset of Form objects and a detail dataset of Group objects
 * linked through the master's "groups" property, and sets the loader roots and factories before
 * each test. FormViewModel fills the master from one Form while it loads; the test then renders
 * both datasets and checks that the groups appear inside the master's record. Finally it converts
 * the master record back into a Form and checks the groups collection. setUp must finish,
 * including DOUtils.init and the context registration, before the view model is requested.
 */
package com.dornelia.quickclick.view.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dornelia.quickclick.common.CommonQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.data.DOUtils;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.smartweb.OutputHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A detail dataset filled from a collection property of its master's domain object (a view model
 * that reads one object into the master in doLoadData, as the form-layout editor does): the
 * page carries the detail records inside the master record.
 */
public class MasterDetailFromDOTest {

	public static class Form {
		private String name;
		/**
		 * Starts as an empty list, so a Form built without setGroups still has a collection to add
		 * to.
		 */
		private List groups = new ArrayList();
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public List getGroups() { return groups; }
		public void setGroups(List groups) { this.groups = groups; }
	}

	public static class Group {
		private String label;
		public Group() { }
		/**
		 * The tests build groups with this label constructor; the public no-arg one stays as well.
		 */
		Group(String label) { this.label = label; }
		public String getLabel() { return label; }
		public void setLabel(String label) { this.label = label; }
	}

	/** Reads one Form into the master when it loads. */
	public static class FormViewModel extends DefaultViewModel {
		protected void doLoadData(ViewDataset dataset) throws Exception {
			// The default loading runs first. Only dsForm is then filled from a Form holding two
			// groups; dsGroup gets no rows from this method.
			super.doLoadData(dataset);
			if ("dsForm".equals(dataset.getId())) {
				Form form = new Form();
				form.setName("formA");
				form.setGroups(new ArrayList(Arrays.asList(new Group[] { new Group("north"), new Group("south") })));
				dataset.fromDO(form);
			}
		}
	}

	@Before
	public void setUp() throws Exception {
		File root = new File("target/view-test");
		new File(root, "test/md").mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(root, "test/md/form.view.xml")), "UTF-8");
		try {
			// The clazz attribute names FormViewModel for the model, and detailProperty "groups"
			// matches Form's getGroups/setGroups pair.
			w.write("<ViewModel clazz=\"" + FormViewModel.class.getName() + "\"><Datasets>"
					+ "<Dataset id=\"dsForm\" type=\"custom\" objectClazz=\"" + Form.class.getName() + "\"/>"
					+ "<Dataset id=\"dsGroup\" type=\"custom\" objectClazz=\"" + Group.class.getName() + "\">"
					+ "<MasterLink masterDataset=\"dsForm\" detailProperty=\"groups\"/></Dataset>"
					+ "</Datasets></ViewModel>");
		} finally {
			w.close();
		}
		String path = root.getAbsolutePath().replace('\\', '/');
		Setting.setString("configFileLoader.root", path);
		Setting.setString("sourceFileLoader.root", path);
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		FileLoaderFactory.init(loader, loader);
		Setting.setString("view.outputterFactory", "com.dornelia.quickclick.view.smartweb.impl.DefaultOutputterFactory");
		Setting.setString("view.controlFactory", "com.dornelia.quickclick.view.control.impl.DefaultControlFactory");
		Setting.setString("view.datasetFactory", "com.dornelia.quickclick.view.data.impl.DefaultDatasetFactory");
		Setting.setString("view.data.validatorFactory", "com.dornelia.quickclick.view.data.validate.impl.DefaultValidatorFactory");
		Setting.setString("view.defaultClientType", "smartweb2");
		// Runs before any fromDO or toSingleDO call in the test.
		DOUtils.init();
		QuickClickContext.registerContext(new CommonQuickClickContext());
	}

	@After
	public void tearDown() {
		QuickClickContext.unregisterContext();
	}

	@Test
	public void detailRecordsOfTheMasterObjectReachThePage() throws Exception {
		ViewModel vm = ViewModelManager.getViewModel(null, "test.md.form", null, "request");
		vm.init(1);
		vm.prepareDatasets();
		StringWriter out = new StringWriter();
		// The dataset outputters are called with no request.
		OutputHelper.getOutputter(ViewDataset.class, "smartweb2").outputEndSection(out, vm.getDataset("dsForm"), null);
		OutputHelper.getOutputter(ViewDataset.class, "smartweb2").outputEndSection(out, vm.getDataset("dsGroup"), null);
		String page = out.toString();
		// The page must carry "formA" before the detail element, and each group label in a <new>
		// element after it; for example "north" must appear after <detail id="dsGroup".
		int detail = page.indexOf("<detail id=\"dsGroup\"");
		assertTrue(page, detail > page.indexOf("formA") && page.indexOf("<new>north</new>", detail) > 0 && page.indexOf("<new>south</new>", detail) > 0);
		// The detail dataset's field list includes "label", Group's property.
		assertTrue(page, page.indexOf("addField(\"label\"") > 0);

		// saving converts the records to objects again (the master, then each detail record, as
		// the ocean update does): a record keeps its object, whose collection gets each detail once
		ViewDataset dsForm = vm.getDataset("dsForm");
		Form form = (Form) dsForm.toSingleDO(dsForm.getCurrent());
		// A second conversion returns the same Form, and the list still holds 2 groups, not 4, so
		// converting again does not add the details twice.
		assertSame(form, dsForm.toSingleDO(dsForm.getCurrent()));
		assertEquals(2, form.getGroups().size());
		assertEquals("south", ((Group) form.getGroups().get(1)).getLabel());
	}
}
