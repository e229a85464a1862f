/**
 * Default input handler: a vertical move shifts gscreen.throwerY, clamped to 0..13 (12 with y=-3
 * gives 15, stored as 13). A horizontal move or fire switches input to contr[1].
 */
public class joy_t {
	private void fireI() {
		// going to idle action
		core.root.joy=core.root.contr[1];
	}
	public void move(int x,int y) {
		core.root.gscreen.throwerY-=(byte)y;
		if (core.root.gscreen.throwerY < 0) core.root.gscreen.throwerY=0;
		else if (core.root.gscreen.throwerY > 13)
			core.root.gscreen.throwerY=13;
		if (x != 0 ) {
			fireI();
		}
	}
	public void fire() {
		fireI();
	}
	public void heart() {
	}
	public void cheat(int w) {
		core.root.clevel++;
		core.root.state=14;core.root.joy=core.root.contr[1];
		core.root.rdev.change(core.root.mScreen);
		core.root.rdev.frame=20;
	}
}
