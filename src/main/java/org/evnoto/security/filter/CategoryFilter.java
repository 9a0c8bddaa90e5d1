/*
 * Contract for building a resource category from an XML node under a parent and a view category.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.utils.xml.XmlNode;

import org.evnoto.security.domain.ResourceCategory;

public interface CategoryFilter {
	ResourceCategory initCategory(XmlNode node, ResourceCategory parentCategory, ResourceCategory viewCategory, boolean async) throws Exception;
}
