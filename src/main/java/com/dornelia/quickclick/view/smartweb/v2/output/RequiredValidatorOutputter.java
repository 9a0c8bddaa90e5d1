/*
 * Emits script for a required-field validator: it creates a RequiredValidator in __v, sets its
 * error message and tag on __v, and writes its events against the same variable.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.validate.impl.RequiredValidator;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class RequiredValidatorOutputter extends AbstractValidatorOutputter
{
    public void doOutputEndSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        RequiredValidator requiredValidator = (RequiredValidator) data;

        //构造验证器
        out.write("var __v=new RequiredValidator();");

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(requiredValidator, "errorMessage", null, "__v"));
        out.write(JavaScriptHelper.scirptSetProperty(requiredValidator, "tag", null, "__v"));

        //输出事件
        outputEvent(out, requiredValidator, "__v");
    }
}
