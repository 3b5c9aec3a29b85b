/*
 * Checks single game rules on one canvas started once for the whole class. Each test sets the
 * canvas fields it reads and then calls a rule method, or drives frames with keys. Because every
 * test shares that instance, no test can assume another test's values. The record test alone works
 * on a store of its own.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {

    private static AquaCanvas c;

    @BeforeClass
    public static void start() throws Exception {
        c = AquaSteps.start();
    }

    @Test
    public void anExtraLifeComesOncePerThresholdCrossed() {
        // Worked example: at 4998 the call with argument 1 raises lives from 3 to 4, and repeating
        // it at the same score adds nothing; 11990 and then 19990 each add one more.
        c.witty_life = 3;
        c.witty_score = 4998;
        c.check_lifeplus(1);
        assertEquals(4, c.witty_life);
        c.check_lifeplus(1);
        assertEquals(4, c.witty_life);
        c.witty_score = 11990;
        c.check_lifeplus(6);
        assertEquals(5, c.witty_life);
        c.witty_score = 19990;
        c.check_lifeplus(8);
        assertEquals(6, c.witty_life);
        c.witty_O2 = 10;
        c.check_lifeplus(10);
        assertEquals(168, c.witty_O2);
    }

    @Test
    public void enemyShotsAimAtThePlayerInEightDirections() {
        // Resetting fire_count makes fire_count - 1 the slot of the shot that each compute_fire
        // call adds.
        c.fire_count = 0;
        c.enemy_x[0] = 100;
        c.enemy_y[0] = 120;
        // Each row holds the player's x and y and the expected move x and y against an enemy at
        // 100, 120. A player at 0, 130, nearly level on the left, expects -12, 0.
        int[][] aims = {{40, 20, -6, -6}, {90, 20, -4, -8}, {0, 100, -8, -4}, {0, 130, -12, 0}, {40, 145, -8, 4},
            {90, 180, -4, 8}, {160, 145, 8, 4}, {110, 180, 4, 8}};
        for (int[] aim : aims) {
            c.witty_x = (short) aim[0];
            c.witty_y = (short) aim[1];
            c.compute_fire(0);
            assertEquals(aim[2], c.fire_move_x[c.fire_count - 1]);
            assertEquals(aim[3], c.fire_move_y[c.fire_count - 1]);
        }
    }

    @Test
    public void aWeaponItemLastsWhileItsCountRunsAndThenShotsAreNormal() throws Exception {
        press('1');
        AquaSteps.frames("play", 30, () -> AquaSteps.state() == AquaSteps.MAIN);
        AquaSteps.frames("the weapon item", 300, () -> c.witty_missile != 0);
        short weapon = c.witty_missile;
        press(AquaSteps.DOWN); // the next item on this row comes before the count runs out
        // On every frame the weapon must stay the same until witty_missile_time reaches zero.
        for (short shots = c.witty_missile; c.witty_missile_time > 0; shots = c.witty_missile) {
            assertEquals(weapon, shots);
            AquaSteps.frame();
        }
        assertEquals(0, c.witty_missile);
        // Paused, the play leaves the fields of the other rules alone.
        press(AquaSteps.SOFT2);
        AquaSteps.frames("pause", 5, () -> AquaSteps.state() == AquaSteps.POP);
    }

    @Test
    public void recordsAreReplacedOnlyWhenTheyExistAndFillingKeepsSavedValues() {
        RecordInteger store = new RecordInteger();
        store.openRecordStore("rules");
        store.initRecord(1, 4);
        assertEquals(4, store.readRecord(1));
        store.writeRecord(1, 6);
        // Record 2 was never created, so this write is expected to leave it reading 0, and the
        // later initRecord keeps the 6.
        store.writeRecord(2, 9);
        store.initRecord(1, 0);
        assertEquals(6, store.readRecord(1));
        assertEquals(0, store.readRecord(2));
        assertEquals(0, store.readRecord(0));
        store.closeRecord();
    }
}
