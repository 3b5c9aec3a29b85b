/*
 * Starts the Aqua MIDlet, presses 5 on its menu and waits up to five seconds for the emulator to
 * stop reporting an Aqua as current.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import pantech.Handset;

public class ExitTest {

    @Test
    public void itemFiveEndsTheMidlet() throws Exception {
        AquaSteps.start();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Aqua);
        Handset.press('5');
        Handset.await("the MIDlet destroyed", 5000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof Aqua));
    }
}
