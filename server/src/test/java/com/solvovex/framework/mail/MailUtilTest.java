/*
 * Runs MailUtil against an SMTP server started inside the test and checks what that server
 * receives. startServer gives both activation frameworks a default command map that names their
 * own text and multipart handlers. It then starts GreenMail on a free loopback port with one
 * account and points mail.smtp.port at that port. stopServer restores the earlier property and
 * maps and stops the server, so each test gets a fresh server. The helper mail builds the MailInfo
 * that each test varies: a delivery with a copy and an attachment, a refused logon, and an empty
 * recipient list.
 */
package com.solvovex.framework.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.solvovex.framework.exception.AppException;

import jakarta.mail.Message;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * MailUtil sends through an SMTP server on this machine (GreenMail on a free loopback port); the
 * host is the MailInfo's smtp and the port the JVM's mail.smtp.port setting, which MailUtil's
 * session reads from the system properties.
 */
public class MailUtilTest {

	/**
	 * Started anew for each test; its received messages are what the assertions read.
	 */
	private GreenMail smtp;
	/**
	 * Holds the earlier mail.smtp.port value, or null when the property was unset, so stopServer
	 * can restore the JVM as it was.
	 */
	private String portBefore;
	/**
	 * Holds the process-wide default maps from before the test, which stopServer puts back so
	 * later tests in the JVM see the same defaults.
	 */
	private javax.activation.CommandMap javaxMapBefore;
	private jakarta.activation.CommandMap jakartaMapBefore;

	/**
	 * The test class path holds two mail implementations, each with a META-INF/mailcap naming its own
	 * content handlers: each activation framework is told its own first.
	 */
	private static final String[] TYPES = {"text/plain", "multipart/*"};
	private static final String[] HANDLERS = {"text_plain", "multipart_mixed"};

	@Before
	public void startServer() {
		// The defaults are saved first because setDefaultCommandMap changes a setting of the whole
		// JVM.
		javaxMapBefore = javax.activation.CommandMap.getDefaultCommandMap();
		jakartaMapBefore = jakarta.activation.CommandMap.getDefaultCommandMap();
		javax.activation.MailcapCommandMap javaxMap = new javax.activation.MailcapCommandMap();
		jakarta.activation.MailcapCommandMap jakartaMap = new jakarta.activation.MailcapCommandMap();
		for (int i = 0; i < TYPES.length; i++) {
			javaxMap.addMailcap(TYPES[i] + ";; x-java-content-handler=com.sun.mail.handlers." + HANDLERS[i]);
			jakartaMap.addMailcap(TYPES[i] + ";; x-java-content-handler=org.eclipse.angus.mail.handlers." + HANDLERS[i]);
		}
		javax.activation.CommandMap.setDefaultCommandMap(javaxMap);
		jakarta.activation.CommandMap.setDefaultCommandMap(jakartaMap);
		// Port 0 lets the server choose a free port, which is read back after start; the account's
		// login "automail" and password "secret" are what mail("secret") sends, so any other
		// password is refused.
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withUser("automail@mail.example", "automail", "secret"));
		smtp.start();
		portBefore = System.getProperty("mail.smtp.port");
		System.setProperty("mail.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
	}

	@After
	public void stopServer() {
		// A null saved value means the property was absent, so it is removed rather than set.
		if (portBefore == null) {
			System.clearProperty("mail.smtp.port");
		} else {
			System.setProperty("mail.smtp.port", portBefore);
		}
		smtp.stop();
		javax.activation.CommandMap.setDefaultCommandMap(javaxMapBefore);
		jakarta.activation.CommandMap.setDefaultCommandMap(jakartaMapBefore);
	}

	/**
	 * Fills every field the send needs for the local server, with only the password varying; the
	 * subject and body are non-ASCII, which exercises the text part's charset.
	 */
	private static MailInfo mail(String password) {
		MailInfo info = new MailInfo();
		info.setSmtp("127.0.0.1");
		info.setSmtpUser("automail");
		info.setSmtpPassword(password);
		info.setFrom("automail@mail.example");
		info.setTo(new String[] {"resident@mail.example"});
		info.setSubject("服务提醒");
		info.setContent("您好，您预约的上门服务将于明天上午九点开始。");
		return info;
	}

	@Test
	public void sendsTheMailWithCopyAndAttachmentThroughTheSmtpServer() throws Exception {
		File affix = File.createTempFile("affix", ".txt");
		affix.deleteOnExit();
		Files.write(affix.toPath(), "attached lines".getBytes(StandardCharsets.UTF_8));
		MailInfo info = mail("secret");
		info.setCopyTo(new String[] {"family@mail.example"});
		// The null entry in the array must be passed over: the message checked below has exactly
		// two parts, the text and the temp file.
		info.setAttachment(new File[] {null, affix});

		new MailUtil(info).send();

		MimeMessage[] received = smtp.getReceivedMessages();
		// one delivery for the recipient and one for the copy
		assertEquals(2, received.length);
		// Both deliveries carry the same headers, so checking the first covers the TO and CC
		// recipients.
		MimeMessage m = received[0];
		assertEquals("服务提醒", m.getSubject());
		assertEquals("automail@mail.example", m.getFrom()[0].toString());
		assertEquals("resident@mail.example", m.getRecipients(Message.RecipientType.TO)[0].toString());
		assertEquals("family@mail.example", m.getRecipients(Message.RecipientType.CC)[0].toString());
		Multipart mp = (Multipart) m.getContent();
		assertEquals(2, mp.getCount());
		// The content type is passed as the assertion message so that a failure shows which
		// charset the text part actually carries.
		assertTrue(mp.getBodyPart(0).getContentType(), mp.getBodyPart(0).getContentType().contains("GBK"));
		assertEquals("您好，您预约的上门服务将于明天上午九点开始。", mp.getBodyPart(0).getContent());
		Part attached = mp.getBodyPart(1);
		assertEquals(affix.getName(), attached.getFileName());
		assertEquals("attached lines", read(attached.getInputStream()));
	}

	@Test
	public void aRefusedLogonIsReportedAsSendFailure() throws Exception {
		// "wrong" does not match the account's password, so the SMTP logon fails inside send.
		MailUtil util = new MailUtil(mail("wrong"));
		try {
			util.send();
			fail("sent with a wrong password");
		} catch (AppException e) {
			// -130 is also the code expected for a missing recipient, so the message text is what
			// tells the two cases apart.
			assertEquals(-130, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains("邮件发送失败！"));
		}
		// A refused logon must leave nothing delivered.
		assertEquals(0, smtp.getReceivedMessages().length);
	}

	@Test
	public void aMailWithoutRecipientIsRefusedWhenBuilt() throws Exception {
		MailInfo info = mail("secret");
		info.setTo(new String[0]);
		try {
			// The constructor itself rejects the empty TO array, so send is never reached.
			new MailUtil(info);
			fail("built without recipient");
		} catch (AppException e) {
			assertEquals(-130, e.getErrorCode());
			assertTrue(e.getMessage(), e.getMessage().contains("收信邮箱为空"));
		}
	}

	/**
	 * Reads until read returns no more bytes, then decodes the bytes as UTF-8, matching how the
	 * attachment file was written.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
