/*
 * Runs model administration through the same screen requests an administrator sends, and checks
 * each result with direct SQL. The first test makes and activates a model version, then edits a
 * grade standard and a formula. It then checks that a grading file made afterwards carries those
 * edits and the version. Its finally block writes the old values back and reactivates the previous
 * version. The second test builds schedule layers for a new template catalog, and the third
 * follows how other-fee codes change with their class; the helpers activate and modify turn one
 * field change into the full record a screen saves.
 */
package com.pelvetor.cg.template;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * Model administration as its screens run it: a new model version, a grade standard and a formula
 * edited in it, a grading file made afterwards; the layers of a schedule template.
 */
public class TemplateJobsTest extends WebAppTestSupport {
	/**
	 * Model GUID put in the grade-standard and formula screen URLs; the edited rows themselves are
	 * addressed as cg-gs-1 and cg-f-1.
	 */
	private static final String MODEL = "cf021fb3-2af2-43b5-92b4-01e8c571d57c";
	/**
	 * Six-digit suffix from the clock, added to every name and key the tests create so repeated
	 * runs do not collide; a nanoTime ending in 123456789 gives "456789".
	 */
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);

	/** The version screen's 启用: the record saved as active, then openModulePRC. */
	private static void activate(ViewClient versions, String version) throws Exception {
		// The saved record sets IsActivate to 1 and carries strGUID, Name and Description as
		// modify reads them back from bs_Module_Main.
		modify(versions, "dsMainModule", "bs_Module_Main", version, "IsActivate", "1", "strGUID", "1", "Name", "1", "Description", "1", "IsActivate", "4");
		// Called only after the record is saved, in the order the version screen uses.
		versions.rpc("openModulePRC", "strGUID", version, "Name", "");
	}

	/** Saves a changed value of a model row as its screen does: with the row's other fields (name, type, ..). */
	private static void modify(ViewClient page, String dataset, String table, String guid, String field, String value, String... fields)
			throws Exception {
		// FROM/WHERE suffix shared by every read below, selecting the one row with this strGUID.
		String row = " from " + table + " where strGUID='" + guid + "'";
		// Flat list of triples (field name, the code given with it, value), the form
		// ViewClient.update receives; ID comes first so the update finds the row.
		List<String> values = new ArrayList<String>();
		values.add("ID");
		values.add("4");
		values.add(query("select ID" + row));
		// fields holds name/code pairs, hence the step of 2. Only the field named by field takes
		// the new value; every other one is read from the table. For example, modify(...,
		// "Formula", "A+10", "strGUID", "1", "Formula", "1") sends strGUID as stored and Formula
		// as A+10.
		for (int i = 0; i < fields.length; i += 2) {
			String v = fields[i].equals(field) ? value : query("select " + fields[i] + row);
			// A field read back as null is left out of the record rather than sent.
			if (v != null) {
				values.add(fields[i]);
				values.add(fields[i + 1]);
				values.add(v);
			}
		}
		page.update(dataset, "modify", values.toArray(new String[0]));
	}

	@Test
	public void aFileMadeAfterwardsCopiesTheRowsEditedInANewVersion() throws Exception {
		Client admin = admin();
		// The version active before the test, reactivated in finally.
		String old = query("select strGUID from bs_Module_Main where IsActivate=1");
		// Counts the file-parameter rows of FileGUID -1 in every version; it is later compared
		// with the count for one version.
		String params = query("select count(*) from ss_BasicInfo where FileGUID='-1'");
		// Original seed values, written back in finally because the edits below change shared
		// rows.
		String standard = query("select GradeStandard from bs_ModuleData_GradeStandard where strGUID='cg-gs-1'");
		String formula = query("select Formula from bs_ModuleData_Formula where strGUID='cg-f-1'");
		ViewClient versions = new ViewClient(admin, "/cg/template/mainmodule/list.jsp");
		versions.insert("dsMainModule", "Name", "1", "版本" + tag);
		// The new version's GUID is found by its tagged name.
		String version = query("select strGUID from bs_Module_Main where Name='版本" + tag + "'");
		// the rows kept per version are copied; the new version is not active yet
		assertEquals(query("select count(*) from bs_ModuleData_Formula where VersionGUID='" + old + "'"),
				query("select count(*) from bs_ModuleData_Formula where VersionGUID='" + version + "'"));
		assertEquals("0", query("select IsActivate from bs_Module_Main where strGUID='" + version + "'"));
		// Everything from activation on is undone in finally, even when an assertion fails, so the
		// shared database keeps its old active version.
		try {
			activate(versions, version);
			assertEquals(version, query("select strGUID from bs_Module_Main where IsActivate=1"));
			// params counted the -1 rows of every version, so an equal count for this version
			// means each of them now carries it.
			assertEquals(params, query("select count(*) from ss_BasicInfo where FileGUID='-1' and VersionGUID='" + version + "'"));

			// The grade standard of cg-gs-1 becomes 35/20/5, saved with the row's other fields as
			// the screen sends them.
			modify(new ViewClient(admin, "/cg/template/clientgradeguideline/gradestandard.jsp?SoftType=1&ModuleGUID=" + MODEL), "dsGradeStandard",
					"bs_ModuleData_GradeStandard", "cg-gs-1", "GradeStandard", "35/20/5", "strGUID", "1", "ModuleGUID", "1", "SoftType", "4", "Code", "1",
					"GroupName", "1", "GuideName", "1", "EstimateStandard", "1", "GradeStandard", "1", "Formula", "1");
			// The formula gets "+10" appended: a stored A*B becomes A*B+10, which the file's ratio
			// row must later show.
			modify(new ViewClient(admin, "/cg/template/clientgradeguideline/formula.jsp?SoftType=1&ModuleGUID=" + MODEL), "dsFormula",
					"bs_ModuleData_Formula", "cg-f-1", "Formula", formula + "+10", "strGUID", "1", "ModuleGUID", "1", "SoftType", "4", "DataType", "4",
					"Code", "1", "DataName", "1", "Formula", "1", "Time1", "4", "Description", "1");

			// a grading file of an enterprise client, as the file screen saves it and the ratio screen opens it
			String client = "tc-" + tag;
			execute("insert into ca_ClientInfo (strGUID, Name, DataType) values ('" + client + "', '模型测试公司" + tag + "', 2)");
			FileAdminService files = new FileAdminService();
			// Fills only the item 项目名称 in the detail dataset, then saves it with the new version
			// as the last argument; the returned string is the file's GUID used in every check
			// below.
			Dataset info = files.getFileDetailInfo(client, "-1", 1, true);
			Record name = info.find("Name", "项目名称");
			name.setValue("Data", "评级" + tag);
			String file = files.saveFileDetailInfo(info, client, "-1", 1, "a0000000000000000000000000000001", version);
			// Both init calls run on the saved file and create the ratio and grade-standard rows
			// that the next two assertions read.
			new ClientGradeService().initRationAnalyzeRecord(file);
			new ClientGradeService().initGradeStandardRecord(file);
			assertEquals("35/20/5", query("select GradeStandard from cg_GradeStandard where FileGUID='" + file + "' and GuideName='1、资产负债率'"));
			assertEquals(formula + "+10", query("select Formula from cg_RationAnalyze where FileGUID='" + file + "' and ProjectName='资产负债率'"));
			// The largest VersionGUID among the file's parameter rows must be the new version.
			assertEquals(version, query("select max(VersionGUID) from ss_BasicInfo where FileGUID='" + file + "'"));
		} finally {
			// Restores by SQL rather than through the screens, before old is reactivated.
			execute("update bs_ModuleData_GradeStandard set GradeStandard='" + standard + "' where strGUID='cg-gs-1'",
					"update bs_ModuleData_Formula set Formula='" + formula + "' where strGUID='cg-f-1'");
			activate(versions, old);
		}
		// the file parameters, kept once, follow the version enabled again
		assertEquals(params, query("select count(*) from ss_BasicInfo where FileGUID='-1' and VersionGUID='" + old + "'"));
	}

	@Test
	public void layersAreBuiltOnlyUnderALargeClassOfTheEstimate() throws Exception {
		Client admin = admin();
		// rows is the FROM/WHERE for the catalog's DataType 2 rows; each query appends a Code
		// filter to it.
		String catalog = "tm-" + tag, rows = "from ss_Module_SchduleEstimate_Schdule where ModuleCatalogGUID='" + catalog + "' and DataType=2";
		execute("insert into ss_Module_Catalog (strGUID, DataType, Name) values ('" + catalog + "', 1, '模板" + tag + "')");
		// the first opening copies the template rows (ModuleCatalogGUID -1); then 2 layers are asked for
		ViewClient page = new ViewClient(admin, "/cg/template/prepareadmin/schduleestimate.jsp?ModuleCatalogGUID=" + catalog);
		assertEquals("4", query("select count(*) " + rows));
		// LayerCount 2 is the number of layers the build is expected to produce, named 第1层体 and
		// 第2层体 below.
		execute("insert into ss_Module_SchduleEstimate_BasicInfo (strGUID, ModuleCatalogGUID, LayerCount) values ('tb-" + tag + "', '" + catalog + "', 2)");
		try {
			// 2.01 is a sub-code, so the build must be refused; the server error arrives here as
			// an IllegalStateException carrying its message.
			page.rpc("doAutoBuildRPC", "ModuleGUID", catalog, "SchduleGUID", query("select strGUID " + rows + " and Code='2.01'"));
			fail("2.01 is not a large class");
		} catch (IllegalStateException ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("只有用大类才能生成层体") >= 0);
		}
		// Built under the large class 2: the first two sub-codes get the layer names and 2.03
		// shows 基础.
		page.rpc("doAutoBuildRPC", "ModuleGUID", catalog, "SchduleGUID", query("select strGUID " + rows + " and Code='2'"));
		assertEquals("第1层体", query("select ProjectName " + rows + " and Code='2.01'"));
		assertEquals("第2层体", query("select ProjectName " + rows + " and Code='2.02'"));
		assertEquals("基础", query("select ProjectName " + rows + " and Code='2.03'"));
		// run again: the layers are replaced, not doubled
		page.rpc("doAutoBuildRPC", "ModuleGUID", catalog, "SchduleGUID", query("select strGUID " + rows + " and Code='2'"));
		// Six rows after the second build show that the layers were replaced, not joined by
		// another pair.
		assertEquals("6", query("select count(*) " + rows));
	}

	@Test
	public void anOtherFeeKeepsItsCodeWhenSavedAndTakesTheNextOneOfTheCatalogItIsPutIn() throws Exception {
		ViewClient fees = new ViewClient(admin(), "/cg/template/prepareadmin/otherfee.jsp");
		// fee is the FROM/WHERE of seed fee prep-of-3; its ID is read once for both updates.
		String fee = " from ss_Module_OtherFee where strGUID='prep-of-3'", id = query("select ID" + fee);
		// prep-of-8 is put back in finally with Code 80001; while it is gone, the fee added to
		// class 80000 can take that code.
		execute("delete from ss_Module_OtherFee where strGUID='prep-of-8'");
		try {
			// renamed, as the screen saves it with the class it shows: the code stays
			fees.update("dsModuleOtherFee", "modify", "ID", "4", id, "strGUID", "1", "prep-of-3", "Code", "4", "30001", "Name", "1",
					"前期费" + tag, "FeeCatalog", "1", "1", "BigCatalog", "4", "30000");
			assertEquals("30001", query("select Code" + fee));
			// put in another class: the next code of that class
			fees.update("dsModuleOtherFee", "modify", "ID", "4", id, "strGUID", "1", "prep-of-3", "Code", "4", "30001", "Name", "1",
					"前期费" + tag, "FeeCatalog", "1", "1", "BigCatalog", "4", "40000");
			// Moving the fee to class 40000 gives it 40002, the next code in that class, even
			// though 30001 is still sent.
			assertEquals("40002", query("select Code" + fee));
			// a new fee of a class without fees is its first
			fees.insert("dsModuleOtherFee", "Name", "1", "预备费" + tag, "FeeCatalog", "1", "1", "BigCatalog", "4", "80000");
			assertEquals("80001", query("select Code from ss_Module_OtherFee where Name='预备费" + tag + "'"));
		} finally {
			// Puts prep-of-3 back with its seed code and name and no BigCatalog, drops the tagged
			// fee and re-creates prep-of-8.
			execute("update ss_Module_OtherFee set Code=30001, Name='前期工程费', BigCatalog=null where strGUID='prep-of-3'",
					"delete from ss_Module_OtherFee where Name='预备费" + tag + "'",
					"insert into ss_Module_OtherFee (strGUID, Code, Name, FeeCatalog) values ('prep-of-8', 80001, '不可预见费', '1')");
		}
	}
}
