/*
 * Sets up the framework once per class against an in-memory H2 database in SQL Server mode: a
 * datasource.xml written to a temp directory becomes the config root, the settings and loaders are
 * initialised, and three tables are filled. Every test goes through the pooled data source named
 * test, and after each one the current transaction from TransactionManager is disposed. The tests
 * cover paging and counting in SqlDataset, the SQL AutoSqlDataset generates and saves with,
 * DBHelper's named-parameter statements and the return of their connections, and serialization of
 * a RecordSet.
 */
package com.dornelia.quickclick.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.common.ds.JdbcDataSourceConfig;
import com.dornelia.quickclick.common.fileloader.AutoFileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.BaseRecord;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.helper.DBHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework's SQL datasets against H2 in SQL Server mode, through the pooled JDBC data source
 * that datasource.xml declares: a paged SqlDataset, the SQL an AutoSqlDataset generates and saves
 * with, and DBHelper statements with named parameters.
 */
public class SqlDatasetH2Test {

	@BeforeClass
	public static void setUpDatabase() throws Exception {
		// The directory is reused across runs; datasource.xml in it is rewritten each time.
		File root = new File(System.getProperty("java.io.tmpdir"), "qc-sqldataset-test");
		root.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "datasource.xml"));
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
		// tables created below survive conn.close(); DATABASE_TO_UPPER=FALSE keeps mixed-case
		// names such as T_Loan as written.
		out.write(("<datasources><datasource type=\"JDBC\" name=\"test\" testOnStartup=\"true\">"
				+ "<driver>org.h2.Driver</driver><url>jdbc:h2:mem:sqldataset;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1</url><user>sa</user>"
				+ "</datasource></datasources>").getBytes("UTF-8"));
		out.close();
		// The settings come first and ConnectionConfigs.init comes last, after the file loaders
		// that have to find datasource.xml under this root.
		Setting.setString("configFileLoader.root", root.getAbsolutePath());
		Setting.setString("sourceFileLoader.root", root.getAbsolutePath());
		Setting.setString("common.defaultDataSource", "test");
		Setting.setString("common.performance.maxProcessInCategory", "20");
		Setting.setString("common.log.maxFileSize", "1MB");
		Setting.setString("common.log.loggingAdapter", "com.dornelia.quickclick.common.log.logging.LoggingAdapter");
		FileLoaderFactory.init(AutoFileLoader.class.getName(), AutoFileLoader.class.getName());
		Log.init();
		ConnectionConfigs.init();

		Connection conn = ConnectionHelper.getConnection("test");
		Statement st = conn.createStatement();
		st.execute("create table T_Loan (LoanGuid varchar(10) primary key, ClientName varchar(50), Amount decimal(10,2))");
		st.execute("create table T_Client (ClientName varchar(50), Area varchar(20))");
		// Loan i gets ClientName c<i> and Amount i.5, e.g. loan 7 is c7 with 7.5; only c5 gets a
		// T_Client row.
		for (int i = 1; i <= 25; i++) {
			st.execute("insert into T_Loan values ('" + i + "', 'c" + i + "', " + i + ".5)");
		}
		st.execute("insert into T_Client values ('c5', 'north')");
		st.execute("create table T_Sign (LoanGuid varchar(10), SignedAt datetime)");
		st.execute("insert into T_Sign values ('5', '2024-03-05 14:30:00')");
		conn.close();
	}

	@After
	public void disposeTransaction() throws Exception {
		TransactionManager.getTransaction().dispose();
	}

	/**
	 * Counts the current page's records by walking the iterator; nextRecord advances it in the
	 * loop's update clause.
	 */
	private static int rows(Dataset dataset) {
		int count = 0;
		for (RecordIterator it = dataset.recordIterator(); it.hasNext(); it.nextRecord()) {
			count++;
		}
		return count;
	}

	@Test
	public void sqlDatasetLoadsOnePageAndCountsAll() throws Exception {
		// Amount > 3 matches loans 3 (3.5) to 25, 23 rows. Ordered by Amount, page 2 of size 10
		// holds rows 11 to 20, loans 13 to 22, so the current record is loan 13, and 23 rows make
		// 3 pages.
		SqlDataset ds = new SqlDataset("test", "select * from T_Loan where Amount > :minAmount order by Amount");
		ds.parameters().setString("minAmount", "3");
		ds.setPageSize(10);
		ds.setPageIndex(2);
		ds.load();
		assertEquals(10, rows(ds));
		assertEquals(23, ds.getPossibleRecordCount());
		assertEquals(3, ds.getPageCount());
		assertEquals("13", ds.getString("LoanGuid"));
	}

	@Test
	public void autoSqlDatasetQueriesAndSaves() throws Exception {
		AutoSqlDataset ds = new AutoSqlDataset();
		ds.setDataSource("test");
		ds.setOriginTable("T_Loan");
		ds.setKeyFields("LoanGuid");
		JoinTable join = ds.addJoin("T_Client");
		join.setKeyFields("ClientName");
		((AutoDBField) ds.addField("Area")).setTable("T_Client");
		ds.addField("LoanGuid");
		ds.addField("ClientName");
		ds.addField("Amount").setDataType(7);
		// Amount > 20 or ClientName = c5 matches loans 20 to 25 (20.5 to 25.5) plus loan 5, 7
		// rows.
		ds.addBaseMatchRule("Amount", ">", ":minAmount").setDataType(7);
		ds.addAndOrMatchRule("or");
		ds.addBaseMatchRule("ClientName", "=", ":name");
		ds.parameters().setString("minAmount", "20");
		ds.parameters().setString("name", "c5");
		String sql = ds.getSql().replaceAll("\\s+", " ");
		assertTrue(sql, sql.contains("LEFT OUTER JOIN T_Client T_Client on (T_Loan.ClientName = T_Client.ClientName)"));
		assertTrue(sql, sql.contains("WHERE (T_Loan.Amount > :minAmount) OR (T_Loan.ClientName = :name)"));
		ds.load();
		assertEquals(7, rows(ds));
		// Loan 5's client is the only one with a T_Client row, so its Area comes through the left
		// outer join.
		Record loan5 = ds.find("LoanGuid", "5");
		assertEquals("north", loan5.getString("Area"));

		// only the origin table's fields are written
		assertEquals("INSERT INTO T_Loan (LoanGuid, ClientName, Amount) VALUES (?,?,?)", ds.getDialect().generateInsertSql(ds));
		assertEquals("UPDATE T_Loan SET LoanGuid=?, ClientName=?, Amount=? WHERE LoanGuid=?", ds.getDialect().generateModifySql(ds));
		assertEquals("DELETE FROM T_Loan WHERE LoanGuid=?", ds.getDialect().generateDeleteSql(ds));

		// Loan 5 is modified, loan 21 deleted and loan 99 inserted, so the count stays 25 after
		// update(). The apostrophe in o'neil must come back intact, which the ? placeholders in
		// the generated SQL allow.
		loan5.setString("ClientName", "c5x");
		ds.deleteRecord(ds.find("LoanGuid", "21"));
		ds.insertRecord();
		ds.setString("LoanGuid", "99");
		ds.setString("ClientName", "o'neil");
		ds.setString("Amount", "7.25");
		ds.update();

		ParameterSet p = new ParameterSet();
		p.setString("id", "5");
		assertEquals("c5x", DBHelper.runSqlReturnString("select ClientName from T_Loan where LoanGuid = :id", p));
		p.setString("id", "99");
		assertEquals("o'neil", DBHelper.runSqlReturnString("select ClientName from T_Loan where LoanGuid=:id", p));
		assertEquals(25, DBHelper.runSqlReturnInteger("select count(*) as n from T_Loan"));
	}

	@Test
	public void selectAllStillSelectsAliasedAndJoinedFields() throws Exception {
		AutoSqlDataset ds = new AutoSqlDataset();
		ds.setDataSource("test");
		ds.setOriginTable("T_Loan");
		ds.setSelectAllField(true);
		ds.addJoin("T_Client").setKeyFields("ClientName");
		((AutoDBField) ds.addField("Area")).setTable("T_Client");
		((AutoDBField) ds.addField("LoanAmount")).setOriginField("Amount");
		String sql = ds.getSql().replaceAll("\\s+", " ");
		// With select-all, T_Loan.* is followed by the joined field and then the aliased one.
		assertTrue(sql, sql.contains("T_Loan.* , T_Client.Area, T_Loan.Amount AS LoanAmount FROM"));
	}

	@Test
	public void aLoadedDatetimeColumnKeepsItsTimeOfDay() throws Exception {
		SqlDataset ds = new SqlDataset("test", "select * from T_Sign");
		ds.load();
		// The datetime column's string form must keep the hours and minutes that were inserted.
		assertEquals("2024-03-05 14:30:00", ds.getString("SignedAt"));
	}

	@Test
	public void distinctAutoSqlDatasetCountsItsRows() throws Exception {
		AutoSqlDataset ds = new AutoSqlDataset();
		ds.setDataSource("test");
		ds.setOriginTable("T_Client");
		ds.setDistinct(true);
		// T_Client holds one row, so the distinct count is 1.
		assertEquals(1, DBHelper.runSqlReturnInteger(ds.getCountSql()));
	}

	@Test
	public void dbHelperBindsNamedParametersAndReturnsConnections() throws Exception {
		ParameterSet p = new ParameterSet();
		p.setString("name", "c7");
		p.setString("amount", "100");
		// The quoted ':name' sits inside a string literal; the update must still run and change
		// c7's amount to 100.
		DBHelper.runSql("update T_Loan set Amount = :amount where ClientName = :name and ':name' <> ''", p);
		assertEquals(100.0, DBHelper.runSqlReturnDouble("select Amount from T_Loan where ClientName = :name", p), 0.001);
		// Forty lookups, after which the pool must report no active connection, so each statement
		// gave its connection back.
		for (int i = 0; i < 40; i++) {
			DBHelper.runSqlReturnString("select ClientName from T_Loan where LoanGuid = :name", p);
		}
		JdbcDataSourceConfig config = (JdbcDataSourceConfig) ConnectionConfigs.getDataSourceConfig("test");
		assertEquals(0, config.getPool().getNumActive());
	}

	@Test
	public void recordSetWithARecordSerializes() throws Exception {
		// A RecordSet holding one empty BaseRecord must keep its size through a Java serialization
		// round trip.
		RecordSet set = new RecordSet();
		set.insertRecord(new BaseRecord());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(set);
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(1, ((RecordSet) read).size());
	}
}
