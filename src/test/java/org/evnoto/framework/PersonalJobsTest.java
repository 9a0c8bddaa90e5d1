/*
 * Drives the favourites, message, preference and menu screens end to end. Each test opens a page
 * through OceanView as a logged-in client and calls its back beans with rpc, update and load, as
 * the browser would. It then checks the outcome with direct SQL through query, or in the page
 * HTML. The tag suffix keeps labels, login names and keys distinct per instance, so rows left by
 * earlier runs don't satisfy the lookups. The assertions expect the administrator's user id to be
 * "1". The message test inserts extra users and logs them in as separate clients, so one user's
 * access to another's data can be checked.
 */
package org.evnoto.framework;

import static com.pelvetor.test.ViewClient.query;
import static org.evnoto.framework.OceanView.def;
import static org.evnoto.framework.OceanView.r;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.evnoto.framework.preference.manager.PreferenceHandler;
import org.evnoto.framework.security.Account;
import org.junit.Test;

import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * Favourites, personal messages, preferences and menu maintenance through their screens, as the
 * administrator and a second user.
 */
public class PersonalJobsTest extends WebAppTestSupport {
	/**
	 * Last six digits of nanoTime, zero-padded; for example a nanoTime ending in ...0004321 gives
	 * "004321".
	 */
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);

	/**
	 * Adds a favourite through its rpc, finds it in the favourites dataset, deletes it, and checks
	 * the table row at each step.
	 */
	@Test
	public void aFavouriteIsAddedForTheUserAndRemoved() throws Exception {
		OceanView view = new OceanView(admin(), "/common/ocean/menu/favorite.jsp");
		// addFavorite hands back the new row's key among its out parameters, under "id".
		String id = view.rpc("ocean.favoriteBackBean", "addFavorite", "label", "收藏" + tag, "path", "common/ocean/menu/menu-list.jsp").get("id");
		assertNotNull(id);
		// The favourite belongs to the logged-in administrator, user 1.
		assertEquals("1", query("select USER_ID from MMT_FAVORITES where ID = '" + id + "'"));
		// load gives one "a,b,c" string per record, so toString on the list lets one indexOf
		// search every row.
		assertTrue(view.load("datasetFavorite").toString().indexOf("收藏" + tag) >= 0);
		view.rpc("ocean.favoriteBackBean", "deleteFavorite", "id", id);
		// query yields null when no row matches, which is what assertNull relies on here and
		// further down.
		assertNull(query("select ID from MMT_FAVORITES where ID = '" + id + "'"));
	}

	/**
	 * Sends a message to a new user, checks that a third user can neither read it nor save its
	 * receiver record, then marks it read as the recipient.
	 */
	@Test
	public void aMessageSentToAnotherUserIsUnreadForThatUserUntilRead() throws Exception {
		// The recipient goes straight into the user table in department 1; the actor load below
		// must list it under D1.
		ViewClient.execute("insert into ss_User (LoginName, Password, Name, Type, Enable, DeptID) values ('msg" + tag
				+ "', '21232f297a57a5a743894a0e4a801fc3', '收信人" + tag + "', '普通用户', 1, 1)");
		String userId = query("select ID from ss_User where LoginName = 'msg" + tag + "'");
		OceanView send = new OceanView(admin(), "/common/ocean/message/send-message.jsp");
		assertTrue(send.load("datasetActor", "parentActorId", "D1").toString().indexOf("收信人" + tag) >= 0);
		// Posts two datasets: the message (title, body, sendEmail false) and one receiver of type
		// 0. The receiver's trailing null email is dropped by r(), so that field is simply absent.
		send.update("ocean.sendMessageBackBean", "sendMessage",
				def("datasetMessage", "title", "1", "message", "1", "sendEmail", "9")
						+ def("datasetReceiver", "id", "1", "name", "1", "type", "4", "email", "1"),
				"<rs dataset=\"datasetMessage\">" + r("insert", "通知" + tag, "明天开会", "false") + "</rs>"
						+ "<rs dataset=\"datasetReceiver\">" + r("insert", userId, "收信人" + tag, "0", null) + "</rs>");
		// The sender, user 1, gets no receiver row of its own for this message.
		assertNull(query("select r.ID from MSG_RECEIVER r, MSG_MESSAGE m where r.MESSAGE_ID = m.ID and m.TITLE = '通知" + tag + "' and r.RECEIVER = '1'"));

		Client user = new Client();
		user.login("msg" + tag, "admin");
		OceanView inbox = new OceanView(user, "/common/ocean/message/message.jsp");
		// One summary record whose two counts are both 1 before reading; the same load must give
		// [0,0] once the message is marked read.
		assertEquals("[1,1]", inbox.load("datasetSummary").toString());
		// Found by title alone, since this message has exactly one receiver row.
		String receiverId = query("select r.ID from MSG_RECEIVER r, MSG_MESSAGE m where r.MESSAGE_ID = m.ID and m.TITLE = '通知" + tag + "'");
		// getMessageContent takes the message's id, not the receiver row's, and returns the body
		// as the out parameter "message".
		assertEquals("明天开会", inbox.rpc("ocean.personalMessageMaintainBackBean", "getMessageContent",
				"id", query("select MESSAGE_ID from MSG_RECEIVER where ID = '" + receiverId + "'")).get("message"));
		// a third user neither reads the message nor saves its receiver's record
		ViewClient.execute("insert into ss_User (LoginName, Password, Name, Type, Enable, DeptID) values ('oth" + tag
				+ "', '21232f297a57a5a743894a0e4a801fc3', '旁人" + tag + "', '普通用户', 1, 1)");
		Client other = new Client();
		other.login("oth" + tag, "admin");
		OceanView otherInbox = new OceanView(other, "/common/ocean/message/message.jsp");
		String messageId = query("select MESSAGE_ID from MSG_RECEIVER where ID = '" + receiverId + "'");
		// The refusal is expected to reach the test as IllegalStateException; any normal return
		// hits fail.
		try {
			otherInbox.rpc("ocean.personalMessageMaintainBackBean", "getMessageContent", "id", messageId);
			fail("another user's message was read");
		} catch (IllegalStateException expected) {
		}
		try {
			// Posts a "none" record naming the real recipient and setting both received and read
			// to true, under the third user's session.
			otherInbox.update("ocean.personalMessageMaintainBackBean", "saveMessages",
					def("datasetMessage", "id", "1", "message.id", "1", "receiver", "1", "received", "9", "read", "9"),
					"<rs dataset=\"datasetMessage\">" + r("none", receiverId, messageId, userId, "true", "true") + "</rs>");
			fail("another user's receiver record was saved");
		} catch (IllegalStateException expected) {
		}
		// Neither refused call changed the recipient's counts.
		assertEquals("[1,1]", inbox.load("datasetSummary").toString());
		// The posted read flag is false, yet the summary must drop to [0,0], so the read mark
		// comes from markMessageRead itself rather than from the record's value.
		inbox.update("ocean.messageBackBean", "markMessageRead",
				def("datasetMessage", "id", "1", "message.id", "1", "receiver", "1", "received", "9", "read", "9"),
				"<rs dataset=\"datasetMessage\">" + r("none", receiverId, query("select MESSAGE_ID from MSG_RECEIVER where ID = '" + receiverId + "'"),
						userId, "true", "false") + "</rs>");
		assertEquals("[0,0]", inbox.load("datasetSummary").toString());
		// The recipient's own save leaves the receiver row assigned to the recipient.
		assertEquals(userId, query("select RECEIVER from MSG_RECEIVER where ID = '" + receiverId + "'"));
	}

	/**
	 * Adds preference definitions, saves a personal value for an existing preference, and checks
	 * that the page shows it while the shared default row is unchanged.
	 */
	@Test
	public void aUsersPreferenceValueIsSavedAndReadBackThroughPreferenceUtils() throws Exception {
		Client admin = admin();
		OceanView defs = new OceanView(admin, "/common/ocean/preference/preference-definition.jsp");
		// Categories carry their definitions as detail records: the existing "mail" category
		// (state none) gets one new definition, and a new category gets another. Each definition's
		// id is null, so r() writes the next value with s="1", telling the server one field was
		// skipped.
		defs.update("ocean.preferenceDefinitionMaintainBackBean", "updateAll",
				def("datasetCategory", "id", "1", "description", "1", "sortOrder", "4")
						+ def("datasetDef", "id", "1", "categoryId", "1", "name", "1", "description", "1", "sortOrder", "4"),
				"<rs dataset=\"datasetCategory\">" + OceanView.withDetail(r("none", "mail", "邮件", "1"), "datasetDef",
						r("insert", null, "mail", "report.title" + tag, "报表标题", "9"))
						+ OceanView.withDetail(r("insert", "c" + tag, "报表", "2"), "datasetDef", r("insert", null, "c" + tag, "report.footer" + tag, "页脚", "1")) + "</rs>");
		assertEquals("mail", query("select CATEGORY_ID from PRF_DEFINITION where NAME = 'report.title" + tag + "'"));
		// a new category keeps the key the page gave it, which its definitions carry
		assertEquals("c" + tag, query("select c.ID from PRF_CATEGORY c, PRF_DEFINITION d where c.ID = d.CATEGORY_ID and d.NAME = 'report.footer" + tag + "'"));

		OceanView prefs = new OceanView(admin, "/common/ocean/preference/preference.jsp");
		// The preferences of category "mail" must now include the new definition.
		List<String> rows = prefs.load("datasetPreference", "categoryId", "mail");
		assertTrue(rows.toString(), rows.toString().indexOf("report.title" + tag) >= 0);
		// defaultValueMaintain "false" saves the value as the user's own. The trailing null userId
		// is left out of the record.
		prefs.update("ocean.preferenceMaintainBackBean", "saveAll",
				def("datasetCategory", "id", "1", "description", "1", "sortOrder", "4")
						+ def("datasetPreference", "name", "1", "value", "1", "useDefault", "9", "id", "1", "userId", "1"),
				"<rs dataset=\"datasetCategory\">" + OceanView.withDetail(r("none", "mail", "邮件", "1"), "datasetPreference",
						r("modify", "mail.smtp.host", "smtp" + tag + ".example.cn", "false", "mail.smtp.host", null)) + "</rs>",
				"defaultValueMaintain", "false");
		// The new value is stored as user 1's row.
		assertEquals("1", query("select USER_ID from PRF_PREFERENCE where PREF_VALUE = 'smtp" + tag + ".example.cn'"));
		// the page shows PreferenceUtils.getString through the "preferences" expression
		String page = new OceanView(admin, "/common/ocean/preference/preference.jsp").html;
		assertTrue(page.indexOf("smtp" + tag + ".example.cn") >= 0);
		// The shared row (USER_ID null) of the same preference still holds its default.
		assertEquals("localhost", query("select PREF_VALUE from PRF_PREFERENCE where NAME = 'mail.smtp.host' and USER_ID is null"));
	}

	/**
	 * Sets and reads a preference for account "1" directly on the handler bean, then clears that
	 * account's cache.
	 */
	@Test
	public void aPreferenceSetOnTheHandlerIsReadBack() throws Exception {
		PreferenceHandler handler = (PreferenceHandler) context.getBean("ocean.preferenceHandler");
		Account account = new Account("1");
		handler.setString(account, "report.title" + tag, "月报");
		assertEquals("月报", handler.getString(account, "report.title" + tag));
		handler.clearCache(account);
	}

	/**
	 * Inserts a menu item, moves it before the favourites entry, regenerates paths, and checks
	 * both the maintenance screen and the main frame's menu.
	 */
	@Test
	public void aMenuItemAddedAndMovedShowsInTheMainFramesMenu() throws Exception {
		Client admin = admin();
		OceanView view = new OceanView(admin, "/common/ocean/menu/menu-maintain.jsp");
		// The item is added under group "menu-ocean", with type 0, visible and enabled.
		view.update("ocean.menuMaintainBackBean", "insertItem",
				def("datasetMenuItem", "parentItemId", "1", "label", "1", "path", "1", "type", "4", "visible", "9", "enabled", "9"),
				"<rs dataset=\"datasetMenuItem\">" + r("insert", "menu-ocean", "新页面" + tag, "common/ocean/menu/favorite.jsp", "0", "true", "true") + "</rs>");
		String id = query("select ID from MMT_MENU_ITEMS where ITEM_LABEL = '新页面" + tag + "'");
		// A new item takes the largest sort order of its group, so it starts out last.
		assertEquals(query("select max(SORT_ORDER) from MMT_MENU_ITEMS where PARENT_ITEM_ID = 'menu-ocean'"),
				query("select SORT_ORDER from MMT_MENU_ITEMS where ID = '" + id + "'"));
		// move it before the favourites (the first item of the group)
		view.update("ocean.menuMaintainBackBean", "changeItemPosition",
				def("datasetMenuItemDetail", "id", "1", "parentItemId", "1", "label", "1", "path", "1", "type", "4", "visible", "9", "enabled", "9", "sortOrder", "4"),
				"<rs dataset=\"datasetMenuItemDetail\">" + r("none", id, "menu-ocean", "新页面" + tag, "common/ocean/menu/favorite.jsp", "0", "true", "true", "999") + "</rs>",
				"nextItemId", "menu-ocean-favorite");
		// 生成菜单路径 keeps the root's '' parent, so the screen's top level still lists it
		new ViewClient(admin, "/common/ocean/menu/menu-maintain.jsp").rpc("doGeneratePath");
		// The root item must still be found with parentItemId "" after path generation.
		assertTrue(view.load("datasetMenuItem", "parentItemId", "").toString().indexOf("信贷业务系统") >= 0);
		// The main frame's HTML is entity-unescaped so the labels can be searched as plain text.
		String main = StringEscapeUtils.unescapeHtml(admin.send("/ocean/main.show.d", null));
		// The favourites label is searched only after the group heading, so an earlier occurrence
		// elsewhere on the page doesn't count.
		int added = main.indexOf("新页面" + tag), favourites = main.indexOf("收藏夹", main.indexOf("个人与维护"));
		// The moved item must come before the favourites even though sortOrder 999 was posted, so
		// its position follows nextItemId.
		assertTrue(main, added > 0 && favourites > added);
	}
}
