/*
 * Writes the script that binds a component's client event handlers. Each handler name is resolved
 * to an event definition in EventConfig, which supplies the function's parameter list. Datasets
 * are looked up under the ViewDataset class name. Other components are looked up from their own
 * class upward. Handlers with no definition are logged and skipped.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.view.Event;
import com.dornelia.quickclick.view.EventConfig;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.EventSupported;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.smartweb.AbstractOutputter;

import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

abstract public class AbstractEventSupportedOutputter extends AbstractOutputter {
	
	/**
	 * Class objects loaded by name on first use and kept for later calls.
	 */
	static Class viewDataset;
	static Class abstractControl;

	protected void outputEvent(Writer writer, EventSupported component,
			String componentReference) throws Exception {

		Collection handlers = component.eventHandlers().values();
		for (Iterator it = handlers.iterator(); it.hasNext();) {
			EventHandler handler = (EventHandler) it.next();
			String name = handler.getName();
			Class c = component.getClass();
			Event event = null;
			if(component instanceof ViewDataset) {
				// Every ViewDataset, whatever its subclass, is looked up under the ViewDataset
				// name only.
				event = EventConfig.getEvent(( viewDataset == null ? viewDataset = ClassHelper.createClass("com.dornelia.quickclick.view.data.ViewDataset") : viewDataset ).getName(),name);
			}else{
				// Walk up the class hierarchy until an event is found or AbstractControl is reached
				while (c != null
						&& (event = EventConfig.getEvent(c.getName(), name)) == null
						&& !c.equals( abstractControl == null ? abstractControl =ClassHelper.createClass("com.dornelia.quickclick.view.control.AbstractControl") : abstractControl )) {
					// The loop tests AbstractControl after looking it up, so its events count. For
					// Button extends X extends AbstractControl it tries Button, then X, then
					// AbstractControl, and stops.
					c = c.getSuperclass();
				}
			}
			if (event != null) {

				writer.write("\n");
				// Handler "onClick" with parameters "sender" becomes $$e(ref, "onClick", function
				// (sender) { script }); where ref is componentReference.
				writer.write("$$e(" + componentReference + ", \"" + name + "\", ");
				writer.write("function (" + event.getParameters() + ") {\n");
				writer.write(handler.getScript());
				writer.write("\n}\n");
				writer.write(");\n");
			} else {
				Log.warn("Client event not supportted! "
						+ component.getClass().getName() + ":" + name);
			}

		}
	}
}
