/*
 * Reaches stage 2 (stage count 1), then loses all three lives at the wall. Back on the menu the
 * stage count is 0 and app_stagesave is 1. DOWN and SELECT must then restart at that stage with
 * map x 124 and three lives.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void itemTwoStartsAtTheStageSavedWhenItBegan() throws Exception {
        AquaCanvas c = AquaSteps.start();
        press('1');
        AquaSteps.frames("stage 2", 1000, () -> AquaSteps.state() == AquaSteps.STAGE && c.witty_stage_count == 1);
        for (int life = 3; life > 0; life--) {
            DeathTest.hitTheWall(c);
            // Each death must end before the next hitTheWall, which otherwise starts waiting for
            // the play state during the death.
            AquaSteps.frames("the next life", 30, () -> AquaSteps.state() != AquaSteps.DEATH);
        }
        AquaSteps.frames("menu", 30, () -> AquaSteps.state() == AquaSteps.MENU);
        assertEquals(0, c.witty_stage_count);
        assertEquals(1, c.app_stagesave);
        press(AquaSteps.DOWN, AquaSteps.SELECT);
        AquaSteps.frames("stage 2", 3, () -> AquaSteps.state() == AquaSteps.STAGE);
        assertEquals(1, c.witty_stage_count);
        assertEquals(124, c.app_state_map_x);
        assertEquals(3, c.witty_life);
        AquaSteps.frames("play", 20, () -> AquaSteps.state() == AquaSteps.MAIN);
    }
}
