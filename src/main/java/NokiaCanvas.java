/*
 * Paints through core.drv on a full-screen canvas and maps key presses to one-step moves or fire
 * on core.root.joy. A set of negative codes is accepted next to the standard game actions, and
 * commands and listeners are discarded.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Graphics;

public class NokiaCanvas extends FullCanvas{
    /* Paint Screen */
    public void paint(Graphics g){
        core.drv.paint(g);
    }
    /* Repaint */
    public void repaint(Graphics g){
        core.drv.repaint(g);
    }
    /* Control */
    public void keyTyped(int kcode){
        gstate gstatic = core.root;
        // Each negative constant shares a branch with a standard action, so either value leads to
        // the same move or fire call.
        switch(getGameAction(kcode))
			{
            case -3:
            case NokiaCanvas.RIGHT:
				gstatic.joy.move(1,0);
				break;
            case -4:
            case NokiaCanvas.LEFT:
				gstatic.joy.move(-1,0);
				break;
            case -1:
            case NokiaCanvas.UP:
				gstatic.joy.move(0,-1);
				break;
            case -2:
            case NokiaCanvas.DOWN:
				gstatic.joy.move(0,1);
				break;
            case NokiaCanvas.FIRE:
            case NokiaCanvas.GAME_A:
            case NokiaCanvas.GAME_B:
            case NokiaCanvas.GAME_C:
            case NokiaCanvas.GAME_D:
            case -5:
            case -6:
            case -7:
            case -10:
            case -11:
				gstatic.joy.fire();
				break;
        default: break;
        }
    }
    public void keyPressed(int kcode){
        keyTyped(kcode);
    }
    /**
     * Releases and repeats do nothing, so holding a key gives a single move.
     */
    public void keyReleased(int kcode){
    }
    public void keyRepeated(int kcode){
    }
	
	// Commands are ignored on this canvas.
	public void addCommand(final Command pCommand) {}
	
	/**
	 * Like addCommand, this discards its argument, so key events are the only input this canvas
	 * delivers.
	 */
	public void setCommandListener(final CommandListener pListener) {}
}
