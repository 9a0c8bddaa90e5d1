/*
 * Runs the loan computations against the grade test database, with plan rows written straight into
 * lm_CommonPlanData the way the loan screens would store them. Each DataType is a stage fed by the
 * one before: 1 the fund plan, 2 drawdowns, 3 repayment records, and 4 and 5 the season and year
 * plans over all of the user's contracts. Every stage is initialised before it is filled and
 * computed. Two smaller tests cover the items query skipping a month row with an empty Code, and a
 * split drawdown's day being saved to its month row.
 */
package com.pelvetor.cg.loanadmin;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.time.YearMonth;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.FundRecord;
import com.pelvetor.cg.loanadmin.biz.RepaymentRecord;
import com.pelvetor.cg.loanadmin.biz.SeasonRepaymentPlan;
import com.pelvetor.cg.loanadmin.biz.YearFundPlan;
import com.pelvetor.test.TestDatabase;

/**
 * A loan contract of an opened client as the loan screens run it: the monthly fund plan, two
 * drawdowns with the balance and interest, the repayment record with a repayment a month late
 * shown as overdue, and the season and year repayment plans summing the records of it and of a
 * second, quarterly contract of the client in the same months, blank after this month.
 */
public class LoanContractComputeTest {

	@Before
	public void setUp() throws Exception {
		GradeTestDatabase.open();
		// The seed runs only once per JVM. DB_CLOSE_DELAY=-1 keeps the named in-memory database
		// alive after its connections close, and existing ContractGUID '-1' rows show the script
		// has already run.
		if (DBHelper.runSqlReturnInteger("select count(*) from lm_CommonPlanData where ContractGUID='-1'") == 0) {
			// Connects to the same mem:corpcg database in SQL Server mode with case-insensitive
			// identifiers, matching the settings the script's SQL relies on.
			Connection conn = DriverManager.getConnection("jdbc:tsql:h2:mem:corpcg;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;"
					+ "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", "sa", "");
			// The script is read as UTF-8 so its Chinese item names load intact.
			RunScript.execute(conn, new InputStreamReader(getClass().getResourceAsStream("/db/loanadmin-data.sql"), "UTF-8"));
			conn.close();
		}
	}

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/**
	 * Updates one month row of a contract stage; values alternate column name and value. For
	 * example, set(u, c, 2, "201501", "Data01", "10", "Data02", "600000") sets day 10 and 600000
	 * on January 2015. The Code null-or-empty condition keeps item rows with a Code untouched.
	 */
	private static void set(String user, String contract, int dataType, String month, String... values) throws Exception {
		String sql = "update lm_CommonPlanData set ";
		for (int i = 0; i < values.length; i += 2) {
			// The comma goes before every pair except the first; column names are spliced in as
			// given, and only the values are quoted.
			sql += (i > 0 ? ", " : "") + values[i] + "=" + StringHelper.sqlStr(values[i + 1]);
		}
		DBHelper.runSql(sql + " where UserGUID=" + StringHelper.sqlStr(user) + " and ContractGUID=" + StringHelper.sqlStr(contract)
				+ " and DataType=" + dataType + " and ProjectName=" + StringHelper.sqlStr(month) + " and (Code is null or Code='')");
	}

	private static Record month(Dataset ds, String month) {
		Record[] found = ds.findAll("ProjectName", month);
		// Fails unless exactly one row carries the month, which catches duplicate month rows.
		assertEquals(month, 1, found.length);
		return found[0];
	}

