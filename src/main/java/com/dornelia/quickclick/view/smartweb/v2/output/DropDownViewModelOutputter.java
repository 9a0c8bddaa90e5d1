/*
 * Drop-down view models are rendered exactly as ViewModelOutputter renders them.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

public class DropDownViewModelOutputter extends ViewModelOutputter
{
}
