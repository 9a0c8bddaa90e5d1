/*
 * Describes how a detail dataset follows a master dataset: which master key fields match which
 * detail key fields, and which parameter names carry them. Each key list is kept twice, as the
 * comma-separated string and as an array split from it. Setting the master dataset also registers
 * this link with that master, so the master can list the links that name it.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.utils.StringHelper;

import org.apache.commons.lang.StringUtils;

public class MasterDetailLink
{
	private ViewDataset masterDataset;
	private String masterKeyField;
	private ViewDataset detailDataset;
	private String detailKeyField;
	private String detailKeyParameter;
	/**
	 * Caching is on unless turned off, and preloading is off by default.
	 */
	private boolean isCachable = true;
	private boolean isPreloadDetail;
    private String detailProperty;
    
	private String[] masterKeyFields;
	private String[] detailKeyFields;
	private String[] detailKeyParameters;
	
	/**
	 * The empty arrays keep the array accessors non-null for a link built with no keys.
	 */
	public MasterDetailLink()
	{
		isPreloadDetail = false;
		masterKeyFields = new String[0];
		detailKeyFields = new String[0];
		detailKeyParameters = new String[0];
	}
	public MasterDetailLink
	(
		ViewDataset masterDataset,
		String masterKeyFields, 
		String detailKeyFields, 
		String detailKeyParameters 
	)
	{
		setMasterDataset(masterDataset);
		setMasterKeyFields(masterKeyFields);
		// Parameters are set before fields, so parameters that are given are kept. Only when they
		// are empty does setDetailKeyFields copy the field list into them.
		setDetailKeyParameters(detailKeyParameters);
		setDetailKeyFields(detailKeyFields);

		
	}
	public ViewDataset getMasterDataset()
	{
		return masterDataset;
	}

	/**
	 * Moves the link between masters by unregistering it from the old one and registering it with
	 * the new one. Passing the current master returns at once, so the link is never registered
	 * twice with it. Passing null only unregisters.
	 */
	public void setMasterDataset(ViewDataset masterDataset)
	{
		if(this.masterDataset == masterDataset) return;
		if(this.masterDataset != null)
		{
			this.masterDataset.unregisterDetailLink(this);
		}
		this.masterDataset = masterDataset;
		if(masterDataset == null)
		{
			return;
		}
		masterDataset.registerDetailLink(this);
	}

	public String getMasterKeyFields()
	{
		return masterKeyField;
	}

	public void setMasterKeyFields(String masterKeyFields)
	{
		this.masterKeyField = masterKeyFields;
		// Commons Lang split drops empty tokens, so "id,,code" gives ["id", "code"], and a null
		// string gives a null array.
		this.masterKeyFields = StringUtils.split(masterKeyFields, ",");
	}

	public ViewDataset getDetailDataset()
	{
		return detailDataset;
	}

	public void setDetailDataset(ViewDataset detailDataset)
	{
		// Unlike the master side, nothing is registered here.
		if(this.detailDataset == detailDataset) return;
		this.detailDataset = detailDataset;
	}

    public String getDetailProperty()
    {
        return detailProperty;
    }

    public void setDetailProperty(String value)
    {
        detailProperty = value;
    }

	public String getDetailKeyFields()
	{
		return detailKeyField;
	}

	public void setDetailKeyFields(String detailKeyField)
	{
		this.detailKeyField = detailKeyField;
		this.detailKeyFields = StringUtils.split(detailKeyField, ",");
		// For example, fields "orderId" with no parameters also sets the parameters to "orderId",
		// so the detail key is passed under the same name.
		if(StringHelper.isNotEmpty(detailKeyField)
			&& StringHelper.isEmpty(detailKeyParameter))
		{
			setDetailKeyParameters(detailKeyField);	
		}
	}
	public String getDetailKeyParameters()
	{
		return detailKeyParameter;
	}
	public boolean isCachable()
	{
		return isCachable;
	}

	public boolean isPreloadDetail()
	{
		return isPreloadDetail;
	}

	public void setDetailKeyParameters(String detailKeyParameter)
	{
		this.detailKeyParameter = detailKeyParameter;
		this.detailKeyParameters 
			= StringUtils.split(detailKeyParameter, ",");
	}
	
	public void setCachable(boolean isCachable)
	{
		this.isCachable = isCachable;
	}
	
	public void setPreloadDetail(boolean isPreloadDetail)
	{
		this.isPreloadDetail = isPreloadDetail;
	}
	
	public String[] masterKeyFields()
	{
		return masterKeyFields;
	}
	
	public String[] detailKeyFields()
	{
		return detailKeyFields;
	}
	
	public String[] detailKeyParameters()
	{
		return detailKeyParameters;
	}

	public String toString()
	{
		// super.getClass() returns the runtime class, the same as getClass().
		StringBuffer buffer = new StringBuffer(super.getClass().getName());
		buffer.append("{");
		buffer.append("masterDataset: ")
			.append((masterDataset != null ? masterDataset.getId():null))
			.append(", ");
			
		buffer.append("detailDataset: ")
			.append((detailDataset != null ? detailDataset.getId():null))
			.append(", ");

		buffer.append("masterKeyFields: ")
			.append(masterKeyField)
			.append(", ");

		buffer.append("detailKeyParameters: ")
			.append(detailKeyParameter)
			.append(", ");
		
		buffer.append("detailKeyFields: ")
			.append(detailKeyField)
			.append(", ");

		buffer.append("cachable: ")
			.append(isCachable)
			.append(", ");
		
		buffer.append("preloadDetail: ")
			.append(isPreloadDetail);

		buffer.append("}");
		return buffer.toString();
	}

} //end of class
