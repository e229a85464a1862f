import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The game's Quit, and the phone's request to end, show MobileRated's end menu; its Exit ends the MIDlet. */
public class QuitTest {
	@Test
	public void quitShowsTheEndMenuWhoseExitEnds() throws Exception {
		Phone.start();
		Phone.playGame();
		// Four DOWNs from New Game reach Quit, the fifth entry.
		for (int i = 0; i < 4; i++) Phone.key(Canvas.DOWN);
		Phone.key(Canvas.FIRE);
		Phone.await("the end menu", () -> Phone.index("Exit") == 0 && Phone.index("Play Game") < 0);
		assertTrue("the game stops", core.root.exit);
		try {
			// destroyApp(false) is the phone asking to end; the MIDlet refuses by throwing
			// MIDletStateChangeException and keeps the end menu.
			MIDletBridge.getMIDletAccess(core.drv).destroyApp(false);
			fail("the end menu stands instead");
		} catch (MIDletStateChangeException e) {
		}
		Phone.select("Exit");
		Phone.await("the MIDlet's end", Phone::ended);
	}
}
