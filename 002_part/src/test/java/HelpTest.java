/*
 * Opens help twice, first with DOWN, DOWN, SELECT from item 1 and then with the 3 key. It leaves
 * help first with the left soft key and then with 0, each time back to the menu state.
 */
import static pantech.Handset.press;

import org.junit.Test;

public class HelpTest {

    @Test
    public void itemThreeShowsTheHelpAndZeroOrTheLeftSoftKeyReturns() throws Exception {
        AquaSteps.start();
        press(AquaSteps.DOWN, AquaSteps.DOWN, AquaSteps.SELECT);
        AquaSteps.frames("help", 5, () -> AquaSteps.state() == AquaSteps.HELP);
        AquaSteps.frame();
        press(AquaSteps.SOFT1);
        AquaSteps.frames("menu", 5, () -> AquaSteps.state() == AquaSteps.MENU);
        press('3');
        AquaSteps.frames("help", 5, () -> AquaSteps.state() == AquaSteps.HELP);
        press('0');
        AquaSteps.frames("menu", 5, () -> AquaSteps.state() == AquaSteps.MENU);
    }
}
