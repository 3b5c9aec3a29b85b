/*
 * Keeps and shows a ten-entry high score table stored in record 1 of the "jumpjump" record store.
 * The constructor loads the table, inserts the passed score and writes the table back before the
 * screen is shown. paint draws the table over a tiled background and underlines the entry just
 * placed. keyPressed is allowed only after a first paint; it stops the rank music and hands the
 * display to a menu canvas.
 */
package unnamed;

import com.evvator.JumpJump;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class HighScoreScreen extends Canvas {

    public JumpJump midlet;
    public MainMenuCanvas state;
    public int[] scores;
    /**
     * Row 0 holds x and row 1 holds y: entry i sits in column i % 2 (x 10 or 70) and row i / 2,
     * spaced 19 px from y 45, so entry 4 is at (10, 83).
     */
    public int[][] positions;
    /**
     * rank is the index where score was placed and stays 0 when it did not qualify; score is then
     * reset to 0, so no underline is drawn.
     */
    public int score, mode, level, rank;
    public Font font;
    public boolean musicEnabled;
    public boolean painted;

    public HighScoreScreen(JumpJump mid, MainMenuCanvas screen, int scor, int mod, int lvl, boolean sou) {

        painted = false;
        scores = new int[10];
        positions = new int[][]{{10, 70, 10, 70, 10, 70, 10, 70, 10, 70}, {45, 45, 64, 64, 83, 83, 102, 102, 121, 121}};
        midlet = mid;
        state = screen;
        score = scor;
        mode = mod;
        level = lvl;
        musicEnabled = sou;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        updateScores();

    }

    /**
     * rankAudio plays while shown and is stopped on leaving.
     */
    public void showNotify() {
        if (musicEnabled) {
            state.rankAudio.start(1, 100);
        }
    }

    public void paint(Graphics g) {

        // Checkered background of 16x16 tiles
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 8; x++) {
                if (y % 2 == 0) {
                    if (x % 2 == 0) {
                        g.drawImage(state.rankTileAltImages[0], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(state.rankTileAltImages[1], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage(state.rankTileAltImages[1], 16 * x, 16 * y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        g.drawImage(state.rankTitleImage, 64, 3, Graphics.TOP | Graphics.HCENTER);

        g.setFont(font);
        for (int x = 0; x < scores.length; x++) {
            // Entry 10 has a two-digit label, so it is drawn 4 px further left than the others.
            if (x != 9) {
                g.drawString(Integer.toString(x + 1), positions[0][x], positions[1][x], Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawString(Integer.toString(x + 1), positions[0][x] - 4, positions[1][x], Graphics.TOP | Graphics.LEFT);
            }
            
            g.drawString(Integer.toString(scores[x]), positions[0][x] + 20, positions[1][x], Graphics.TOP | Graphics.LEFT);
        }

        // Underline the newly entered score
        if (score != 0) {
            g.setColor(255, 0, 0);
            // The bar is 55 px wide and sits 14 px below the entry's text top; for rank 3 it
            // starts at (67, 78).
            g.fillRect(positions[0][rank] - 3, positions[1][rank] + 14, 55, 3);
        }

        painted = true;

    }

    // Loads the table from record 1, inserts the current score and writes it back
    private void updateScores() {

        try {
            RecordStore store = RecordStore.openRecordStore("jumpjump", true);
            int number = store.getNumRecords();
            // A fresh store has no records, so one record of ten zero ints (40 bytes) is added and
            // becomes record 1; in general that one record holds 10 minus the record count zeros.
            if (number < 10) {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                DataOutputStream dataOut = new DataOutputStream(byteOut);
                for (int x = number; x < 10; x++) {
                    dataOut.writeInt(0);
                }
                byte[] data = byteOut.toByteArray();
                store.addRecord(data, 0, data.length);
                dataOut.close();
                byteOut.close();
            }

            byte[] data = store.getRecord(1);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            DataInputStream dataIn = new DataInputStream(byteIn);
            for (int x = 0; x < 10; x++) {
                scores[x] = dataIn.readInt();
            }
            dataIn.close();
            byteIn.close();

            // The first slot that the score meets or beats receives it, entries from there to
            // index 8 move down one, and the old last entry is dropped; e.g. 50 into 90, 60, 40
            // lands at index 2. Ties place the new score above the old one, and a score of 0 still
            // fills a zero slot but shows no underline.
            for (int x = 0; x < 10; x++) {
                if (score >= scores[x]) {
                    for (int y = 8; y >= x; y--) {
                        scores[y + 1] = scores[y];
                    }
                    scores[x] = score;
                    rank = x;
                    break;
                } else if (x == 9 && rank == 0) {
                    // Reached only when no slot was taken, because the loop breaks on insertion.
                    score = 0;
                }
            }

            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            DataOutputStream dataOut = new DataOutputStream(byteOut);
            for (int x = 0; x < 10; x++) {
                dataOut.writeInt(scores[x]);
            }
            data = byteOut.toByteArray();
            store.setRecord(1, data, 0, data.length);
            dataOut.close();
            byteOut.close();

            store.closeRecordStore();

        } catch (Exception e) {
        }

    }

    public void keyPressed(int keyCode) {

        // Keys are ignored until paint has run once, so a press cannot leave before the table is
        // drawn.
        if (painted) {

            int gameAction = this.getGameAction(keyCode);

            // 518 and 516 are device-specific soft key codes
            if (keyCode == 518 || keyCode == 516 || keyCode == KEY_NUM5 || gameAction == FIRE) {
                if (musicEnabled) {
                    state.rankAudio.stop();
                }
                painted = false;
                // Mode 1 comes from the game-over path and gets a fresh menu canvas built with the
                // current mode, level and music setting; other modes return to the canvas that
                // opened this screen.
                if (mode == 1) {
                    state = new MainMenuCanvas(midlet, false, mode, level, musicEnabled);
                    Display.getDisplay(midlet).setCurrent(state);
                } else {
                    Display.getDisplay(midlet).setCurrent(state);
                }
                System.gc();
            }

        }

    }

}
