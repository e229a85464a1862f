/*
 * Draws a 6x6 grid of falling squares and a row of five stones into a bank of 12-pixel tiles, then
 * redraws only the tiles that changed since the previous frame. render() first rebuilds the bank,
 * which saves the previous bank for comparison. It then draws the changed tiles and a bottom text
 * bar into core.root.screen and flips that buffer. gravity() moves squares down in 6-pixel steps
 * kept in sqmatrixY. dHint, shared with the base class, decides whether the previous bank is kept
 * for diffing or cleared to force a full redraw. amnesia() drops the banks and images so that the
 * next render reallocates them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class gscreen_t extends rdev_t {
	public static final byte sideL=6; /* Square side */

	/**
	 * sqmatrix is row-major with index x+y*sideL, and 0 means empty; sqmatrixY holds each cell's
	 * downward pixel offset, 0, 6 or 12 while a square falls.
	 */
	public byte[] sqmatrix, sqmatrixY;
	public flyingSquare fsquare;
	/**
	 * One entry per stone column; buildScreenBank draws stone i at play-area row stones[i]-1 and
	 * column 5+i.
	 */
	public byte[] stones;

	/**
	 * Row that renderBankDiff keeps on screen when the bank is taller than the space above the
	 * bar.
	 */
	public byte throwerY;
	/**
	 * Vertical offset used in the previous frame; it starts at -1 so that the first frame with a
	 * tall bank always counts as a shift.
	 */
	private short lyoffset;
	/**
	 * stencil image used to shift the map
	 */
	public Image stencilImg;
	public Graphics stencilG;
	boolean useStencilImg;

	public Image backPromo;
	/**
	 * promo tiles
	 */
	public Image promoTiles[][]=new Image[10][14];

	private short lscore; //Last score rendered on mini screen
	/**
	 * frame number until which the message is shown at mini screen
	 */
	public int timeMessage=-100;

	public String message=null;
	/**
	 * mini screen hot
	 */
	public boolean mRender=false;

	/**
	 * frame number
	 */
	public int frameN=0;
	public gscreen_t() {
		super();
		fsquare = new flyingSquare(); 
		sqmatrix = new byte[sideL * sideL];
		sqmatrixY = new byte[sideL * sideL];
		stones = new byte[5];
		lyoffset=-1;
		// A dHint of 0 makes buildScreenBank clear the previous bank, so every tile gets redrawn.
		dHint=0;
		useStencilImg=true;
	}
	public byte areaWidth() {
		return 10;
	}
	private Image getSprite(short x, short y) {
		return core.root.squares[sqmatrix[x + y * sideL]];
	}
	private byte renderMini(Graphics g,int swidth,int sheight,boolean redraw) {
		// Skips drawing when no redraw is forced, the score is unchanged, and "message active"
		// (frameN <= timeMessage) equals mRender, that is, when the bar would look as it was last
		// drawn.
		if ((redraw == false) && (dHint != 0) && (core.root.score == lscore) &&
				(((frameN > timeMessage) || (mRender == true)) &&
						((frameN <= timeMessage) || (mRender == false))))
			return dHint;
		int top=sheight - core.getLineHeight(g);
		// Once frameN passes timeMessage the message is dropped and the score shows again.
		if (frameN > timeMessage) message=null;
		int face,back;
		face=0; back=0xaaaaaa;
		String msg=core.tlang.score+Integer.toString(core.root.score);
		if (message != null) {
			face=0xeeeeee;
			back=0;
			msg=message;
			mRender=true;
		}
		else mRender=false;
		g.setColor(back);
		g.fillRect(0,top-1,swidth+1,core.getLineHeight(g)+1);
		g.setColor(face);
		core.drawStringC(g,swidth/2,sheight,msg);
		g.setColor(back);
		// Stored so that later calls can skip drawing until the score changes.
		lscore=(short)core.root.score;
		return 1;
	}
	/**
	 * Applies gravity to matrix.
	 * @return fall_done.
	 */
	public boolean gravity() {
		boolean nofl=true; /* no fall */
		// Rows are scanned bottom-up from row 4, since row 5 has nothing below it; a square that
		// moves down empties its cell before the row above is checked.
		for (int y=4;y>=0;y--) {
			for (int x=0;x < sideL;x++) {
				// A square falls if the cell below is empty or the square below is more than 5
				// pixels further down, so a stacked column follows; for example, an offset of 6
				// below and 0 here gives 6 > 5, so it falls.
				if (sqmatrix[x+y*sideL] != 0 &&
						(sqmatrix[x+(y+1)*sideL] == 0 || 
								sqmatrixY[x+(y+1)*sideL]-sqmatrixY[x+y*sideL] > 5)) {
					nofl=false;
					// Each call adds 6 pixels, and at 12 the square moves into the next row with
					// offset 0, so crossing a row takes three calls: 0, 6, 12, move.
					if (sqmatrixY[x+y*sideL] == 12) {
						sqmatrix[x+(y+1)*sideL] = sqmatrix[x+y*sideL];
						sqmatrixY[x+(y+1)*sideL]=0;
						sqmatrix[x+y*sideL]=0;
						sqmatrixY[x+y*sideL]=0;
					}
					else sqmatrixY[x+y*sideL]+=sideL;
				}
			}
		}
		if (nofl == false) {
			dHint = dHint>=1?1:dHint;
		}
		// True only when no square moved during this call.
		return (nofl);
	}
	public byte number() {
		byte n=0;
		// Counts cells with a positive value; ignore_t compares this with clearStone to decide
		// victory.
		for (byte i=0;i < sideL*sideL;i++) {
			if (sqmatrix[i] > 0) n++;
		}
		return n;
	}
	/**
	 * Renders all level into banked stuff.
	 * Just layers the game inside this buffer without much meaning.
	 */
	private void buildScreenBank(Image screen,Graphics g) {
		if (screenBank == null) {
			// Sizes the bank in 12-pixel tiles, adding 2 when the size is not a multiple of 12,
			// with a minimum of 12x16; for example, a width of 176 gives 14 remainder 8, so 16
			// tiles.
			bankWidth=core.getWidth(screen)/12+(core.getWidth(screen)%12 == 0?0:2);
			int screenH=core.getHeight(screen)-core.getLineHeight(g);
			bankHeight=screenH/12+(screenH%12 == 0?0:2);
			bankWidth=bankWidth<12?12:bankWidth;
			bankHeight=bankHeight<16?16:bankHeight;
			screenBank=new Image[bankWidth*bankHeight];
			screenBank2=new Image[bankWidth*bankHeight];

			screenBankY=new byte[bankWidth*bankHeight];
			screenBankY2=new byte[bankWidth*bankHeight];
		}
		else if (dHint == 0) {
			for (int x=0;x < screenBank2.length;x++) {
				screenBank2[x]=null;screenBankY2[x]=0;
			}
		}
		else {
			// Saves the last frame's bank as the reference that renderBankDiff diffs against,
			// before the bank is rewritten below.
			System.arraycopy(screenBank,0,screenBank2,0,screenBank2.length);
			System.arraycopy(screenBankY,0,screenBankY2,0,screenBankY2.length);
		}
		// The play area is 10x14 tiles centered in the bank; everything outside it is filled with
		// outcub.
		int xcenter=bankWidth/2-5;
		int ycenter=(bankHeight-14)/2;
		//render background
		for (int y=0;y < bankHeight;y++) {
			for (int x=0;x < xcenter;x++) {
				screenBank[x+y*bankWidth]=core.root.outcub;
			}
			for (int x=xcenter+10;x < bankWidth;x++) {
				screenBank[x+y*bankWidth]=core.root.outcub;
			}
		}
		for (int y=0;y < ycenter;y++)
			for (int x=xcenter;x < xcenter+10;x++)
				screenBank[x+y*bankWidth]=core.root.outcub;
		for (int y=ycenter+14;y < bankHeight;y++)
			for (int x=xcenter;x < xcenter+10;x++)
				screenBank[x+y*bankWidth]=core.root.outcub;
		if (promoTiles != null) {
			for (int y=ycenter;y < ycenter+14;y++)
				for (int x=xcenter;x < xcenter+10;x++)
					screenBank[x+y*bankWidth]=promoTiles[x-xcenter][y-ycenter];
		}
		// Taken once, before stones and squares are added; it restores the background under tiles
		// whose offset changes.
		if (screenBankBack == null) {
			screenBankBack=new Image[bankWidth*bankHeight];
			System.arraycopy(screenBank,0,screenBankBack,0,screenBank2.length);

		}
		for (byte i=0;i < 5;i++) {
			int ypos=ycenter+stones[i]-1;
			int xpos=xcenter+5+i;
			screenBank[xpos+ypos*bankWidth]=core.root.outcub;
		}
		// The matrix fills the bottom-right 6x6 corner of the play area, columns 4 to 9 and rows 8
		// to 13.
		int cxoff=xcenter+10-sideL;
		int cyoff=ycenter+14-sideL;
		for (int y=0;y < sideL;y++) 
			for (int x=0;x < sideL;x++) {
				int xpos=x+cxoff;
				int ypos=y+cyoff;
				screenBankY[xpos+ypos*bankWidth]=sqmatrixY[x+y*sideL];
				if (sqmatrix[x+y*sideL] != 0) {
					screenBank[xpos+ypos*bankWidth]=getSprite((short)x,(short)y);
				}
			}
		fsquare.renderBanked();
	}
	/**
	 * Reads banked map and draws the differences with latest iteration frame.
	 * @param screen canvas to be drawn on (usually screen buffer)
	 * @param g graphics of the screen
	 */
	public void renderBankDiff(Image screen,Graphics g) {
		boolean moved=false;
		int swidth=core.getWidth(screen);
		int sheight=core.getHeight(screen);
		// Centers the bank horizontally; the value is negative when the bank is wider than the
		// screen.
		int xoff=-(12*bankWidth-swidth)/2;
		int nheight=sheight-core.getLineHeight(g);
		int yoff=12*(bankHeight/2)-sheight/2;
		// Bottom-aligns a tall bank, then shifts it down so that row throwerY+2 stays visible; for
		// example, 16 rows (192 px) with nheight 160 give -32, and throwerY 12 gives 168 > 160, so
		// the offset becomes -24.
		if (12*bankHeight > nheight) {
			yoff=-(12*bankHeight-nheight);	//align bottom
			int thrY=throwerY+2;				//better, align throwerY
			if ((thrY)*12 > nheight)
				yoff+=thrY*12-nheight;
			if (yoff != lyoffset) {
				if (stencilImg == null) {
					try {
						stencilImg=Image.createImage(swidth,sheight);
						stencilG=stencilImg.getGraphics();
					} catch (Exception e) { useStencilImg=false; }
				}
				// Rather than redrawing, copies the screen through the stencil and draws it back
				// shifted by diff; only the tile rows uncovered by the shift are cleared in
				// screenBank2 so that they redraw.
				int diff=yoff-lyoffset;
				stencilG.drawImage(screen,0,0,0);
				g.drawImage(stencilImg,0,diff,0);
				int tdiff,bdiff;
				if (diff >= 0) {
					tdiff=-yoff/12;
					bdiff=-lyoffset/12+(-yoff%12 != 0?1:0);
				}
				else {
					bdiff=(nheight-yoff)/12;
					tdiff=(nheight-lyoffset)/12-((nheight-lyoffset)%12 != 0?1:0);
				}
				if (tdiff < 0) tdiff=0;if (bdiff < 0) bdiff=0;
				if (tdiff >= bankHeight) tdiff=bankHeight-1;
				if (bdiff >= bankHeight) bdiff=bankHeight-1;
				for (int y=tdiff;y <= bdiff;y++)
					for (int x=0;x < bankWidth;x++)
						screenBank2[x+y*bankWidth]=null;
				lyoffset=(short)yoff;
				// The scroll also moved the bar's pixels, so moved forces renderMini to redraw it.
				moved=true;
			}
		}
		int elems=0; //Count elements rendered
		// Rows are drawn bottom to top, so a square offset downward into the row below is painted
		// after that row.
		for (int y=bankHeight-1;y >= 0;y--) 
			for (int x=0;x < bankWidth;x++) {
				int ptr=x+y*bankWidth;
				if ((screenBank[ptr] != screenBank2[ptr])||(screenBankY[ptr] != screenBankY2[ptr])) {
					int dx=xoff+x*12; int dy=yoff+y*12;
					if ((dx < swidth) && (dy < sheight) &&
							(dx+12-1 > 0) && (dy+12-1 > 0)) {
						// A changed offset means the tile moved, so its old spot is first covered
						// with the background snapshot, or with black when there is none.
						if (screenBankY[ptr] != screenBankY2[ptr]) {
							if (screenBankBack[ptr] != null) {
								g.drawImage(screenBankBack[ptr],dx,dy,Graphics.TOP|Graphics.LEFT);
								elems++;
							}
							else {
								g.setColor(0); //region to restore previous pixels
								g.fillRect(dx,dy,12+1,12);
							}
						}
						if (screenBank[ptr] != null) {
							g.drawImage(screenBank[ptr],dx,dy+screenBankY[ptr],Graphics.TOP|Graphics.LEFT);
							elems++;
						}
						else {
							g.setColor(0);
							g.fillRect(dx,dy+screenBankY[ptr],12+1,12);
						}
					}
				}
			}

		renderMini(g,swidth,sheight,moved);
		// Marks the bank as drawn, so the next build keeps it for diffing.
		dHint=2;
	}
	/**
	 * Base implementation of a render function.
	 */
	public void render(Graphics g) {
		// Order matters: building the bank saves the previous one before the diff reads it.
		buildScreenBank(core.root.screen,core.root.screenG);
		renderBankDiff(core.root.screen,core.root.screenG);
		core.flipScreen(g,core.root.screen);
		frameN++;
	}

	private Image[] screenBank;
	private Image[] screenBank2;
	private int bankWidth;
	private int bankHeight;
	private byte[] screenBankY;
	private byte[] screenBankY2;
	private Image[] screenBankBack;

	/**
	 * Blits a sprite to map given square coordinates (approx!). 
	 * @param s sprite
	 */
	public void blit(Image s,int x,int y) {
		// Maps play-area coordinates to bank indices with the same centering as buildScreenBank,
		// so the bank must already be allocated.
		int nx=x+bankWidth/2-5;
		int ny=y+bankHeight/2-7;
		screenBank[nx+ny*bankWidth]=s;
		screenBankY[nx+ny*bankWidth]=0;
	}
	public void amnesia() {
		backPromo=null;
		promoTiles=null;
		stencilImg=null;stencilG=null;
		// A null screenBank makes the next build reallocate every bank array, and a null
		// screenBankBack makes it take a new background snapshot.
		screenBank=screenBank2=screenBankBack=null;
	}
}
