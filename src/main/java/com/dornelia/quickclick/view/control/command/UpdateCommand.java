/*
 * Extends RPCCommand with the list of datasets to submit and the submit options. init runs the RPC
 * and base command setup first, which loads the parameters, then adds one DatasetInfo per
 * DatasetInfos/DatasetInfo node in document order.
 */
package com.dornelia.quickclick.view.control.command;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交数据集修改的命令。提交的数据集在视图文件中以 DatasetInfos/DatasetInfo（dataset、submitScope及标志）声明。
 * transactionMode：10（默认）在一个事务中提交，5为不使用事务，20为新事务，1为先提交已有事务。
 */
public class UpdateCommand extends RPCCommand {
	private boolean isAlwaysPerform;
	private int transactionMode = 10;
	private boolean isReduceReturnInfo;
	/**
	 * Holds DatasetInfo objects. getDatasetInfos returns this same list, so changes made through
	 * it change the command's list.
	 */
	private List datasetInfos = new ArrayList();

	public UpdateCommand(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null) return;

		XmlNode[] infoNodes = node.getNodesByXPath("DatasetInfos/DatasetInfo");
		for (int i = 0; i < infoNodes.length; i++) {
			// Each node starts from a fresh DatasetInfo with its defaults, and the node's
			// attributes are loaded onto it.
			DatasetInfo info = new DatasetInfo();
			XmlConfigUtils.loadAttributies(infoNodes[i], info, context);
			datasetInfos.add(info);
		}
	}

	/**
	 * Nodes and programmatic additions share one list with no duplicate check. The returned info
	 * lets the caller set the success flags.
	 */
	public DatasetInfo addDatasetInfo(String dataset, String submitScope) {
		DatasetInfo info = new DatasetInfo(dataset, submitScope);
		datasetInfos.add(info);
		return info;
	}
	public List getDatasetInfos() {
		return datasetInfos;
	}

	/**
	 * 为true时即使没有修改的记录也执行提交
	 */
	public boolean isAlwaysPerform() {
		return isAlwaysPerform;
	}
	public void setAlwaysPerform(boolean isAlwaysPerform) {
		this.isAlwaysPerform = isAlwaysPerform;
	}
	public int getTransactionMode() {
		return transactionMode;
	}
	public void setTransactionMode(int transactionMode) {
		this.transactionMode = transactionMode;
	}
	/**
	 * 为true时服务器只返回被改动的记录信息
	 */
	public boolean isReduceReturnInfo() {
		return isReduceReturnInfo;
	}
	public void setReduceReturnInfo(boolean isReduceReturnInfo) {
		this.isReduceReturnInfo = isReduceReturnInfo;
	}
}
