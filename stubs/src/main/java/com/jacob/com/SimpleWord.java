/*
 * Stand-in for Microsoft Word reached over COM, which cannot run here. It keeps a simple
 * document and serves only the objects and members that WordHelper uses.
 *
 * Document format: an HTML file (UTF-8) under the name the code gives (e.g. *.doc; Word and
 * LibreOffice open such a file). A bookmark is written <a name="Name">text</a>; its text is
 * replaced by Bookmarks(Name).Range.Text. Find searches the document text (wrapping to the
 * start), Tables.Add puts a table in place of the found text, cells are filled through
 * Cell(r,c).Select + Selection.Text, and Merge joins cells (rowspan/colspan). Fonts, paragraph
 * formats, borders, page setup, auto fit, styles and field updates have nothing to hold them
 * here: they are accepted and ignored. Document.Save writes the document back to the path it
 * was opened from ("\" in paths is read as "/").
 */
package com.jacob.com;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleWord {

	/** An object reached through Dispatch. */
	public interface ComObject {
		Object get(String name);

		void put(String name, Object value);

		Object call(String name, Object[] args);
	}

	public static Dispatch newApplication() {
		return new Dispatch(new Application());
	}

	static String escape(String text) {
		return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\r\n", "<br>").replace("\n", "<br>");
	}

	/** the text of a value put as Text; an empty (null) value is no text */
	static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	static int toInt(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
	}

	/** Formatting objects (Font, ParagraphFormat, Borders, PageSetup, ...): values are kept, not applied. */
	static class Holder implements ComObject {
		private final Map<String, Object> values = new HashMap<String, Object>();

		public Object get(String name) {
			Object value = values.get(name.toLowerCase());
			return value != null ? value : new Holder();
		}

		public void put(String name, Object value) {
			values.put(name.toLowerCase(), value);
		}

		/** a call without arguments reads the property of that name (as a COM property get) */
		public Object call(String name, Object[] args) {
			return args.length == 0 ? get(name) : new Holder();
		}
	}

	static class Application extends Holder {
		Document document;
		final Selection selection = new Selection(this);

		public Object get(String name) {
			if (name.equalsIgnoreCase("Documents")) {
				return new Documents(this);
			} else if (name.equalsIgnoreCase("Selection")) {
				return selection;
			} else if (name.equalsIgnoreCase("ActiveDocument")) {
				return document;
			}
			return super.get(name);
		}
	}

	static class Documents extends Holder {
		private final Application application;

		Documents(Application application) {
			this.application = application;
		}

		public Object call(String name, Object[] args) {
			if (name.equalsIgnoreCase("Open")) {
				File file = new File(String.valueOf(args[0]).replace('\\', '/'));
				try {
					application.document = new Document(file,
							new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
				} catch (java.io.IOException e) {
					throw new ComFailException("Can't open document " + file + ": " + e.getMessage());
				}
				application.selection.home();
				return application.document;
			}
			return super.call(name, args);
		}
	}

	/** The document: text parts (HTML) and tables, in order. */
	static class Document extends Holder {
		final File file;
		final List<Object> parts = new ArrayList<Object>();

		Document(File file, String html) {
			this.file = file;
			parts.add(html);
		}

		Pattern bookmarkPattern(String name) {
			return Pattern.compile("(<a\\s+name=\"" + Pattern.quote(name) + "\"\\s*>)(.*?)(</a>)",
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
		}

		int findBookmark(String name) {
			for (int i = 0; i < parts.size(); i++) {
				if (parts.get(i) instanceof String && bookmarkPattern(name).matcher((String) parts.get(i)).find()) {
					return i;
				}
			}
			return -1;
		}

		void setBookmarkText(String name, String text) {
			int index = findBookmark(name);
			if (index < 0) {
				throw new ComFailException("The requested member of the collection does not exist: " + name);
			}
			Matcher m = bookmarkPattern(name).matcher((String) parts.get(index));
			m.find();
			parts.set(index, m.replaceFirst(Matcher.quoteReplacement(m.group(1) + escape(text) + m.group(3))));
		}

		public Object get(String name) {
			if (name.equalsIgnoreCase("Bookmarks")) {
				return new Holder(); // Add(name, range): the bookmark stays around the new text
			} else if (name.equalsIgnoreCase("Tables")) {
				return new Tables(this);
			}
			return super.get(name);
		}

		public Object call(String name, Object[] args) {
			if (name.equalsIgnoreCase("Bookmarks")) {
				final String bookmark = String.valueOf(args[0]);
				if (findBookmark(bookmark) < 0) {
					throw new ComFailException("The requested member of the collection does not exist: " + bookmark);
				}
				return new Holder() {
					public Object get(String property) {
						return property.equalsIgnoreCase("Range") ? new BookmarkRange(Document.this, bookmark) : super.get(property);
					}
				};
			} else if (name.equalsIgnoreCase("Save")) {
				StringBuilder html = new StringBuilder();
				for (Object part : parts) {
					html.append(part instanceof Table ? ((Table) part).toHtml() : (String) part);
				}
				try {
					Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
				} catch (java.io.IOException e) {
					throw new ComFailException("Can't save document " + file + ": " + e.getMessage());
				}
				return null;
			}
			return super.call(name, args); // Close, ...
		}
	}

	static class BookmarkRange extends Holder {
		private final Document document;
		private final String name;

		BookmarkRange(Document document, String name) {
			this.document = document;
			this.name = name;
		}

		public void put(String property, Object value) {
			if (property.equalsIgnoreCase("Text")) {
				document.setBookmarkText(name, text(value));
			} else {
				super.put(property, value); // style, ...
			}
		}
	}

	/** The selection: a span [start, end) of a text part, a table cell, or a whole table. */
	static class Selection extends Holder {
		final Application application;
		int part, start, end;
		Table table;
		int row, col;

		Selection(Application application) {
			this.application = application;
		}

		void home() {
			part = start = end = 0;
			table = null;
		}

		boolean find(String text) {
			List<Object> parts = application.document.parts;
			for (int pass = 0; pass < 2; pass++) {
				for (int i = pass == 0 ? part : 0; i < parts.size(); i++) {
					if (!(parts.get(i) instanceof String)) continue;
					int from = pass == 0 && i == part && table == null ? end : 0;
					int found = ((String) parts.get(i)).indexOf(text, from);
					if (found >= 0) {
						table = null;
						part = i;
						start = found;
						end = found + text.length();
						return true;
					}
				}
			}
			return false;
		}

		/** puts a table in place of the selected text */
		Table addTable(int rows, int cols) {
			List<Object> parts = application.document.parts;
			String text = (String) parts.get(part);
			Table newTable = new Table(this, rows, cols);
			parts.set(part, text.substring(0, start));
			parts.add(part + 1, newTable);
			parts.add(part + 2, text.substring(end));
			table = newTable;
			row = col = 0;
			return newTable;
		}

		/** moves the cursor just after the selected table */
		void afterTable() {
			int index = application.document.parts.indexOf(table);
			table = null;
			part = index + 1;
			start = end = 0;
		}

		public Object get(String name) {
			if (name.equalsIgnoreCase("Find")) {
				return new Holder() {
					public Object call(String method, Object[] args) {
						return method.equalsIgnoreCase("Execute")
								? Boolean.valueOf(find(String.valueOf(get("Text") instanceof Holder ? "" : get("Text"))))
								: super.call(method, args);
					}
				};
			} else if (name.equalsIgnoreCase("Range")) {
				return this;
			}
			return super.get(name); // Font, ParagraphFormat, Cells, PageSetup
		}

		public void put(String name, Object value) {
			if (name.equalsIgnoreCase("Text")) {
				if (table != null && row > 0) {
					table.text[row - 1][col - 1] = text(value);
				} else if (table == null) {
					String text = (String) application.document.parts.get(part);
					String html = escape(text(value));
					application.document.parts.set(part, text.substring(0, start) + html + text.substring(end));
					end = start + html.length();
				}
			} else {
				super.put(name, value);
			}
		}

		public Object call(String name, Object[] args) {
			if (name.equalsIgnoreCase("MoveRight") && table != null) {
				afterTable();
			} else if (name.equalsIgnoreCase("HomeKey")) {
				home();
			}
			return super.call(name, args); // MoveDown, ...
		}
	}

	static class Tables extends Holder {
		private final Document document;

		Tables(Document document) {
			this.document = document;
		}

		public Object call(String name, Object[] args) {
			if (name.equalsIgnoreCase("Add")) {
				Selection selection = (Selection) args[0];
				return selection.addTable(toInt(args[1]), toInt(args[2]));
			}
			return super.call(name, args);
		}
	}

	static class Table extends Holder {
		private final Selection selection;
		final String[][] text;
		/** rowspan/colspan of a merged cell's first cell; 0 for a cell covered by a merge */
		final int[][] rowSpan, colSpan;

		Table(Selection selection, int rows, int cols) {
			this.selection = selection;
			text = new String[rows][cols];
			rowSpan = new int[rows][cols];
			colSpan = new int[rows][cols];
			for (int r = 0; r < rows; r++) {
				for (int c = 0; c < cols; c++) {
					text[r][c] = "";
					rowSpan[r][c] = colSpan[r][c] = 1;
				}
			}
		}

		public Object call(String name, Object[] args) {
			if (name.equalsIgnoreCase("Cell")) {
				final int r = toInt(args[0]), c = toInt(args[1]);
				if (r < 1 || c < 1 || r > text.length || c > text[0].length) {
					throw new ComFailException("The requested member of the collection does not exist: Cell(" + r + "," + c + ")");
				}
				return new Holder() {
					public Object call(String method, Object[] margs) {
						if (method.equalsIgnoreCase("Select")) {
							selection.table = Table.this;
							selection.row = r;
							selection.col = c;
						} else if (method.equalsIgnoreCase("Merge")) {
							merge(r, c, toInt(((Holder) margs[0]).get("row")), toInt(((Holder) margs[0]).get("col")));
						}
						return super.call(method, margs);
					}

					public Object get(String property) {
						if (property.equalsIgnoreCase("row")) return r;
						if (property.equalsIgnoreCase("col")) return c;
						return super.get(property);
					}
				};
			} else if (name.equalsIgnoreCase("Select")) {
				selection.table = this;
				selection.row = selection.col = 0;
			}
			return super.call(name, args); // AutoFitBehavior, ...
		}

		void merge(int r1, int c1, int r2, int c2) {
			StringBuilder joined = new StringBuilder();
			for (int r = r1; r <= r2; r++) {
				for (int c = c1; c <= c2; c++) {
					joined.append(text[r - 1][c - 1]);
					rowSpan[r - 1][c - 1] = colSpan[r - 1][c - 1] = 0;
				}
			}
			rowSpan[r1 - 1][c1 - 1] = r2 - r1 + 1;
			colSpan[r1 - 1][c1 - 1] = c2 - c1 + 1;
			text[r1 - 1][c1 - 1] = joined.toString();
		}

		String toHtml() {
			StringBuilder html = new StringBuilder("<table border=\"1\" cellspacing=\"0\" cellpadding=\"2\">\n");
			for (int r = 0; r < text.length; r++) {
				html.append("<tr>");
				for (int c = 0; c < text[r].length; c++) {
					if (rowSpan[r][c] == 0) continue;
					html.append("<td");
					if (rowSpan[r][c] > 1) html.append(" rowspan=\"").append(rowSpan[r][c]).append('"');
					if (colSpan[r][c] > 1) html.append(" colspan=\"").append(colSpan[r][c]).append('"');
					html.append('>').append(escape(text[r][c])).append("</td>");
				}
				html.append("</tr>\n");
			}
			return html.append("</table>\n").toString();
		}
	}
}
