/*
 * Walks the stage-9 frog into the snake and expects a fail screen of type 0 with 2 lives. SELECT
 * must then start a new FrogCanvas on stage 9 with those 2 lives and the score unchanged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class LifeLostTest {

    @Test
    public void aSnakeCatchesTheFrogAndAKeyReplaysTheStageWithOneLifeLess() throws Exception {
        FrogCanvas game = play(start(), 9);
        toSnake(game);
        TitleScreen fail = Handset.await(TitleScreen.class, 30000);
        assertEquals(0, fail.type);
        assertEquals(2, fail.lives);
        int score = game.score;
        Handset.await("fail screen drawn", 2000, () -> fail.painted);
        Handset.press(SELECT);
        FrogCanvas again = Handset.await(FrogCanvas.class, 5000);
        assertEquals(9, again.stage);
        assertEquals(2, again.lives);
        assertEquals(score, again.score);
    }
}
