/*
 * Emits the HTML frame for a layout block and chooses the markup by browser. For user agents
 * containing "MSIE" it writes a single table carrying the size, padding and border. Otherwise it
 * writes a div with a generated id wrapping a table stretched to 100%, and ends with a script call
 * to __initLayout on that div. setType picks the layout kind and default size, doStartTag opens
 * the markup, and doEndTag closes the row and table and clears lastPostion and childCount, which
 * package-level setters fill during the body.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.smartweb.v2.output.HtmlHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringUtils;

public class LayoutTag extends TagSupport
{
	/** 边框式布局 */
	public static final String BORDER= "border";
	/** 水平流式布局 */
	public static final String HFLOW= "hflow";
	/** 垂直流式布局 */
	public static final String VFLOW= "vflow";
	
	private String newId;
	private String type;
	private String width;
	private String height;
	/**
	 * Default cell padding, used only on the table-only path; the div path always writes
	 * cellpadding 0.
	 */
	private String padding= "2";
	private String border= "0";
	private String borderColor= "black";
	private String extHTML;
	private String style;
	private String lastPostion;
	private int childCount;
	
	/**
	 * True only when a user-agent header is present and contains "MSIE"; a missing header gives
	 * false, so the div path is taken.
	 */
	private boolean checkHeader()
	{
		HttpServletRequest request= (HttpServletRequest)pageContext.getRequest();
		String userAgent= request.getHeader("user-agent");
		if (userAgent != null && userAgent.indexOf("MSIE") >= 0)
		{
			//IE suport perfect, use tag "table"
			return true;
		}
		else
		{
			//other has some issues program, use custom
			return false; 
		}
	}
	
	public String getType()
	{
		return type;
	}
	
	/**
	 * Overwrites width and height with the type's defaults, so a width or height set before this
	 * call is lost. Border gives 100% by 100%, hflow clears width and sets 100% height, and vflow
	 * sets 100% width with no height. Matching ignores case; any other value, null included,
	 * throws IllegalStateException.
	 */
	public void setType(String type)
	{
		this.type= type;
		
		if(BORDER.equalsIgnoreCase(type))
		{
			width= "100%";
			height= "100%";			
		}
		else if(HFLOW.equalsIgnoreCase(type))
		{
			width= null;
			height= "100%";
		}
		else if(VFLOW.equalsIgnoreCase(type))
		{
			width= "100%";
			height= null;
		}
		else
		{
			throw new IllegalStateException("Unknown Layout type \""+ type+ "\"!");			
		}
	}
	
	public String getWidth()
	{
		return width;
	}
	
	public void setWidth(String width)
	{
		this.width= width;
	}
	
	public String getHeight()
	{
		return height;
	}
	
	public void setHeight(String height)
	{
		this.height= height;
	}
	
	public String getPadding()
	{
		return padding;
	}
	
	public void setPadding(String padding)
	{
		this.padding= padding;
	}
	
	public String getBorder()
	{
		return border;
	}
	
	public void setBorder(String border)
	{
		this.border= border;
	}
	
	public String getBorderColor()
	{
		return borderColor;
	}
	
	public void setBorderColor(String borderColor)
	{
		this.borderColor= borderColor;		
	}
	
	public String getExtHTML()
	{
		return extHTML;
	}
	
	public void setExtHTML(String extHTML)
	{
		this.extHTML= extHTML;
	}
	
	public String getStyle()
	{
		return style;
	}
	
	public void setStyle(String style)
	{
		this.style= style;
	}
	
	/** 为标记语言层使用 */
	public String getLastPostion()
	{
		return lastPostion;
	}
	
	/** 为标记语言层使用 */
	final void setLastPostion(String lastPostion)
	{
		this.lastPostion= lastPostion;
	}
	
	/** 为标记语言层使用 */
	public int getChildCount()
	{
		return childCount;
	}
	
	/** 为标记语言层使用 */
	final void setChildCount(int childCount)
	{
		this.childCount= childCount;
	}
	
	/** 为标记语言层使用 */
	protected String generatorNewId()
	{
		// The counter lives in page scope, so every layout on the page draws from one sequence: if
		// it holds 3, this stores 4 and returns "__layout_4".
		int seq= VariantHelper.parseInt(pageContext.getAttribute("com.dornelia.quickclick.view.taglib.LayoutSeq"));
		seq++;
		pageContext.setAttribute("com.dornelia.quickclick.view.taglib.LayoutSeq", new Integer(seq));
		return "__layout_"+ seq;
	}
	
	public int doStartTag() throws JspException
	{
		try
		{
			JspWriter jspWriter= pageContext.getOut();
			
			if(checkHeader())
			{
				/** 开始Table */				
				jspWriter.write("<table");
				jspWriter.write(HtmlHelper.tagProperty("cellspacing", "0"));
				jspWriter.write(HtmlHelper.tagProperty("cellpadding", padding));
				jspWriter.write(HtmlHelper.tagProperty(this, "width"));
				jspWriter.write(HtmlHelper.tagProperty(this, "height"));
				jspWriter.write(HtmlHelper.tagProperty(this, "border"));
				jspWriter.write(HtmlHelper.tagProperty(this, "borderColor"));
				jspWriter.write(StringHelper.validate(extHTML));
				jspWriter.write(" style=\"");
				jspWriter.write("border-collapse:collapse;");
				jspWriter.write(StringHelper.validate(style));
				jspWriter.write("\">");
			}
			else
			{
				// Kept in a field because doEndTag needs the same id for the __initLayout call.
				newId= generatorNewId();
				
				/** 开始Div */
				jspWriter.write("<div");
				jspWriter.write(HtmlHelper.tagProperty("id", newId));
				jspWriter.write(" style=\"");
				jspWriter.write("overflow:hidden;");
				jspWriter.write(HtmlHelper.styleProperty(this, "width"));
				jspWriter.write(HtmlHelper.styleProperty(this, "height"));
				jspWriter.write("\">");

				/** 开始Table */
				jspWriter.write("<table");
				jspWriter.write(HtmlHelper.tagProperty("cellspacing", "0"));
				jspWriter.write(HtmlHelper.tagProperty("cellpadding", "0"));
				jspWriter.write(HtmlHelper.tagProperty(this, "border"));
				jspWriter.write(HtmlHelper.tagProperty(this, "borderColor"));
				jspWriter.write(StringHelper.validate(extHTML));
				jspWriter.write(" style=\"");
				
				// The div carries the real width and height; the inner table only fills it, and
				// only in the dimensions that were given.
				if(StringUtils.isNotEmpty(width))
					jspWriter.write("width:100%;");
				if(StringUtils.isNotEmpty(height))
					jspWriter.write("height:100%;");
				
				jspWriter.write("border-collapse:collapse;");
				jspWriter.write(StringHelper.validate(style));
				jspWriter.write("\">");
			}
			
			return EVAL_BODY_INCLUDE;
		}
		catch(RuntimeException e)
		{
			Log.error((Object) e);
			throw e;
		}
		catch(JspException e)
		{
			// Logged and rethrown as is, so it is not wrapped a second time by the branch below.
			Log.error((Object) e);
			throw e;
		}
		catch(Exception e)
		{
			Log.error((Object) e);
			throw new JspException(e);
		}
	}
	
	public int doEndTag() throws JspException
	{
		try
		{
			JspWriter jspWriter= pageContext.getOut();
		
			// Border layouts close a row only when lastPostion was recorded; hflow, vflow or an
			// unset type always write a closing </tr>.
			if(BORDER.equalsIgnoreCase(type))
			{
				if(StringHelper.isNotEmpty(lastPostion))
				{
					jspWriter.write("</tr>\n");
				}
			}
			else
			{
				jspWriter.write("</tr>\n");
			}
			
			//关闭Table
			jspWriter.write("</table>");
			
			// Re-reads the user agent, so both tag methods take the same branch for a request and
			// the div opened in doStartTag is closed here.
			if(!checkHeader())
			{
				jspWriter.write("</div>");
				jspWriter.write("<script language=\"javascript\">\n");
				jspWriter.write("__initLayout(document.getElementById(\""+ newId+ "\"));");
				jspWriter.write("</script>\n");
			}
			
			/** 回滚LayoutTag属性 */
			lastPostion= null;
			// Together with the lastPostion reset above, this lets a reused tag instance start its
			// next use with no recorded position or children.
			childCount= 0;
			
			return EVAL_PAGE;
		}
		catch(RuntimeException e)
		{
			Log.error((Object) e);
			throw e;
		}
		catch(Exception e)
		{
			Log.error((Object) e);
			throw new JspException(e);
		}
	}
}
