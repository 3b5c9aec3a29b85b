package unnamed;

import static org.junit.Assert.assertEquals;
import static pantech.Handset.await;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class StageClearTest {

    /** The platforms of stage 1 in the order the frog is steered onto them. */
    private static final int[] ROUTE = {0, 2, 4, 7, 9, 8, 6, 1, 3, 5};

    /** The platform of stage 1 the frog at x stands on at its height, or -1. */
    private static int platformUnder(FrogCanvas game, int x) {
        for (int i = 0; i < 10; i++) {
            if (game.itemY[0][i] - 13 == game.frogY && Math.abs(x + 7 - game.itemX[0][i]) <= 7) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Steers the frog onto the platform: straight there when it is lower, and when it is one
     * level up, off the current platform only when the rest of the jump reaches it.
     */
    private static void steerOnto(FrogCanvas game, int item) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        int stepOff = -1, side = 0;
        while (game.itemCollected[item] != 10 && System.currentTimeMillis() < end) {
            if (!game.inputEnabled || game.frogCaught) {
                Thread.sleep(5);
                continue;
            }
            int x = game.itemX[0][item];
            boolean below = game.itemY[0][item] > game.frogY + 13;
            int under = game.frogFalling ? -1 : platformUnder(game, game.frogX);
            if (below && under >= 0 && Math.abs(game.itemX[0][under] - x) <= 7) {
                stepOff = under;
                side = game.frogX + 6 < x ? -12 : 12;
            }
            if (stepOff >= 0 && game.frogY - game.itemY[0][stepOff] < 2) {
                // The platform is right below this one: step off and fall clear of it first.
                x = game.itemX[0][stepOff] + side;
            }
            int dx = x - (game.frogX + 6);
            int move = dx > 0 ? 4 : -4;
            boolean supported = game.frogY == 117 || platformUnder(game, game.frogX + move) >= 0;
            // Moves made from state 7 to state 4 still count in the checks of states 4 and 5.
            int movesLeft = game.frogState == 7 ? 6 : Math.max(0, 5 - game.frogState);
            if (Math.abs(dx) > 2 && (below || supported || Math.abs(dx) <= 4 * movesLeft + 4)) {
                step(game, dx > 0 ? RIGHT : LEFT);
            } else {
                Thread.sleep(5);
            }
        }
        assertEquals("platform " + item + " reached", 10, game.itemCollected[item]);
    }

    @Test
    public void eatingAllTenInsectsClearsTheStageAndAKeyStartsTheNext() throws Exception {
        FrogCanvas game = play(start(), 1);
        for (int item : ROUTE) {
            steerOnto(game, item);
        }
        TitleScreen clear = Handset.await(TitleScreen.class, 5000);
        assertEquals(1, clear.type);
        assertEquals(2, clear.level);
        assertEquals(10, clear.score);
        await("clear screen drawn", 2000, () -> clear.painted);
        Handset.press(SELECT);
        FrogCanvas next = Handset.await(FrogCanvas.class, 5000);
        assertEquals(2, next.stage);
        assertEquals(3, next.lives);
        assertEquals(10, next.score);
    }
}
