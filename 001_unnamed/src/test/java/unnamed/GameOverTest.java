/*
 * Plays stage 9 until every life is lost and checks the game-over flow. The title screen has type
 * 2, the rank screen holds the final score at rank 0, and that score is the first int of record 1
 * in store "jumpjump". A new menu then appears at stage 9 with item 1 selected. The rank screen is
 * opened and left before play, so the score must still be stored after an earlier visit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.JumpJumpSteps.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import pantech.Handset;

public class GameOverTest {

    @Test
    public void theLastLifeStoresTheScoreInTheRankTableEvenAfterRankWasOpened() throws Exception {
        MainMenuCanvas menu = start();
        // Item 5 opens the rank screen, and SELECT pressed once it is drawn goes back to the menu.
        pick(menu, 5);
        Handset.await("rank drawn", 5000, () -> menu.rankScreen != null && menu.rankScreen.painted);
        Handset.press(SELECT);
        FrogCanvas game = play(JumpJumpSteps.ready(menu), 9);
        TitleScreen over;
        // Each pass costs one life: the frog eats an insect and walks into the snake, and SELECT
        // dismisses the title screen. Type 0 means lives remain, so begun waits for the replayed
        // stage. Any other type ends the loop.
        do {
            // These are copied into effectively final locals so the lambda can read them while
            // game and the score keep changing between passes.
            FrogCanvas round = game;
            int before = round.score;
            // The frog starts under the platform at x 64 and eats its insect.
            Handset.await("an insect eaten", 5000, () -> round.score > before);
            toSnake(game);
            TitleScreen title = Handset.await(TitleScreen.class, 30000);
            Handset.await("title drawn", 2000, () -> title.painted);
            Handset.press(SELECT);
            over = title;
            if (title.type == 0) {
                game = begun();
            }
        } while (over.type == 0);
        assertEquals(2, over.type);
        int score = over.score;
        assertTrue(score >= 4);

        HighScoreScreen rank = Handset.await(HighScoreScreen.class, 5000);
        assertEquals(score, rank.score);
        RecordStore store = RecordStore.openRecordStore("jumpjump", false);
        DataInputStream table = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertEquals(score, table.readInt());
        // Rank 0 is the top slot, which agrees with the score being the first int of the stored
        // table.
        assertEquals(0, rank.rank);

        Handset.await("rank drawn", 2000, () -> rank.painted);
        Handset.press(SELECT);
        MainMenuCanvas next = JumpJumpSteps.ready(Handset.await(MainMenuCanvas.class, 5000));
        // A new menu object replaces the one the test started with. It keeps the stage that was
        // played and resets the selection to item 1.
        assertTrue(next != menu);
        assertEquals(9, next.stage);
        assertEquals(1, next.menuSelection);
    }
}
