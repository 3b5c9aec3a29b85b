/*
 * Starts stage 3, pauses with the left soft key and checks that frogState stops changing. In the
 * pause dialog LEFT selects 1 and RIGHT selects 2. SELECT on 2 resumes the running game. The 0 key
 * pauses again, and SELECT on 1 opens a new menu at stage 3 while the game stops running.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.await;
import static pantech.Handset.press;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class PauseTest {

    @Test
    public void noResumesTheGameAndYesOpensANewMenu() throws Exception {
        MainMenuCanvas menu = start();
        FrogCanvas game = play(menu, 3);
        press(SOFT1);
        await("pause", 2000, () -> game.paused);
        // The tick already under way ends before the loop stops.
        Thread.sleep(300);
        // Read after the 300 ms settle delay and compared 600 ms later, so any tick during the
        // pause would show as a changed state.
        int state = game.frogState;
        Thread.sleep(600);
        assertEquals(state, game.frogState);
        press(LEFT);
        await("yes", 2000, () -> game.menuSelection == 1);
        press(RIGHT);
        await("no", 2000, () -> game.menuSelection == 2);
        press(SELECT);
        await("resumed", 2000, () -> !game.paused && game.frogState != state);
        assertTrue(game.running);

        // Waits for the game to take keys again before the 0 key is pressed.
        await("input", 2000, () -> game.inputEnabled);
        press('0');
        await("pause", 2000, () -> game.paused);
        press(LEFT);
        await("yes", 2000, () -> game.menuSelection == 1);
        press(SELECT);
        MainMenuCanvas next = JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000));
        assertTrue(next != menu);
        assertEquals(3, next.stage);
        assertFalse(game.running);
    }
}
