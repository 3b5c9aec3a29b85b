/*
 * Shows one of two static pages over a tiled background, using images held by the menu canvas:
 * kind 1 is the key info page and kind 2 the help page, while any other kind draws only the
 * background. The key-info music plays while the page is shown if music is on. The confirm key
 * stops that music and returns the display to the same menu canvas.
 */
package unnamed;

import com.evvator.JumpJump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class InfoScreen extends Canvas {

    public JumpJump midlet;
    public MainMenuCanvas state;
    public int kind, option, value;
    public boolean musicEnabled;
    public boolean painted;

    public InfoScreen(JumpJump mid, MainMenuCanvas screen, int ind, int opt, int val, boolean sou) {

        painted = false;
        midlet = mid;
        state = screen;
        kind = ind;
        option = opt;
        value = val;
        musicEnabled = sou;

    }

    public void showNotify() {
        if (musicEnabled) {
            state.keyInfoAudio.start(1, 100);
        }
    }

    public void paint(Graphics g) {

        // Checkered background of 16x16 tiles
        for (int y = 0; y < 10; y++) {
            // Ten rows of eight 16 px tiles cover the 128 x 160 screen; only even rows alternate
            // the two tiles, and odd rows use tile 1 throughout.
            for (int x = 0; x < 8; x++) {
                if (y % 2 == 0) {
                    if (x % 2 == 0) {
                        g.drawImage(state.rankTileImages[0], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(state.rankTileImages[1], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(state.rankTileImages[1], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        if (kind == 1) {
            g.drawImage(state.keyInfoTextImage, 20, 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.frogImage, 6, 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.frogImage, 109, 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.keyInfoPanelImage, 64, 10, Graphics.TOP | Graphics.HCENTER);
        } else if (kind == 2) {
            g.drawImage(state.helpTextImage, 39, 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.frogImage, 24, 3, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.frogImage, 89, 3, Graphics.TOP | Graphics.LEFT);
            // Each outline covers 128 x 48 px, because drawRect spans width + 1 and height + 1
            // pixels; the two help images are drawn inside these frames.
            g.drawRect(0, 32, 127, 47);
            g.drawRect(0, 97, 127, 47);
            g.drawImage(state.helpImages[0], 2, 39, Graphics.TOP | Graphics.LEFT);
            g.drawImage(state.helpImages[1], 3, 100, Graphics.TOP | Graphics.LEFT);
        }

        painted = true;

    }

    public void keyPressed(int keyCode) {

        // Input waits for the first paint, so a key press cannot return to the menu before the
        // page appears.
        if (painted) {

            int gameAction = this.getGameAction(keyCode);

            // 518 and 516 are device-specific soft key codes
            if (keyCode == 518 || keyCode == 516 || keyCode == KEY_NUM5 || gameAction == FIRE) {

                if (musicEnabled) {
                    state.keyInfoAudio.stop();
                }
                painted = false;
                Display.getDisplay(midlet).setCurrent(state);
                System.gc();

            }

        }

    }

}
