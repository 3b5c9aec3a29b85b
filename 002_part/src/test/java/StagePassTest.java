/*
 * Plays stage 1 to its end by key presses, then checks the pass screen's count-up, that the clear
 * bonus is added to the score once, and the move to stage 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.press;

import org.junit.Test;

public class StagePassTest {

    @Test
    public void theEndOfTheStageGivesTheClearBonusOnceAndStartsTheNext() throws Exception {
        AquaCanvas c = AquaSteps.start();
        press('4', '2', '0', '1');
        AquaSteps.frames("stage 1 passed", 1000, () -> AquaSteps.state() == AquaSteps.PASS);
        AquaSteps.frames("count-up", 3, () -> c.app_pang_count > 1);
        assertTrue(c.env_ball_count > 0);
        // Integer division: 37 balls out of 50 gives 74 percent.
        assertEquals(c.env_ball_count * 100 / c.env_ball_total, c.env_percent);
        assertEquals(300, c.env_clear_bonus);
        int score = c.witty_score;
        press(AquaSteps.SELECT);
        AquaSteps.frames("the bonus", 3, () -> c.witty_score != score);
        // The bonus is 300 plus 10 per percent, so 74 percent adds 1040.
        assertEquals(score + 300 + 10 * c.env_percent, c.witty_score);
        AquaSteps.frames("stage 2", 20, () -> AquaSteps.state() == AquaSteps.STAGE);
        // The score is unchanged here, so the bonus is not added twice.
        assertEquals(score + 300 + 10 * c.env_percent, c.witty_score);
        assertEquals(1, c.witty_stage_count);
        assertEquals(124, c.app_state_map_x);
    }
}
