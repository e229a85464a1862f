/*
 * A five-entry main menu: move shifts a cursor that is clamped to the entry range, render draws
 * the entries with the cursor row highlighted, and fire acts on the entry under the cursor. Except
 * Quit, each choice sets core.root.state, resets rdev.frame and switches joy to contr[1]. Quit
 * sets exit and kills the app.
 */
import javax.microedition.lcdui.Graphics;

public class menu extends joy_t {
    private String []mname = new String[5];
    private byte pos = 0;
    
    public void fire() {
	switch (pos) {
	case 0: // Start
	    core.root.state = 14;
	    core.root.rdev.frame = 0;
	    core.root.clevel = 1;
	    core.root.joy = core.root.contr[1];
	    core.root.rdev.updateCommand();
	    break;
	case 1: // HighScore
	    core.root.state = 16;
	    core.root.rdev.frame = 0;
	    core.root.joy = core.root.contr[1];
	    break;
	case 2: // Credits
	    core.root.state = 17;
	    core.root.rdev.frame = 0;
	    core.root.joy = core.root.contr[1];
	    break;
	case 3: // Help
	    core.root.state = 40;
	    core.root.rdev.frame = 0;
	    core.root.joy = core.root.contr[1];
	    break;
	case 4: // Quit
	    core.root.exit = true;
	    core.drv.killApp();
	    break;
	}	
	// Runs after every choice, so Start calls it twice.
	core.root.rdev.updateCommand();
    }
    public void heart() {
    }
    public void move(int x, int y) {
	// The move is clamped, so pos stays within 0..4; for example, pos 4 plus y=1 gives 5, which is
	// clamped back to 4.
	pos+=y;
	if(pos<0)
	    pos=0; 
	if(pos>=mname.length)
	    pos = (byte)(mname.length-1);
    }
    public void render(Graphics g, short width, short height) {
	int lines = height/core.TEXTH;
	int lh = core.TEXTH;
	// Screens under 128 pixels high start one text line down; otherwise the title takes 54 pixels.
	int yoff = height<128?lh:54;

	if( core.root.key==null && yoff!=0 )
	    yoff = 64;
	core.setColor(g, 0,0,0);
	g.fillRect(0,0,width,height);
	if( yoff!=0 )
	    core.blit(g, core.root.title, width/2-48, 0);
	// Only as many entries as fit in height/TEXTH lines are drawn.
	for(int i = 0; i < lines && i < mname.length; i++) {
	    if( pos == i ) {
		core.setColor(g, 255, 255, 255);
		g.fillRect(0, lh*(i-1)+yoff, width, lh);
		core.setColor(g,0,0,0);
		core.drawStringC(g, width/2, lh*i+yoff, mname[i]);
	    }
	    else {
		core.setColor(g, 255, 255, 255);
		core.drawStringC(g, width/2, lh*i+yoff, mname[i]);
	    }
	}
    }
    public menu() 
    {
	int i = 0;
	mname[i++] = core.tlang.New_Game;
	mname[i++] = core.tlang.Highscore;
	mname[i++] = core.tlang.Credits;
	mname[i++] = core.tlang.Help;
	mname[i++] = core.tlang.quit;
    }
}
