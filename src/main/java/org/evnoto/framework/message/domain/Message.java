/*
 * Serializable bean for one message, made only of fields with direct accessors that apply no
 * checks or defaults.
 */
package org.evnoto.framework.message.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A message as sent once; each receiver gets a MessageReceiver row.
 */
public class Message implements Serializable {
	private static final long serialVersionUID = -3967428378486576403L;

	private String id;
	private String title;
	private String message;
	private String sender;
	private String senderName;
	/**
	 * Stored by reference: the setter keeps the caller's Date and the getter returns that same
	 * object, so later changes to that Date also change this message's sendTime.
	 */
	private Date sendTime;
	/**
	 * False on a new instance until set.
	 */
	private boolean sendEmail;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public boolean isSendEmail() {
		return sendEmail;
	}

	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}
}
