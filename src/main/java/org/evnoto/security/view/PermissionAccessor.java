/*
 * Turns resource categories into Permission rows for one role. Each row copies the category fields
 * and adds three comma-joined, position-aligned strings: the category's resource ids, their names,
 * and a flag of "1" or "0" for whether the role may access each resource. CategoryManager supplies
 * the resources and OceanAuthenticationManager decides each flag; both are injected through
 * setters.
 */
package org.evnoto.security.view;

import java.util.ArrayList;
import java.util.List;

import org.evnoto.security.core.OceanAuthenticationManager;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.CategoryManager;

public class PermissionAccessor {

	private CategoryManager categoryManager;
	
	private OceanAuthenticationManager authenticationManager;
	
	public CategoryManager getCategoryManager() {
		return categoryManager;
	}

	public void setCategoryManager(CategoryManager categoryManager) {
		this.categoryManager = categoryManager;
	}

	
	/**
	 * Returns one Permission per category, in the input order.
	 */
	public List packPermissions(String rolename, List categorys) throws Exception{
		List permissions = new ArrayList();
		for (int i = 0 ; i < categorys.size() ; i ++){
			ResourceCategory category = (ResourceCategory) categorys.get(i);
			Permission permission = packPermission(rolename , category);
			permissions.add(permission);
		}
		return permissions;
	}
	
	private Permission packPermission(String rolename, ResourceCategory category) throws Exception {
		/* get role's permissions */
		Permission permis = new Permission();
		permis.setId(category.getId());
		permis.setName(category.getName());
		permis.setLabel(category.getLabel());
		permis.setCategoryType(category.getCategoryType());
		permis.setParentId(category.getParentId());
		permis.setDescn(category.getDescn());
		permis.setViewString(category.getViewString());
		permis.setSubItemCount(category.getSubItemCount());
		
		
		List resources = categoryManager.getResources(category.getId());
		
		StringBuffer resourceIds = new StringBuffer();
		
		StringBuffer resourceLabels = new StringBuffer();
		
		StringBuffer resourceFlags = new StringBuffer();
		
		// All three buffers grow in the same loop, so position i in each refers to the same
		// resource; two resources give, for example, "r1,r2", "Name1,Name2" and "1,0".
		for (int i = 0 ; i < resources.size() ; i ++ ){
			Resource resource = (Resource) resources.get(i);
			String resId = resource.getId();
			if (i > 0)
				resourceIds.append(",");
			resourceIds.append(resId);
			
			if (i > 0)
				resourceLabels.append(",");
			resourceLabels.append(resource.getName());
			
			boolean flag = false;
			
			String resString = resource.getResString();
			// URL resources get a leading slash before the check, so "admin/list" is checked as
			// "/admin/list"; other types are passed unchanged.
			if (resource.getResType().equals("url") &&
					!resString.startsWith("/")){
				resString = "/" + resString;
			}
			flag = authenticationRoleSelf(rolename,resString);
			
			if (i > 0)
				resourceFlags.append(",");
			resourceFlags.append(flag?"1":"0");
			
		}
		permis.setResourceIds(resourceIds.toString());
		permis.setResourceLabels(resourceLabels.toString());
		permis.setResourceFlags(resourceFlags.toString());
		
		return permis;
	}

	/**
	 * Any exception from the manager counts as no access, so one failing check yields "0" instead
	 * of aborting the whole list.
	 */
	private boolean authenticationRoleSelf(String rolename,String resString){
		try {
			return this.authenticationManager.authenticationRoleSelf(rolename, resString);
		}catch (Exception e){
			return false;
		}
		
	}
	
	
	public OceanAuthenticationManager getAuthenticationManager() {
		return authenticationManager;
	}

	public void setAuthenticationManager(OceanAuthenticationManager authenticationManager) {
		this.authenticationManager = authenticationManager;
	}
	
	}
