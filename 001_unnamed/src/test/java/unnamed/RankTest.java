/*
 * Writes a full ten-score table to record store "jumpjump", then picks item 5 and checks the
 * HighScoreScreen shows exactly those scores. SELECT after drawing must return to the same menu
 * object.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;

import pantech.Handset;

public class RankTest {

    @Test
    public void itemFiveShowsTheStoredTopTenAndAKeyReturns() throws Exception {
        MainMenuCanvas menu = start();
        int[] stored = {90, 80, 70, 60, 50, 40, 30, 20, 10, 5};
        // Stored before item 5 is picked, so the screen that opens sees this table.
        storeTable(stored);

        pick(menu, 5);
        HighScoreScreen rank = Handset.await(HighScoreScreen.class, 5000);
        assertArrayEquals(stored, rank.scores);
        Handset.await("drawn", 2000, () -> rank.painted);
        Handset.press(SELECT);
        assertSame(menu, JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000)));
    }
}
