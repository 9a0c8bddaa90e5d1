package org.evnoto.framework.message.manager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.dornelia.quickclick.security.AccessDeniedException;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.domain.MessageReceiver;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.framework.util.HibernateDaoUtils;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Manager Class of Message and MessageReceiver.
 */
public class MessageManager extends HibernateDaoSupport {

	// ------------------------------------------
	// Getter Methods
	// ------------------------------------------

	/**
	 * Get a message object with it's id.
	 * 
	 * @param id
	 *            message id.
	 * @return a Message.
	 */
	public Message getMessage(String id) {

		return (Message) this.getHibernateTemplate().get(Message.class, id);
	}

	/**
	 * Get all new messages.
	 * 
	 * @param receiver
	 *            account id.
	 * @return MessageReceiver LIST.
	 */
	public List getNewMessages(String receiver) {

		// A message is new when it is not yet marked received and has either no notify time or one
		// already past. Deferred messages stay hidden until their time comes.
		return this
				.getHibernateTemplate()
				.findByNamedParam(
						"from MessageReceiver r where r.received = false and r.receiver = :receiver and (r.notifyTime is null or r.notifyTime < :currentTime)",
						new String[] { "receiver", "currentTime" },
						new Object[] { receiver, new Date() });
	}

	/**
	 * Get all un-read messages.
	 * 
	 * @param receiver
	 *            account id.
	 * @return MessageReceiver LIST.
	 */
	public List getUnreadMessages(String receiver) {

		// Unlike new messages, unread ones do not check notify time.
		return this.getHibernateTemplate().findByNamedParam(
				"from MessageReceiver r where r.read = false and "
						+ "r.receiver = :receiver", "receiver", receiver);
	}

	/**
	 * Get Message briefs.
	 * 
	 * @param receiver
	 *            receiver id.
	 * @param startIndex
	 *            record_index_begin.
	 * @param maxResult
	 *            max_count_to_get.
	 * @param params
	 *            name:value params for filter.
	 * @param maxMessageLength
	 *            maxium message length.
	 * @return Page MessageReceiver LIST.
	 */
	public Page getMessageBriefs(String receiver, int startIndex,
			int maxResult, Map params, int maxMessageLength) {

		// params must not be null. Each filter below is added only when its value is non-empty.
		String sortField = (String) params.get("quickclick.sortField");
		String sortMode = (String) params.get("quickclick.sortMode");

		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(MessageReceiver.class);

		detachedCriteria.createAlias("message", "message").add(
				Restrictions.eq("receiver", receiver));

		String messageSenderNameFilter = (String) params
				.get("message.senderName");
		if (StringUtils.isNotEmpty(messageSenderNameFilter)) {
			detachedCriteria
					.add(HibernateDaoUtils.createStringCriteria(
							"message.senderName", messageSenderNameFilter));
		}

		String messageSendTimeFilter = (String) params.get("message.sendTime");
		if (StringUtils.isNotEmpty(messageSendTimeFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createDateCriteria(
					"message.sendTime", messageSendTimeFilter));
		}

		String messageMessageFilter = (String) params.get("message.message");
		if (StringUtils.isNotEmpty(messageMessageFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createStringCriteria(
					"message.message", messageMessageFilter));
		}

		String messageSendEmailFilter = (String) params.get("sendEmail");
		if (StringUtils.isNotEmpty(messageSendEmailFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createBooleanCriteria(
					"message.sendEmail", messageSendEmailFilter));
		}

		String messageNotifyTimeFilter = (String) params.get("notifyTime");
		if (StringUtils.isNotEmpty(messageNotifyTimeFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createDateCriteria(
					"notifyTime", messageNotifyTimeFilter));
		}

		String receivedFilter = (String) params.get("received");
		if (StringUtils.isNotEmpty(receivedFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createBooleanCriteria(
					"received", receivedFilter));
		}

		String receivedTimeFilter = (String) params.get("receivedTime");
		if (StringUtils.isNotEmpty(receivedTimeFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createDateCriteria(
					"receivedTime", receivedTimeFilter));
		}

		String readFilter = (String) params.get("read");
		if (StringUtils.isNotEmpty(readFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createBooleanCriteria(
					"read", readFilter));
		}

		String readTimeFilter = (String) params.get("readTime");
		if (StringUtils.isNotEmpty(readTimeFilter)) {
			detachedCriteria.add(HibernateDaoUtils.createDateCriteria(
					"readTime", readTimeFilter));
		}

		Page page = new Page();

		HibernateTemplate hibernateTemplate = this.getHibernateTemplate();

		// The same criteria serves both queries. The first is a row count for the page total,
		// which keeps Page's default when no count row comes back.
		detachedCriteria.setProjection(Projections.rowCount());

		List list = hibernateTemplate.findByCriteria(detachedCriteria);

		if (!list.isEmpty()) {
			page.setTotalCount(((Integer) list.get(0)).intValue());
		}

		// Clearing the projection turns the count query back into a row query before ordering and
		// paging are added.
		detachedCriteria.setProjection(null); // very important

		if (StringUtils.isNotEmpty(sortField)) {
			// Any sort mode other than DESC, including none, sorts ascending. Without a sort
			// field, the newest send time comes first.
			if ("DESC".equalsIgnoreCase(sortMode)) {
				detachedCriteria.addOrder(Order.desc(sortField));
			} else {
				detachedCriteria.addOrder(Order.asc(sortField));
			}
		} else {
			detachedCriteria.addOrder(Order.desc("message.sendTime"));
		}

		// startIndex and maxResult bound only this page query, not the count above.
		List items = hibernateTemplate.findByCriteria(detachedCriteria,
				startIndex, maxResult);
		List messageReceivers = new ArrayList();
		page.setList(messageReceivers);

		for (Iterator iter = items.iterator(); iter.hasNext();) {

			Object[] o = (Object[]) iter.next();
			MessageReceiver messageReceiver = (MessageReceiver) o[1];
			String message = messageReceiver.getMessage().getMessage();
			// A zero or negative maxMessageLength disables truncation. With 5, "Hello world"
			// becomes "Hello...".
			if (maxMessageLength > 0 && message != null
					&& message.length() > maxMessageLength) {
				message = message.substring(0, maxMessageLength) + "...";
			}
			// Line breaks become spaces so that a brief fits on one line, and CRLF turns into two
			// spaces.
			message = StringUtils.replace(message, "\n", " ");
			message = StringUtils.replace(message, "\r", " ");
			// The brief text replaces the full text on the returned Message object.
			messageReceiver.getMessage().setMessage(message);
			messageReceivers.add(messageReceiver);
		}
		return page;
	}

