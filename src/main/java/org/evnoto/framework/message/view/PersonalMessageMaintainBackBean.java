/*
 * Lets the current user page through their message receiver records, read the text of a single
 * message, and save edited receiver records. The user id always comes from
 * MessageProcessor.getSelf, while queries and updates go through MessageManager. Both
 * collaborators must be injected before use.
 */
package org.evnoto.framework.message.view;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.dornelia.quickclick.security.AccessDeniedException;

import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.domain.MessageReceiver;
import org.evnoto.framework.message.manager.MessageManager;
import org.evnoto.framework.message.manager.MessageProcessor;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class PersonalMessageMaintainBackBean {
	protected MessageManager messageManager;
	protected MessageProcessor messageProcessor;
	
	public void setMessageManager(MessageManager messageManager) {
		this.messageManager = messageManager;
	}
	public void setMessageProcessor(MessageProcessor messageProcessor) {
		this.messageProcessor = messageProcessor;
	}

	// 查询消息接收表
	public void getMessageBriefs(DataSet dataSet) throws Exception {
		String receiverId = this.messageProcessor.getSelf().getId();
		// With no id, the data set stays empty and its record count is left unchanged.
		if (receiverId != null) {
			int pageIndex = dataSet.getPageIndex();
			int pageSize = dataSet.getPageSize();
			// The data set's page index starts at 1, so page 3 with size 20 asks for offset
			// (3-1)*20 = 40. The data set's parameters are passed on as the query map.
			Page page = this.messageManager.getMessageBriefs(receiverId, (pageIndex - 1) * pageSize, pageSize, (Map)dataSet.getParameters(), 30);
			dataSet.addRecords(page.getList());
			dataSet.setRecordCount(page.getTotalCount());
		}
	}
	
	//查询留言内容
	public Object getMessageContent(Object parameter) throws Exception {
		Map inParams = (Map)parameter;
		Map<String, String> outParams = new HashMap<String, String>();
		// The caller passes a map whose "id" entry names the message to load.
		Message message = this.messageManager.getMessage((String)inParams.get("id"));
		// 只有发信人与收信人可取留言内容
		String self = this.messageProcessor.getSelf().getId();
		// Being a receiver is tested by looking up a receiver record for this message and user.
		// Access is refused only when the user is not the sender and that lookup returns null, and
		// the refusal is thrown before any text is put in the result.
		if (!self.equals(message.getSender()) && this.messageManager.getMessageReceiver(message, self) == null) {
			throw new AccessDeniedException();
		}
		// The result map holds a single key, "message", with the message text.
		outParams.put("message", message.getMessage());
		return outParams;
	}
	
	//保存消息接收表
	public Object saveMessages(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSetMessage = (DataSet) dataSetMap.get("datasetMessage");
		// Records are updated one at a time in data set order. Each one must be a MessageReceiver,
		// and the method returns null.
		Iterator iter = dataSetMessage.getRecords().iterator();
		while (iter.hasNext()) {
			MessageReceiver messageReceiver = (MessageReceiver) iter.next();
			this.messageManager.updateMessageReceiver(messageReceiver);
		}
		return null;
	}
}
