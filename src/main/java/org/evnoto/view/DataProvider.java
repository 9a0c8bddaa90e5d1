/*
 * Contract for code that fills the DataSet it is given with records.
 */
package org.evnoto.view;

public interface DataProvider {
	public void execute(DataSet dataSet) throws Exception;
}
