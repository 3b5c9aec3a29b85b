/*
 * Toggles sound with menu item 6. SELECT repeats the toggle while item 6 stays selected,
 * menuPlaying is true when sound is on and false after it is turned off, and a game started from
 * item 1 with sound off has soundOn false.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.await;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class SoundTest {

    @Test
    public void itemSixTogglesTheSoundForTheMenuAndTheGame() throws Exception {
        MainMenuCanvas menu = start();
        pick(menu, 6);
        await("sound off", 2000, () -> !menu.soundOn);
        key(menu, SELECT);
        await("sound on", 2000, () -> menu.soundOn);
        assertTrue(menu.menuPlaying);
        key(menu, SELECT);
        await("sound off", 2000, () -> !menu.soundOn);
        key(menu, UP);
        await("item 5", 2000, () -> menu.menuSelection == 5);
        assertFalse(menu.menuPlaying);
        pick(menu, 1);
        FrogCanvas game = Handset.await(FrogCanvas.class, 5000);
        assertFalse(game.soundOn);
    }
}
