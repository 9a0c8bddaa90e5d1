/*
 * Drives SchduleTitleBiz directly and checks each status change of plan_SchduleTitle with plain
 * SQL on the database of the application that WebAppTestSupport starts in Jetty. Each test makes
 * its own plan through newPlan, so tests share only the template. Auditor answers are written
 * straight into plan_SchduleAudit with execute, and only then is the biz method that reads them
 * called. Expected refusals go through refused and step, which compare the message of the
 * exception the biz call threw.
 */
package com.pelvetor.workflow;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

import com.pelvetor.test.WebAppTestSupport;
import com.pelvetor.workflow.plan.biz.SchduleTitleBiz;

/**
 * The status rules of SchduleTitleBiz on the application's database: automatic approval without
 * auditors, rejection and reset, the refusals of complete and release, and a new version released
 * over tasks already under way.
 */
public class SchduleTitleBizTest extends WebAppTestSupport {
	private static final String TEMPLATE = "100001";
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own biz.
	 */
	private final SchduleTitleBiz biz = new SchduleTitleBiz();

	private String newPlan(String... auditors) throws Exception {
		// The title carries System.nanoTime() so that every call makes a distinct plan. With no
		// auditors given, the list is empty, which is the auto-approval path.
		return biz.newData("1", "计划" + System.nanoTime(), "说明", TEMPLATE, "u1", "2026-01-02 09:00:00", "1", Arrays.asList((Object[]) auditors));
	}

	private static String version(String plan, String order) throws Exception {
		// Order "asc" gives the first version by ID and "desc" the latest one; the result is null
		// when the plan has no version.
		return query("select top 1 strGuid from plan_SchduleVersion where SchduleTitleGuid = '" + plan + "' order by ID " + order);
	}

	private static String status(String plan) throws Exception {
		return query("select Status from plan_SchduleTitle where strGuid = '" + plan + "'");
	}

	/**
	 * The AssertionError from fail is not a RuntimeException, so it escapes the catch and fails
	 * the test. The message is matched against the cause, which is the biz exception that step
	 * wrapped.
	 */
	private static void refused(String message, Runnable action) {
		try {
			action.run();
			fail("no refusal: " + message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getCause().getMessage());
		}
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Every exception is wrapped, runtime ones included, so refused always finds the biz exception
	 * as the cause.
	 */
	private static Runnable step(final Step s) {
		return new Runnable() {
			public void run() {
				try {
					s.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	@Test
	public void aPlanWithoutAuditorsIsApprovedOnCompleteAndCompletesOnlyOnce() throws Exception {
		// With no auditors, complete moves the plan straight to 4. Releasing it gives 5 with no
		// rows in plan_SchduleExecute, because no detail was given an operator.
		final String plan = newPlan();
		final String v1 = version(plan, "asc");
		biz.complete(v1);
		assertEquals("4", status(plan));
		refused("该工作流程计划版本已经编制完成！", step(new Step() { public void run() throws Exception { biz.complete(v1); } }));
		biz.release(plan);
		assertEquals("5", status(plan));
		assertEquals("0", query("select count(*) from plan_SchduleExecute where SchduleTitleGuid = '" + plan + "'"));
	}

	@Test
	public void aRejectedPlanIsResetToNewWithItsAuditsClearedAndCanBeCompletedAgain() throws Exception {
		// With two auditors, complete gives 2. One approval (AuditResult 1) leaves it at 2, and a
		// rejection (2) from the other auditor gives 3, which release refuses.
		final String plan = newPlan("a1", "a2");
		biz.complete(version(plan, "asc"));
		assertEquals("2", status(plan));
		execute("update plan_SchduleAudit set AuditResult = 1 where SchduleTitleGuid = '" + plan + "' and AuditGuid = 'a1'");
		biz.setSchduleTitleAuditStatus(plan);
		assertEquals("2", status(plan));
		execute("update plan_SchduleAudit set AuditResult = 2, Description = '资料不全' where SchduleTitleGuid = '" + plan + "' and AuditGuid = 'a2'");
		biz.setSchduleTitleAuditStatus(plan);
		assertEquals("3", status(plan));
		refused("只有审批通过的计划才能下达！", step(new Step() { public void run() throws Exception { biz.release(plan); } }));

		// Reset takes a rejected plan back to 1 and clears every audit's result and description.
		// On a plan under audit (2), the same call changes nothing.
		biz.resetShculeTitleAuditStatus(plan);
		assertEquals("1", status(plan));
		assertEquals("0", query("select count(*) from plan_SchduleAudit where SchduleTitleGuid = '" + plan + "' and (AuditResult is not null or Description is not null)"));
		biz.complete(version(plan, "asc"));
		assertEquals("2", status(plan));
		biz.resetShculeTitleAuditStatus(plan);
		assertEquals("2", status(plan));
	}

	@Test
	public void aNewVersionIsApprovedAtOnceAndItsReleaseKeepsStartedTasksAndDropsTasksWithoutOperator() throws Exception {
		final String plan = newPlan();
		String v1 = version(plan, "asc");
		// Only details 01 and 02 get an operator, so the release below makes exactly two tasks.
		// The task of 02 points back to detail 01 through PrevSchduleDetailGuid.
		execute("update plan_SchduleDetail set Operator = 'u2', PlanBeginDate = '2026-01-05' where SchduleVersionGuid = '" + v1 + "' and Code in ('01', '02')");
		biz.complete(v1);
		biz.release(plan);
		String tasks = "from plan_SchduleExecute where SchduleTitleGuid = '" + plan + "'";
		assertEquals("2", query("select count(*) " + tasks));
		assertEquals(query("select strGuid from plan_SchduleDetail where SchduleVersionGuid = '" + v1 + "' and Code = '01'"),
				query("select PrevSchduleDetailGuid " + tasks + " and Title = '贷前调查'"));
		// Status 2 marks this task as started.
		execute("update plan_SchduleExecute set Status = 2 where SchduleTitleGuid = '" + plan + "' and Title = '受理贷款申请'");

		biz.createNewVersion(plan, v1, "admin");
		final String v2 = version(plan, "desc");
		// Each of the five copied details links to its v1 detail through LastSchduleDetailGuid.
		assertEquals("5", query("select count(*) from plan_SchduleDetail where SchduleVersionGuid = '" + v2 + "' and LastSchduleDetailGuid in (select strGuid from plan_SchduleDetail where SchduleVersionGuid = '" + v1 + "')"));
		execute("update plan_SchduleDetail set Operator = null where SchduleVersionGuid = '" + v2 + "'");
		biz.complete(v2);
		assertEquals("4", query("select Status from plan_SchduleVersion where strGuid = '" + v2 + "'"));
		assertEquals("5", status(plan));
		// Over a released plan, the new version is approved at once, and its release keeps only
		// the started task, now moved to v2. The tasks whose details have no operator are dropped.
		biz.release(plan, v2);
		assertEquals("受理贷款申请/2/" + v2, query("select Title || '/' || Status || '/' || SchduleVersionGuid " + tasks));
		assertEquals("1", query("select count(*) " + tasks));
	}

	@Test
	public void aSecondVersionIsReleasedOnlyOverAReleasedPlan() throws Exception {
		final String plan = newPlan();
		String v1 = version(plan, "asc");
		biz.complete(v1);
		biz.createNewVersion(plan, v1, "admin");
		// The plan has only reached 4, so releasing it again is refused and its status stays
		// unchanged.
		refused("只有下达过的计划才能重新下达！", step(new Step() { public void run() throws Exception { biz.release(plan); } }));
		assertEquals("4", status(plan));
	}
}
