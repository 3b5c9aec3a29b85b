package unnamed;

import static pantech.Handset.await;
import static pantech.Handset.current;
import static pantech.Handset.press;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import pantech.Handset;

/** Steps the JumpJump tests share: the menu and the frog, worked through the handset keys. */
final class JumpJumpSteps {

    static final int UP = 512, DOWN = 513, LEFT = 514, RIGHT = 515, SOFT1 = 516, SOFT2 = 517, SELECT = 518;

    private JumpJumpSteps() {
    }

    /** Starts the MIDlet and waits for its menu to take keys. */
    static MainMenuCanvas start() throws Exception {
        Handset.start("com.evvator.JumpJump");
        return ready(Handset.await(MainMenuCanvas.class, 10000));
    }

    static MainMenuCanvas ready(MainMenuCanvas menu) throws Exception {
        await("menu input", 10000, () -> menu.inputEnabled && current() == menu);
        return menu;
    }

    /** Presses a menu key once the menu takes keys. */
    static void key(MainMenuCanvas menu, int code) throws Exception {
        ready(menu);
        press(code);
    }

    /** Moves the selection to the item and picks it. */
    static void pick(MainMenuCanvas menu, int item) throws Exception {
        select(menu, item);
        key(menu, SELECT);
    }

    static void select(MainMenuCanvas menu, int item) throws Exception {
        while (menu.menuSelection != item) {
            int before = menu.menuSelection;
            key(menu, DOWN);
            await("selection", 2000, () -> menu.menuSelection != before);
        }
    }

    /** Starts a game at the stage from the menu and waits for the end of the countdown. */
    static FrogCanvas play(MainMenuCanvas menu, int stage) throws Exception {
        select(menu, 2);
        while (menu.stage != stage) {
            int before = menu.stage;
            key(menu, LEFT);
            await("stage", 2000, () -> menu.stage != before);
        }
        key(menu, SELECT);
        return begun();
    }

    /** Waits for the game screen and the end of its countdown. */
    static FrogCanvas begun() throws Exception {
        FrogCanvas game = Handset.await(FrogCanvas.class, 5000);
        await("countdown", 10000, () -> game.startCountdown == 0 && game.inputEnabled);
        return game;
    }

    /** Replaces the rank table in record store "jumpjump" with these scores. */
    static void storeTable(int... scores) throws Exception {
        try {
            RecordStore.deleteRecordStore("jumpjump");
        } catch (RecordStoreException none) {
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

    /** Moves the frog 4 px left or right, one move per game tick. */
    static void step(FrogCanvas game, int code) throws Exception {
        await("frog input", 2000, () -> game.inputEnabled);
        int before = game.frogX;
        press(code);
        await("frog move", 2000, () -> game.frogX != before);
    }

    /**
     * Takes the frog of stage 9 to the snake on the ground line at x 34: down from the platform at
     * x 64 first, so that it does not land on the one at x 37 above the snake.
     */
    static void toSnake(FrogCanvas game) throws Exception {
        moveTo(game, 45);
        await("the ground", 5000, () -> game.frogY == 117 || game.frogCaught);
        moveTo(game, 21);
    }

    static void moveTo(FrogCanvas game, int frogX) throws Exception {
        while (game.frogX != frogX) {
            step(game, game.frogX < frogX ? RIGHT : LEFT);
        }
    }
}
