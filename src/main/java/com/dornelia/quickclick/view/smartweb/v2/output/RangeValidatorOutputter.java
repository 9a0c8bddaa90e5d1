/*
 * Emits script for a range validator: it creates a RangeValidator object in variable __v, sets the
 * max and min bounds with their match rules, the error message and tag on __v, then writes its
 * events against __v.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.validate.impl.RangeValidator;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class RangeValidatorOutputter extends AbstractValidatorOutputter
{
    public void doOutputEndSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        RangeValidator rangeValidator = (RangeValidator) data;

        //构造验证器
        out.write("var __v=new RangeValidator();");

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "max", null, "__v"));
        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "maxMatchRule", null, "__v"));
        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "min", null, "__v"));
        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "minMatchRule", null, "__v"));

        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "errorMessage", null, "__v"));
        out.write(JavaScriptHelper.scirptSetProperty(rangeValidator, "tag", null, "__v"));

        //输出事件
        outputEvent(out, rangeValidator, "__v");
    }
}
