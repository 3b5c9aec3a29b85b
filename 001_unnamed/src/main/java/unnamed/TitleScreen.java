/*
 * Shows an animated screen for one of three outcomes: type 0 fail, type 1 clear and type 2 game
 * over. The constructor starts the fail or clear sound and a thread that advances animation
 * counters every 250 ms and repaints. paint uses those counters to pick sprites held by the menu
 * canvas's game canvas. The confirm key stops the sound and the loop, releases the game canvas
 * images, and then shows a high score screen after game over or a new game canvas carrying the
 * same level, lives and score.
 */
package unnamed;

import com.evvator.JumpJump;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class TitleScreen extends Canvas implements Runnable {
    public JumpJump midlet;
    public MainMenuCanvas state;
    public Thread thread;
    /**
     * For types 0 and 2, frame cycles from 0 to 4 and blink between 0 and 1; for type 1, step
     * cycles from 0 to 7.
     */
    public int level, lives, score, frame, type, blink, step;
    /**
     * clearPlaying and failPlaying record which sound playSound last started, so it can stop that
     * sound later.
     */
    public boolean soundEnabled, running, clearPlaying, failPlaying;
    public boolean painted;
    public int[] jumpHeights;

    public TitleScreen(JumpJump mid, MainMenuCanvas sta, int lev, int liv, int scr, int typ, boolean snd) {

        frame = 0;
        blink = 0;
        step = 0;
        // Pixel heights by which the clear animation lifts the frogs in steps 1 to 5.
        jumpHeights = new int[]{10, 15, 18, 10, 5};
        running = true;
        painted = false;
        midlet = mid;
        state = sta;
        level = lev;
        lives = liv;
        score = scr;
        type = typ;
        soundEnabled = snd;
        clearPlaying = false;
        failPlaying = false;

        // Types 0 and 2 both play the fail sound, type 1 plays the clear sound, and any other type
        // plays nothing.
        switch (typ) {
            case 0:
            case 2:
                if (snd) {
                    playSound(1);
                }
                break;
            case 1:
                if (snd) {
                    playSound(0);
                }
                break;
        }

        // The thread starts in the constructor, so the counters advance from construction on, even
        // before the screen is shown.
        thread = new Thread(this);
        thread.start();

    }

    public void hideNotify() {
        // Runs whether or not sound is enabled; with sound off both flags stay false, so this call
        // stops nothing.
        playSound(2);
    }

    // Stops whichever sound is playing, then starts the requested one (2 = none)
    private void playSound(int whichSound) {

        // Only this method sets a flag, and it stops any playing sound first, so at most one flag
        // is true and stopping that one is enough.
        if (clearPlaying) {
            state.gameScreen.clearSound.stop();
            clearPlaying = false;
        } else if (failPlaying) {
            state.gameScreen.failSound.stop();
            failPlaying = false;
        }

        switch (whichSound) {
            case 0:
                clearPlaying = true;
                state.gameScreen.clearSound.start(1, 100);
                break;
            case 1:
                failPlaying = true;
                state.gameScreen.failSound.start(1, 100);
                break;
            case 2:
                break;
        }

    }

    public void paint(Graphics g) {

        g.setColor(231, 255, 243);
        g.fillRect(0, 0, 128, 160);
        // The light fill over the full 128 x 160 area and the centred animation image form the
        // backdrop for every type; the close image is drawn last at the bottom left.
        g.drawImage(state.gameScreen.animationImage, 64, 84, Graphics.VCENTER | Graphics.HCENTER);

        switch (type) {
            case 0:
                paintFail(g);
                break;
            case 1:
                paintClear(g);
                break;
            case 2:
                paintGameOver(g);
                break;
        }

        g.drawImage(state.gameScreen.closeImage, 3, 155, Graphics.BOTTOM | Graphics.LEFT);

        painted = true;

    }

    private void paintFail(Graphics g) {
        // Blink 0 or 1 moves the fail title between y 10 and 15 and swaps the dying frog image.
        g.drawImage(state.gameScreen.failImage, 64, 10 + (blink * 5), Graphics.TOP | Graphics.HCENTER);
        g.drawImage(state.gameScreen.dieFrogImages[blink], 42, 62, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(state.gameScreen.dieFrogImages[blink], 93, 79, Graphics.VCENTER | Graphics.HCENTER);

        // Frames 0 to 2 show snakeImages and frames 3 and 4 show sleepSnakeImages 0 and 1, so the
        // snake moves for three ticks and sleeps for two.
        if (frame < 3) {
            g.drawImage(state.gameScreen.snakeImages[frame], 62, 96, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(state.gameScreen.sleepSnakeImages[frame - 3], 62, 96, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    private void paintClear(Graphics g) {

        // An eight-step hop: step 0 is idle, steps 1 to 3 rise by 10, 15 and 18 px, steps 4 and 5
        // drop back to 10 and 5, step 6 lands and step 7 shows the second idle image. For example,
        // at step 3 the left frog is centred at y 73 - 18 = 55. The clear title alternates between
        // y 15 and y 20 from step to step.
        switch (step) {
            case 0:
                g.drawImage(state.gameScreen.clearImage, 64, 15, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[0], 37, 73, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[0], 62, 103, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[0], 91, 93, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 1:
                g.drawImage(state.gameScreen.clearImage, 64, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[0], 37, 73 - jumpHeights[0], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[0], 62, 103 - jumpHeights[0], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[0], 91, 93 - jumpHeights[0], Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 2:
                g.drawImage(state.gameScreen.clearImage, 64, 15, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[1], 37, 73 - jumpHeights[1], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[1], 62, 103 - jumpHeights[1], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[1], 91, 93 - jumpHeights[1], Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 3:
                g.drawImage(state.gameScreen.clearImage, 64, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[2], 37, 73 - jumpHeights[2], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[2], 62, 103 - jumpHeights[2], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpUpImages[2], 91, 93 - jumpHeights[2], Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 4:
                g.drawImage(state.gameScreen.clearImage, 64, 15, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[0], 37, 73 - jumpHeights[3], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[0], 62, 103 - jumpHeights[3], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[0], 91, 93 - jumpHeights[3], Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 5:
                g.drawImage(state.gameScreen.clearImage, 64, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[1], 37, 73 - jumpHeights[4], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[1], 62, 103 - jumpHeights[4], Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[1], 91, 93 - jumpHeights[4], Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 6:
                g.drawImage(state.gameScreen.clearImage, 64, 15, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[2], 37, 73, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[2], 62, 103, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.frogJumpDownImages[2], 91, 93, Graphics.VCENTER | Graphics.HCENTER);
                break;
            case 7:
                g.drawImage(state.gameScreen.clearImage, 64, 20, Graphics.TOP | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[1], 37, 73, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[1], 62, 103, Graphics.VCENTER | Graphics.HCENTER);
                g.drawImage(state.gameScreen.standardFrogImages[1], 91, 93, Graphics.VCENTER | Graphics.HCENTER);
                break;
        }

    }

    private void paintGameOver(Graphics g) {
        // Same scene as the fail case, except that the game over title stays fixed at y 15.
        g.drawImage(state.gameScreen.gameOverImage, 64, 15, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(state.gameScreen.dieFrogImages[blink], 42, 62, Graphics.VCENTER | Graphics.HCENTER);
        g.drawImage(state.gameScreen.dieFrogImages[blink], 93, 79, Graphics.VCENTER | Graphics.HCENTER);

        if (frame < 3) {
            g.drawImage(state.gameScreen.snakeImages[frame], 62, 96, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            g.drawImage(state.gameScreen.sleepSnakeImages[frame - 3], 62, 96, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    public void keyPressed(int keyCode) {

        if (painted) {

            int gameAction = this.getGameAction(keyCode);

            // 518 is a device-specific soft key code
            if (keyCode == 518 || keyCode == KEY_NUM5 || gameAction == FIRE) {

                // Both branches clear painted and running before switching, so later keys are
                // ignored and the animation loop ends at its next check.
                if (type == 2) {
                    if (soundEnabled) {
                        playSound(2);
                    }
                    painted = false;
                    running = false;
                    // Releases the game canvas images; the rank screen built next draws only the
                    // menu canvas's own images.
                    state.gameScreen.releaseImages();
                    // A new high score screen is built, which stores the score, even when Rank was
                    // opened from the menu before.
                    state.rankScreen = new HighScoreScreen(midlet, state, score, 1, level, soundEnabled);
                    // Mode 1 makes the rank screen build a new menu canvas when it is dismissed,
                    // instead of returning to this one.
                    Display.getDisplay(midlet).setCurrent(state.rankScreen);
                    System.gc();
                } else {
                    if (soundEnabled) {
                        playSound(2);
                    }
                    painted = false;
                    running = false;
                    state.gameScreen.releaseImages();
                    // A new game canvas carries on with the same level, lives and score.
                    state.gameScreen = new FrogCanvas(midlet, state, level, lives, score, soundEnabled);
                    Display.getDisplay(midlet).setCurrent(state.gameScreen);
                    System.gc();
                }

            }

        }

    }

    public void run() {

        try {

            // An exception, such as an interrupt during sleep, ends the loop silently; otherwise
            // the loop runs until keyPressed clears running.
            while (running) {
                // At 250 ms per tick, the eight-step hop takes 2 s and the five-frame snake cycle
                // 1.25 s.
                Thread.sleep(250);
                switch (type) {
                    // The default case covers types 0 and 2 and any other type, and advances frame
                    // and blink together.
                    default:
                        if (frame != 4) {
                            frame++;
                        } else {
                            frame = 0;
                        }
                        if (blink == 0) {
                            blink = 1;
                        } else {
                            blink = 0;
                        }
                        break;
                    case 1:
                        if (step != 7) {
                            step++;
                        } else {
                            step = 0;
                        }
                        break;
                }
                // serviceRepaints waits for the pending paint to finish before the next sleep,
                // giving one paint per tick.
                this.repaint(0, 0, 128, 160);
                this.serviceRepaints();
            }

        } catch (Exception e) {
        }

    }

}
