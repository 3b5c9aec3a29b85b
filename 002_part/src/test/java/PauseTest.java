/*
 * Waits until map progress reaches 5, then pauses with the right soft key. Over 20 frames, neither
 * map progress nor oxygen may change. The same key resumes play, and the map must then advance
 * past the saved column.
 */
import static org.junit.Assert.assertEquals;
import static pantech.Handset.press;

import org.junit.Test;

public class PauseTest {

    @Test
    public void theRightSoftKeyPausesAndResumesThePlay() throws Exception {
        AquaCanvas canvas = AquaSteps.start();
        press('1');
        AquaSteps.frames("play", 20, () -> AquaSteps.state() == AquaSteps.MAIN);
        AquaSteps.frames("a few columns", 30, () -> canvas.env_progress_map == 5);
        press(AquaSteps.SOFT2);
        AquaSteps.frames("pause", 5, () -> AquaSteps.state() == AquaSteps.POP);
        // Kept in locals so the final lambda can compare against the column reached at pause time.
        short column = canvas.env_progress_map, oxygen = canvas.witty_O2;
        for (int i = 0; i < 20; i++) {
            AquaSteps.frame();
        }
        assertEquals(column, canvas.env_progress_map);
        assertEquals(oxygen, canvas.witty_O2);
        press(AquaSteps.SOFT2);
        AquaSteps.frames("play", 5, () -> AquaSteps.state() == AquaSteps.MAIN);
        AquaSteps.frames("the next column", 10, () -> canvas.env_progress_map > column);
    }
}
