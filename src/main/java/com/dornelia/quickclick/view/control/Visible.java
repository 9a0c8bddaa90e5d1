/*
 * A marker interface that adds no methods to Placeable; visible controls implement it as a type
 * tag.
 */
package com.dornelia.quickclick.view.control;

public interface Visible extends Placeable{
}
