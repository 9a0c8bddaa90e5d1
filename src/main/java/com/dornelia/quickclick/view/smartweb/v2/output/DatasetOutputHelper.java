/*
 * Serializes datasets and their records into the XML that page scripts read. outputRecordSetXml
 * writes an <rs> element with paging attributes, optional comma-joined column sums, and each
 * record in turn. Each record writes its current values, then its old values when it is modified
 * or deleted. For each detail link it also writes a nested <detail> element, produced by a
 * recursive call back into outputRecordSetXml. The standalone record writer does the same for a
 * single Record, without view attributes or details, and every value slot is formatted by
 * getValueOutput.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.ReadRecord;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordSet;
import com.dornelia.quickclick.data.RecordWrapper;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.view.data.MasterDetailLink;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * All members are static and the class holds no state.
 */
final public class DatasetOutputHelper
{
	final public static void outputRecordSetXml(Writer writer,
			ViewDataset viewDataset, RecordSet rs) throws Exception
	{
		// Collects the fields flagged for summing in field-index order, and the sums string keeps
		// that same order.
		ArrayList sumFields = new ArrayList();
		int n = viewDataset.getFieldCount();
		for (int i = 0; i < n; i++)
		{
			ViewField fld = (ViewField) viewDataset.getField(i);
			if (fld.isSupportsSum())
			{
				sumFields.add(fld);
			}
		}
		String sumValues = null;
		if (sumFields.size() > 0)
		{
			// Totals cover every wrapper reachable from getFirstWrapper in this record set.
			sumValues = outputRecordXml(viewDataset, rs, sumFields);
		}
		writer.write("<rs ");
		writer.write(XmlHelper.tagProperty(rs, "possibleCount"));
		writer.write(XmlHelper.tagProperty(rs, "pageCount"));
		if (sumValues != null)
		{
			writer.write(XmlHelper.tagProperty("sums", sumValues));
		}
		// Loaded page numbers are joined by commas, so pages 1 and 3 give loadedPages="1,3", and
		// with no loaded pages the attribute is empty.
		writer.write("loadedPages=\"");
		boolean first = true;
		Iterator it = rs.loadedPages().iterator();
		while (it.hasNext())
		{
			Integer page = (Integer) it.next();
			if (!first)
			{
				writer.write(",");
			}
			writer.write(page.toString());
			first = false;
		}
		writer.write("\"");
		writer.write(">\n");
		// A dataset with no fields writes an empty <rs> element and skips all records.
		if (n > 0)
		{
			for (RecordWrapper wrapper = rs.getFirstWrapper(); wrapper != null; wrapper = wrapper.getNext())
			{
				outputRecordXml(writer, viewDataset, wrapper);
			}
		}
		writer.write("</rs>\n");
	}

	/**
	 * Each field's value is read with getDouble by field name and added to its running total. The
	 * totals are returned comma-joined in Java's double text form, so totals 3 and 12.5 give
	 * "3.0,12.5".
	 */
	private static String outputRecordXml(ViewDataset viewDataset, RecordSet rs, List sumFields)
			throws Exception
	{
		int n = sumFields.size();
		double[] sums = new double[n];
		for (int i = 0; i < sums.length; i++)
		{
			sums[i] = 0;
		}
		for (RecordWrapper wrapper = rs.getFirstWrapper(); wrapper != null; wrapper = wrapper.getNext())
		{
			for (int i = 0; i < n; i++)
			{
				ViewField fld = (ViewField) sumFields.get(i);
				sums[i] += wrapper.getRecord().getDouble(fld.getName());
			}
		}
		String xml = "";
		for (int i = 0; i < sums.length; i++)
		{
			if (i > 0)
			{
				xml += ",";
			}
			xml += sums[i];
		}
		return xml;
	}

