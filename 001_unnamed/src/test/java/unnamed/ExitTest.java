/*
 * Starts the JumpJump MIDlet, checks it is the current MIDlet, presses the 0 key on its menu, then
 * waits up to five seconds for the emulator to stop reporting a JumpJump as current.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.JumpJumpSteps.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.evvator.JumpJump;

import pantech.Handset;

public class ExitTest {

    @Test
    public void zeroOnTheMenuEndsTheMidlet() throws Exception {
        MainMenuCanvas menu = start();
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof JumpJump);
        key(menu, '0');
        Handset.await("the MIDlet destroyed", 5000, () -> !(MIDletBridge.getCurrentMIDlet() instanceof JumpJump));
    }
}
