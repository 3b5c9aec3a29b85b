/*
 * Starts a game with the 1 key and draws frames until the boss state. This comes at stage count 7,
 * with boss energy 200, a score above 5000 and 4 lives. It then drops bombs until the boss dies
 * and checks the pass state with env_percent 100 and the return to the menu. Finally, byte 3 of
 * record 1 in "aqua_db" must hold 8.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pantech.Handset.press;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class BossTest {

    @Test
    public void afterSevenStagesTheBossFallsToBombsAndTheGameReturnsToTheMenu() throws Exception {
        AquaCanvas c = AquaSteps.start();
        press('1');
        AquaSteps.frames("the boss", 5000, () -> AquaSteps.state() == AquaSteps.BOSS);
        assertEquals(7, c.witty_stage_count);
        assertEquals(200, c.boss_energy);
        // Passing 5000 points gave an extra life on the way.
        assertTrue(c.witty_score > 5000);
        assertEquals(4, c.witty_life);
        AquaSteps.frames("the boss falls", 1000, () -> {
            // The 1 key is pressed only while bombs remain and the boss state lasts, so no press
            // reaches the screens that follow.
            if (c.witty_Nuclear > 0 && AquaSteps.state() == AquaSteps.BOSS) {
                press('1');
            }
            return AquaSteps.state() == AquaSteps.BOSS_DEATH;
        });
        assertTrue(c.boss_energy <= 0);
        AquaSteps.frames("pass", 30, () -> AquaSteps.state() == AquaSteps.PASS && c.app_pang_count > 0);
        assertEquals(100, c.env_percent);
        AquaSteps.frames("menu", 200, () -> AquaSteps.state() == AquaSteps.MENU);
        assertEquals(0, c.witty_stage_count);
        RecordStore store = RecordStore.openRecordStore("aqua_db", false);
        assertEquals(8, store.getRecord(1)[3]);
    }
}
