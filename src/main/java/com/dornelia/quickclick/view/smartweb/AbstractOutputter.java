/*
 * Empty abstract base that outputter implementations may extend; it adds nothing to Outputter.
 */
package com.dornelia.quickclick.view.smartweb;

public abstract class AbstractOutputter implements Outputter {
}
