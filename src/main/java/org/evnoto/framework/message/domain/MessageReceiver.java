/*
 * Serializable bean pairing one Message with one receiver string plus received and read state;
 * each accessor reads or writes its field directly.
 */
package org.evnoto.framework.message.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Delivery of a message to one receiver (account id); notifyTime defers it until that time.
 */
public class MessageReceiver implements Serializable {
	private static final long serialVersionUID = 322255033948455894L;

	private String id;
	/**
	 * Object reference, not an id: several receiver beans can point at the same Message instance,
	 * and a change made through one is seen by all.
	 */
	private Message message;
	private String receiver;
	/**
	 * The flags and their times are independent fields; setting received or read to true does not
	 * fill receivedTime or readTime, so callers must set both.
	 */
	private boolean received;
	private Date receivedTime;
	private boolean read;
	private Date readTime;
	private Date notifyTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}

	public Date getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public Date getReadTime() {
		return readTime;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	public Date getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(Date notifyTime) {
		this.notifyTime = notifyTime;
	}
}
