/*
 * Stores shared SMTP user and password preferences, makes the message processor create its mail
 * session, and then asks the default session's authenticator for credentials. The finally block
 * removes the rows and resets the cache and context.
 */
package org.evnoto.framework.message.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dornelia.quickclick.common.CommonQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.pelvetor.test.WebAppTestSupport;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.sql.DataSource;

import org.evnoto.framework.message.domain.Message;
import org.evnoto.framework.preference.PreferenceUtils;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The mail session signs in to the SMTP server with the account and password of the preferences. */
public class MailPasswordTest extends WebAppTestSupport {

	@Test
	public void mailSessionAnswersWithTheStoredPassword() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
		// USER_ID null makes these the shared values rather than one user's.
		String insert = "insert into PRF_PREFERENCE (ID, NAME, PREF_VALUE, USER_ID) values (?, ?, ?, null)";
		jdbc.update(insert, new Object[] { "test.mail.user", "mail.smtp.user", "mailer" });
		jdbc.update(insert, new Object[] { "test.mail.password", "mail.smtp.password", "s3cret" });
		QuickClickContext.registerContext(new CommonQuickClickContext());
		try {
			// Drops cached preferences so the rows just inserted are read.
			PreferenceUtils.clearCache();
			AbstractMessageProcessor processor = (AbstractMessageProcessor) context.getBean("ocean.messageProcessor");
			try {
				// the session is made before the sender is checked
				processor.sendMail(new Message(), null, null);
				fail();
			} catch (IllegalArgumentException expected) {
			}
			// JavaMail returns the existing default session here, with its own authenticator, not
			// this empty one.
			Session session = Session.getDefaultInstance(new Properties(), new Authenticator() {
			});
			// The answer comes from the authenticator of the processor's session.
			PasswordAuthentication login = session.requestPasswordAuthentication(null, 25, "smtp", null, null);
			assertEquals("mailer", login.getUserName());
			assertEquals("s3cret", login.getPassword());
		} finally {
			// Both rows share the "test.mail." id prefix, so one delete removes them.
			jdbc.update("delete from PRF_PREFERENCE where ID like 'test.mail.%'");
			PreferenceUtils.clearCache();
			QuickClickContext.unregisterContext();
		}
	}
}
