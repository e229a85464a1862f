/*
 * Draws through core.drv and turns key presses into calls on core.root.joy. Each press is mapped
 * to a game action: the arrows become one-step moves and FIRE or GAME_A–D become fire, while
 * releases and repeats are ignored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GenCanvas extends Canvas{
    /* Paint Screen */
    public void paint(Graphics g){
        core.drv.paint(g);
    }
    /* Repaint */
    public void repaint(Graphics g){
        // repaint(Graphics) is an overload, not Canvas.repaint(), so it runs only when something
        // calls it directly.
        core.drv.repaint(g);
    }
    /* Control */
    public void keyTyped(int kcode){
        gstate gstatic = core.root;
        switch(getGameAction(kcode))
			{
            case Canvas.LEFT:
				gstatic.joy.move(-1,0);
				break;
            case Canvas.RIGHT:
				gstatic.joy.move(1,0);
				break;
            case Canvas.DOWN:
				// DOWN passes dy=+1 and UP passes dy=-1, so y grows downward as in screen
				// coordinates.
				gstatic.joy.move(0,1);
				break;
            case Canvas.UP:
				gstatic.joy.move(0,-1);
				break;
            case Canvas.FIRE:
            case Canvas.GAME_A:
            case Canvas.GAME_B:
            case Canvas.GAME_C:
            case Canvas.GAME_D:
				gstatic.joy.fire();
				break;
        default: break;
        }
    }
    public void keyPressed(int kcode){
        keyTyped(kcode);
    }
    public void keyReleased(int kcode){
    }
    public void keyRepeated(int kcode){
    }
}
