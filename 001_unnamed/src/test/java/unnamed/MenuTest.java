/*
 * Walks the menu keys and checks wrapping. From item 1, UP gives item 6 and DOWN gives item 1
 * again. RIGHT on item 1 leaves the stage at 1. On item 2, LEFT from stage 1 gives 10 and RIGHT
 * from 10 gives 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.await;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

public class MenuTest {

    /**
     * Presses the key, then waits until both the selection and the stage match, so a key that
     * moves the wrong one of the two still fails.
     */
    private static void keyTo(MainMenuCanvas menu, int code, int selection, int stage) throws Exception {
        key(menu, code);
        await("selection " + selection + " stage " + stage, 2000,
                () -> menu.menuSelection == selection && menu.stage == stage);
    }

    @Test
    public void upDownWrapOverSixItemsAndLeftRightWrapTheStageOnItemTwo() throws Exception {
        MainMenuCanvas menu = start();
        keyTo(menu, UP, 6, 1);
        assertTrue(menu.menuPlaying);
        keyTo(menu, DOWN, 1, 1);
        key(menu, RIGHT);
        keyTo(menu, DOWN, 2, 1);
        keyTo(menu, LEFT, 2, 10);
        assertTrue(menu.stagePlaying);
        keyTo(menu, RIGHT, 2, 1);
        keyTo(menu, RIGHT, 2, 2);
        assertEquals(2, menu.stage);
    }
}
