/*
 * Stand-in for Nokia's UI API, which Nokia phones have and no registry serves:
 * FullCanvas is a Canvas that takes the whole screen. Only what NokiaCanvas calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
