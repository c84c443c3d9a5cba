/*
 * Checks three menu paths through the real MenuCanvas: options are stored in the record store and
 * read again at startApp, a map above the unlocked level does not start, and Exit asks first. Each
 * test finishes on the menu and restores GameMIDlet.level, because the emulator and its statics
 * are shared across tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Test;

public class MenuTest
{
    @Test
    public void optionsAreSavedAndReadBackAtTheNextStart() throws Exception
    {
        MenuCanvas menu = Phone.menu();
        menu.pointerPressed(200, 100);
        OptionsCanvas options = (OptionsCanvas) Phone.waitForScreen(OptionsCanvas.class);
        int volume = GameMIDlet.volumeSetting;
        // DOWN then LEFT is expected to lower the volume by 10, and key code -7 leaves the options
        // and saves them to record 1.
        options.keyPressed(options.getKeyCode(Canvas.DOWN));
        options.keyPressed(options.getKeyCode(Canvas.LEFT));
        options.keyPressed(-7);
        Phone.waitForScreen(MenuCanvas.class);
        assertEquals(String.valueOf(volume - 10), GameTest.record(1));

        // The volume is zeroed so the assertion can only pass if startApp reads the saved value
        // back.
        GameMIDlet.volume = 0;
        GameMIDlet.instance.startApp();
        assertEquals(volume - 10, GameMIDlet.volume);
        // Calling startApp again shows the splash, so the test passes it to leave the phone on the
        // menu.
        Phone.waitForScreen(SplashCanvas.class);
        Phone.menu();
    }

    @Test
    public void aLockedMapDoesNotStart() throws Exception
    {
        MenuCanvas menu = Phone.menu();
        // With level 1, the second map down is locked; after the pause the same MenuCanvas must
        // still be current.
        GameMIDlet.level = 1;
        try
        {
            menu.pointerPressed(200, 60);
            menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
            menu.keyPressed(-5);
            Thread.sleep(300);
            assertSame(menu, Phone.current());
        }
        finally
        {
            GameMIDlet.level = 4;
        }
        menu.pointerPressed(30, 220);
    }

    @Test
    public void exitAsksAndNoGoesBackToTheMenu() throws Exception
    {
        MenuCanvas menu = Phone.menu();
        menu.pointerPressed(200, 160);
        Phone.waitForScreen(Alert.class);
        GameMIDlet.instance.commandAction(new Command("No", Command.CANCEL, 1), Phone.current());
        Phone.waitForScreen(MenuCanvas.class);
    }
}
