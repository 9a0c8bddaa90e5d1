package org.evnoto.framework.message.manager;

import java.util.List;

import org.evnoto.framework.message.domain.Actor;

/**
 * a mock implementation of MessageProcessor interface.
 */
public class MockMessageProcessor extends AbstractMessageProcessor {

	// ------------------------------------------
	// Methods of MessageProcessor
	// ------------------------------------------

	/*
	 * get actor.
	 * 
	 * @param actorId
	 * 
	 * @return
	 * 
	 * @throws Exception
	 * 
	 * @see org.evnoto.framework.message.manager.MessageProcessor#getActor(java.lang.String)
	 */
	public Actor getActor(String actorId) throws Exception {

		// Actor lookups other than getRootActors throw here. Message storage and mail come from
		// AbstractMessageProcessor.
		throw new UnsupportedOperationException();
	}

	/**
	 * get child actors.
	 * 
	 * @param parentActorId
	 * 
	 * @return
	 * 
	 * @throws Exception
	 * 
	 * @see org.evnoto.framework.message.manager.MessageProcessor#getChildActors(java.lang.String)
	 */
	public List getChildActors(String parentActorId) throws Exception {

		throw new UnsupportedOperationException();
	}

	/**
	 * get root actors.
	 * 
	 * @return
	 * 
	 * @throws Exception
	 * 
	 * @see org.evnoto.framework.message.manager.MessageProcessor#getRootActors()
	 */
	public List getRootActors() throws Exception {

		// This returns null rather than an empty list, so callers must allow for that.
		return null;
	}

	/**
	 * get self.
	 * 
	 * @return
	 * 
	 * @throws Exception
	 * 
	 * @see org.evnoto.framework.message.manager.MessageProcessor#getSelf()
	 */
	public Actor getSelf() throws Exception {

		throw new UnsupportedOperationException();
	}

}
