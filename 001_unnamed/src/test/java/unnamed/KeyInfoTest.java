package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class KeyInfoTest {

    @Test
    public void itemThreeShowsTheKeyInfoAndAKeyReturns() throws Exception {
        MainMenuCanvas menu = start();
        pick(menu, 3);
        InfoScreen info = Handset.await(InfoScreen.class, 5000);
        assertEquals(1, info.kind);
        Handset.await("drawn", 2000, () -> info.painted);
        Handset.press(SELECT);
        assertSame(menu, JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000)));
    }
}
