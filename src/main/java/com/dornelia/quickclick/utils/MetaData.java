package com.dornelia.quickclick.utils;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.variant.VariantSet;

/**
 * 自定义任意数据对象。<br><br>
 * 
 * 说明：<br>
 * 1.通过{@linkplain VariantSet}添加任意元数据对象，便于实际应用过程中可统一相关的数据列。<br>
 * 
 */
public class MetaData extends ParameterSet {
}
