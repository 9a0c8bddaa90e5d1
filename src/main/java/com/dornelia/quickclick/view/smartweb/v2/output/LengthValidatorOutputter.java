/*
 * Writes the JavaScript for a LengthValidator: a new LengthValidator in __v, setter calls for
 * maxLength, minLength, errorMessage and tag, then its events on the same variable.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.validate.impl.LengthValidator;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class LengthValidatorOutputter extends AbstractValidatorOutputter
{

    @Override
    public void doOutputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception
    {
        LengthValidator validator = (LengthValidator) obj;

        writer.write("var __v=new LengthValidator();");
        // With no default, a zero length or empty message writes nothing, and a property that
        // cannot be read is skipped.
        writer.write(JavaScriptHelper.scirptSetProperty(validator, "maxLength", null, "__v"));
        writer.write(JavaScriptHelper.scirptSetProperty(validator, "minLength", null, "__v"));
        writer.write(JavaScriptHelper.scirptSetProperty(validator, "errorMessage", null, "__v"));
        writer.write(JavaScriptHelper.scirptSetProperty(validator, "tag", null, "__v"));
        
        outputEvent(writer, validator, "__v");
    }
    
}
