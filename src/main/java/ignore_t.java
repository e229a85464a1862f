/**
 * Steps the game through core.root.state, advancing one step per heart() call. A throw moves the
 * flying square right, down, up and left with propel or plow against the collision map built by
 * calcCol, then attaches it to the wall and lets gravity settle the matrix. Once the matrix
 * settles it checks for victory and for any possible move, then enters level-clear, life-lost or
 * game-over states that wait on rdev.frame and switch screens. fire() only sets pushed, which
 * advance() and the level-clear state use to start a game or skip a wait.
 */
public class ignore_t extends joy_t {
	/**
	 * 14 rows of sideL cells: rows 0 to 7 hold stones, rows 8 to 13 mirror sqmatrix, and 1 means
	 * blocked.
	 */
	private byte[] colt=new byte[14*gscreen_t.sideL];
	private flyingSquare fs=new flyingSquare();
	private byte pushed=0;
	public void move() { }
	public void fire() { 
		pushed=1; 
		core.root.rdev.frame=0;
	}
	private void calcCol() {
		int i;
		for (i=0;i < 8*gscreen_t.sideL;i++) colt[i]=0;
		for (byte x,y,n=0;n < 5;n++) {
			x=(byte)(n+1);
			y=core.root.gscreen.stones[n];
			// Stone n sits in column n+1 at row stones[n]-1; a height of 0 means no stone.
			if (y > 0) colt[x+(y-1)*gscreen_t.sideL]=1;
		}
		for (i=8*gscreen_t.sideL;i < 14*gscreen_t.sideL;i++)
			colt[i]=(byte)(core.root.gscreen.sqmatrix[i-8*gscreen_t.sideL] == 0?0:1);
	}
	private boolean moveExists() {
		byte y,x;
		// First looks for a square of the current kind that can be hit straight from the left,
		// then simulates a throw from each of the 7 rows.
		for (y=0;y<gscreen_t.sideL;y++)
			for (x=0;x<gscreen_t.sideL;x++) {
				if (moveExists(x,y)) return true;
			}
		calcCol();
		for (byte ny=0;ny<gscreen_t.sideL+1;ny++)
			if (getTrace(ny)) return true;
		return false;
	}
	private boolean moveExists(byte x,byte y) {
		byte kind=core.root.gscreen.fsquare.stone;
		if (kind == 0) return true;
		if (kind != core.root.gscreen.sqmatrix[x+y*gscreen_t.sideL]) return false;
		if (x == 0) return true;
		int j;
		// A square counts only if its row is empty to its left; j ends at -1 when every cell to
		// the left is empty.
		for (j=x-1;j >= 0;j--) {
			if (core.root.gscreen.sqmatrix[j+y*gscreen_t.sideL] != 0) break;
		}
		if (j < 0) return true; //Actually could move
		return false;
	}
	private boolean getTrace(byte y) {
		// Starts at the left edge of row y, 12 pixels per row, repeats propel right while it
		// returns 1, then down, and compares the touched stone with the current one.
		fs.x=0;fs.y=(short)(y*12);
		while (fs.propel(1,0,colt,1,0) == 1);
		while (fs.propel(0,1,colt,1,0) == 1);
		if (core.root.gscreen.fsquare.stone == fs.touchS) return true;
		else return false;
	}
	private void advance() {
		if (pushed == 1) {
			core.root.state=15;
			core.root.rdev.frame=0;
			core.root.clevel=1;
			core.root.joy=core.root.mJoy;
			pushed=0;
			core.root.rdev.updateCommand();
		}
	}
	private boolean victory() {
		// Victory comes once the squares left, as counted by number(), are no more than
		// clearStone.
		if (core.root.clearStone >= core.root.gscreen.number())
			return true;
		else return false;
	}
	public void heart() {
		switch (core.root.state) {
		case 1: /* Throw */
			core.root.state=6;		
			core.root.gscreen.fsquare.anim=0;
			core.root.gscreen.fsquare.score=1;
			calcCol();
			break;
		case 2:
			core.root.state=(short)core.root.gscreen.fsquare.propel(0,1,colt,2,3);
			if ((core.root.state == 3) && (core.root.gscreen.fsquare.touchEqual()))
				core.root.state=8;
			break;
		case 3:
			if (core.root.gscreen.fsquare.throwerLevel()) {
				core.root.state=4;
				break;
			} else 	core.root.state=(short)core.root.gscreen.fsquare.propel(0,-1,colt,3,4);
			break;
		case 4:
			core.root.state=(short)core.root.gscreen.fsquare.propel(-1,0,colt,4,5);
			break;
		case 5: /* Back at the wall */
			core.root.gscreen.fsquare.wallAttach();
			core.root.state=9;
			break;
		case 6:
			// Hitting a matching square switches to plowing right (7), while touchS of -1 switches
			// to a drop (2).
			core.root.state=(short)core.root.gscreen.fsquare.propel(1,0,colt,6,4);
			if ((core.root.state == 4) && (core.root.gscreen.fsquare.touchEqual()))
				core.root.state=7;
			else if ((core.root.state == 4) && (core.root.gscreen.fsquare.touchS == -1))
				core.root.state=2; /* Smart drop */
			break;
		case 7:
			core.root.state=(short)core.root.gscreen.fsquare.plow(1,0,colt,7,4);
			if (core.root.gscreen.fsquare.touchS == -1) 
				core.root.state=8;
			break;
		case 8:
			core.root.state=(short)core.root.gscreen.fsquare.plow(0,1,colt,8,3);
			break;
		case 9: /* Gravity */
			// gravity() returns true only once nothing falls, so this state repeats until the
			// matrix settles.
			if (core.root.gscreen.gravity()) {
				if (victory()) {
					core.root.state=19;	
					core.root.rdev.change(core.root.mScreen);
					core.root.rdev.frame=40;
					pushed=0;
					break;
				}
				if (!moveExists()) {
					// With no move left a life is spent, or with none left the end countdown (20)
					// starts.
					if (core.root.lives > 0) {
						core.root.state=12;
						core.root.rdev.frame=10;
						core.root.lives--;

					} else {
						core.root.state=20;
						core.root.rdev.frame=10;
					}
					break;
				} else {
					core.root.state=10;
				}
			}
			break;
		case 10: /* Idle */
			core.root.state=1;
			core.root.joy=core.root.contr[0];
			break;
		case 11:
			// Waits for rdev.frame to reach 0; unlike states 12 and 20, this state does not
			// decrement it.
			if (core.root.rdev.frame <= 0) {
				core.root.state=10;
				core.root.rdev.change(core.root.gscreen);
				core.root.gscreen.fsquare.stone=0;
			}
			break;
		case 12: { /* Lives message */
			core.root.rdev.frame--;
			if (core.root.rdev.frame <= 0) {
				core.root.state=11;
				core.root.rdev.change(core.root.mScreen);
				core.root.rdev.frame=50;
			}
		}
		break;
		case 13: /* Highscore message */
			if (core.root.rdev.frame <= 0) {
				core.root.state=16;
				core.root.rdev.frame=60;
				core.root.joy=core.root.mJoy;
			}
			break;
		case 14: /* Level message */
			if (core.root.rdev.frame <= 0) {
				core.root.state=10;
				core.root.level.setMap(core.root.clevel);
				core.root.rdev.change(core.root.gscreen);
			}
			break;
		case 15: /* Menu */
			advance();
			break;
		case 16:
			advance();
			break;
		case 17:
			advance();
			break;
		case 18:
			if (core.root.rdev.frame <= 0) {
				core.root.state=15;
				core.root.rdev.frame=0;
				core.root.joy=core.root.mJoy;
				pushed=0;
			}
			break;
		case 19: /* Level clear message */
			// Waits out the countdown unless fire was pressed.
			if ((core.root.rdev.frame > 0)&&(pushed != 1)) break;
			core.root.clevel++;
			// With core.root.key null, play ends after a cleared level and goes to the end
			// countdown.
			if ((core.root.key == null)&&(core.root.clevel > 0)) {
				/* Demo end */
				core.root.rdev.frame=20;
				core.root.state=20;
				break;
			}
			core.root.state=14;
			core.root.rdev.frame=20;
			break;
		case 20:
			core.root.rdev.frame--;
			if (core.root.rdev.frame <= 0) 	{
				core.root.state=13;
				core.root.rdev.change(core.root.mScreen);
				core.root.rdev.frame=60;
				// A new high score goes to state 18 instead of 13.
				if (core.newHighScore(core.root.score)) core.root.state=18;
			}
			break;
		case 40: /* Leveled in */
			advance();
			break;
		}
	}
}
