package com.dornelia.quickclick.view.control.table;

public class StaticColumn extends DataColumn{

	// 单元格垂直对齐方式
	private String valign;

	// 格式化样式
	private String pattern;

	/**
	 * Column type used by StaticTable and StaticColumnGroup; it has no event handling.
	 */
	public StaticColumn(String name) {
		super(name);
	}
 
	/**
	 * 获取格式化样式
	 * 
	 * @return
	 */
	public String getPattern() {
		return this.pattern;
	}

	/**
	 * 设置格式化样式
	 * 
	 * @param pattern
	 */
	public void setPattern(String pattern) {
		// Stored unchecked. It is null by default, as is valign.
		this.pattern = pattern;
	}

	/**
	 * 获取单元格垂直对齐方式
	 * 
	 * @return
	 */
	public String getValign() {
		return this.valign;
	}

	/**
	 * 设置单元格垂直对齐方式
	 * 
	 * @param valign
	 */
	public void setValign(String valign) {
		this.valign = valign;
	}

}
