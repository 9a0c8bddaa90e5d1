/*
 * Runs SsUserDAOImpl's query2 and finder methods against an in-memory H2 database in SQL Server
 * mode, built from the project's schema script and Hibernate mappings. setUp makes one session
 * factory for the class and seeds two companies with a department each. admin and li sit in 总行's
 * 信贷部, and wang in 支行's 营业部. The tests only read, so they share this data in any order.
 */
package com.pelvetor.common.systemadmin.dao.hibernate;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.pelvetor.common.systemadmin.model.SsCorpInfo;
import com.pelvetor.common.systemadmin.model.SsDeptInfo;
import com.pelvetor.common.systemadmin.model.SsUser;

/**
 * SsUserDAOImpl's Criteria query (query2) on the mappings and schema script, in H2.
 */
public class SsUserDAOImplQueryTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so Hibernate sees
	 * the tables the script made; MODE and the identifier options let the SQL Server schema run.
	 */
	private static final String URL = "jdbc:h2:mem:ssuserdao;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
			+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";

	private static SessionFactory sessionFactory;
	private static SsUserDAOImpl dao;
	private static Integer corpId;

	@BeforeClass
	public static void setUp() throws Exception {
		Connection connection = DriverManager.getConnection(URL);
		// The whole script is sent as one statement text.
		connection.createStatement().execute(new String(java.nio.file.Files.readAllBytes(
				java.nio.file.Paths.get("src/main/resources/db/common-schema.sql")), StandardCharsets.UTF_8));
		// The dialect matches the SQL Server mode of H2.
		Configuration cfg = new Configuration()
				.setProperty("hibernate.connection.url", URL)
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.SQLServerDialect");
		for (String name : new String[] { "SsUser", "SsRole", "SsRight", "SsDeptInfo", "SsCorpInfo" }) {
			cfg.addResource("com/pelvetor/common/systemadmin/model/" + name + ".hbm.xml");
		}
		sessionFactory = cfg.buildSessionFactory();
		Session session = sessionFactory.openSession();
		session.beginTransaction();
		SsCorpInfo corp = new SsCorpInfo();
		corp.setName("总行");
		// Companies and departments are saved before the users that refer to them.
		session.save(corp);
		SsCorpInfo other = new SsCorpInfo();
		other.setName("支行");
		session.save(other);
		SsDeptInfo dept = new SsDeptInfo();
		dept.setName("信贷部");
		dept.setSsCorpInfo(corp);
		session.save(dept);
		SsDeptInfo otherDept = new SsDeptInfo();
		otherDept.setName("营业部");
		otherDept.setSsCorpInfo(other);
		session.save(otherDept);
		session.save(user("admin", "管理员", "G-ADMIN", 2, dept));
		session.save(user("li", "李四", "G-LI", 1, dept));
		session.save(user("wang", "王五", "G-WANG", 2, otherDept));
		session.getTransaction().commit();
		session.close();
		// The ID is generated on save and read after commit; the first test filters by it.
		corpId = corp.getId();
		dao = new SsUserDAOImpl();
		dao.setSessionFactory(sessionFactory);
	}

	private static SsUser user(String loginName, String name, String guid, int limitedType, SsDeptInfo dept) {
		SsUser user = new SsUser();
		user.setLoginName(loginName);
		user.setName(name);
		user.setStrGUID(guid);
		user.setLimitedType(limitedType);
		user.setEnable(1);
		user.setSsDeptInfo(dept);
		return user;
	}

	@AfterClass
	public static void tearDown() {
		sessionFactory.close();
	}

	/**
	 * Paging parameters as strings; query2 also writes recordCount into this map.
	 */
	private Map<String, Object> page() {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("pageIndex", "1");
		parameters.put("pageSize", "10");
		return parameters;
	}

	@Test
	public void filtersByCompanyAndCounts() {
		Map<String, Object> parameters = page();
		parameters.put("CorpID", String.valueOf(corpId));
		List<?> users = dao.query2(parameters);
		assertEquals(2, users.size());
		// recordCount must be the Integer 2, since assertEquals compares the boxed values here.
		assertEquals(2, parameters.get("recordCount"));
	}

	@Test
	public void filtersByTheUserGuid() {
		Map<String, Object> parameters = page();
		// Part of a GUID finds the user: WANG matches only G-WANG.
		parameters.put("StrGUID", "WANG");
		List<?> users = dao.query2(parameters);
		assertEquals(1, users.size());
		assertEquals("王五", ((SsUser) users.get(0)).getName());
	}

	@Test
	public void findsByProperty() {
		// Limited type 2 is held by admin and wang, across both companies.
		assertEquals(2, dao.findByLimitedType(Integer.valueOf(2)).size());
		assertEquals(1, dao.findByStrGUID("G-LI").size());
	}
}
