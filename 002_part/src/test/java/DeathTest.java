/*
 * Checks that running out of oxygen costs a life and restarts the stage with oxygen 168, map
 * progress 0 and y 90. After the third life, the game must reach game over with 0 lives and then
 * the menu with the score reset to 0.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.Test;

public class DeathTest {

    /** Swims up into the walls of the top row, which empty the oxygen, once they scroll by. */
    static void hitTheWall(AquaCanvas c) throws Exception {
        AquaSteps.frames("play", 20, () -> AquaSteps.state() == AquaSteps.MAIN);
        // Each UP is followed by a wait for the glide to finish, until y is 1 or less. The loop
        // ends early if play is left.
        while (c.witty_y > 1 && AquaSteps.state() == AquaSteps.MAIN) {
            press(AquaSteps.UP);
            AquaSteps.frames("glide up", 10, () -> c.witty_direction == 0 || AquaSteps.state() != AquaSteps.MAIN);
        }
        // The walls still have to scroll into reach, so up to 60 frames are drawn before death is
        // required.
        AquaSteps.frames("death", 60, () -> AquaSteps.state() == AquaSteps.DEATH);
    }

    @Test
    public void noOxygenCostsALifeAndRestartsTheStageAndTheLastLifeEndsTheGame() throws Exception {
        AquaCanvas c = AquaSteps.start();
        press('1');
        hitTheWall(c);
        AquaSteps.frames("the stage again", 20, () -> AquaSteps.state() == AquaSteps.STAGE);
        assertEquals(2, c.witty_life);
        assertEquals(168, c.witty_O2);
        assertEquals(0, c.env_progress_map);
        assertEquals(90, c.witty_y);
        hitTheWall(c);
        AquaSteps.frames("the stage again", 20, () -> AquaSteps.state() == AquaSteps.STAGE);
        assertEquals(1, c.witty_life);
        hitTheWall(c);
        AquaSteps.frames("game over", 20, () -> AquaSteps.state() == AquaSteps.OVER);
        assertEquals(0, c.witty_life);
        AquaSteps.frames("menu", 20, () -> AquaSteps.state() == AquaSteps.MENU);
        assertEquals(0, c.witty_score);
    }
}
