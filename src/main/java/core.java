/*
 * Runs the game as a MIDlet. startApp and destroyApp go to MobileRated first, and once it reports
 * a resume, old_sa shows the canvas and starts one background loop thread. old_con must run before
 * that, since it builds the language table, the canvas (Nokia's full-screen one when that API
 * loads) and root, which the loop, commands and paint all reach through static fields. Each loop
 * pass queues root.threadHandler on the event thread and forces a paint, until root.exit turns
 * true. Static helpers wrap drawing, image loading, random numbers and a stored all-time high
 * score.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * The MIDlet: MobileRated's menu first, then the game's canvas, loop and helpers.
 */
public class core extends MIDlet implements CommandListener, Runnable {
	public static core drv;
	public static gstate root;
	public static Canvas canvas;
	public static lang tlang;
	/**
	 * height of a line of the default font
	 */
	public static int TEXTH;

	private static final String HIGHSCORE_STORE = "highscore";
	private static final Random random = new Random();
	/**
	 * All-time best cached from the record store; -1 means not read yet, so highScore reads the
	 * store only on its first call.
	 */
	private static int allTime = -1;
	private Thread loop;
	/**
	 * Handed to callSerially so that root.threadHandler runs on the event thread, never at the
	 * same time as key handling or paint.
	 */
	private final Runnable tick = new Runnable() {
		public void run() {
			root.threadHandler();
		}
	};

	public core() {
		drv = this;
	}
	public void startApp() throws MIDletStateChangeException {
		// 2: resumed, the game goes on
		if (MobileRated.mr_startApp(this) == 2) old_sa();
	}
	public void pauseApp() {
	}
	public void destroyApp(boolean u) throws MIDletStateChangeException {
		// MobileRated shows its end menu instead
		if (MobileRated.mr_destroyApp(u)) throw new MIDletStateChangeException();
		destroyApp2(u);
	}
	public void destroyApp2(boolean u) {
		// Setting exit ends the while loop in run after its current pass.
		if (root != null) root.exit = true;
		notifyDestroyed();
	}
	public void killApp() {
		MobileRated.mr_notifyDestroyed();
	}
	public void old_con() {
		tlang = new lang();
		if (getClass("com.nokia.mid.ui.FullCanvas") != null) {
			// by name, so that core loads on phones without Nokia's API
			try {
				canvas = (Canvas)Class.forName("NokiaCanvas").newInstance();
			} catch (Exception e) { }
		}
		if (canvas == null) canvas = new GenCanvas();
		canvas.setCommandListener(this);
		TEXTH = Font.getDefaultFont().getHeight();
		// root gets an off-screen image exactly the size of the canvas.
		root = new gstate(Image.createImage(canvas.getWidth(), canvas.getHeight()));
	}
	public void old_sa() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(canvas);
		// Guard so a second resume after a pause does not start a second loop thread.
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}
	/* Game loop: each tick runs on the phone's event thread, in turn with keys and paints */
	public void run() {
		Display display = Display.getDisplay(this);
		while (!root.exit) {
			display.callSerially(tick);
			canvas.repaint();
			// Blocks until the requested paint has run, so each frame is drawn before the sleep,
			// which caps the loop near 20 passes a second.
			canvas.serviceRepaints();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) { }
		}
	}
	/* ">>" and "<<" fire */
	public void commandAction(Command c, Displayable d) {
		root.joy.fire();
	}
	public String getParameter(String name) {
		return getAppProperty(name);
	}
	public void paint(Graphics g) {
		root.render(g);
	}
	public void repaint(Graphics g) {
		root.render(g);
	}

	public static void setColor(Graphics g, int r, int gr, int b) {
		g.setColor(r, gr, b);
	}
	public static int getLineHeight(Graphics g) {
		return g.getFont().getHeight();
	}
	public static int getWidth(Image i) {
		return i.getWidth();
	}
	public static int getHeight(Image i) {
		return i.getHeight();
	}
	public static void blit(Graphics g, Image i, int x, int y) {
		if (i != null) g.drawImage(i, x, y, Graphics.TOP | Graphics.LEFT);
	}
	public static void blit(Image target, Image i, int x, int y) {
		blit(target.getGraphics(), i, x, y);
	}
	public static void drawStringC(Graphics g, int x, int y, String s) {
		g.drawString(s, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}
	public static void drawStringUL(Graphics g, int x, int y, String s) {
		g.drawString(s, x, y, Graphics.BOTTOM | Graphics.LEFT);
	}
	public static void drawStringUR(Graphics g, int x, int y, String s) {
		g.drawString(s, x, y, Graphics.BOTTOM | Graphics.RIGHT);
	}
	public static void flipScreen(Graphics g, Image screen) {
		g.drawImage(screen, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	public static Image loadImg(String name) {
		try {
			return Image.createImage("/" + name);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * The unsigned shift clears the sign bit, so results run from 0 to 2147483647; for example,
	 * nextInt giving -1 yields 2147483647.
	 */
	public static int rand() {
		return random.nextInt() >>> 1;
	}
	public static Class getClass(String name) {
		try {
			return Class.forName(name);
		} catch (Throwable e) {
			return null;
		}
	}
	public static int highScore() {
		if (allTime < 0) {
			allTime = 0;
			try {
				RecordStore rs = RecordStore.openRecordStore(HIGHSCORE_STORE, true);
				// The score is kept as decimal text in record 1. Any failure leaves allTime at 0,
				// and that 0 stays cached for later calls.
				if (rs.getNumRecords() > 0) allTime = Integer.parseInt(new String(rs.getRecord(1)));
				rs.closeRecordStore();
			} catch (Exception e) { }
		}
		return allTime;
	}
	public static boolean newHighScore(int score) {
		// root.highScore keeps the best of this session even when the all-time score is not
		// beaten.
		if (score > root.highScore) root.highScore = score;
		// Only a strictly higher score is saved: with 500 stored, 500 returns false and 501
		// rewrites the store.
		if (score <= highScore()) return false;
		allTime = score;
		try {
			RecordStore rs = RecordStore.openRecordStore(HIGHSCORE_STORE, true);
			byte[] b = Integer.toString(score).getBytes();
			// Overwrites record 1 in place, so the store holds a single score record.
			if (rs.getNumRecords() > 0) rs.setRecord(1, b, 0, b.length);
			else rs.addRecord(b, 0, b.length);
			rs.closeRecordStore();
		} catch (Exception e) { }
		return true;
	}
}
