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
            final CountDownLatch handled = new CountDownLatch(1);
            display.getDisplay().callSerially(new Runnable() {
                public void run() {
                    handled.countDown();
                }
            });
            handled.await(2, TimeUnit.SECONDS);
        }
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
