/*
 * Fetches Excel output from the running web app and reads the sheets with jxl, comparing them with
 * rows read directly from the database. bytes() opens its own HTTP connection to the test server,
 * carries a Client's session cookie over by reflection, and posts form parameters when given. Each
 * call stores the Content-Disposition header in a static field that the tests read right after it.
 * codes() gives the expected rows in the report's order, and viewInstanceId pulls the view
 * instance id from a rendered page so an export request can name that page's dataset.
 */
package com.dornelia.quickclick.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Test;

import com.pelvetor.test.WebAppTestSupport;

/** The Excel report servlet (/report/<template>.xls) and the export of a table (Export2ExcelCommand). */
public class ExcelReportTest extends WebAppTestSupport {
	private static final String SQL = "select c.Description, i.Code, i.Name from pm_PublicCodeItem i, pm_PublicCodeCatalog c"
			+ " where i.CatalogID = c.ID order by c.ID, i.OrderNumber, i.ID";

	/**
	 * Overwritten by every bytes() call, so it must be read before the next request.
	 */
	private static String disposition;

	/** The answer's bytes (the test base gives text only), with the client's session. */
	static byte[] bytes(Client client, String path, String[] params) throws Exception {
		// The port and the cookie are private fields of the test base, read through field().
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + field(WebAppTestSupport.class, null, "port")
				+ path).openConnection();
		c.setRequestProperty("Cookie", (String) field(Client.class, client, "cookie"));
		if (params != null) {
			StringBuffer body = new StringBuffer();
			// Parameters come as name, value pairs; the i + 1 bound drops a trailing name that has
			// no value, and only the values are URL-encoded.
			for (int i = 0; i + 1 < params.length; i += 2) {
				body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
			}
			c.setDoOutput(true);
			OutputStream out = c.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
		}
		// Any status other than 200 fails the test before the body is read, so an error page never
		// reaches jxl.
		assertEquals(200, c.getResponseCode());
		disposition = c.getHeaderField("Content-Disposition");
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	private static Object field(Class type, Object target, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private static Sheet sheet(byte[] xls) throws Exception {
		return Workbook.getWorkbook(new ByteArrayInputStream(xls)).getSheet(0);
	}

	/** Rows of the public codes: catalog, code, name. */
	private static java.util.List<String[]> codes() throws Exception {
		java.util.List<String[]> rows = new java.util.ArrayList<String[]>();
		// The expected rows come from the application context's dataSource with the report's own
		// SQL, independent of the servlet under test.
		Connection conn = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			ResultSet rs = conn.createStatement().executeQuery(SQL);
			while (rs.next()) {
				rows.add(new String[] { rs.getString(1), rs.getString(2), rs.getString(3) });
			}
		} finally {
			conn.close();
		}
		// Requiring more than 20 rows keeps an empty table from passing the comparisons with
		// nothing to compare.
		assertTrue(rows.size() > 20);
		return rows;
	}

	@Test
	public void reportFillsTheTemplateWithTheRowsOfItsDataset() throws Exception {
		java.util.List<String[]> codes = codes();
		Sheet sheet = sheet(bytes(admin(), "/report/public-codes.xls", null));
		assertEquals("公共代码", sheet.getName());
		assertEquals("公共代码一览", sheet.getCell(0, 0).getContents());
		assertEquals("名称", sheet.getCell(2, 1).getContents());
		// Two header rows, the title and the column labels, come before the data, so code i sits
		// on sheet row 2 + i.
		assertEquals(2 + codes.size(), sheet.getRows());
		for (int i = 0; i < codes.size(); i++) {
			for (int c = 0; c < 3; c++) {
				assertEquals(codes.get(i)[c], sheet.getCell(c, 2 + i).getContents());
			}
		}
	}

	@Test
	public void templateIsServedAsItIs() throws Exception {
		// The template is read from the web root relative to the working directory; getTemplate
		// returns it as an attachment, and showTemplate, asked for under the name with $1, gives
		// the same bytes.
		byte[] template = Files.readAllBytes(new File("WebRoot/WEB-INF/quickclick/report/public-codes.xls").toPath());
		assertArrayEquals(template, bytes(admin(), "/report/public-codes.xls?op=getTemplate", null));
		assertTrue(disposition, disposition.indexOf("attachment;filename=\"public-codes.xls\"") >= 0);
		assertArrayEquals(template, bytes(admin(), "/report/public-codes$1.xls?op=showTemplate", null));
	}

	@Test
	public void exportWritesTheTableColumnsAndAllRows() throws Exception {
		java.util.List<String[]> codes = codes();
		Client client = admin();
		String id = viewInstanceId(client.send("/quickclick/report/public-codes.jsp", null));
		// The explicit column list sets both columns and labels, and with maxRow 0 every row is
		// exported.
		Sheet sheet = sheet(bytes(client, "/quickclick/report/export2Excel.d", new String[] { "__viewInstanceId", id,
				"dataset", "dsCode", "columns", "Code,Name", "labels", "代码,名称", "maxRow", "0", "fileName",
				"public-codes.xls", "exportMode", "download" }));
		assertTrue(disposition, disposition.startsWith("attachment;filename=\"public-codes.xls\""));
		assertEquals("代码", sheet.getCell(0, 0).getContents());
		assertEquals("名称", sheet.getCell(1, 0).getContents());
		assertEquals(2, sheet.getColumns());
		// One label row plus all data rows, so the last code is on row codes.size().
		assertEquals(1 + codes.size(), sheet.getRows());
		String[] last = codes.get(codes.size() - 1);
		assertEquals(last[1], sheet.getCell(0, codes.size()).getContents());
		assertEquals(last[2], sheet.getCell(1, codes.size()).getContents());
	}

	@Test
	public void exportWithoutColumnsTakesEveryFieldAndMaxRowLimitsTheRows() throws Exception {
		Client client = admin();
		String id = viewInstanceId(client.send("/quickclick/report/public-codes.jsp", null));
		Sheet sheet = sheet(bytes(client, "/quickclick/report/export2Excel.d", new String[] { "__viewInstanceId", id,
				"dataset", "dsCode", "maxRow", "5" }));
		// Without a fileName parameter the download is named after the dataset.
		assertTrue(disposition, disposition.startsWith("attachment;filename=\"dsCode.xls\""));
		String[] labels = { "分类", "代码", "名称", "顺序" };
		for (int c = 0; c < labels.length; c++) {
			assertEquals(labels[c], sheet.getCell(c, 0).getContents());
		}
		// maxRow 5 gives five data rows under the label row; row 5 holds the fifth code (index 4),
		// whose name is in column 2 when every field is exported.
		assertEquals(6, sheet.getRows());
		assertEquals(codes().get(4)[2], sheet.getCell(2, 5).getContents());
	}

	@Test
	public void exportNeedsTheApplicationLogin() throws Exception {
		String page = new Client().send("/quickclick/report/export2Excel.d", new String[] { "dataset", "dsCode" });
		assertTrue(page, page.indexOf("loginForm") >= 0);
	}

	static String viewInstanceId(String page) {
		// Captures the second argument of the page's new ViewModel(...) call, the first quoted
		// string after its first comma.
		Matcher m = Pattern.compile("new ViewModel\\s*\\([^,]*,\\s*\"([^\"]+)\"").matcher(page);
		assertTrue(page, m.find());
		return m.group(1);
	}
}
