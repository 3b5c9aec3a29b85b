package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.pantech.titan.PantechAudio;

import pantech.Handset;

public class StartTest {

    @Test
    public void loadsPlaysTheIntroAndOpensTheMenuAtStageOne() throws Exception {
        Handset.start("com.evvator.JumpJump");
        MainMenuCanvas menu = Handset.await(MainMenuCanvas.class, 10000);
        Handset.await("intro", 10000, () -> menu.introThread != null);
        PantechAudio intro = menu.introAudio;
        Thread timer = menu.introThread;
        // Another paint during the intro keeps its track and its timer.
        Handset.display().repaint();
        Handset.display().serviceRepaints();
        assertSame(intro, menu.introAudio);
        assertSame(timer, menu.introThread);
        JumpJumpSteps.ready(menu);
        assertFalse(menu.loading);
        assertNotNull(menu.backgroundImage);
        assertTrue(menu.introPlaying);
        assertFalse(menu.showIntro);
        assertEquals(1, menu.menuSelection);
        assertEquals(1, menu.stage);
    }
}
