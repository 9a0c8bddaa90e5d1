/*
 * Sends a message from the current user to chosen actors, expanding each chosen group down to
 * individual persons. getActors feeds a tree one level at a time. digChildPersons walks the actor
 * tree through getChildActors until it reaches type-0 actors. The protected sendMessage merges the
 * persons by id and hands a set to MessageProcessor.sendMessage. The workflow entry
 * sendMessage(Map, Object) reads the receiver and message data sets and stamps sender and time on
 * the message first.
 */
package org.evnoto.framework.message.view;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evnoto.framework.message.domain.Actor;
import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.manager.MessageProcessor;
import org.evnoto.view.DataSet;

public class SendMessageBackBean {
	protected MessageProcessor messageProcessor;

	public void setMessageProcessor(MessageProcessor messageProcessor) {
		this.messageProcessor = messageProcessor;
	}
	
	// 类型 0 为人员，其余节点继续向下递归
	protected void digChildPersons(Actor parent, List persons) throws Exception {
		// Persons are appended depth-first to the caller's list. A person reached through two
		// branches is added twice here; the protected sendMessage removes such repeats by id.
		if (parent.getType() != 0) {
			List children = this.messageProcessor.getChildActors(parent.getId());
			Iterator iter = children.iterator();
			while (iter.hasNext()) {
				Actor child = (Actor)iter.next();
				this.digChildPersons(child, persons);
			}
		} else {
			persons.add(parent);
		}
	}
	
	/**
	 * 递归查找所有子节点关联的人员
	 * @param parent
	 * @return
	 */
	public List getAllChildPersons(Actor parent) throws Exception {
		List persons = new ArrayList();	
		digChildPersons(parent, persons);
		return persons;
	}
	
	/**
	 * 查询消息接收者，可通过父节点过滤
	 * @param dataSet
	 * @throws Exception
	 */
	public void getActors(DataSet dataSet) throws Exception {
		Map params = (Map)dataSet.getParameters();
		String actorId = (String)params.get("parentActorId");
		List list;
		// A missing "parentActorId" parameter selects the top level. A null list from the
		// processor leaves the data set empty.
		if (actorId == null) {
			list = this.messageProcessor.getRootActors();
		} else {
			list = this.messageProcessor.getChildActors(actorId);
		}
		if (list != null) {
			dataSet.addRecords(list);
		}
	}
	
	/**
	 * 发送消息
	 * @param message
	 * @param sender
	 * @param receivers
	 * @throws Exception
	 */
	protected void sendMessage(Message message, Actor sender, List receivers) throws Exception {
		// Keyed by actor id, so a person reached from several chosen groups, or chosen both
		// directly and through a group, gets one entry. Example: choosing groups A and B that both
		// contain person P yields a single entry for P.
		Map<String, Actor> receiverMap = new HashMap<String, Actor>();
		Iterator iter = receivers.iterator();
		while(iter.hasNext()) {
			Actor actor = (Actor)iter.next();
			Iterator childIt = this.getAllChildPersons(actor).iterator();
			while(childIt.hasNext()) {
				Actor child = (Actor)childIt.next();
				receiverMap.put(child.getId(), child);
			}
		}
		// Thrown when the selection expands to no persons, for example when only groups with no
		// persons below them were chosen.
		if (receiverMap.isEmpty()) {
			throw new IllegalArgumentException("未找到任何消息接收者！");
		} else {
			Set receiverSet = new HashSet();
			receiverSet.addAll(receiverMap.values());
			this.messageProcessor.sendMessage(message, sender, receiverSet);
		}
	}
	
	/**
	 * 消息发送工作流
	 * @param dataSetMap
	 * @param parameter
	 * @return
	 * @throws Exception
	 */
	public Object sendMessage(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSetReceiver = (DataSet) dataSetMap.get("datasetReceiver");
		List recrivers = new ArrayList();
		recrivers.addAll(dataSetReceiver.getRecords());
		DataSet dataSetMessage = (DataSet) dataSetMap.get("datasetMessage");
		Iterator iter = dataSetMessage.getRecords().iterator();
		// Only the first record of the message data set is sent. An empty data set makes next()
		// throw NoSuchElementException.
		Message message = (Message)iter.next();
		Actor sender = this.messageProcessor.getSelf();
		// Sender id, sender name and send time are set here, replacing any values posted from the
		// view.
		message.setSender(sender.getId());
		message.setSenderName(sender.getName());
		message.setSendTime(new Date());
		this.sendMessage(message, sender, recrivers);
		return null;
	}
}
