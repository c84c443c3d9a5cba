/*
 * Checks that after start the phone shows the splash, or the menu if an earlier test in this JVM
 * already passed the splash.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void startAppOpensTheSplash() throws Exception
    {
        Phone.start();
        Phone.waitFor(new Phone.Check() { public boolean done() { return Phone.current() != null; } });
        assertTrue(Phone.current() instanceof SplashCanvas || Phone.current() instanceof MenuCanvas);
    }
}
