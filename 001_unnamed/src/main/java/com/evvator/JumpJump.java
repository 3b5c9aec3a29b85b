/*
 * MIDlet entry point: the constructor builds the main menu canvas once, and startApp shows it,
 * drops this class's own reference to it and requests garbage collection.
 */
package com.evvator;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenuCanvas;

public class JumpJump extends MIDlet {

    public MainMenuCanvas screen;

    public JumpJump() {

        screen = new MainMenuCanvas(this, true, 0, 1, true);

    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(screen);
        screen = null;
        System.gc();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

}
