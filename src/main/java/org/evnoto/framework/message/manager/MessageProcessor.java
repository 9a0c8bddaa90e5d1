package org.evnoto.framework.message.manager;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.evnoto.framework.message.domain.Actor;
import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.domain.MessageReceiver;

/**
 * A Message Processor interface.
 */
public interface MessageProcessor {

	/**
	 * get Root Actors.
	 * 
	 * @return Actor LIST.
	 * @throws Exception
	 */
	List getRootActors() throws Exception;

	/**
	 * get Child Actors.
	 * 
	 * @param parentAccountId
	 *            parent account id.
	 * @return Actor LIST.
	 * @throws Exception
	 */
	List getChildActors(String parentAccountId) throws Exception;

	/**
	 * get A single user.
	 * 
	 * @param accountId
	 *            account id.
	 * @return Actor.
	 * @throws Exception
	 */
	Actor getActor(String accountId) throws Exception;

	/**
	 * get Self.
	 * 
	 * @return Actor.
	 * @throws Exception
	 */
	Actor getSelf() throws Exception;

	/**
	 * send a message to user.
	 * 
	 * @param message
	 *            A message.
	 * @param sender
	 *            sender's actor object.
	 * @param receivers
	 *            receivers' actor object.
	 * @throws Exception
	 */
	void sendMessage(Message message, Actor sender, Set receivers)
			throws Exception;

	/**
	 * get new messages.
	 * 
	 * @param receiver
	 *            receiver's account id.
	 * @return list of MessageReceiver.
	 */
	Collection getNewMessages(String receiver);

	/**
	 * set message received mark.
	 * 
	 * @param messageReceiver
	 */
	void setMessageReceivedMark(MessageReceiver messageReceiver);

	/**
	 * get unread messages.
	 * 
	 * @param receiver
	 *            receiver's account id.
	 * @return list of MessageReceiver
	 */
	Collection getUnreadMessages(String receiver);

	/**
	 * set message read mark.
	 * 
	 * @param messageReceiver
	 *            A message reciver object.
	 */
	void setMessageReadMark(MessageReceiver messageReceiver);

}
