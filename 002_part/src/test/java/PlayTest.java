/*
 * Checks main play step by step: the glide after each direction key, a shot and a bomb, oxygen use
 * and its refill to 168, the weapon and bomb items, and finally a shot collision set up by hand.
 * Most checks draw frames until the expected state appears, with a cap on the number of frames.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.Test;

import pantech.Handset;

public class PlayTest {

    @Test
    public void movesFiresBombsCollectsItemsAndBreathes() throws Exception {
        AquaCanvas c = AquaSteps.start();
        press('1');
        AquaSteps.frames("stage banner", 3, () -> AquaSteps.state() == AquaSteps.STAGE);
        AquaSteps.frames("play", 20, () -> AquaSteps.state() == AquaSteps.MAIN);
        assertEquals(3, c.witty_life);
        assertEquals(168, c.witty_O2);

        // A move is 2 px and then a glide of 7, 6, 5 and 4 px.
        press('8');
        AquaSteps.frames("glide down", 10, () -> c.witty_direction == 0);
        // From y 90, a move covers 2 + 7 + 6 + 5 + 4 = 24 px, giving 114.
        assertEquals(114, c.witty_y);
        press(AquaSteps.UP);
        AquaSteps.frames("glide up", 10, () -> c.witty_direction == 0);
        assertEquals(90, c.witty_y);
        press(AquaSteps.RIGHT);
        AquaSteps.frames("glide right", 10, () -> c.witty_direction == 0);
        // The same 24 px sideways, from x 0 to 24 and then back to 0.
        assertEquals(24, c.witty_x);
        press('4');
        AquaSteps.frames("glide left", 10, () -> c.witty_direction == 0);
        assertEquals(0, c.witty_x);

        press('5');
        AquaSteps.frames("a shot", 2, () -> c.missile_width_count == 1);
        press('1');
        // One bomb spent leaves 2; the bomb item later brings the count back to 3.
        AquaSteps.frames("a bomb", 2, () -> c.witty_Nuclear == 2);

        AquaSteps.frames("oxygen used", 30, () -> c.witty_O2 < 160);
        AquaSteps.frames("an enemy", 60, () -> c.enemy_count > 0);
        // 168 is the oxygen the stage starts with, so reaching it again after dropping below 160
        // shows a refill.
        AquaSteps.frames("the oxygen creature", 100, () -> c.witty_O2 == 168);
        AquaSteps.frames("the weapon item", 300, () -> c.witty_missile != 0 && c.witty_missile_time > 0);
        AquaSteps.frames("the bomb item", 300, () -> c.witty_Nuclear == 3);

        // A shot that hits an enemy goes, and the shot behind it flies on.
        Handset.serially(() -> {
            c.map_count = 0;
            c.enemy_count = 1;
            c.enemy_x[0] = 60;
            c.enemy_y[0] = (short) (c.app_screen_scope[0] + 40);
            c.missile_width_count = 2;
            // The first shot has the enemy's x, 4 px below it, and hits. The second starts at x
            // 20, to the left of the enemy.
            c.missile_width[0] = new short[] {60, (short) (c.app_screen_scope[0] + 44), 0, 0};
            c.missile_width[1] = new short[] {20, (short) (c.app_screen_scope[0] + 44), 0, 0};
            c.witty_missile_width();
        });
        assertEquals(0, c.enemy_count);
        assertEquals(1, c.missile_width_count);
        // The shot that stays is the one from x 20, now at index 0 and moved on by 9 px in the
        // same pass.
        assertEquals(29, c.missile_width[0][0]);
    }
}
