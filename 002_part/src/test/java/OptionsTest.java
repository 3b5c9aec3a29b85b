/*
 * Toggles the options. SELECT on the first row turns sound off and the 1 key turns it on again.
 * DOWN then RIGHT sets automatic fire on row 1, and the 2 key toggles fire. The left soft key goes
 * back to the menu with the row reset to 0. A game started with automatic fire then shoots without
 * any fire key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.press;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void soundAndAutomaticFireToggleAndTheGameFiresByItself() throws Exception {
        AquaCanvas canvas = AquaSteps.start();
        press('4');
        AquaSteps.frames("options", 5, () -> AquaSteps.state() == AquaSteps.OPTION);
        press(AquaSteps.SELECT);
        AquaSteps.frames("sound off", 5, () -> canvas.app_option_sound == 0);
        press('1');
        AquaSteps.frames("sound on", 5, () -> canvas.app_option_sound == 1);
        press(AquaSteps.DOWN, AquaSteps.RIGHT);
        AquaSteps.frames("automatic fire", 5, () -> canvas.app_option_fire == 1);
        assertEquals(1, canvas.app_option_count);
        press('2');
        AquaSteps.frames("manual fire", 5, () -> canvas.app_option_fire == 0);
        press('2');
        AquaSteps.frames("automatic fire", 5, () -> canvas.app_option_fire == 1);
        press(AquaSteps.SOFT1);
        AquaSteps.frames("menu", 5, () -> AquaSteps.state() == AquaSteps.MENU);
        assertEquals(0, canvas.app_option_count);

        press('1');
        AquaSteps.frames("play", 20, () -> AquaSteps.state() == AquaSteps.MAIN);
        // No fire key is pressed after the game starts, so this shot comes from automatic fire.
        AquaSteps.frames("a shot", 5, () -> canvas.missile_width_count > 0);
        assertTrue(canvas.missile_height_count > 0);
    }
}
