package com.jacob.com;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.WordHelper;
import com.dornelia.quickclick.data.custom.CustomDataset;

/**
 * WordHelper on the stand-in of the COM bridge (stubs/): bookmarks and a table end up in the
 * saved document.
 */
public class WordHelperStandInTest {

	@Test
	public void fillsBookmarksAndInsertsTable() throws Exception {
		File file = File.createTempFile("report", ".doc");
		file.deleteOnExit();
		Files.write(file.toPath(), ("<html><head><meta charset=\"utf-8\"></head><body>"
				+ "<p>客户名称：<a name=\"ClientName\">XXXX</a></p><p>等级：<a name=\"Grade\"></a></p>"
				+ "<p>[表1]</p></body></html>").getBytes(StandardCharsets.UTF_8));

		CustomDataset ds = new CustomDataset();
		ds.addField("ProjectName").setDataType(1);
		ds.addField("Data").setDataType(1);
		Record record = ds.insertRecord();
		record.setValue("ProjectName", "销售收入");
		record.setValue("Data", "1200");

		WordHelper word = new WordHelper();
		word.openFile(file.getPath());
		word.replaceBookmark("ClientName", "某某公司");
		word.replaceBookmark("Grade", "");
		word.replaceBookmark("NoSuchMark", "x");
		word.insertDataTable("[表1]", ds, "ProjectName|Data", "项目|金额");
		word.saveFile();

		String html = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<a name=\"ClientName\">某某公司</a>"));
		assertTrue(html, html.contains("<a name=\"Grade\">XXXX</a>"));
		assertTrue(html, html.contains("<td>项目</td><td>金额</td>"));
		assertTrue(html, html.contains("<td>销售收入</td>"));
		assertTrue(html, !html.contains("[表1]"));
	}
}
