/*
 * Shows the current user's message receiver records in view data sets. It can add the new or
 * unread records, or a one-record count summary, and it marks records posted back in the
 * "datasetMessage" data set as received or read. Every method resolves the user through
 * MessageProcessor.getSelf and talks only to the injected processor, so setMessageProcessor must
 * run before any call.
 */
package org.evnoto.framework.message.view;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.evnoto.framework.message.domain.MessageReceiver;
import org.evnoto.framework.message.manager.MessageProcessor;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.view.DataSet;

public class MessageBackBean {
	protected MessageProcessor messageProcessor;
	
	public void setMessageProcessor(MessageProcessor messageProcessor) {
		this.messageProcessor = messageProcessor;
	}
	
	/**
	 * 获取最新消息
	 */
	public void getNewMessages(DataSet dataSet) throws Exception {
		String receiver = this.messageProcessor.getSelf().getId();
		dataSet.addRecords(this.messageProcessor.getNewMessages(receiver));
	}
	
	/**
	 * 获取未阅读消息
	 */
	public void getUnreadMessages(DataSet dataSet) throws Exception {
		String receiver = this.messageProcessor.getSelf().getId();
		dataSet.addRecords(this.messageProcessor.getUnreadMessages(receiver));
	}
	
	/**
	 * Builds one record with two counts from the unread list. Each unread entry adds to
	 * unreadMessageCount, and entries not yet marked received also add to newMessageCount.
	 * Example: three unread entries, one already received, give newMessageCount 2 and
	 * unreadMessageCount 3. An empty list gives a record with two zeros.
	 */
	public void getMessagesSummary(DataSet dataSet) throws Exception {
		int newMessageCount = 0;
		int unreadMessageCount = 0;
		String receiver = this.messageProcessor.getSelf().getId();
		Collection messages = this.messageProcessor.getUnreadMessages(receiver);
		Iterator iter = messages.iterator();
		while (iter.hasNext()) {
			MessageReceiver messageReceiver = (MessageReceiver) iter.next();
			if (!messageReceiver.isReceived()) {
				newMessageCount++;
			}
			unreadMessageCount++;
		}
		Map<String, Integer> summary = new HashMap<String, Integer>();
		summary.put("newMessageCount", new Integer(newMessageCount));
		summary.put("unreadMessageCount", new Integer(unreadMessageCount));
		dataSet.addRecord(summary);
	}
	
	//消息接收处理工作流
	public Object markMessageReceived(Map dataSetMap, Object parameter) throws Exception {
		// Each posted record is cast to MessageReceiver, so the data set must hold only such
		// records. The result is always null.
		DataSet dataSet = (DataSet)dataSetMap.get("datasetMessage");
		Iterator iter = dataSet.getRecords().iterator();
		while (iter.hasNext()) {
			MessageReceiver messageReceiver = (MessageReceiver)iter.next();
			this.messageProcessor.setMessageReceivedMark(messageReceiver);
		}
		return null;
	}
	
	//消息阅读处理工作流
	public Object markMessageRead(Map dataSetMap, Object parameter) throws Exception {
		// Same loop as markMessageReceived, but sets the read mark instead of the received mark.
		DataSet dataSet = (DataSet)dataSetMap.get("datasetMessage");
		Iterator iter = dataSet.getRecords().iterator();
		while (iter.hasNext()) {
			MessageReceiver messageReceiver = (MessageReceiver)iter.next();
			this.messageProcessor.setMessageReadMark(messageReceiver);
		}
		return null;
	}
}