	@Test
	public void drawdownsInterestLateRepaymentAndYearPlan() throws Exception {
		// a contract of 12 months from 2015-01, monthly interest on the 20th at 3.6%
		String user = GradeTestDatabase.newCorp("滇西糖业公司");
		String contract = StringHelper.getGUID();
		DBHelper.runSql("insert into lm_BasicInfo (strGUID, UserGUID, ContractNumber, LoanType, LoanMoney, FundBegin, RepaymentBegin, "
				+ "LoanDeadline, SettlementPeriod, SettlementDay, AnnualRate) values (" + StringHelper.sqlStr(contract) + ","
				+ StringHelper.sqlStr(user) + ", 'JK2015-01', '1', 1000000, '2015-01', '2015-01', 12, '3', 20, 3.6)");
		ContractFund fund = new ContractFund();
		fund.initContractFundPlanRecord(user, contract, 1);
		set(user, contract, 1, "201501", "Data01", "600000");
		set(user, contract, 1, "201503", "Data01", "400000");
		set(user, contract, 1, "201506", "Data02", "300000");
		set(user, contract, 1, "201509", "Data02", "300000");
		set(user, contract, 1, "201601", "Data02", "400000");

		// two drawdowns: 600000 on 2015-01-10 and 400000 on 2015-03-15
		fund.initContractFundData(user, contract, 2);
		fund.initFundRecordAndRepaymentRecord(user, contract, 2, false);
		set(user, contract, 2, "201501", "Data01", "10", "Data02", "600000");
		set(user, contract, 2, "201503", "Data01", "15", "Data02", "400000");
		// Builds balances and interest from the two drawdown rows just written, together with the
		// stage 1 plan's repayments.
		new FundRecord().computeFundRecordData(user, contract, 2);
		Dataset records = fund.getFundRecordAndRepaymentData(user, contract, 2);
		// one December row only, and it repays nothing of the plan
		assertEquals(0, month(records, "201512").getDouble("Data04"), 0.001);
		assertEquals(300000, month(records, "201506").getDouble("Data04"), 0.001);
		// Data07 in September is the balance: 1000000 drawn, less 300000 in June and 300000 in
		// September, leaves 400000.
		assertEquals(400000, month(records, "201509").getDouble("Data07"), 0.001);
		// 600000 for the 64 days from 01-10 to 03-15 at 3.6% / 360
		assertEquals(3840, month(records, "201503").getDouble("Data13"), 0.001);
		// Each later period also accrues at 0.0001 a day: 1000000 × 97 days (03-15 to 06-20) =
		// 9700, then 700000 × 92 days to 09-20 = 6440, then 400000 × 91 days to 12-20 = 3640.
		assertEquals(3840 + 9700 + 6440 + 3640, month(records, "201512").getDouble("Data14"), 0.001);

		// the repayment due on 2015-06-20 is paid on 2015-07-10
		RepaymentRecord repayment = new RepaymentRecord();
		repayment.initRepaymentRecord(user, contract, 3);
		// The record is built once before the payments are saved and again after them, so the rows
		// read below reflect the saved payments.
		repayment.computeRepaymentData(user, contract, 3);
		// The June repayment is saved with the 2015-07-10 payment date, twenty days after it was
		// due.
		repayment.saveRepaymentRecordData(user, contract, 3, "2015-07-10", "300000", "", "", "3.60", "", "0", "0", "", "", "");
		repayment.saveRepaymentRecordData(user, contract, 3, "2015-09-20", "300000", "", "", "3.60", "", "0", "0", "", "", "");
		repayment.saveRepaymentRecordData(user, contract, 3, "2016-01-20", "400000", "", "", "3.60", "", "0", "0", "", "", "");
		repayment.initRepaymentRecord(user, contract, 3);
		repayment.computeRepaymentData(user, contract, 3);
		Dataset rows = repayment.getRepaymentDataData(user, contract, 3);
		// 600000 from 01-10 to 02-20 (41 days), the daily rate 3.6 / 360 = 0.010
		assertEquals(2460, month(rows, "201502").getDouble("Data14"), 0.001);
		assertEquals(300000, month(rows, "201507").getDouble("Data06"), 0.001);
		// The late payment puts 30 in July's Data09, while September's payment on its due date
		// leaves Data09 at 0.
		assertEquals(30, month(rows, "201507").getDouble("Data09"), 0.001);
		assertEquals(0, month(rows, "201509").getDouble("Data09"), 0.001);
		// After July the balance is 1000000 − 300000 = 700000.
		assertEquals(700000, month(rows, "201507").getDouble("Data13"), 0.001);
		// Rows are keyed by due date; that row's own column shows the 300000 due, and the
		// 2015-07-20 column shows 0 with 300000.00 and 30.00 in brackets.
		Dataset overdue = repayment.OverdueLoanDetailTable(user, contract, 3);
		assertEquals("300000.00(0)(0)", overdue.find("Month", "2015-06-20").getString("2015-06-20"));
		assertEquals("0(300000.00)(30.00)", overdue.find("Month", "2015-06-20").getString("2015-07-20"));

		// a 中长期 contract of 400000 drawn on 2015-01-10, quarterly interest, 200000 due in June
		String second = StringHelper.getGUID();
		DBHelper.runSql("insert into lm_BasicInfo (strGUID, UserGUID, ContractNumber, LoanType, LoanMoney, FundBegin, RepaymentBegin, "
				+ "LoanDeadline, SettlementPeriod, SettlementDay, AnnualRate) values (" + StringHelper.sqlStr(second) + ","
				+ StringHelper.sqlStr(user) + ", 'JK2015-02', '2', 400000, '2015-01', '2015-01', 240, '2', 20, 3.6)");
		fund.initContractFundPlanRecord(user, second, 1);
		set(user, second, 1, "201501", "Data01", "400000");
		set(user, second, 1, "201506", "Data02", "200000");
		fund.initContractFundData(user, second, 2);
		fund.initFundRecordAndRepaymentRecord(user, second, 2, false);
		set(user, second, 2, "201501", "Data01", "10", "Data02", "400000");
		new FundRecord().computeFundRecordData(user, second, 2);
		repayment.initRepaymentRecord(user, second, 3);
		repayment.computeRepaymentData(user, second, 3);
		// quarters after this month stay blank, the first of them included
		YearMonth quarter = YearMonth.now().plusMonths(1);
		// Rounds next month up to its quarter's last month: (3 − m % 3) % 3 adds 0 for March,
		// June, September and December, otherwise 1 or 2. For example, November gives (3 − 2) % 3
		// = 1, so December.
		quarter = quarter.plusMonths((3 - quarter.getMonthValue() % 3) % 3);
		// Data17 of that quarter-end row must be null, not zero.
		assertEquals(null, month(repayment.getRepaymentDataData(user, second, 3), quarter.toString().replace("-", "")).getString("Data17"));

		// season and year plans of the principal due
		repayment.initTotalFundAndRepaymentData(user, 3);
		SeasonRepaymentPlan season = new SeasonRepaymentPlan();
		season.initSeasonRepaymentData(user, 4);
		season.computeSeasonRepaymentData(user, 4);
		YearFundPlan year = new YearFundPlan();
		year.initYearRepaymentData(user, 5);
		year.computeYearRepaymentData(user, 5);
		Dataset seasons = fund.getContractFundData(user, 4);
		// Season columns are named year_quarter, so June's 300000 repayment of the first contract
		// lands in 2015_2.
		assertEquals(300000, seasons.find("ProjectName", "短期贷款应还本金").getDouble("2015_2"), 0.001);
		assertEquals(400000, seasons.find("ProjectName", "短期贷款应还本金").getDouble("2016_1"), 0.001);
		// The second contract's 200000 due in June goes to the 中长期 line of the same quarter.
		assertEquals(200000, seasons.find("ProjectName", "中长期贷款应还本金").getDouble("2015_2"), 0.001);
		// 2460 and 1380 (02-20 to 03-15) of the first contract, 400000 for 69 days of the second
		assertEquals(2460 + 1380 + 2760, seasons.find("ProjectName", "应付利息").getDouble("2015_1"), 0.001);
		Dataset years = fund.getContractFundData(user, 5);
		// 2015 sums the first contract's 300000 due in June and 300000 due in September.
		assertEquals(600000, years.find("ProjectName", "短期贷款本金").getDouble("2015"), 0.001);
		assertEquals(400000, years.find("ProjectName", "短期贷款本金").getDouble("2016"), 0.001);
	}

