/*
 * Builds JavaScript call text for getViewModel, getDataset and getControl. When the request-scope
 * ViewModel has a namespace, that namespace is added as the last quoted argument. The namespace is
 * looked up again from the context on every call, so each call reflects the ViewModel stored at
 * that moment.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.view.ViewModel;

public class JavaScriptExprUtils
{
    private QuickClickContext quickClickContext;

    public JavaScriptExprUtils(QuickClickContext quickClickContext)
    {
        this.quickClickContext = quickClickContext;
    }
    
    private String getNamespace()
    {
        // The namespace stays null when no ViewModel is stored under that attribute name, and the
        // calls below then omit the namespace argument.
        String namespace = null;
        // attribute scope 1
        ViewModel viewModel = (ViewModel)quickClickContext.getAttribute(
            QuickClickContext.REQUEST, "com.dornelia.quickclick.view.ViewModel");
        if (viewModel != null)
        {
            namespace = viewModel.getNamespace();
        }
        return namespace;
    }
    
    public String getViewModel()
    {
        String namespace = getNamespace();
        if (namespace != null)
        {
            return new StringBuilder().append("getViewModel(\"").append(namespace).append("\")").toString();
        }
        // Only null leaves out the argument; an empty namespace still produces getViewModel("").
        return "getViewModel()";
    }
    
    public String getDataset(String id)
    {
        String namespace = getNamespace();
        if (namespace != null)
        {
            // The id and the namespace are inserted between double quotes without escaping. For
            // example, id "orders" with namespace "ns1" gives getDataset("orders", "ns1"), and
            // without a namespace it gives getDataset("orders").
            return new StringBuilder()
                .append("getDataset(\"").append(id).append("\", \"").append(namespace).append("\")")
                .toString();            
        }
        return new StringBuilder().append("getDataset(\"").append(id).append("\")").toString();
    }   
    
    public String getControl(String id)
    {
        String namespace = getNamespace();
        if (namespace != null)
        {
            // Follows the same pattern as getDataset, for example getControl("btn", "ns1") or
            // getControl("btn").
            return new StringBuilder()
                .append("getControl(\"").append(id).append("\", \"").append(namespace).append("\")")
                .toString();            
        }
        return new StringBuilder().append("getControl(\"").append(id).append("\")").toString();
    } 
}
