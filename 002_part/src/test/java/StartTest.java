/*
 * Starts the Aqua MIDlet in the headless emulator and logs each state change until the menu shows
 * with loading done. It then checks the order of the screens, one frame of bubble motion, and the
 * saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import pantech.Handset;

public class StartTest {

    @Test
    public void introThenLoadingBarThenTheMenuWithRisingBubblesAndTheSavedStageRead() throws Exception {
        Handset.start("Aqua");
        AquaCanvas canvas = Handset.await(AquaCanvas.class, 10000);
        List<Integer> seen = new ArrayList<Integer>();
        Handset.await("menu", 20000, () -> {
            int state = AquaSteps.state();
            // Only changes are appended, so seen lists each state once per run of frames.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != state) {
                seen.add(state);
            }
            return state == AquaSteps.MENU && !canvas.loading;
        });
        assertTrue(seen.toString(), seen.indexOf(AquaSteps.INTRO) >= 0);
        // indexOf returns -1 when LOAD never appeared, so the check also fails in that case.
        assertTrue(seen.toString(), seen.indexOf(AquaSteps.INTRO) < seen.indexOf(AquaSteps.LOAD));
        assertEquals(1, canvas.app_key_count);

        short bubble = canvas.env_bg_obj[3][1];
        AquaSteps.frame();
        assertNotEquals(bubble, canvas.env_bg_obj[3][1]);

        // With false, openRecordStore throws if the store was never created.
        RecordStore store = RecordStore.openRecordStore("aqua_db", false);
        assertEquals(1, store.getNumRecords());
        assertEquals(0, canvas.app_stagesave);
    }
}
