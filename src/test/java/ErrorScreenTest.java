/*
 * Drives MobileRated into an exception and checks its error screen. With the kal_mr2 store
 * deleted, sending a Tell-A-Friend email leads to a screen titled ERROR. The MIDlet must still run
 * while that screen shows and end only after its OK.
 */
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** An exception in MobileRated's menus shows the error screen, whose OK ends the MIDlet. */
public class ErrorScreenTest {
	@Test
	public void lostRecordStoreShowsTheErrorScreenWhoseOkEnds() throws Exception {
		Phone.start();
		// Removing kal_mr2 under the running MIDlet is what sends the email step below into the
		// error screen.
		RecordStore.deleteRecordStore("kal_mr2");
		Phone.select("Tell-A-Friend");
		Phone.select("Send Email");
		Phone.await("the email form", () -> Phone.current() instanceof Form);
		((TextField) ((Form) Phone.current()).get(0)).setString("friend@example.com");
		Phone.command(MobileRated.CMD_OK);
		Phone.await("the error screen", () -> "ERROR".equals(Phone.current().getTitle()));
		// Showing the error screen alone must not end the MIDlet; only the OK pressed next does.
		assertFalse(Phone.ended());
		Phone.command(MobileRated.CMD_OK);
		Phone.await("the MIDlet's end", Phone::ended);
	}
}
