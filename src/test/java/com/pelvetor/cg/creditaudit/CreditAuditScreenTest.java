package com.pelvetor.cg.creditaudit;

import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.sql.DataSource;

import org.junit.Test;

import com.pelvetor.test.WebAppTestSupport;

/**
 * The credit audit frame refuses to open without an opened client, and without an opened audit file of
 * the opened client, with the messages of its view model.
 */
public class CreditAuditScreenTest extends WebAppTestSupport {

	private static void openedClient(String guid) throws Exception {
		Connection con = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			PreparedStatement st = con.prepareStatement("update ss_User set OpenedClientGUID=? where LoginName='Administrator'");
			st.setString(1, guid);
			st.executeUpdate();
		} finally {
			con.close();
		}
	}

	@Test
	public void frameNeedsAnOpenedClientAndFile() throws Exception {
		openedClient(null);
		String page = admin().send("/cg/creditaudit/checkmain.jsp?CheckType=1", null);
		assertTrue(page, page.contains("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！"));
		openedClient("ca-test-client-without-files");
		page = admin().send("/cg/creditaudit/checkmain.jsp?CheckType=1", null);
		assertTrue(page, page.contains("没有打开的文件，请先进入文件管理中选择要打开的文件！"));
	}
}