	@Test
	public void repaymentItemsLeaveOutAMonthRowWithAnEmptyCode() throws Exception {
		String user = StringHelper.getGUID();
		String time = StringHelper.getGUID();
		DBHelper.runSql("insert into lm_CommonPlanData (strGUID, TimeGUID, UserGUID, Code, ProjectName, DataType) values ("
				+ StringHelper.sqlStr(StringHelper.getGUID()) + "," + StringHelper.sqlStr(time) + "," + StringHelper.sqlStr(user) + ", '', '201503', 3)");
		// The only row under this TimeGUID has Code '', so the items query returns nothing.
		assertEquals(0, new ContractFund().getContractFundByTimeGuid("", time, 3, user).recordSet().size());
	}

	@Test
	public void splitDrawdownGivesItsDayToTheMonth() throws Exception {
		String user = GradeTestDatabase.newCorp("滇中化工公司");
		String contract = StringHelper.getGUID();
		String parent = StringHelper.getGUID();
		// a day that is not today's, which the month took before
		int day = LocalDate.now().getDayOfMonth() == 15 ? 16 : 15;
		// The parent is the 201503 month row of stage 2.
		DBHelper.runSql("insert into lm_CommonPlanData (strGUID, UserGUID, ContractGUID, ProjectName, DataType, Sort) values ("
				+ StringHelper.sqlStr(parent) + "," + StringHelper.sqlStr(user) + "," + StringHelper.sqlStr(contract) + ", '201503', 2, 1)");
		// The child item row points at the parent through TimeGUID and carries Code '1', the day
		// and 400000.
		DBHelper.runSql("insert into lm_CommonPlanData (strGUID, TimeGUID, UserGUID, Code, Data01, Data02, DataType) values ("
				+ StringHelper.sqlStr(StringHelper.getGUID()) + "," + StringHelper.sqlStr(parent) + "," + StringHelper.sqlStr(user)
				+ ", '1', '" + day + "', '400000', 2)");
		// Saving copies the child's day and amount onto the parent month row, which getParentFund
		// then reads.
		new ContractFund().saveSplitFundToParentDate(parent);
		Dataset month = new ContractFund().getParentFund(parent);
		assertEquals(day, month.getInt("Data01"));
		assertEquals(400000, month.getDouble("Data02"), 0.001);
	}
}
