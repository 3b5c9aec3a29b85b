/*
 * Picks menu item 4 and expects an InfoScreen of kind 2. Once it is drawn, the left soft key must
 * bring back the very same menu object, ready for keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class HelpTest {

    @Test
    public void itemFourShowsTheHelpAndASoftKeyReturns() throws Exception {
        MainMenuCanvas menu = start();
        pick(menu, 4);
        InfoScreen help = Handset.await(InfoScreen.class, 5000);
        assertEquals(2, help.kind);
        Handset.await("drawn", 2000, () -> help.painted);
        Handset.press(SOFT1);
        assertSame(menu, JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000)));
    }
}
