/*
 * Emits the client-side script that builds an RPC command: the end section creates the command,
 * sets its properties one by one, then adds its parameters and events, all addressed through the
 * script variable __t.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.RPCCommand;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class RPCCommandOutputter extends AbstractCommandOutputter
{
    public void doOutputEndSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        // The cast throws ClassCastException if the object is not an RPCCommand.
        RPCCommand cmd = (RPCCommand) object;

        //构造命令
        outputCreateSection(out, cmd, null);

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "disabled"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "action"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "method"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "async"));
        // showLoadingTip is written with Boolean.TRUE as an extra argument, unlike the other
        // properties set here.
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "showLoadingTip", Boolean.TRUE));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "tag"));

        //输出参数
        outputParameters(out, cmd);

        //输出事件
        outputEvent(out, cmd, "__t");
    }
}
