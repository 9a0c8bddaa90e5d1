/*
 * Base DataProvider whose execute does nothing, leaving the given DataSet unchanged until a
 * subclass overrides it.
 */
package org.evnoto.view.impl;

import org.evnoto.view.DataProvider;
import org.evnoto.view.DataSet;

public abstract class AbstractDataProvider implements DataProvider {

	public void execute(DataSet recordSet) throws Exception {
	}

}
