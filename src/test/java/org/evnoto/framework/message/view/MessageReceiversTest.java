/*
 * Runs SendMessageBackBean.sendMessage against a stub MessageProcessor with a fixed actor tree: D1
 * holds person 1 and departments D2 and D3, D2 holds persons 2 and 1, and D3 is empty. The stub
 * records the ids it is asked to send to in sentTo. One test checks the expanded receiver set; the
 * other checks that a department without persons is refused.
 */
package org.evnoto.framework.message.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.evnoto.framework.message.domain.Actor;
import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.message.domain.MessageReceiver;
import org.evnoto.framework.message.manager.MessageProcessor;
import org.evnoto.view.impl.DataSetImpl;
import org.junit.Test;

/** SendMessageBackBean.sendMessage: groups are expanded to their persons, each person once; no person, no message. */
public class MessageReceiversTest {
	/**
	 * Sorted, so toString is predictable, for example "[1, 2]".
	 */
	private final Set<String> sentTo = new TreeSet<String>();

	/**
	 * Type 1 marks a department and type 0 a person; the name simply repeats the id.
	 */
	private static Actor actor(String id, int type) {
		Actor a = new Actor();
		a.setId(id); a.setName(id); a.setType(type);
		return a;
	}

	private final MessageProcessor processor = new MessageProcessor() {
		public List getRootActors() { return Arrays.asList(actor("D1", 1)); }
		public List getChildActors(String parent) {
			if ("D1".equals(parent)) return Arrays.asList(actor("1", 0), actor("D2", 1), actor("D3", 1));
			if ("D2".equals(parent)) return Arrays.asList(actor("2", 0), actor("1", 0));
			return new ArrayList();
		}
		public Actor getActor(String id) { return actor(id, id.startsWith("D") ? 1 : 0); }
		public Actor getSelf() { return actor("9", 0); }
		public void sendMessage(Message message, Actor sender, Set receivers) {
			for (Object r : receivers) sentTo.add(((Actor) r).getId());
		}
		public Collection getNewMessages(String receiver) { return null; }
		public void setMessageReceivedMark(MessageReceiver r) {}
		public Collection getUnreadMessages(String receiver) { return null; }
		public void setMessageReadMark(MessageReceiver r) {}
	};

	/**
	 * One empty message record, the given receivers, and no parameters.
	 */
	private void send(Actor... receivers) throws Exception {
		SendMessageBackBean bean = new SendMessageBackBean();
		bean.setMessageProcessor(processor);
		DataSetImpl message = new DataSetImpl(), receiver = new DataSetImpl();
		message.addRecord(new Message());
		receiver.addRecords(Arrays.asList(receivers));
		Map<String, Object> sets = new HashMap<String, Object>();
		sets.put("datasetMessage", message);
		sets.put("datasetReceiver", receiver);
		bean.sendMessage(sets, null);
	}

	@Test
	public void aDepartmentIsExpandedToItsPersonsOnce() throws Exception {
		// D1 gives 1, D2 gives 2 and 1 again, and D3 gives nothing; adding the direct 2 leaves {1,
		// 2}.
		send(actor("D1", 1), actor("2", 0));
		assertEquals("[1, 2]", sentTo.toString());
	}

	@Test
	public void aDepartmentWithoutPersonsIsRefused() throws Exception {
		// D3 yields no person, so the bean throws IllegalArgumentException before anything is
		// sent.
		try {
			send(actor("D3", 1));
			fail();
		} catch (IllegalArgumentException expected) {
			assertEquals(0, sentTo.size());
		}
	}
}
