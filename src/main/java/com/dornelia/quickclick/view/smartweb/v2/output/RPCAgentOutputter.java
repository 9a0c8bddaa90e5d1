/*
 * Renders an RPC agent page: the start section merges a fixed Velocity template into the writer,
 * the end section appends fixed closing tags, and the register section writes nothing.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;

public class RPCAgentOutputter extends AbstractOutputter
{
    public void outputRegisterSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
    }

    public void outputStartSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        Template tpl = VelocityHelper.getTemplate("smartweb/v2/rpc-result.html");
        // The context is left empty, so the template receives no variables from the passed object
        // or the request.
        VelocityContext ctx = new VelocityContext();
        tpl.merge(ctx, out);
    }

    public void outputEndSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        out.write("</xml></body></html>");
    }
}
