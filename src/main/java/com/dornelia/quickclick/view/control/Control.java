/*
 * Marker type joining controls to Component; it adds no methods.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.Component;

public interface Control extends Component {
	
}
