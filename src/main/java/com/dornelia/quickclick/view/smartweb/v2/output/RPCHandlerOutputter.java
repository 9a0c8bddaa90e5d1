/*
 * Writes an XML document describing an RPC handler's outcome. The start section writes the XML
 * declaration, then the end section casts the object to RPCHandler and calls outputXml, which
 * opens a result element carrying the succeed property. On success it adds the requery path and
 * whatever the subclass writes in outputExtXml; on failure it adds the error message and stack
 * trace when an error is set. Either way it finishes with the current context's view properties.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.view.ViewPropertiesHelper;
import com.dornelia.quickclick.view.rpc.RPCHandler;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.UnsupportedEncodingException;
import java.io.Writer;

import javax.servlet.ServletRequest;

public abstract class RPCHandlerOutputter extends AbstractOutputter
{
    /**
     * Maps null to an empty string so optional values can be written without a null check; other
     * values go through EscapeUtils.escapeXml.
     */
    protected static String escapeXml(String value) throws UnsupportedEncodingException
    {
        if (value != null)
        {
            return EscapeUtils.escapeXml(value);
        }
        return "";
    }

    protected void outputXml
        (
            Writer out,
            RPCHandler handler,
            ServletRequest request
        ) throws Exception
    {
        out.write("<result");
        out.write(XmlHelper.tagProperty(handler, "succeed"));
        out.write(">\n");

        if (handler.isSucceed())
        {
            out.write("<requeryPath>");
            out.write(escapeXml(handler.getRequeryPath()));
            out.write("</requeryPath>\n");

            // Subclasses add their own elements here, inside result and before viewProperties;
            // this runs only on success.
            outputExtXml(out, handler, request);
        }
        else
        {
            Throwable e = handler.getError();
            if (e != null)
            {
                out.write("<errorMessage>");

                String errorMessage = e.getMessage();
                // An exception such as a bare NullPointerException can have no message, so its
                // class name, e.g. java.lang.NullPointerException, is written instead.
                if (errorMessage == null)
                {
                    errorMessage = e.getClass().getName();
                }
                out.write(escapeXml(errorMessage));
                out.write("</errorMessage>\n");

                // Frames are written inside CDATA, one per line.
                out.write("<stackTrace><![CDATA[");
                StackTraceElement[] stes = e.getStackTrace();
                for (int i = 0; i < stes.length; i++)
                {
                    StackTraceElement ste = stes[i];
                    out.write(ste.toString() + "\n");
                }
                out.write("]]></stackTrace>\n");
            }
        }
        out.write("<viewProperties>");

        QuickClickContext qcc = QuickClickContext.getContext();
        // When the helper returns null, the viewProperties element is written empty.
        MetaData vps = ViewPropertiesHelper.getViewProperties(qcc, false);
        if (vps != null)
        {
            int count = vps.count();
            // Each view property becomes one self-closing p element with name, value and dataType
            // attributes, in index order.
            for (int i = 0; i < count; i++)
            {
                out.write("<p name=\"" + vps.indexToName(i) + "\" ");
                out.write("value=\"" + escapeXml(vps.getString(i)) + "\" ");
                out.write("dataType=\"" + vps.getDataType(i) + "\" ");
                out.write("/>");
            }
        }
        out.write("</viewProperties>\n");


        out.write("</result>");
    }

    protected abstract void outputExtXml
        (
            Writer out,
            RPCHandler handler,
            ServletRequest request
        ) throws Exception;

    public void outputRegisterSection
        (
            Writer out,
            Object object,
            ServletRequest request
        )
    {
    }

    public void outputStartSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    }

    public void outputEndSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        outputXml(out, (RPCHandler) object, request);
    }

}
