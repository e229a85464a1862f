/*
 * Holds the game's shared state: images, the offscreen screen, score, lives, level, and the active
 * input handler and render device. The constructor loads the square images and picks one of four
 * outcub images at random. It looks up key, then loads the text images through restoreImages. It
 * also sets up two handlers: contr[0] is active and contr[1] is the idle one. threadHandler's
 * first tick moves from state 0 to state 15 with menu input and the menu screen, and every later
 * tick calls the active handler's heart.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class gstate {
	public boolean exit;
	public int highScore;
	public Image screen; 
	public Graphics screenG;
	public gscreen_t gscreen;
	public rdev_t mScreen;
	public menu mJoy;
	public level_t level;
	public Image[] squares;
	public Image outcub;
	public Image[] flycub;
	public Image legend,miss,game_over,title,highscore,level_cleared;
	public short state;
	public joy_t[] contr;
	public joy_t joy;
	public rdev_t rdev;
	/**
	 * # of lives left
	 */
	public byte lives;
	/**
	 * demo is used if key=null ie. key not found
	 */
	public Object key;
	/**
	 * cur level
	 */
	public short clevel;
	public Command CBack=new Command("<<",Command.BACK,1),
	CForward=new Command(">>",Command.ITEM,2);
	public int score;
	public gstate(Image screen) {
		this.screen=screen; screenG=screen.getGraphics();
		gscreen=new gscreen_t();
		mScreen=new rdev_t();
		mJoy=new menu();
		rdev=mScreen;
		level=new level_t();

		squares=new Image[5];
		squares[0]=core.loadImg("gencubP.png");
		squares[1]=core.loadImg("circubP.png");
		squares[2]=core.loadImg("cubcubP.png");
		squares[3]=core.loadImg("golcubP.png");
		squares[4]=core.loadImg("crocubP.png");

		/// Pick a random outcub color.
		switch (core.rand() % 4) {
		case 0:
			outcub=core.loadImg("outcubP.png");
			break;
		case 1:
			outcub=core.loadImg("outcubBlue.png");
			break;
		case 2:
			outcub=core.loadImg("outcubGreen.png");
			break;
		case 3:
			outcub=core.loadImg("outcubRed.png");
			break;
		}
		// This must run before restoreImages, because a null key makes it load the demo title and
		// end images.
		key=core.getClass("key");
		flycub=new Image[4];
		restoreImages();
		contr=new joy_t[2];
		contr[0]=new joy_t();
		contr[1]=new ignore_t();
		joy=contr[0];
		exit=false;
		state=0;
	}
	public void restoreImages() {
		gscreen.amnesia();
		if (key != null) {
			// Each image is loaded only while its field is still null, so repeated calls reload
			// nothing that is already held.
			if (title == null) title=core.loadImg(core.tlang.title);
			if (game_over == null) game_over=core.loadImg(core.tlang.game_over);
		}
		else {
			if (title == null) title=core.loadImg(core.tlang.demo);
			if (game_over == null) game_over=core.loadImg(core.tlang.demoend);
		}
		if (miss == null) miss=core.loadImg(core.tlang.miss);
		if (level_cleared == null) level_cleared=core.loadImg(core.tlang.level_cleared);
		if (highscore == null) highscore=core.loadImg(core.tlang.highscore);
	}
	public void render(Graphics g) {
		if ((core.canvas.getWidth() != screen.getWidth()) ||
				(core.canvas.getHeight() != screen.getHeight())) {
			// When the canvas size changes, the offscreen image is rebuilt and screenG is
			// refreshed so that drawing goes to the new image.
			screen=Image.createImage(core.canvas.getWidth(),core.canvas.getHeight());
			screenG=screen.getGraphics();
		}
		rdev.render(g);
	}

	public byte clearStone;

	public void threadHandler() {
		switch (state) {
		case 0:
			state=15;
			joy=mJoy;
			rdev.change(mScreen);
			break;
		default:
			joy.heart();
			break;
		}
	}
}
