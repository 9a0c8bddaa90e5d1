/*
 * Walks one plan through its screens over HTTP in two browser sessions. The administrator creates
 * a user, a plan from the template and an auditor entry, then completes, audits and releases the
 * plan. The new user then saves the task he was given. Each step posts the screen's own RPC
 * through ViewClient or Screen, and the stored state is checked with SQL between steps.
 */
package com.pelvetor.workflow;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * The plan and task jobs through their screens: the administrator makes a plan from the template,
 * names an auditor, completes it, is refused the release, approves it and releases it; the user
 * given a task sees it under my tasks and completes it, and the plan detail follows.
 */
public class WorkflowJobsTest extends WebAppTestSupport {
	/**
	 * Entered as the plan's only auditor and used to filter the audit list; it equals
	 * TestDatabase.USER.
	 */
	private static final String ADMIN = "a0000000000000000000000000000001";
	private static final String TEMPLATE = "100001";
	/**
	 * This keeps login names and titles distinct across runs: nanoTime 123456789012 modulo 10^8 is
	 * 56789012, padded to eight digits.
	 */
	private final String tag = String.format("%08d", System.nanoTime() % 100000000L);

	@Test
	public void aPlanFromTheTemplateIsAuditedReleasedAndItsTaskCompleted() throws Exception {
		Client admin = admin();
		// Fields are triples of name, type and value. The password is the one the worker logs in
		// with below.
		new ViewClient(admin, "/common/systemadmin/user/useradmin/viewinfo.jsp?UserID=0&DeptID=1").insert("dsUser",
				"LoginName", "1", "wf" + tag, "Password", "1", "pass1", "Name", "1", "王" + tag, "DeptID", "4", "1", "Enable", "4", "1");
		String user = query("select strGUID from ss_User where LoginName = 'wf" + tag + "'");

		// A successful save answers with the out parameters success and schduleTitleGuid.
		Map<String, String> out = new Screen(admin, "/workflow/plan/title.jsp").update("newSchduleTitle", "dsOneSchduleTitle", "insert", null, null, null,
				"Title", "1", "授信计划" + tag, "TemplateGuid", "1", TEMPLATE, "CatalogGuid", "1", "1", "Description", "1", "首次授信",
				"CreateTime", "1", "2026-01-02 09:00:00", "Status", "4", "1");
		assertEquals(out.toString(), "true", out.get("success"));
		String plan = out.get("schduleTitleGuid");
		String version = query("select strGuid from plan_SchduleVersion where SchduleTitleGuid = '" + plan + "'");
		assertEquals("5", query("select count(*) from plan_SchduleDetail where SchduleVersionGuid = '" + version + "' and strGuid is not null"));
		// Only detail 01 gets the new user as operator, so the release makes exactly one task for
		// him.
		execute("update plan_SchduleDetail set Operator = '" + user + "', PlanBeginDate = '2026-01-05', PlanEndDate = '2026-01-07' where Code = '01' and SchduleVersionGuid = '" + version + "'");
		new ViewClient(admin, "/workflow/plan/audit-index.jsp?SchduleTitleGuid=" + plan).insert("dsSchduleAudit",
				"SchduleTitleGuid", "1", plan, "AuditGuid", "1", ADMIN);

		// No fields are given, so Screen sends an empty data block and only the version parameter.
		// Because an auditor exists, the plan goes to 2 and not to 4.
		out = new Screen(admin, "/workflow/plan/detail.jsp?SchduleTitleGuid=" + plan).update("doComplete", "dsSchduleDetail", null, null,
				new String[] { "SchduleVersionGuid", version }, null);
		assertEquals("true", out.get("success"));
		assertEquals("2", status(plan));
		ViewClient list = new ViewClient(admin, "/workflow/plan/list.jsp");
		// The refusal comes back as success false with a msg, not as a failed answer.
		out = list.rpc("doRelease", "SchduleTitleGuid", plan);
		assertEquals("false", out.get("success"));
		assertEquals("只有审批通过的计划才能下达！", out.get("msg"));

		List<String> audit = new ViewClient(admin, "/workflow/plan/audit-list.jsp").load("dsSchduleTitle", new String[] { "AuditGuid", ADMIN }, null);
		assertTrue(audit.toString(), audit.toString().indexOf(plan) >= 0);
		String auditId = query("select ID from plan_SchduleAudit where SchduleTitleGuid = '" + plan + "'");
		// Listing AuditResult and Description with empty old values marks them as changed in the
		// modify record. AuditResult 1 approves, and AuditTime (type 12) is sent as milliseconds.
		new Screen(admin, "/workflow/plan/audit.jsp?SchduleTitleGuid=" + plan).update("", "dsOneSchduleAudit", "modify",
				new String[] { "SchduleTitleGuid", plan, "AuditGuid", ADMIN }, null, new String[] { "AuditResult", "", "Description", "" }, "ID", "4", auditId, "SchduleTitleGuid", "1", plan,
				"AuditGuid", "1", ADMIN, "AuditResult", "4", "1", "AuditTime", "12", "2026-01-03", "Description", "1", "同意", "Meta", "1", "");
		assertEquals("4", status(plan));
		assertEquals("true", list.rpc("doRelease", "SchduleTitleGuid", plan).get("success"));
		assertEquals("5", status(plan));

		// A separate Client keeps its own session cookie, so this is a second browser.
		Client worker = new Client();
		worker.login("wf" + tag, "pass1");
		Screen tasks = new Screen(worker, "/workflow/task/list.jsp");
		List<String> mine = new ViewClient(worker, "/workflow/task/list.jsp").load("dsTask", new String[] { "Operator", user }, null);
		assertEquals(1, mine.size());
		assertTrue(mine.get(0), mine.get(0).indexOf("受理贷款申请") >= 0);
		String task = "from plan_SchduleExecute where Operator = '" + user + "'";
		// The old values mark FactBeginDate, FactEndDate and Status as changed. The new Status 3
		// is what the assertions below expect on both the task and its plan detail.
		out = tasks.update("doSave", "dsTask", "modify", null, new String[] { "Type", "2" },
				new String[] { "FactBeginDate", "", "FactEndDate", "", "Status", "1" },
				"ID", "4", query("select ID " + task), "strGuid", "1", query("select strGuid " + task), "SchduleTitleGuid", "1", plan, "SchduleVersionGuid", "1", version,
				"SchduleDetailGuid", "1", query("select SchduleDetailGuid " + task), "PrevSchduleDetailGuid", "1", "", "Operator", "1", user,
				"Title", "1", "受理贷款申请", "TaskType", "1", "1", "PlanBeginDate", "10", "2026-01-05", "PlanEndDate", "10", "2026-01-07",
				"PlanDays", "4", "2", "FactBeginDate", "10", "2026-01-05", "FactEndDate", "10", "2026-01-08", "Status", "4", "3");
		// Screen adds error only when the answer has succeed="false".
		assertEquals(out.toString(), null, out.get("error"));
		assertEquals("3", query("select Status " + task));
		String detail = "from plan_SchduleDetail where Code = '01' and SchduleVersionGuid = '" + version + "'";
		assertEquals("3", query("select Status " + detail));
		assertTrue(query("select FactEndDate " + detail).startsWith("2026-01-08"));
	}

	private static String status(String plan) throws Exception {
		return query("select Status from plan_SchduleTitle where strGuid = '" + plan + "'");
	}
}
