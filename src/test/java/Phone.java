import static org.junit.Assert.fail;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * The phone for the tests: MicroEmulator in this JVM, with the MIDlet core on the system
 * class loader, driven as a user would drive it. One start a JVM.
 */
class Phone {
	/** What MicroEmulator told the user (platformRequest's URLs among them). */
	static final List<String> messages = new Vector<String>();

	static void start(String... args) {
		// platformRequest's URLs reach the test only through these messages.
		Message.addListener((level, title, text, t) -> messages.add(text));
		String[] all = new String[args.length + 2];
		// With the system class loader the MIDlet shares this JVM's core class, so core.root and
		// core.drv are visible here.
		all[0] = "--usesystemclassloader";
		System.arraycopy(args, 0, all, 1, args.length);
		// The MIDlet's class name goes last, after any options.
		all[all.length - 1] = "core";
		Headless.main(all);
		await("MobileRated's menu", () -> current() instanceof javax.microedition.lcdui.List);
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(core.drv).getDisplayAccess();
	}

	static Displayable current() {
		// After the MIDlet ends there is no display to ask, so the result is null.
		return ended() || display() == null ? null : display().getCurrent();
	}

	static boolean ended() {
		return MIDletBridge.getMIDletContext(core.drv) == null;
	}

	/** Waits, thirty seconds at most, for what the MIDlet should come to. */
	static void await(String what, BooleanSupplier state) {
		long end = System.currentTimeMillis() + 30000;
		while (!state.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("never came: " + what + (core.root == null ? "" : ", game state " + core.root.state));
			try {
				// Polls every 20 ms.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs on the phone's event thread, where keys, commands, paints and the game's ticks take turns. */
	static void onPhone(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		// callSerially queues r behind pending keys, commands and paints; the latch shows when it
		// has run.
		Display.getDisplay(core.drv).callSerially(() -> {
			try {
				r.run();
			} finally {
				done.countDown();
			}
		});
		await("the phone's event thread", () -> done.getCount() == 0);
	}

	/** A soft key's command on the current screen: the window calls it from its own thread. */
	static void command(Command c) {
		// Called from the test thread, as the window would call it.
		display().commandAction(c, current());
	}

	/** Picks the entry of the current list. */
	static void select(String choice) {
		await("a list with " + choice, () -> index(choice) >= 0);
		javax.microedition.lcdui.List l = (javax.microedition.lcdui.List) current();
		l.setSelectedIndex(index(choice), true);
		// The selection is dispatched on the event thread, like a real key press.
		onPhone(() -> display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, l));
	}

	static int index(String choice) {
		Displayable d = current();
		if (!(d instanceof javax.microedition.lcdui.List)) return -1;
		javax.microedition.lcdui.List l = (javax.microedition.lcdui.List) d;
		for (int i = 0; i < l.size(); i++)
			if (l.getString(i).equals(choice)) return i;
		return -1;
	}

	/** Presses the key of a game action (Canvas.UP, Canvas.FIRE, ...), and waits till the phone took it. */
	static void key(int gameAction) {
		display().keyPressed(core.canvas.getKeyCode(gameAction));
		// An empty task returns only after the event thread has handled the key queued before it.
		onPhone(() -> { });
	}

	/** From the start menu to the game menu. */
	static void playGame() {
		select("Play Game");
		// core.root is null until the game starts, so it is checked first.
		await("the game menu", () -> core.root != null && core.root.joy == core.root.mJoy && current() == core.canvas);
	}
}
