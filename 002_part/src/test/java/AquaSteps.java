import static pantech.Handset.await;

import java.lang.reflect.Field;

import pantech.Handset;

/** Steps the Aqua tests share: the canvas, its game state and its frames. */
final class AquaSteps {

    static final int INTRO = 1, MENU = 2, LOAD = 4, STAGE = 7, MAIN = 8, POP = 9, BOSS = 10, DEATH = 11,
            OVER = 12, PASS = 13, BOSS_DEATH = 14, HELP = 21, OPTION = 22;
    static final int UP = 512, DOWN = 513, LEFT = 514, RIGHT = 515, SOFT1 = 516, SOFT2 = 517, SELECT = 518;

    private AquaSteps() {
    }

    /** Starts the MIDlet and waits for its menu. */
    static AquaCanvas start() throws Exception {
        Handset.start("Aqua");
        AquaCanvas canvas = Handset.await(AquaCanvas.class, 10000);
        await("menu", 20000, () -> state() == MENU && !canvas.loading);
        return canvas;
    }

    static int state() throws Exception {
        Field field = AquaCanvas.class.getDeclaredField("gamestat");
        field.setAccessible(true);
        return field.getByte(null);
    }

    /** Asks for one more frame and waits until it is drawn. */
    static void frame() {
        Handset.display().repaint();
        Handset.display().serviceRepaints();
    }

    /** Draws frames, at least one, until the condition holds. */
    static void frames(String what, int most, Handset.Condition condition) throws Exception {
        for (int i = 0; i < most; i++) {
            frame();
            if (condition.holds()) {
                return;
            }
        }
        throw new AssertionError("no " + what + " in " + most + " frames");
    }
}
