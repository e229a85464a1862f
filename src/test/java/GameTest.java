/*
 * Plays the Nokia build of the game through Phone: one MIDlet start per class, then keys on the
 * canvas and waits until core.root's fields (state, joy, score, lives, clevel) reach the expected
 * values. The helpers build on each other. board writes the 6x6 grid on the event thread and waits
 * for a redraw, and gameOver lays a board with no move, sets lives to 0 and throws. All tests
 * share one running game, so each must end at the game menu, which atTheMenu waits for after every
 * test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game on the Nokia phone (NokiaCanvas): its menu, screens and rules. */
public class GameTest {
	@BeforeClass
	public static void start() {
		Phone.start();
		Phone.playGame();
	}

	/** Each test leaves the game menu showing. */
	@After
	public void atTheMenu() {
		// Fails after Phone.await's thirty seconds if a test left the game anywhere but the menu,
		// where keys go to mJoy.
		Phone.await("the game menu", () -> core.root.joy == core.root.mJoy);
	}

	/** Picks the game menu's entry: New Game, Highscore, Credits, Help (Quit is QuitTest's). */
	static void menu(int entry) {
		// Five UPs, one per menu entry, bring the cursor to New Game from wherever the last test
		// left it, before the DOWNs count to the entry.
		for (int i = 0; i < 5; i++) Phone.key(Canvas.UP);
		for (int i = 0; i < entry; i++) Phone.key(Canvas.DOWN);
		Phone.key(Canvas.FIRE);
	}

	static void awaitPlay() {
		// In play, state is 1 and keys go to contr[0]; during a throw contr[1] takes them, as
		// nokiaCanvasRunsFullScreenWithItsKeys checks.
		Phone.await("the thrower waiting", () -> core.root.state == 1 && core.root.joy == core.root.contr[0]);
	}

	static void newGame() {
		menu(0);
		awaitPlay();
	}

	/** Lays the board, top row first, and gives the thrower at the bottom the joker (0). */
	static void board(String rows) {
		// Done on the event thread so no game tick or paint reads the board half written.
		Phone.onPhone(() -> {
			// Each digit becomes a square value; index 0 is top-left and 30 to 35 the bottom row,
			// e.g. "123333" puts 1 at 30 and 2 at 31.
			for (int i = 0; i < 36; i++) core.root.gscreen.sqmatrix[i] = (byte) (rows.charAt(i) - '0');
			core.root.gscreen.fsquare.stone = 0;
			core.root.gscreen.throwerY = 0;
		});
		shown();
	}

	/** Waits for the board's next frame: drawing puts the waiting square at the thrower. */
	static void shown() {
		// The frame count is taken before waiting, so only a frame drawn after the board edit ends
		// the wait.
		int frame = core.root.gscreen.frameN;
		Phone.await("the board drawn", () -> core.root.gscreen.frameN > frame);
	}

	/** The joker plows the 1, takes the 2 and leaves no square it could take. */
	static final String NO_MOVE = "333333" + "333333" + "333333" + "333333" + "333333" + "123333";

	/** No move and no life left: the game ends, back to the menu. */
	static void gameOver() {
		board(NO_MOVE);
		// With no lives left, the miss that follows ends the game instead of costing a life and
		// showing the miss screen.
		Phone.onPhone(() -> core.root.lives = 0);
		Phone.key(Canvas.FIRE);
	}

	@Test
	public void nokiaCanvasRunsFullScreenWithItsKeys() {
		assertTrue(core.canvas instanceof NokiaCanvas);
		// 220 is the full-screen height; bufferFollowsTheCanvasSize leaves it and comes back to
		// it.
		assertEquals(220, core.canvas.getHeight());
		newGame();
		// From row 0, up, up, down goes 0 to 1 to 2 to 1, which the wait below expects.
		Phone.key(Canvas.UP);
		Phone.key(Canvas.UP);
		Phone.key(Canvas.DOWN);
		Phone.await("the thrower one up", () -> core.root.gscreen.throwerY == 1);
		// GAME_A throws on this canvas; keys moving to contr[1] show the throw is under way.
		Phone.key(Canvas.GAME_A);
		Phone.await("a throw", () -> core.root.joy == core.root.contr[1]);
		awaitPlay();
		gameOver();
	}

	@Test
	public void artLoadsAtTheSizeItIsDrawn() {
		for (Image square : core.root.squares) assertEquals("12x12", square.getWidth() + "x" + square.getHeight());
		assertEquals(12, core.root.outcub.getWidth());
		assertEquals("96x54", core.root.title.getWidth() + "x" + core.root.title.getHeight());
		Image back = core.loadImg("img1.png");
		assertEquals("120x168", back.getWidth() + "x" + back.getHeight());
		// The assertion's message gives the reason: no img2.png loads, so loadImg returns null.
		assertNull("level_t.setBack wraps back to img1.png", core.loadImg("img2.png"));
	}

	@Test
	public void menuOpensEachScreenAndFireComesBack() {
		// States for entries 1 to 3 in order, Highscore, Credits and Help, each shown through
		// mScreen.
		int[] states = { 16, 17, 40 };
		for (int entry = 1; entry <= 3; entry++) {
			menu(entry);
			int state = states[entry - 1];
			Phone.await("screen " + state, () -> core.root.state == state && core.root.rdev == core.root.mScreen);
			Phone.key(Canvas.FIRE);
			// State 15 with keys on mJoy is the menu again, ready for the next entry.
			Phone.await("the menu again", () -> core.root.state == 15 && core.root.joy == core.root.mJoy);
		}
	}

