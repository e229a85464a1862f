/*
 * Checks MobileRated's start menu on the Nokia phone after one MIDlet start per class. It covers
 * its list entries, the URLs it hands to the phone, Tell-A-Friend by SMS and by email, and the
 * kal_mr2 record. URLs are read from Phone.messages and SMS text from System.out. After each test,
 * any alert is dismissed and the start menu awaited, so test order does not matter. record()
 * decodes the store's first record as a boolean, a kuid and the saved From address.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** MobileRated's start menu and what it offers, on the Nokia phone. */
public class MobileRatedTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/** Each test leaves the start menu as it found it. */
	@After
	public void backToTheMenu() {
		// SMS and email sends end on an alert that must go before the menu shows.
		if (Phone.current() instanceof Alert) Phone.command(Alert.DISMISS_COMMAND);
		// Play Game at index 0 tells the start menu apart from the games menu and the end menu.
		Phone.await("the start menu", () -> Phone.current() instanceof List && Phone.index("Play Game") == 0);
	}

	static String[] entries() {
		List l = (List) Phone.current();
		String[] s = new String[l.size()];
		for (int i = 0; i < s.length; i++) s[i] = l.getString(i);
		return s;
	}

	static String[] record() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("kal_mr2", false);
		// The enumeration, with no filter or order, yields the id of the record to read.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId())));
		rs.closeRecordStore();
		// Fields are read in stored order: flag, kuid, From address.
		return new String[] { String.valueOf(in.readBoolean()), in.readUTF(), in.readUTF() };
	}

	static String lastMessage() {
		Phone.await("a URL for the phone", () -> !Phone.messages.isEmpty());
		// The newest message is removed, so it is read once.
		return Phone.messages.remove(Phone.messages.size() - 1);
	}

	@Test
	public void startMenuShowsFirst() {
		assertEquals("MobileRated", Phone.current().getTitle());
		assertArrayEquals(new String[] { "Play Game", "Rate It [link]", "Tell-A-Friend", "More Free Games",
				"Cool Stuff [link]", "Latest Version? [link]", "Exit" }, entries());
	}

	@Test
	public void linksGoToThePhoneWithTheIds() throws Exception {
		String kuid = record()[1];
		Phone.select("Rate It [link]");
		assertEquals("MIDlet requests that the device handle the following URL: "
				+ "http://www.mobilerated.com/wap/review_edit.html?product_id=0&instance_id=0", lastMessage());
		Phone.select("Latest Version? [link]");
		assertTrue(lastMessage().endsWith("/wapdir/Application/0/?src=check_latest&referrer_inst_id=0&kuid=" + kuid));
		Phone.select("More Free Games");
		// Back at index 7 marks the games menu; selecting Back below returns to the start menu.
		Phone.await("the games menu", () -> Phone.index("Back") == 7);
		Phone.select("Search [link]");
		assertTrue(lastMessage().endsWith("/wap/index.html?gnor=&referrer_inst_id=0&kuid=" + kuid));
		Phone.select("Back");
	}

	@Test
	public void tellAFriendSendsAnSms() throws Exception {
		Phone.select("Tell-A-Friend");
		Phone.select("Send SMS");
		Phone.await("the number box", () -> Phone.current() instanceof TextBox);
		((TextBox) Phone.current()).setString("5551234");
		// The SMS text goes to System.out, so output is captured and restored in finally even when
		// the wait fails.
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(console, true));
		try {
			Phone.command(MobileRated.CMD_OK);
			Phone.await("SMS sent", () -> Phone.current() instanceof Alert);
		} finally {
			System.setOut(out);
		}
		assertEquals("SMS sent!", ((Alert) Phone.current()).getString());
		assertTrue(console.toString(), console.toString().contains("SMS to sms://+5551234: "
				+ "http://www.mobilerated.com/wapdir/Application/0/?src=sms_friend&referrer_inst_id=0&kuid=" + record()[1]));
	}

	@Test
	public void tellAFriendByEmailNeedsToAndKeepsFrom() throws Exception {
		Phone.select("Tell-A-Friend");
		Phone.select("Send Email");
		Phone.await("the email form", () -> Phone.current() instanceof Form);
		Form form = (Form) Phone.current();
		// OK with an empty To keeps the same form and sends nothing.
		Phone.command(MobileRated.CMD_OK);
		assertTrue("an empty To keeps the form", Phone.current() == form && Phone.messages.isEmpty());
		((TextField) form.get(0)).setString("friend@example.com");
		((TextField) form.get(1)).setString(" me@example.com ");
		Phone.command(MobileRated.CMD_OK);
		assertTrue(lastMessage().endsWith("/wap/email.html?to=friend@example.com&from=me@example.com&referrer_inst_id=0&kuid=" + record()[1]));
		Phone.await("the alert", () -> Phone.current() instanceof Alert);
		assertEquals("Sending email!", ((Alert) Phone.current()).getString());
		// The trimmed From is saved as the record's third field and fills the form the next time.
		assertEquals("me@example.com", record()[2]);
		Phone.command(Alert.DISMISS_COMMAND);
		Phone.select("Tell-A-Friend");
		Phone.select("Send Email");
		Phone.await("the email form", () -> Phone.current() instanceof Form);
		assertEquals("me@example.com", ((TextField) ((Form) Phone.current()).get(1)).getString());
		Phone.command(MobileRated.CMD_CANCEL);
	}

	@Test
	public void recordStoreHoldsTheKuidAndARunningFlag() throws Exception {
		String[] r = record();
		assertEquals("false", r[0]);
		// The kuid is digits, one or two dashes, then digits.
		assertTrue(r[1], r[1].matches("\\d+--?\\d+"));
		assertFalse(Phone.ended());
	}
}
