/*
 * Runs the MIDlet from its packaged jar, with no Nokia API, so the game picks GenCanvas. The jar's
 * manifest is copied to a temporary .jad passed to MicroEmulator with --propertiesjad. The tests
 * check that keys and soft-key commands move between the menu and the highscore screen, and that
 * getParameter returns the suite attributes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarFile;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The generic phone: the MIDlet suite jar alone, no Nokia API (failsafe runs it on the
 * packaged jar), with the suite's attributes from the jar's manifest.
 */
public class GenCanvasIT {
	@BeforeClass
	public static void start() throws Exception {
		// The jar that holds core is the suite under test.
		File suite = new File(core.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File attributes = File.createTempFile("suite", ".jad");
		attributes.deleteOnExit();
		try (JarFile jar = new JarFile(suite); FileOutputStream out = new FileOutputStream(attributes)) {
			// A manifest's "Name: value" lines are also the form of a .jad, so it is written out
			// unchanged.
			jar.getManifest().write(out);
		}
		Phone.start("--propertiesjad", attributes.getPath());
		Phone.playGame();
	}

	@Test
	public void genCanvasKeysAndCommandsFire() {
		assertTrue(core.canvas instanceof GenCanvas);
		// Down, down, up leaves the cursor on entry 1, Highscore, which CForward then opens.
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.DOWN);
		Phone.key(Canvas.UP);
		Phone.command(core.root.CForward);
		Phone.await("the highscore screen", () -> core.root.state == 16);
		Phone.command(core.root.CBack);
		Phone.await("the menu", () -> core.root.state == 15);
		// GAME_D, with the cursor still on Highscore, opens the same screen as CForward.
		Phone.key(Canvas.GAME_D);
		Phone.await("the highscore screen", () -> core.root.state == 16);
	}

	@Test
	public void creditsReadTheSuiteAttributes() {
		// These values reach getParameter from the manifest through the .jad written in start.
		assertEquals("1.0.0", core.drv.getParameter("MIDlet-Version"));
		assertEquals("MIDP-2.0", core.drv.getParameter("MicroEdition-Profile"));
		assertEquals("CLDC-1.1", core.drv.getParameter("MicroEdition-Configuration"));
	}
}
