/*
 * Emits script for a request command: the end section creates the command in __t, sets disabled,
 * path, method, dataset, parameterFields and tag, then writes its target frame, parameters and
 * events in that order.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.command.RequestCommand;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class RequestCommandOutputter extends AbstractRequestCommandOutputter
{
    public void doOutputEndSection
        (
            Writer out,
            Object object,
            ServletRequest request
        ) throws Exception
    {
        RequestCommand cmd = (RequestCommand) object;

        //构造命令
        outputCreateSection(out, cmd, null);

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "disabled"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "path"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "method"));
        ViewModel vm = cmd.getViewModel();
        // The dataset is written through scirptSetDataset with the command's view model rather
        // than as a plain property.
        out.write(JavaScriptHelper.scirptSetDataset(vm, cmd, "dataset"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "parameterFields"));
        out.write(JavaScriptHelper.scirptSetProperty(cmd, "tag"));

        //输出目标框架
        outputFrame(out, cmd);

        //输出参数
        outputParameters(out, cmd);

        //输出事件
        outputEvent(out, cmd, "__t");
    }
}