	private static void outputRecordXml(Writer writer, ViewDataset viewDataset,
			RecordWrapper wrapper) throws Exception
	{
		Record rec = wrapper.getRecord();
		writer.write("<r");
		long id = rec.getRecordId();
		// Only positive ids are written, so a zero or negative id leaves the attribute out.
		if (id > 0)
		{
			writer.write(" id=\"" + id + "\" ");
		}
		writer.write(XmlHelper.tagProperty(wrapper, "pageIndex"));
		// This is an identity comparison, so only the exact object the dataset holds as current
		// gets the flag.
		if (viewDataset.getCurrent() == rec)
		{
			writer.write(XmlHelper.tagProperty("isCurrent", "true"));
		}
		// state codes: 0 none, 1 insert, 2 delete, 3 modify
		String state = "";
		switch (rec.getState())
		{
		case Record.STATE_DELETED:
			state = "delete";
			break;
		case Record.STATE_NEW:
			state = "insert";
			break;
		case Record.STATE_MODIFIED:
			state = "modify";
			break;
		case Record.STATE_NONE:
			state = "none";
			break;
		// Unknown state codes fall back to "none".
		default:
			state = "none";
			break;
		}
		writer.write(XmlHelper.tagProperty("state", state));
		writer.write(">\n");
		int n = viewDataset.getFieldCount();
		writer.write("<new>");
		// Values are comma-separated in field-index order, and an empty value still keeps its
		// slot.
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
			{
				writer.write(",");
			}
			Field fld = viewDataset.getField(i);
			writer.write(getValueOutput(fld, rec));
		}
		writer.write("</new>\n");
		// Old values are written only for modified or deleted records, in the same field order as
		// <new> so positions match. A missing old record raises QuickClickRuntimeException after
		// "<old>" has already been written.
		if (rec.getState() == Record.STATE_MODIFIED || rec.getState() == Record.STATE_DELETED)
		{
			writer.write("<old>");
			ReadRecord oldRecord = viewDataset.getOldRecord(rec);
			if (oldRecord == null)
			{
				throw new QuickClickRuntimeException("Old record missed!");
			}
			for (int i = 0; i < n; i++)
			{
				if (i > 0)
				{
					writer.write(",");
				}
				Field fld = viewDataset.getField(i);
				writer.write(getValueOutput(fld, oldRecord));
			}
			writer.write("</old>\n");
		}
		List links = viewDataset.getDetailLinks();
		for (int i = 0, linkCount = links.size(); i < linkCount; i++)
		{
			MasterDetailLink link = (MasterDetailLink) links.get(i);
			ViewDataset detailDataset = link.getDetailDataset();
			RecordSet rs = rec.getDetailRecords(detailDataset.getId());
			if (rs == null)
			{
				continue;
			}
			// A detail set with no possible count and no loaded pages is skipped, so an unloaded
			// detail writes no <detail> element.
			if (rs.getPossibleCount() <= 0 && rs.loadedPages().size() <= 0)
			{
				continue;
			}
			writer.write("<detail");
			writer.write(XmlHelper.tagProperty("id", detailDataset.getId()));
			writer.write(">\n");
			// Detail records can carry their own detail links, so <detail> elements nest one level
			// per link.
			outputRecordSetXml(writer, detailDataset, rs);
			writer.write("</detail>\n");
		}
		writer.write("</r>\n");
	}

	/**
	 * Unlike the view variant, this writes any nonzero id and labels new records "new" rather than
	 * "insert". It takes its fields from the record's own dataset and writes no page,
	 * current-record or detail data.
	 */
	final public static void outputRecordXml(Writer writer, Record rec) throws Exception
	{
		writer.write("<record");
		long id = rec.getRecordId();
		if (id != 0)
		{
			writer.write(" id=\"" + id + "\" ");
		}
		// state codes: 0 none, 1 new, 2 delete, 3 modify
		String state = "";
		switch (rec.getState())
		{
		case Record.STATE_DELETED:
			state = "delete";
			break;
		case Record.STATE_NEW:
			state = "new";
			break;
		case Record.STATE_MODIFIED:
			state = "modify";
			break;
		case Record.STATE_NONE:
			state = "none";
			break;
		default:
			state = "none";
			break;
		}
		writer.write(XmlHelper.tagProperty("state", state));
		writer.write(">\n");
		Dataset dataset = rec.getDataset();
		int n = dataset.getFieldCount();
		writer.write("<new>");
		for (int i = 0; i < n; i++)
		{
			if (i > 0)
			{
				writer.write(",");
			}
			Field fld = dataset.getField(i);
			writer.write(getValueOutput(fld, rec));
		}
		writer.write("</new>\n");
		if (rec.getState() == Record.STATE_MODIFIED || rec.getState() == Record.STATE_DELETED)
		{
			writer.write("<old>");
			ReadRecord oldRecord = dataset.getOldRecord(rec);
			if (oldRecord == null)
			{
				throw new QuickClickRuntimeException("Old record missed!");
			}
			for (int i = 0; i < n; i++)
			{
				if (i > 0)
				{
					writer.write(",");
				}
				Field fld = dataset.getField(i);
				writer.write(getValueOutput(fld, oldRecord));
			}
			writer.write("</old>\n");
		}
		writer.write("</record>\n");
	}

	/**
	 * Shifts the instant by the default time zone's daylight-saving offset at that date. For
	 * example, with a one-hour DST in effect the result is 3,600,000 ms later, and outside DST it
	 * is unchanged.
	 */
	private static long toLocalMillis(Date d)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.add(Calendar.MILLISECOND, cal.get(Calendar.DST_OFFSET));
		return cal.getTimeInMillis();
	}

	final public static String getValueOutput(Field fld, ReadRecord rec)
	{
		// Type codes 2 through 9 pass through StringHelper.validate without escaping. Code 1, and
		// any code outside 1 to 12, goes through EscapeUtils.escape, while codes 10 to 12 become
		// millisecond numbers.
		switch (fld.getDataType())
		{
		case 1:
			return EscapeUtils.escape(rec.getString(fld.getName()));
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			return StringHelper.validate(rec.getString(fld.getName()));
		case 10:
		case 11:
		case 12:
			// date-like types are written as milliseconds
			Date d = rec.getDate(fld.getName());
			if (d != null)
			{
				return Long.toString(toLocalMillis(d));
			}
			else
			{
				// A null date yields an empty slot, which keeps the comma positions aligned.
				return "";
			}
		default:
			return EscapeUtils.escape(rec.getString(fld.getName()));

		}
	}
}
