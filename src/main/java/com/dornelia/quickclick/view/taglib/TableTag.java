/*
 * Abstract table tag type adding no members beyond DataControlTag.
 */
package com.dornelia.quickclick.view.taglib;

public abstract class TableTag extends DataControlTag {
}
