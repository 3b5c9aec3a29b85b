package pantech;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test helper: runs a MIDlet in MicroEmulator in-process, without a display, on the handset
 * device, and works its keys. Each test class runs in its own JVM.
 */
public final class Handset {

    public interface Condition {
        boolean holds() throws Exception;
    }

    private Handset() {
    }

    public static void start(String midlet) throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--device",
                "org/microemu/device/default/pantech.xml", midlet});
        // A MIDlet that exits must not end the test's JVM.
        Field exit = Common.class.getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        exit.setBoolean(MIDletBridge.getMicroEmulator(), false);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    public static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            DisplayAccess display = display();
            display.keyPressed(key);
            display.keyReleased(key);
            // Events run in order, so once this runs the key has been handled.
            serially(display, () -> {
            });
        }
    }

    /** Runs the work on the event thread, between the key and paint events, and waits for it. */
    public static void serially(Runnable work) throws InterruptedException {
        serially(display(), work);
    }

    // The display is taken before a key that may end the MIDlet.
    private static void serially(DisplayAccess display, final Runnable work) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(() -> {
            try {
                work.run();
            } finally {
                done.countDown();
            }
        });
        done.await(2, TimeUnit.SECONDS);
    }

    public static void await(String what, long millis, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(10);
        }
    }

    public static <T> T await(final Class<T> screen, long millis) throws Exception {
        await(screen.getSimpleName(), millis, new Condition() {
            public boolean holds() {
                return screen.isInstance(current());
            }
        });
        return screen.cast(current());
    }
}
