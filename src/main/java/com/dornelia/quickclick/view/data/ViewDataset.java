/*
 * Joins the data dataset contract with the view component contract, and adds master-detail wiring
 * and client loading flags. A dataset holds a single master link but may hold many detail links,
 * which MasterDetailLink adds and removes through register and unregister.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.Component;

import java.util.List;

/**
 * 视图层数据集
 *
 */
public interface ViewDataset extends Dataset, Component
{
	/**
	 * Returns a short kind name; DatasetWrapper returns "wrapper" and FormDataset returns "form".
	 */
	public String getType();

	public MasterDetailLink getMasterLink();

	public void setMasterLink(MasterDetailLink masterLink);
	
	/**
	 * 注册从数据集。此方法由主从链接设置者
	 * 自动调用，不应该被直接调用。
	 * @param detailLink 主从连接对象
	 */
	public void registerDetailLink(MasterDetailLink detailLink);

	/**
	 * 注销从数据集。此方法由主从链接设置者
	 * 自动调用，不应该被直接调用。
	 * @param detailLink 主从连接对象
	 */
	public void unregisterDetailLink(MasterDetailLink detailLink);

    /**
     * 获取从数据集的主从链接列表
     */
    public List getDetailLinks();
	
	public boolean isReadOnly();

	public void setReadOnly(boolean readOnly);

	public boolean isAutoLoadPage();

	public void setAutoLoadPage(boolean auto);

	public boolean isAutoLoadData();

	public void setAutoLoadData(boolean autoLoadData);

	public boolean isAsync();

	public void setAsync(boolean async);

    public boolean isShowLoadingTip();

    public void setShowLoadingTip(boolean showLoadingTip);

	public boolean isNoClient();

	public void setNoClient(boolean value);

	public String getLoadDataAction();

	public void setLoadDataAction(String loadDataAction);

    /**
     * FormDataset turns this on in its constructor.
     */
    public boolean isInsertOnEmpty();

    public void setInsertOnEmpty(boolean insertOnEmpty);
}
