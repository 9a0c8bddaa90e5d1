/*
 * Implements the message operations that do not depend on how actors are looked up; actor lookups
 * are left to subclasses. sendMessage stores the message and one MessageReceiver row per receiver
 * through the injected MessageManager, then optionally mails the same receivers over SMTP settings
 * taken from preferences. Reads of new or unread messages come back as a TreeSet ordered newest
 * first. The received and read marks stamp the current time before updating through the manager.
 * setMessageManager must be called first, since every public method uses the manager.
 */
package org.evnoto.framework.message.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.evnoto.framework.message.domain.Actor;
import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.domain.MessageReceiver;
import org.evnoto.framework.preference.PreferenceUtils;
import org.evnoto.framework.security.SecurityUtils;

/**
 * Abstract Message Processor.
 */
public abstract class AbstractMessageProcessor implements MessageProcessor {

	// ------------------------------------------
	// Attributes
	// ------------------------------------------

	private MessageManager messageManager;

	// Message Comparator
	final static Comparator MESSAGE_COMPARATOR = new Comparator() {
		// Later send times sort first, and equal times fall back to the receiver id. Example: o1
		// sent at 1000 ms and o2 at 2000 ms give l = 1000, so it returns 1 and o2 comes first.
		// Returning the sign rather than casting l to int keeps large gaps from overflowing.
		public int compare(Object o1, Object o2) {
			MessageReceiver messageReceiver1 = (MessageReceiver) o1;
			MessageReceiver messageReceiver2 = (MessageReceiver) o2;
			Message message1 = messageReceiver1.getMessage();
			Message message2 = messageReceiver2.getMessage();
			long l = message2.getSendTime().getTime()
					- message1.getSendTime().getTime();
			if (l == 0) {
				return messageReceiver1.getId().compareTo(
						messageReceiver2.getId());
			}
			return l > 0 ? 1 : -1;
		}
	};

	// ------------------------------------------
	// Set Method for Spring Injection
	// ------------------------------------------

	/**
	 * @param messageManager
	 *            the messageManager to set
	 */
	public void setMessageManager(MessageManager messageManager) {
		this.messageManager = messageManager;
	}

	// ------------------------------------------
	// Methods of MessageProcessor
	// ------------------------------------------

	/**
	 * send mail.
	 * 
	 * @param message
	 * @param sender
	 * @param receivers
	 * @throws Exception
	 */
	protected void sendMail(Message message, Actor sender, Collection receivers)
			throws Exception {

		String userId = SecurityUtils.getCurrentAccountId();

		// create some properties and get the default Session
		Properties properties = new Properties();
		properties.put("mail.smtp.host", PreferenceUtils
				.getString("mail.smtp.host"));
		properties.put("mail.smtp.auth", PreferenceUtils
				.getString("mail.smtp.auth"));

		Session session = javax.mail.Session.getDefaultInstance(properties,
				new Authenticator() {
					// Called by JavaMail when the server asks for a login, as enabled by the
					// mail.smtp.auth preference; user and password are read from preferences each
					// time.
					public PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(PreferenceUtils
								.getString("mail.smtp.user"), PreferenceUtils
								.getString("mail.smtp.password"));
					}
				});
		// create a message
		MimeMessage mimeMsg = new MimeMessage(session);

		// set the from and to address
		if (sender == null || sender.getEmail() == null) {
			throw new IllegalArgumentException("Mail [sender] not assigned.");
		}
		mimeMsg.setFrom(new InternetAddress(sender.getEmail()));

		if (receivers == null || receivers.size() <= 0) {
			throw new IllegalArgumentException("Mail [receivers] not assigned.");
		}
		List<InternetAddress> addressList = new ArrayList<InternetAddress>();
		// Each element must be an Actor. Receivers without an email are skipped, so the TO list
		// can end up empty even when the set is not.
		for (Iterator iter = receivers.iterator(); iter.hasNext();) {
			Actor receiver = (Actor) iter.next();
			if (receiver.getEmail() != null) {
				addressList.add(new InternetAddress(receiver.getEmail()));
			}
		}
		InternetAddress[] addressArray = new InternetAddress[addressList.size()];
		addressList.toArray(addressArray);
		mimeMsg.setRecipients(javax.mail.Message.RecipientType.TO,
				addressArray);

		// Setting the Subject and Content Type
		String charset = System.getProperty("file.encoding");
		// Subject and body are encoded with the JVM's file.encoding; a null message body leaves
		// the single part without text.
		mimeMsg.setSubject(message.getTitle(), charset);
		MimeBodyPart part = new MimeBodyPart();
		if (message.getMessage() != null)
			part.setText(message.getMessage(), charset);

		Multipart multipart = new MimeMultipart();
		multipart.addBodyPart(part);

		mimeMsg.setContent(multipart);
		mimeMsg.setSentDate(new Date());

		Transport.send(mimeMsg);
	}

	/**
	 * send message.
	 * 
	 * @param message
	 * @param sender
	 * @param receivers
	 * @throws Exception
	 */
	public void sendMessage(Message message, Actor sender, Set receivers)
			throws Exception {

		// The message is saved before its receivers so that each MessageReceiver refers to a
		// message that is already stored.
		this.messageManager.saveMessage(message);

		for (Iterator iter = receivers.iterator(); iter.hasNext();) {

			Actor receiver = (Actor) iter.next();
			MessageReceiver messageReceiver = new MessageReceiver();
			messageReceiver.setMessage(message);
			messageReceiver.setReceiver(receiver.getId());

			this.messageManager.saveMessageReceiver(messageReceiver);
		}

		// Mail goes out only after every receiver row is saved. A null sender or an empty receiver
		// set is rejected by sendMail at this point, after those rows already exist.
		if (message.isSendEmail()) {
			this.sendMail(message, sender, receivers);
		}
	}

	/**
	 * get new messages.
	 * 
	 * @param receiver
	 * @return
	 */
	public Collection getNewMessages(String receiver) {

		// Entries that compare equal under MESSAGE_COMPARATOR, meaning the same send time and the
		// same receiver id, are kept only once.
		Set receiverSet = new TreeSet(MESSAGE_COMPARATOR);
		List receivers = this.messageManager.getNewMessages(receiver);
		receiverSet.addAll(receivers);

		return receiverSet;
	}

	/**
	 * get unread messages.
	 * 
	 * @param receiver
	 * @return
	 */
	public Collection getUnreadMessages(String receiver) {
		Set receiverSet = new TreeSet(MESSAGE_COMPARATOR);
		List receivers = this.messageManager.getUnreadMessages(receiver);
		receiverSet.addAll(receivers);
		return receiverSet;
	}

	/**
	 * set message received mark.
	 * 
	 * @param messageReceiver
	 */
	public void setMessageReceivedMark(MessageReceiver messageReceiver) {

		// MessageManager.updateMessageReceiver throws AccessDeniedException unless the record
		// belongs to the current account. The flag and time are set on the object first, so they
		// stay set if that check fails.
		messageReceiver.setReceived(true);
		messageReceiver.setReceivedTime(new Date());
		this.messageManager.updateMessageReceiver(messageReceiver);
	}

	/**
	 * set message read mark.
	 * 
	 * @param messageReceiver
	 */
	public void setMessageReadMark(MessageReceiver messageReceiver) {

		// Works like the received mark but sets only the read flag and time; the received flag is
		// left unchanged.
		messageReceiver.setRead(true);
		messageReceiver.setReadTime(new Date());
		this.messageManager.updateMessageReceiver(messageReceiver);
	}

}