	@Test
	public void aThrowPlowsItsKindAndDoublesTheScore() {
		newGame();
		assertEquals(1, core.root.clevel);
		assertEquals(36, core.root.gscreen.number());
		assertEquals("[1, 2, 3, 4, 5]", java.util.Arrays.toString(core.root.gscreen.stones));
		// The joker plows the three 1s for 1, 2 and 4 points, doubling each time: score 7 and 33
		// squares left. The 2 stops it and becomes the thrower's stone.
		board("222222" + "222222" + "222222" + "222222" + "222222" + "111233");
		Phone.key(Canvas.FIRE);
		Phone.await("Trick shot", () -> "Trick shot".equals(core.root.gscreen.message));
		awaitPlay();
		assertEquals(1 + 2 + 4, core.root.score);
		assertEquals(33, core.root.gscreen.number());
		assertEquals("the squares above fell", 0, core.root.gscreen.sqmatrix[0]);
		assertEquals(2, core.root.gscreen.fsquare.stone);
		// With a 2 in hand, the five 2s at 30 to 34 plow for 1+2+4+8+16 = 31, so the score goes
		// from 7 to 38 and the message is Super shot.
		Phone.onPhone(() -> {
			for (int i = 0; i < 30; i++) core.root.gscreen.sqmatrix[i] = 1;
			for (int i = 30; i < 35; i++) core.root.gscreen.sqmatrix[i] = 2;
			core.root.gscreen.sqmatrix[35] = 1;
		});
		shown();
		Phone.key(Canvas.FIRE);
		Phone.await("Super shot", () -> "Super shot".equals(core.root.gscreen.message));
		awaitPlay();
		assertEquals(7 + 31, core.root.score);
		gameOver();
	}

	@Test
	public void clearedLevelGoesOnToTheNext() {
		newGame();
		// Plowing the lone 1 scores 1, and the 2 is the last square, so the level clears. That 1
		// point carries into level 2, which starts with 36 squares.
		board("000000" + "000000" + "000000" + "000000" + "000000" + "120000");
		Phone.key(Canvas.FIRE);
		Phone.await("level cleared", () -> core.root.state == 19);
		Phone.await("level 2", () -> core.root.clevel == 2 && core.root.state == 14);
		awaitPlay();
		assertEquals(36, core.root.gscreen.number());
		assertEquals(1, core.root.score);
		gameOver();
	}

	@Test
	public void noMoveCostsALifeThenTheGameEndsWithTheHighscore() throws Exception {
		newGame();
		// Lives start above 2 here, since this miss leaves 2 and the game goes on.
		board(NO_MOVE);
		Phone.key(Canvas.FIRE);
		Phone.await("the miss screen", () -> core.root.state == 11);
		assertEquals(2, core.root.lives);
		awaitPlay();
		// Set one below the target on the event thread: gameOver's throw plows NO_MOVE's 1 for one
		// point, making the final score exactly score, a new highscore.
		int score = core.highScore() + 1000;
		Phone.onPhone(() -> core.root.score = score - 1);
		gameOver();
		Phone.await("New Highscore", () -> core.root.state == 18);
		Phone.await("the menu", () -> core.root.joy == core.root.mJoy);
		menu(1);
		Phone.await("the highscore screen", () -> core.root.state == 16);
		assertEquals(score, core.highScore());
		assertEquals(score, core.root.highScore);
		// The highscore store keeps the score as decimal text in record 1.
		RecordStore rs = RecordStore.openRecordStore("highscore", false);
		assertEquals(String.valueOf(score), new String(rs.getRecord(1)));
		rs.closeRecordStore();
		// FIRE leaves the highscore screen for the menu that atTheMenu waits for.
		Phone.key(Canvas.FIRE);
	}

	@Test
	public void cheatSkipsLevelsAndEveryFourthIsPredesigned() {
		newGame();
		for (int level = 2; level <= 4; level++) {
			// Each cheat moves on one level; the loop stops at level 4.
			Phone.onPhone(() -> core.root.contr[0].cheat(0));
			// A final copy of level for the lambda.
			int next = level;
			Phone.await("level " + next, () -> core.root.clevel == next);
			awaitPlay();
		}
		Set<String> designs = new HashSet<String>();
		// Calling setMapD many times gathers the layouts it returns, each a 36-character string.
		for (int i = 0; i < 2000; i++) designs.add(core.root.level.setMapD());
		StringBuilder board = new StringBuilder();
		// Square values 0 to 4 map to the same characters setMapD's layouts use, so level 4's
		// board can be matched against them.
		for (byte b : core.root.gscreen.sqmatrix) board.append(" o#sx".charAt(b));
		assertTrue(board.toString(), designs.contains(board.toString()));
		gameOver();
	}

	@Test
	public void bufferFollowsTheCanvasSize() {
		Phone.onPhone(() -> core.canvas.setFullScreenMode(false));
		// Leaving full-screen mode shrinks the canvas below 220, and the game's screen buffer must
		// take the new height.
		Phone.await("a smaller buffer", () -> core.root.screen.getHeight() == core.canvas.getHeight() && core.canvas.getHeight() < 220);
		Phone.onPhone(() -> core.canvas.setFullScreenMode(true));
		Phone.await("the full screen buffer", () -> core.root.screen.getHeight() == 220);
	}
}
