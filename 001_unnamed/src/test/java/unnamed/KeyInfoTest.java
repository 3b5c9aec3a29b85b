/*
 * Checks that menu item 3 opens an InfoScreen of kind 1, that the menu's keyInfoAudio plays while
 * it shows, and that SELECT returns to the same menu and stops the audio. After item 6 turns sound
 * off, the reopened screen must stay silent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.JumpJumpSteps.*;

import java.lang.reflect.Field;

import org.junit.Test;

import com.pantech.titan.PantechAudio;

import pantech.Handset;

public class KeyInfoTest {

    @Test
    public void itemThreeShowsTheKeyInfoAndAKeyReturns() throws Exception {
        MainMenuCanvas menu = start();
        pick(menu, 3);
        InfoScreen info = Handset.await(InfoScreen.class, 5000);
        assertEquals(1, info.kind);
        Handset.await("drawn", 2000, () -> info.painted);
        // PantechAudio keeps playing private, so it is read through reflection with setAccessible.
        Field playing = PantechAudio.class.getDeclaredField("playing");
        playing.setAccessible(true);
        assertTrue(playing.getBoolean(menu.keyInfoAudio));
        Handset.press(SELECT);
        assertSame(menu, JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000)));
        assertFalse(playing.getBoolean(menu.keyInfoAudio));

        // With sound turned off, the screen opened again plays no music.
        pick(menu, 6);
        Handset.await("sound off", 2000, () -> !menu.soundOn);
        pick(menu, 3);
        // The same InfoScreen object is shown again and painted may still be true from the first
        // visit, so the screen must also be the current displayable.
        Handset.await("drawn again", 2000, () -> info.painted && Handset.current() == info);
        assertFalse(playing.getBoolean(menu.keyInfoAudio));
    }
}
