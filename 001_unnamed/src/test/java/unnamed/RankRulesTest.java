package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class RankRulesTest {

    private static MainMenuCanvas menu;

    @BeforeClass
    public static void start() throws Exception {
        menu = JumpJumpSteps.start();
    }

    private static void store(int... scores) throws Exception {
        try {
            RecordStore.deleteRecordStore("jumpjump");
        } catch (Exception none) {
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int score : scores) {
            out.writeInt(score);
        }
        RecordStore store = RecordStore.openRecordStore("jumpjump", true);
        store.addRecord(bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    @Test
    public void aScoreTakesTheFirstSlotItMeetsOrBeatsAndTheLastEntryDrops() throws Exception {
        store(50, 30, 0, 0, 0, 0, 0, 0, 0, 0);
        HighScoreScreen rank = new HighScoreScreen(menu.midlet, menu, 30, 1, 1, false);
        assertEquals(1, rank.rank);
        assertArrayEquals(new int[] {50, 30, 30, 0, 0, 0, 0, 0, 0, 0}, rank.scores);
        assertArrayEquals(rank.scores, new HighScoreScreen(menu.midlet, menu, 0, 1, 1, false).scores);
    }

    @Test
    public void aScoreBelowAFullTableIsNotPlacedNorUnderlined() throws Exception {
        int[] full = {100, 90, 80, 70, 60, 50, 40, 30, 20, 10};
        store(full);
        HighScoreScreen rank = new HighScoreScreen(menu.midlet, menu, 5, 1, 1, false);
        assertEquals(0, rank.score);
        assertArrayEquals(full, rank.scores);
    }
}
