/*
 * Builds each level's board and background. setMap picks a predesigned 36-cell layout for levels
 * divisible by 4 and a random one otherwise, fills the five thrower stones and the clear target,
 * then setBack loads the next background picture and cuts it into 12-pixel tiles. Both board
 * builders write straight into core.root.gscreen and core.root, and reset score and lives when
 * called with level 1. backImage is the only state kept between calls; it picks which numbered
 * picture the next setBack loads.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class level_t {
    /**
     * Number of the next background picture; start() sets it to 1 and setBack advances it.
     */
    int backImage = 0;
    /**
     * Random stone kind for a board cell, 1 to 4 when core.rand() is non-negative.
     */
    public byte rstone()
    {
	return ((byte)(core.rand()%4+1));
    }
    /**
     * Called only for level 1, so score and lives carry over between later levels and the
     * background sequence restarts at img1.
     */
    private void start() {
	core.root.score = 0;
	core.root.lives = 3;
	backImage = 1;
    }
    public void setMapI(short level)
    {
	if( level==1) {
	    start();
	}
	gscreen_t g = core.root.gscreen;
	g.message = null;
	g.timeMessage = -1;
	g.mRender = false;
	
	// All 36 board cells get a random kind, with their vertical offset zeroed.
	for(int i = 0; i < 36; i++) {
	    g.sqmatrix[i] = rstone();
	    g.sqmatrixY[i] = 0;
	}
	// Make the column different
	for(int i = 0; i < 5; i++) {
	    g.stones[i] = ((byte)(i+1));
	}
	// Early levels keep more of the fixed sequence 1..5: level 1 starts at 5 and changes nothing,
	// level 3 randomizes slots 3 and 4, and level 6 and above randomize all five with values 1..6.
	for(int l = (level > 6?0:6-level); l < 5; l++) {
	    g.stones[l] = ((byte)(core.rand()%6+1));
	}

	g.fsquare.stone = 0;
	g.fsquare.anim = -2;
	g.throwerY = 0;
	core.root.clevel = level;
	// Stones to clear before the level ends is 20-level, so level 1 needs 19, falling to 4 at
	// level 16 and held at 4 beyond.
	if( level > 16) {
	    core.root.clearStone = 4;
	    }
	else {
	    core.root.clearStone = ((byte)(20-level));
	}
    }

    private void setBack() {
	core.root.game_over = null;
	core.root.highscore = null;
	core.root.legend = null;
	core.root.level_cleared = null;
	core.root.title = null;
	core.root.gscreen.amnesia();
	// If the picture is missing, the load falls back to img1 and sets backImage to 2, so the next
	// level continues with img2 and the pictures cycle.
	core.root.gscreen.backPromo = core.loadImg("img"+String.valueOf(backImage)+".png");
	if( core.root.gscreen.backPromo==null ) {
	    backImage = 2;
	    core.root.gscreen.backPromo = core.loadImg("img"+String.valueOf(1)+".png");
	}
	else
	    backImage++;
	// A 10 by 14 grid of 12-pixel tiles covers 120 by 168 pixels of the picture; each tile copies
	// its area by drawing the whole picture shifted by -x*12, -y*12.
	core.root.gscreen.promoTiles = new Image[10][14];
	Image black = Image.createImage(12,12);
	Graphics b = black.getGraphics();
	b.setColor(0);
	b.fillRect(0,0,12,12);
	for(int y = 0; y < 14; y++) {
	    for(int x = 0; x < 10; x++) {
		try {
		Image tile = core.root.gscreen.promoTiles[x][y] =Image.createImage(12,12);
		tile.getGraphics().drawImage(core.root.gscreen.backPromo, -x*12, -y*12, Graphics.LEFT | Graphics.TOP);
		}
		catch (Exception e) {
		    core.root.gscreen.promoTiles[x][y] = black;
		}
	    }
	}
	// Drops the full picture so only the tiles stay referenced.
	core.root.gscreen.backPromo = null;
    }

    public void setMap(short level) {
	// Levels 4, 8, 12 and so on use a predesigned layout; every level then gets a new background.
	if ( (level%4) == 0 ) {
	    setMapVals(level);
	}
	else {
	    setMapI(level);
	}
	setBack();
    }

    public void setMapVals(short level)
    {
	if( level==1) {
	    start();
	}
	gscreen_t g = core.root.gscreen;
	// Some levels are predesigned
	char[] vals = setMapD().toCharArray();
	for(int i = 0; i < 36; i++) {
	    switch(vals[i]) {
	    case ' ': g.sqmatrix[i] = 0; break;
	    case '#': g.sqmatrix[i] = 2; break;
	    case 'o': g.sqmatrix[i] = 1; break;
	    case 's': g.sqmatrix[i] = 3; break;
	    case 'x': g.sqmatrix[i] = 4; break;
	    }
	    g.sqmatrixY[i] = 0;
	}
	// Make the column different
	for(int i = 0; i < 5; i++) {
	    g.stones[i] = ((byte)(i+1));
	}
	for(int l = (level > 6?0:6-level); l < 5; l++) {
	    g.stones[l] = ((byte)(core.rand()%6+1));
	}

	g.fsquare.stone = 0;
	g.fsquare.anim = -2;
	g.throwerY = 0;
	core.root.clevel = level;
	if( level > 16) {
	    core.root.clearStone = 4;
	    }
	else {
	    core.root.clearStone = ((byte)(20-level));
	}
    }

    public String setMapD() {
	// Picks a layout by core.rand()%18; each string has 36 characters, one per board cell in index
	// order.
	switch( core.rand()%18 ) {
	case 0: return "x#x#xx#oooo#xoxxox#oxso#xoxoox#ox#x#";
	case 1: return "xx#oooox#oooox####ox##x#oxooo#oxooo#";
	case 2: return "oossoooossooossssoossssossssss######";
	case 3: return "x s x  s x sx s x  s x sx s x  s x s";
	case 4: return "oooxoooooxssoooxssoooxooxxxxxx#xxxx#";
	case 5: return "oxxxxoxooooooxxxxooooooxoxxxxo######";
	case 6: return "############xx#xx#oxoxoooooooosossos";
	case 7: return "############xx#xx#oxoxoooooooosossos";
	case 8: return "xxxxxxxoosoxxosssxx##ssxx##ssxxxxxxx";
	case 9: return "oossoooossoooooooo##o##o#########xx#";
	case 10: return "oxssooo#s#xo s#oxo #o##o  sx##     #";
	case 11: return "oxsosxo so oxsx#xos#o##oo sx ###osxx";
	case 12: return "xso#xs#xso#xo#xso#so#xsoxso#xs#xso#x";
	case 13: return "xso#xs#x  #xo#xso#so#xsoxs  xs#xso#x";
	case 14: return "  o#   x  # x    xsos#xox    s#    x";
	case 15: return "xxxxx   x   xxxxxxxoooo#xoooo#x#####";
	case 16: return "xxxxx#xoooo#xoooo#xssoo#xoooo#x#####";
	case 17: return "x#xxssxsoo#s# #s so xo ss o# #x s# #";
	case 18: return "x#x#x##soooxxssoo##sssoxxssss##x#x#x";
	}
	return "";
    }
}
