/*
 * Starts the MIDlet and checks the menu after loading: loading is done, the background image is
 * set, the intro music is flagged as playing, the intro is no longer shown, and item 1 and stage 1
 * are selected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void loadsPlaysTheIntroAndOpensTheMenuAtStageOne() throws Exception {
        MainMenuCanvas menu = JumpJumpSteps.start();
        assertFalse(menu.loading);
        assertNotNull(menu.backgroundImage);
        assertTrue(menu.introPlaying);
        assertFalse(menu.showIntro);
        assertEquals(1, menu.menuSelection);
        assertEquals(1, menu.stage);
    }
}
