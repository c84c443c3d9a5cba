/*
 * Gives the tests one headless MicroEmulator phone running GameMIDlet, started on first use and
 * shared by every test in the JVM. start builds an emulator context that serves resources from the
 * MIDlet's class and records platform requests. It also chooses a free port, writes a temporary
 * JAD naming it, and launches the MIDlet. Tests then poll the game through waitFor, waitForScreen
 * and current rather than sleeping a fixed time, since the game runs on its own threads.
 */
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

// Starts GameMIDlet once in MicroEmulator, headless, on a 320x240 screen with an in-memory record store
// and a JAD whose Score-URL names a score server on scorePort of this machine
final class Phone
{
    /**
     * Guarded by start's synchronized lock, so the emulator is set up only once, even if tests
     * call start from several threads.
     */
    private static boolean started;
    static int scorePort;
    static boolean platformOpens;   // what a platform request answers
    static String requested;        // the last address a platform request asked for

    static synchronized GameMIDlet start() throws Exception
    {
        if (!started)
        {
            started = true;
            EmulatorContext context = new EmulatorContext()
            {
                private final DisplayComponent component = new NoUiDisplayComponent();
                private final InputMethod input = new J2SEInputMethod();
                private final DeviceDisplay display = new J2SEDeviceDisplay(this);
                private final FontManager fonts = new J2SEFontManager();

                public DisplayComponent getDisplayComponent() { return component; }
                public InputMethod getDeviceInputMethod() { return input; }
                public DeviceDisplay getDeviceDisplay() { return display; }
                public FontManager getDeviceFontManager() { return fonts; }
                public java.io.InputStream getResourceAsStream(String name) { return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name); }
                public boolean platformRequest(String url) { requested = url; return platformOpens; }
            };
            // Binding port 0 lets the system pick a free port; it is closed at once so ScoreServer
            // or ScoreTest can bind that number later.
            java.net.ServerSocket free = new java.net.ServerSocket(0);
            scorePort = free.getLocalPort();
            free.close();
            // The JAD's Score-URL uses scorePort, so the port must be known before the file is
            // written.
            java.io.File jad = java.io.File.createTempFile("cute-bird", ".jad");
            jad.deleteOnExit();
            java.io.FileWriter out = new java.io.FileWriter(jad);
            out.write("MIDlet-1: Cute Bird,,GameMIDlet\nScore-URL: http://localhost:" + scorePort + "/score\n");
            out.close();
            Common emulator = new Common(context);
            // A mutable list, because initParams takes the list of arguments. With the memory RMS,
            // records last only as long as this JVM.
            List params = new ArrayList(Arrays.asList(new String[] {
                "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "320", "240",
                "GameMIDlet", "--propertiesjad", jad.getPath() }));
            emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
            emulator.initMIDlet(true);
        }
        // Runs on every call, including those after the first, so callers never get a null
        // instance while the MIDlet is still starting.
        waitFor(new Check() { public boolean done() { return GameMIDlet.instance != null; } });
        return GameMIDlet.instance;
    }

    // Answers the splash's sound question with yes and waits for the main menu
    static MenuCanvas menu() throws Exception
    {
        start();
        waitFor(new Check() { public boolean done() { return current() instanceof SplashCanvas || current() instanceof MenuCanvas; } });
        // The key is pressed again every 100 ms for as long as the splash is current, in case one
        // press does not take it past the splash.
        while (current() instanceof SplashCanvas)
        {
            ((SplashCanvas) current()).keyPressed(javax.microedition.lcdui.Canvas.KEY_NUM5);
            Thread.sleep(100);
        }
        return (MenuCanvas) waitForScreen(MenuCanvas.class);
    }

    // Waits until the phone shows a screen of this type and returns it
    static Displayable waitForScreen(final Class type) throws InterruptedException
    {
        waitFor(new Check() { public boolean done() { return type.isInstance(current()); } });
        return current();
    }

    static Displayable current()
    {
        // This is null until the MIDlet has set a screen, which is why StartTest waits for a
        // non-null value.
        return Display.getDisplay(GameMIDlet.instance).getCurrent();
    }

    interface Check
    {
        boolean done();
    }

    /**
     * Polls every 20 ms for up to 20 seconds. On timeout it throws an AssertionError naming the
     * screen then shown, which fails the calling test.
     */
    static void waitFor(Check check) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 20000;
        while (!check.done())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out on " + current());
            }
            Thread.sleep(20);
        }
    }
}