	// ------------------------------------------
	// Message Crud Methods
	// ------------------------------------------

	/**
	 * save message.
	 * 
	 * @param message
	 *            A message object.
	 */
	public void saveMessage(Message message) {

		this.getHibernateTemplate().save(message);
	}

	/**
	 * update a message.
	 * 
	 * @param message
	 *            A message object self.
	 */
	public void updateMessage(Message message) {

		this.getHibernateTemplate().update(message);
	}

	/**
	 * delete a message.
	 * 
	 * @param message
	 *            A message object self.
	 */
	public void deleteMessage(Message message) {

		// ------------------------------------------
		// Delete message receivers firstly
		// ------------------------------------------
		final String messageId = message.getId();
		HibernateTemplate hibernateTemplate = this.getHibernateTemplate();
		// Receivers refer to the message, so they are removed first with one bulk HQL delete. That
		// delete does not update receiver objects already loaded in the session.
		hibernateTemplate.execute(new HibernateCallback() {

			public Object doInHibernate(Session session)
					throws HibernateException, SQLException {

				String sql = "delete from MessageReceiver r where r.message.id = :messageId";

				session.createQuery(sql).setString("messageId", messageId)
						.executeUpdate();

				return null;
			}
		});

		hibernateTemplate.delete(message);
	}

	// ------------------------------------------
	// MessageReceiver Crud Methods
	// ------------------------------------------

	/**
	 * get message receiver with it's id.
	 * 
	 * @param id
	 *            message receiver's id.
	 * @return MessageReceiver object.
	 */
	public MessageReceiver getMessageReceiver(String id) {

		return (MessageReceiver) this.getHibernateTemplate().get(
				MessageReceiver.class, id);
	}

	/**
	 * get message receiver with message id and receiver's account id.
	 * 
	 * @param message
	 *            A Message object.
	 * @param receiver
	 *            A receiver's aacount id.
	 * @return A Message Receiver object.
	 */
	public MessageReceiver getMessageReceiver(Message message, String receiver) {

		List receivers = this.getHibernateTemplate().findByNamedParam(
				"from MessageReceiver r where r.message.id = :messageId and "
						+ "r.receiver = :receiver",
				new String[] { "messageId", "receiver" },
				new Object[] { message.getId(), receiver });

		// Only the first match is returned, and null is returned when the message has no receiver
		// record for this account.
		if (receivers.size() > 0) {
			return (MessageReceiver) receivers.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Save message receiver.
	 * 
	 * @param messageReceiver
	 *            A message receiver object.
	 */
	public void saveMessageReceiver(MessageReceiver messageReceiver) {

		this.getHibernateTemplate().save(messageReceiver);
	}

	/**
	 * Update message receiver.
	 * 
	 * @param messageReceiver
	 *            The message receiver object itself.
	 */
	public void updateMessageReceiver(MessageReceiver messageReceiver) {

		// Only a receiver record of the current account is updated, kept on its account and
		// message.
		String self = SecurityUtils.getCurrentAccountId();
		if (self == null || !self.equals(messageReceiver.getReceiver()) || messageReceiver.getMessage() == null
				|| this.getHibernateTemplate().findByNamedParam(
						"select r.id from MessageReceiver r where r.id = :id and r.receiver = :receiver and r.message.id = :messageId",
						new String[] { "id", "receiver", "messageId" },
						new Object[] { messageReceiver.getId(), self, messageReceiver.getMessage().getId() }).isEmpty()) {
			throw new AccessDeniedException();
		}
		this.getHibernateTemplate().update(messageReceiver);
	}

	/**
	 * Delete message receiver.
	 * 
	 * @param messageReceiver
	 *            A message receiver object.
	 */
	public void deleteMessageReceiver(MessageReceiver messageReceiver) {

		this.getHibernateTemplate().delete(messageReceiver);
	}

}
