/*
 * Tracks the menu selection in app_key_count. From item 1, UP wraps to 5 and DOWN wraps back to 1,
 * three DOWNs reach 4, and SELECT opens options. 0 leaves options, and the 3 key then opens help
 * without moving the selection from 4.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upDownWrapOverFiveItemsAndSelectOrADigitPicks() throws Exception {
        AquaCanvas canvas = AquaSteps.start();
        press(AquaSteps.UP);
        AquaSteps.frames("item 5", 5, () -> canvas.app_key_count == 5);
        press(AquaSteps.DOWN);
        AquaSteps.frames("item 1", 5, () -> canvas.app_key_count == 1);
        press(AquaSteps.DOWN, AquaSteps.DOWN, AquaSteps.DOWN);
        AquaSteps.frames("item 4", 5, () -> canvas.app_key_count == 4);
        press(AquaSteps.SELECT);
        AquaSteps.frames("options", 5, () -> AquaSteps.state() == AquaSteps.OPTION);
        press('0');
        AquaSteps.frames("menu", 5, () -> AquaSteps.state() == AquaSteps.MENU);
        press('3');
        AquaSteps.frames("help", 5, () -> AquaSteps.state() == AquaSteps.HELP);
        assertEquals(4, canvas.app_key_count);
    }
}
