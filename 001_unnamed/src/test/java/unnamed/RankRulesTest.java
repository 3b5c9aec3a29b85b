/*
 * Builds HighScoreScreen objects directly over tables written with storeTable to check the ranking
 * rules. Both tests share one menu, started once for the class.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class RankRulesTest {

    private static MainMenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        menu = JumpJumpSteps.start();
    }

    @Test
    public void aScoreTakesTheFirstSlotItMeetsOrBeatsAndTheLastEntryDrops() throws Exception {
        JumpJumpSteps.storeTable(50, 30, 0, 0, 0, 0, 0, 0, 0, 0);
        // 30 ties the entry at index 1, so it takes that slot and pushes the old 30 and the rest
        // down one place; the last 0 drops out.
        HighScoreScreen rank = new HighScoreScreen(menu.midlet, menu, 30, 1, 1, false);
        assertEquals(1, rank.rank);
        assertArrayEquals(new int[] {50, 30, 30, 0, 0, 0, 0, 0, 0, 0}, rank.scores);
        // A second screen built with score 0 reads the same ten scores, so the placed 30 was
        // written back to the store.
        assertArrayEquals(rank.scores, new HighScoreScreen(menu.midlet, menu, 0, 1, 1, false).scores);
    }

    @Test
    public void aScoreBelowAFullTableIsNotPlacedNorUnderlined() throws Exception {
        int[] full = {100, 90, 80, 70, 60, 50, 40, 30, 20, 10};
        JumpJumpSteps.storeTable(full);
        HighScoreScreen rank = new HighScoreScreen(menu.midlet, menu, 5, 1, 1, false);
        // 5 is below the last entry of 10 in a full table, so the screen's score becomes 0 and the
        // table stays as stored.
        assertEquals(0, rank.score);
        assertArrayEquals(full, rank.scores);
    }
}
