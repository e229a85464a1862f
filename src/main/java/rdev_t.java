/*
 * Draws the full-screen, non-game views chosen by core.root.state into the offscreen image
 * core.root.screen, then copies it to the display, and keeps the canvas's back or forward soft
 * command in step with the current view. render is the per-frame entry point, and change switches
 * core.root.rdev to another instance. frame counts down once per drawn frame, so callers can time
 * each view. When core.root.joy is core.root.mJoy, that object draws the screen instead of
 * renderOnScreen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class rdev_t {
    /**
     * Decremented on every renderOnScreen call and set to 0 by change, so it goes negative the
     * longer a view stays up.
     */
    public int frame;
    /**
     * Reset to 0 on the instance that change activates.
     */
    public byte dHint;

    /**
     * Every branch clears to black, sets white for text, draws its view and decrements frame;
     * state values not listed give a blank black screen.
     */
    private void renderOnScreen(Image target)
    {
	Graphics g = target.getGraphics();
	short w = (short)core.getWidth(target);
	short h = (short)core.getHeight(target);

	switch( core.root.state ) {
	case 11:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    // Images are placed with their top-left corner 48 pixels left of and 27 pixels above the
	    // centre.
	    core.blit(target, core.root.miss, w/2-48,h/2-27);
	    // Miss screen: lives at bottom-left, stones still to clear at bottom-right, score one line
	    // down from the top.
	    core.drawStringUL(g, 0, h, core.tlang.Lives +
			       Integer.toString(core.root.lives));
	    core.drawStringUR(g, w, h, Integer.toString(core.root.clearStone)+
			       core.tlang.stones);
	    core.drawStringUL(g, 0, core.getLineHeight(g), core.tlang.score+
		Integer.toString(core.root.score));	    
	    frame--;
	    break;
	case 19:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.blit(g, core.root.level_cleared, w/2-48,h/2-27);
	    frame--;
	    break;
	case 14:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.drawStringC(g, w/2, h/2,
			     core.tlang.Level+Integer.toString(core.root.clevel));
	    frame--;
	    break;
	case 16:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    // Screens under 100 pixels tall show only the stored high score in one centred line;
	    // taller ones add the picture and today's score from core.root.highScore.
	    if(h<100) {
		core.drawStringC(g, w/2, h/2,
				     core.tlang.HighscoreS + Integer.toString(core.highScore()));
	    }
	    else {
		core.blit(target, core.root.highscore, w/2-48, 0);
		core.drawStringC(g, w/2, h/2,
				     core.tlang.All_time + Integer.toString(core.highScore()));
		core.drawStringC(g, w/2, h/2+core.TEXTH,
				 core.tlang.Today + Integer.toString (core.root.highScore));	    
	    }
	    frame--;
	    break;
	case 18:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    // Same layout choice as state 16, but with a 128-pixel threshold.
	    if(h<128) {
		core.drawStringC(g, w/2, h/2,
		    core.tlang.New_HighScore);
	    }
	    else {
		core.blit(target, core.root.highscore, w/2-48, 0);
		core.drawStringC(g, w/2, h/2,
				 core.tlang.New_HighScore);
		core.drawStringC(g, w/2, h/2+core.TEXTH, Integer.toString(core.highScore()));
	    }

	    frame--;
	    break;
	case 13:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.blit(target, core.root.game_over, w/2-48,h/2-27);
	    frame--;
	    break;
	case 17:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.drawStringC(g, w/2, core.TEXTH+core.TEXTH/2, "Nils Ekdahl");
	    core.drawStringC(g, w/2, core.TEXTH*2+core.TEXTH/2, "Software");
	    // tlang.config selects the about text: 0 shows the version and the profile and
	    // configuration properties read through core.drv.getParameter, 1 shows two yellow lines,
	    // and other values show only the first two lines.
	    if(core.tlang.config==0) {
		core.drawStringC(g, w/2, core.TEXTH*3+core.TEXTH/2, "2004, v"+
				 core.drv.getParameter("MIDlet-Version"));
		core.drawStringC(g, w/2, core.TEXTH*4+core.TEXTH/2,
				 core.drv.getParameter("MicroEdition-Profile")+","+
				 core.drv.getParameter("MicroEdition-Configuration"));
	    }
	    else if(core.tlang.config==1) {
		core.setColor(g, 255, 255, 0);
		core.drawStringC(g, w/2, core.TEXTH*3+core.TEXTH/2, "Buy it at");
		core.drawStringC(g, w/2, core.TEXTH*4+core.TEXTH/2, "www.handango.com");	    
	    }
	    frame--;	
	    break;
	case 15:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.blit(target, core.root.title, w/2-48, h/2-27);
	    frame--;
	    break;
	case 40:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    core.drawStringC(g, w/2, h/2-core.TEXTH, core.tlang.help);
	    core.drawStringC(g, w/2, h/2, core.tlang.help2);
	    core.drawStringC(g, w/2, h/2+core.TEXTH, core.tlang.help3);
	    frame--;
	    break;
	default:
	    core.setColor(g, 0, 0, 0);
	    g.fillRect(0, 0, w, h);
	    core.setColor(g, 255,255,255);
	    frame--;
	    break;
	}
    }
    public void render(Graphics g)
    {
	// State 11 is excluded, so the miss screen is drawn without first calling restoreImages.
	if( core.root.state != 11 )
	    core.root.restoreImages();

	// Reference comparison: mJoy draws the screen, at the screen image's size, only when it is the
	// active joy object.
	if (core.root.joy == core.root.mJoy) {
	    core.root.mJoy.render(core.root.screen.getGraphics(), (short)core.getWidth(core.root.screen),
				  (short)core.getHeight(core.root.screen));
	}
	else {
	    renderOnScreen(core.root.screen);
	}
	// All drawing above goes to the offscreen core.root.screen; this copies it onto the real
	// Graphics.
	core.flipScreen(g, core.root.screen);
    }
    public void change(rdev_t next) 
    {
	// Runs before core.root.rdev is replaced, so the command choice is made for the outgoing
	// device, and the frame reset also applies to that device.
	updateCommand();
	core.root.rdev.frame = 0;
	core.root.rdev = next;
	core.root.rdev.dHint = 0;
    }
    public void updateCommand()
    {
	// Both commands are removed first, so exactly one of them is on the canvas afterwards.
	core.canvas.removeCommand(core.root.CBack);
	core.canvas.removeCommand(core.root.CForward);
	if( core.root.rdev == core.root.mScreen ) {
	    // On mScreen, CForward is offered while mJoy is active or the state is below 15, otherwise
	    // CBack; any other device always gets CForward.
	    if( core.root.joy == core.root.mJoy || core.root.state < 15 )
		core.canvas.addCommand(core.root.CForward);
	    else
		core.canvas.addCommand(core.root.CBack);
	}
	else 
	    core.canvas.addCommand(core.root.CForward);		
    }

    public void OLDupdateCommandForward()
    {
	// Leaves CForward as the only one of the two commands on the canvas, whatever the current
	// view.
	core.canvas.removeCommand(core.root.CBack);
	core.canvas.removeCommand(core.root.CForward);
	core.canvas.addCommand(core.root.CForward);
    }
}
