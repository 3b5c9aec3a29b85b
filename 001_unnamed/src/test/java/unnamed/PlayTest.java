/*
 * Starts stage 1 with SELECT and checks the frog with 3 lives: it jumps by itself (state 3), moves
 * 4 px per step, and eats the insect of the first platform, giving score 1 and itemCollected[0] of
 * 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static pantech.Handset.await;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

public class PlayTest {

    @Test
    public void theFrogJumpsByItselfMovesFourPixelsAndEatsTheInsectItLandsOn() throws Exception {
        MainMenuCanvas menu = start();
        key(menu, SELECT);
        FrogCanvas game = begun();
        assertEquals(1, game.stage);
        assertEquals(3, game.lives);
        await("a jump", 2000, () -> game.frogState == 3);
        step(game, LEFT);
        // The start x is 57: 57 - 4 = 53, and the RIGHT step gives 53 + 4 = 57 again.
        assertEquals(53, game.frogX);
        step(game, RIGHT);
        assertEquals(57, game.frogX);
        // The first platform of stage 1 is centred at x 39, y 107, one jump above the ground.
        moveTo(game, 33);
        await("the insect eaten", 5000, () -> game.score == 1);
        assertEquals(10, game.itemCollected[0]);
        // 94 is 107 - 13, the frog's y when it stands on that platform.
        assertEquals(94, game.frogY);
    }
}
