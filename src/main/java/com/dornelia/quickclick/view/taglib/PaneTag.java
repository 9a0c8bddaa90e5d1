/*
 * Renders one pane of a LayoutTag as a table cell. doStartTag checks that the direct parent is a
 * LayoutTag and writes the cell start, with markup chosen by the layout type (border, hflow or
 * vflow). It may also open a div around the body, and doEndTag closes that div and the cell. The
 * parent LayoutTag holds the shared state, the last pane position and the child count, which
 * decides when rows are opened and closed; each pane updates it after writing its own markup. In a
 * border layout, panes must come in the order top, left, center, right, bottom, each at most once,
 * while flow layouts take panes without a position.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.smartweb.v2.output.HtmlHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.ArrayUtils;

public class PaneTag extends TagSupport
{
	public static final String TOP = "top";
	public static final String LEFT = "left";
	public static final String CENTER = "center";
	public static final String RIGHT = "right";
	public static final String BOTTOM = "bottom";

	private static final String[] POSITIONS = new String[] { TOP, LEFT, CENTER, RIGHT, BOTTOM };

	/**
	 * For a border layout, one of the POSITIONS values; for hflow and vflow it must stay empty,
	 * since any non-empty value is rejected there.
	 */
	private String position;

	private String width;
	private String height;
	private String align;

	private String valign;
	private String padding;

	private boolean isAutoScroll;
	private String extHTML;
	private String style;

	/**
	 * Decided in doStartTag and read by doEndTag, so a closing div is written only when an opening
	 * one was.
	 */
	private boolean showDiv;
	private boolean isShowBorder;

	/**
	 * 判断是否是IE浏览器
	 * @return
	 */
	private boolean checkHeader()
	{
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		String headerValue = request.getHeader("user-agent");
		// A missing user-agent header counts as non-IE, which makes doStartTag always write the
		// div.
		if (headerValue != null && headerValue.indexOf("MSIE") >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}

	}

	/** 窗格在Border和Flow中的位置：top, left, center, right, bottom*/
	public String getPosition()
	{
		return position;
	}

	/** 指定窗格在Border和Flow中的位置：top, left, center, right, bottom*/
	public void setPosition(String position)
	{
		// valign is reset on every call: left, center and right default it to top and anything
		// else to null. A valign set before this setter is therefore overwritten, while one set
		// after it wins.
		this.position = position;

		// 初始化对齐方式
		if (LEFT.equalsIgnoreCase(position) || CENTER.equalsIgnoreCase(position)
				|| RIGHT.equalsIgnoreCase(position))
		{
			this.valign = "top";
		}
		else
		{
			this.valign = null;
		}
	}

	/** 获得窗格的宽度*/
	public String getWidth()
	{
		return width;
	}

	/** 设置窗格的宽度*/
	public void setWidth(String width)
	{
		this.width = width;
	}

	/** 获得窗格的高度*/
	public String getHeight()
	{
		return height;
	}

	/** 设置窗格的高度*/
	public void setHeight(String height)
	{
		this.height = height;
	}

	/** 获得窗格中内容对齐的水平方式：left, center, right*/
	public String getAlign()
	{
		return align;
	}

	/** 设置窗格中内容对齐的水平方式：left, center, right*/
	public void setAlign(String align)
	{
		this.align = align;
	}

	/** 获得窗格中内容对齐的垂直方式：top, middle, bottom*/
	public String getValign()
	{
		return valign;
	}

	/** 设置窗格中内容对齐的垂直方式：top, middle, bottom*/
	public void setValign(String valign)
	{
		this.valign = valign;
	}

	/** 获得窗格与内容的距离*/
	public String getPadding()
	{
		return padding;
	}

	/** 设置窗格与内容的距离*/
	public void setPadding(String padding)
	{
		this.padding = padding;
	}

	/** 获得是否显示边框*/
	public boolean isShowBorder()
	{
		return isShowBorder;
	}

	/** 设置是否显示边框*/
	public void setShowBorder(boolean isShowBorder)
	{
		this.isShowBorder = isShowBorder;
	}

	/** 获得窗格中的内容是否自动滚动*/
	public boolean isAutoScroll()
	{
		return isAutoScroll;
	}

	/** 设置窗格中的内容是否自动滚动*/
	public void setAutoScroll(boolean autoScroll)
	{
		// Also copies the flag into isShowBorder, so a scrolling pane gets a border unless
		// setShowBorder(false) is called afterwards.
		this.isAutoScroll = autoScroll;
		// 同时将是否显示边框设置为相同的值
		this.isShowBorder = autoScroll;
	}

	/** 获得单元格标签中附加的HTML代码*/
	public String getExtHTML()
	{
		return extHTML;
	}

	/** 设置单元格标签中附加的HTML代码*/
	public void setExtHTML(String extHTML)
	{
		this.extHTML = extHTML;
	}

	public String getStyle()
	{
		return style;
	}

	public void setStyle(String style)
	{
		this.style = style;
	}

	public int doStartTag()
			throws JspException
	{
		try
		{
			Tag parent = getParent();
			// Only the direct parent is checked, so a pane wrapped in another tag inside a
			// LayoutTag is rejected.
			if (parent == null || !(parent instanceof LayoutTag))
			{
				// 必须放置在LayoutTag标签中
				throw new IllegalStateException("PaneTag must be placed in LayoutTag!");
			}

			JspWriter out = pageContext.getOut();

			LayoutTag layoutTag = (LayoutTag) parent;
			String layoutType = layoutTag.getType();
			// The type is matched ignoring case; any other type writes no cell start here, while
			// doEndTag still writes the closing td.
			if ("border".equalsIgnoreCase(layoutType))
			{
				getTableBorderHtml(layoutTag);
			}
			else if ("hflow".equalsIgnoreCase(layoutType))
			{
				getTableHflowHtml(layoutTag);
			}
			else if ("vflow".equalsIgnoreCase(layoutType))
			{
				getTableVflowHtml(layoutTag);
			}

			// 非IE浏览器总是输出Div，IE浏览器仅在显示边框或自动滚动时输出Div
			if (!this.checkHeader())
			{
				showDiv = true;
			}
			else
			{
				// On IE the div is written only when it carries a border or scrolling.
				showDiv = isShowBorder || isAutoScroll;
			}
			if (showDiv)
			{
				out.write("<div style=\"");
				out.write(HtmlHelper.styleProperty("width", "100%"));
				out.write(HtmlHelper.styleProperty("height", "100%"));
				// 非IE浏览器时在Div上使用布局的内边距
				if (!this.checkHeader())
				{
					// Only non-IE browsers put the layout's padding on the div; the pane's own
					// padding goes on the cell's style either way.
					out.write(HtmlHelper.styleProperty("padding", layoutTag.getPadding()));
				}
				if (StringHelper.isNotEmpty(align))
				{
					out.write(HtmlHelper.styleProperty("align", align));
				}
				if (isShowBorder)
				{
					out.write(HtmlHelper.styleProperty("border", "1px gray solid"));
				}
				if (isAutoScroll)
				{
					out.write(HtmlHelper.styleProperty("overflow", "auto"));
				}
				out.write("\">");
			}

			// Updated only after the cell markup is written, so the writer methods see the
			// previous pane's position and count; moving these lines earlier would break row
			// opening and closing.
			layoutTag.setLastPostion(position);
			layoutTag.setChildCount(layoutTag.getChildCount() + 1);

			return Tag.EVAL_BODY_INCLUDE;
		}
		catch (RuntimeException rex)
		{
			// Logged and rethrown unchanged; checked exceptions other than JspException are
			// wrapped in a JspException below.
			Log.error((Object) rex);
			throw rex;
		}
		catch (JspException jspex)
		{
			Log.error((Object) jspex);
			throw jspex;
		}
		catch (Exception ex)
		{
			Log.error((Object) ex);
			throw new JspException(ex);
		}
	}

	/**
	 * 输出Border布局中窗格所在单元格的起始标签
	 * @param layoutTag
	 * @throws Exception
	 */
	private void getTableBorderHtml(LayoutTag layoutTag)
			throws Exception
	{
		// ArrayUtils.indexOf compares with equals, so this lookup is case-sensitive: "Top" or a
		// null position gives -1 and is rejected, even though the branches below compare ignoring
		// case.
		int index = ArrayUtils.indexOf(POSITIONS, position);
		if (index < 0)
		{
			throw new IllegalStateException("Unknown Pane position \"" + position + "\"!");
		}

		String lastPosition = null;
		int lastIndex = -1;
		lastPosition = layoutTag.getLastPostion();
		// An empty last position means this is the first pane; lastIndex then stays -1, so any
		// valid position passes.
		if (StringHelper.isNotEmpty(lastPosition))
		{
			lastIndex = ArrayUtils.indexOf(POSITIONS, lastPosition);
		}

		// Positions must strictly increase in POSITIONS order: after center (2), a left (1) or a
		// second center (2) throws, while right (3) or bottom (4) is accepted.
		if (lastIndex >= index)
		{
			throw new IllegalStateException("Can not place a \"" + position + "\" PaneTag here!");
		}

		JspWriter out = pageContext.getOut();
		// Top opens a row and leaves it open; the next pane decides whether to close it.
		if (TOP.equalsIgnoreCase(position))
		{
			out.write("<tr>");

			// TD
			out.write("<td");

			out.write(HtmlHelper.tagProperty("colSpan", "3"));
			out.write(HtmlHelper.tagProperty("width", "100%"));
			out.write(HtmlHelper.tagProperty(this, "height"));
		}
		else if (LEFT.equalsIgnoreCase(position))
		{
			// 启用新行
			if (TOP.equalsIgnoreCase(lastPosition))
			{
				out.write("</tr>\n");
			}

			// Left is the first cell of the middle row: a preceding top row was closed just above,
			// and with no earlier pane the row simply starts here.
			out.write("<tr height=\"100%\">");

			// TD
			out.write("<td");

			out.write(HtmlHelper.tagProperty(this, "width"));
			out.write(HtmlHelper.tagProperty("height", "100%"));
		}
		else if (CENTER.equalsIgnoreCase(position))
		{
			// 启用新行
			if (StringHelper.isEmpty(lastPosition))
			{
				// With no earlier pane, or after top, center starts the middle row; after left it
				// joins left's row and writes only its cell.
				out.write("<tr height=\"100%\">");
			}
			else if (TOP.equalsIgnoreCase(lastPosition))
			{
				out.write("</tr>\n");
				out.write("<tr height=\"100%\">");
			}

			// TD
			out.write("<td ");

			out.write(HtmlHelper.tagProperty("width", "100%"));
			out.write(HtmlHelper.tagProperty("height", "100%"));
		}
		else if (RIGHT.equalsIgnoreCase(position))
		{
			// 启用新行
			if (StringHelper.isEmpty(lastPosition))
			{
				// Right follows the same rule as center, so after left or center it stays in their
				// row.
				out.write("<tr height=\"100%\">");
			}
			else if (TOP.equalsIgnoreCase(lastPosition))
			{
				out.write("</tr>\n");
				out.write("<tr height=\"100%\">");
			}

			// TD
			out.write("<td");

			out.write(HtmlHelper.tagProperty(this, "width"));
			out.write(HtmlHelper.tagProperty("height", "100%"));
		}
		else if (BOTTOM.equalsIgnoreCase(position))
		{
			// 启用新行
			if (StringHelper.isNotEmpty(lastPosition))
			{
				// Any earlier pane leaves a row open, which is closed here before bottom starts
				// its own row.
				out.write("</tr>\n");
			}

			out.write("<tr>");

			// TD
			out.write("<td");

			// colSpan 3 spans the up to three cells of the middle row, as for top.
			out.write(HtmlHelper.tagProperty("colSpan", "3"));
			out.write(HtmlHelper.tagProperty("width", "100%"));
			out.write(HtmlHelper.tagProperty(this, "height"));
		}

		out.write(HtmlHelper.tagProperty(this, "align"));
		out.write(HtmlHelper.tagProperty(this, "valign"));

		// extHTML is written raw inside the td tag, before the style attribute; only border
		// layouts write it.
		out.write(StringHelper.validate(extHTML));

		out.write(" style=\"");
		out.write(HtmlHelper.styleProperty(this, "padding"));
		// The caller's style text follows the padding declaration, so a padding given inside it
		// comes later in the attribute.
		out.write(StringHelper.validate(style));
		out.write("\">");
	}

	private void getTableHflowHtml(LayoutTag layoutTag)
			throws Exception
	{
		if (StringHelper.isNotEmpty(position))
		{
			throw new IllegalStateException("Can not place a \"" + position + "\" PaneTag here!");
		}

		JspWriter out = pageContext.getOut();
		// All hflow panes share one row: only the first child opens it, and no row is closed here.
		if (layoutTag.getChildCount() == 0)
		{
			out.write("<tr>");
		}
		out.write("<td");
		// Only width is written; the pane's height plays no part in a horizontal flow.
		out.write(HtmlHelper.tagProperty(this, "width"));
		out.write(HtmlHelper.tagProperty(this, "align"));
		out.write(HtmlHelper.tagProperty(this, "valign"));

		out.write(" style=\"");
		out.write(HtmlHelper.styleProperty(this, "padding"));
		out.write(StringHelper.validate(style));
		out.write("\">");
	}

	private void getTableVflowHtml(LayoutTag layoutTag)
			throws Exception
	{
		if (StringHelper.isNotEmpty(position))
		{
			throw new IllegalStateException("Can not place a \"" + position + "\" PaneTag here!");
		}

		JspWriter out = pageContext.getOut();
		// Each vflow pane gets its own row and closes the row of the previous pane; the last row
		// is left open by this tag.
		if (layoutTag.getChildCount() > 0)
		{
			out.write("</tr>\n");
		}
		out.write("<tr");
		out.write(">");
		out.write("<td");
		// Only height is written; the pane's width plays no part in a vertical flow.
		out.write(HtmlHelper.tagProperty(this, "height"));
		out.write(HtmlHelper.tagProperty(this, "align"));
		out.write(HtmlHelper.tagProperty(this, "valign"));

		out.write(" style=\"");
		out.write(HtmlHelper.styleProperty(this, "padding"));
		out.write(StringHelper.validate(style));
		out.write("\">");
	}

	public int doEndTag()
			throws JspException
	{
		try
		{
			JspWriter out = pageContext.getOut();
			if (showDiv)
			{
				// Closes the div only when doStartTag opened one; the table row stays open for the
				// next pane or the layout.
				out.write("</div>");
			}
			out.write("</td>");

			return Tag.EVAL_PAGE;
		}
		catch (RuntimeException rex)
		{
			Log.error((Object) rex);
			throw rex;
		}
		catch (Exception ex)
		{
			Log.error((Object) ex);
			throw new JspException(ex);
		}
	}

}
