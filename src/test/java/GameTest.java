/*
 * Drives the game end to end in the shared emulator. Each test reaches a running map through the
 * real menus, causes events by moving the bird and spawning sprites onto it, and then polls
 * GameState fields that the game's own threads update. Phone starts the MIDlet only once per JVM,
 * and GameState and GameMIDlet hold static state. So each test ends back on the menu and restores
 * any static it changed, and the next test's Phone.menu() finds the menu and the usual settings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameTest
{
    // Play, then map 1 from the map select, as a user does; returns the running game screen
    static GameScreen startMap1() throws Exception
    {
        MenuCanvas menu = Phone.menu();
        menu.pointerPressed(200, 60);
        menu.keyPressed(-5);
        // Waiting for a positive score as well as the running flag means callers begin only after
        // the game has updated its score, not merely once the screen is shown.
        Phone.waitFor(new Phone.Check() { public boolean done() {
            return Phone.current() instanceof GameScreen && GameState.running && GameState.player != null && GameState.score > 0; } });
        return (GameScreen) Phone.current();
    }

    /**
     * Zeroes the speed and puts the bird at 100, 100, the same coordinates the tests pass to
     * spawnEffect, so each spawned sprite appears on the bird.
     */
    static void placeBird()
    {
        GameState.player.setVelocity(0, 0);
        GameState.player.setPosition(100, 100);
    }

    /**
     * Reads one record of the "cute_bird" store as text; the tests expect record 1 to hold the
     * volume, 3 the best score and 4 the player name.
     */
    static String record(int id) throws Exception
    {
        // Passing true creates the store if it is missing; with the emulator's memory RMS it holds
        // only this JVM's data.
        RecordStore store = RecordStore.openRecordStore("cute_bird", true);
        String value = new String(store.getRecord(id));
        store.closeRecordStore();
        return value;
    }

    @Test
    public void aGameFlapsFallsCollidesEndsAndKeepsTheBestScore() throws Exception
    {
        final GameScreen screen = startMap1();

        placeBird();
        GameState.handleEvent("hit");
        // Starting from top 100, this waits for the bird to rise more than 10 after the "hit"
        // event, then for its vertical velocity to turn positive.
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.player.position.top < 90; } });
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.player.velocity.offsetY > 0; } });

        placeBird();
        // The life count is taken just before the spawn, so the next wait expects exactly one life
        // lost to kind 121, and the one after that expects kind 130 to give it back.
        final int lives = GameState.lives;
        AnimationSet.spawnEffect(121, 100, 100);
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.lives == lives - 1; } });

        placeBird();
        AnimationSet.spawnEffect(130, 100, 100);
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.lives == lives; } });

        GameState.player.setVelocity(0, 0);
        // Placing the bird at -30 with no speed is what this test uses to end the game; the name
        // box is the sign it ended.
        GameState.player.setPosition(100, -30);
        Phone.waitForScreen(TextBox.class);
        assertFalse(GameState.running);
        // Dying still plays after running turns false, so the blocked flag is checked only once
        // dying has cleared.
        Phone.waitFor(new Phone.Check() { public boolean done() { return !GameState.dying; } });
        assertTrue(screen.blocked);
        ((TextBox) Phone.current()).setString("Ann");
        // Sends OK as the emulator would, through the MIDlet's own command handler, with the
        // current TextBox as the source.
        GameMIDlet.instance.commandAction(new Command("OK", Command.OK, 0), Phone.current());
        assertTrue(screen.gameOver);
        assertEquals(String.valueOf(GameState.score), record(3));
        assertEquals("Ann", record(4));

        // posting the score asks to quit first; No goes back to the game-over screen
        Phone.waitForScreen(GameScreen.class);
        // While this is true the emulator's platformRequest answers true, which in MIDP means the
        // MIDlet must exit before the request is served; that is what brings up the Alert. It is
        // reset straight away so later requests answer false.
        Phone.platformOpens = true;
        screen.pointerPressed(50, 200);
        Phone.platformOpens = false;
        Phone.waitForScreen(Alert.class);
        GameMIDlet.instance.commandAction(new Command("No", Command.CANCEL, 1), Phone.current());
        // Identity, not just type: No must return to this same game-over screen object.
        assertTrue(Phone.waitForScreen(GameScreen.class) == screen);

        // Key code -5 on the game-over screen leads to the menu and stops the screen's own running
        // flag.
        screen.keyPressed(-5);
        Phone.waitForScreen(MenuCanvas.class);
        assertFalse(screen.running);
    }

    @Test
    public void shieldTakesAHitAndTheRocketBoostEnds() throws Exception
    {
        GameScreen screen = startMap1();

        placeBird();
        // Kept so the test can prove that the hit from kind 110 was taken by the shield and cost
        // no life.
        final int lives = GameState.lives;
        AnimationSet.spawnEffect(128, 100, 100);
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.shieldOn; } });
        placeBird();
        AnimationSet.spawnEffect(110, 100, 100);
        Phone.waitFor(new Phone.Check() { public boolean done() { return !GameState.shieldOn; } });
        assertEquals(lives, GameState.lives);

        placeBird();
        AnimationSet.spawnEffect(127, 100, 100);
        // Kind 127 raises speed to 2 and turns spawning off while it lasts. The test then waits
        // for speed to return to 1 and expects spawning back on.
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.speed == 2; } });
        assertFalse(GameState.spawnEnabled);
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.speed == 1; } });
        assertTrue(GameState.spawnEnabled);

        screen.keyPressed(-5);
        // getKeyCode maps the DOWN game action to this device's key code, so the menu is moved
        // without a fixed code.
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        screen.keyPressed(-5);
        Phone.waitForScreen(MenuCanvas.class);
    }

    @Test
    public void backOnTheAdScreenGoesToTheMenuWithoutOpeningTheAd() throws Exception
    {
        GameScreen screen = startMap1();
        // A URL other than "noAd" makes the same exit path as in the shield test end on AdCanvas
        // instead of the menu.
        GameMIDlet.adUrl = "http://localhost/ad";
        try
        {
            screen.keyPressed(-5);
            screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
            screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
            screen.keyPressed(-5);
            AdCanvas ad = (AdCanvas) Phone.waitForScreen(AdCanvas.class);
            // Cleared so that only a platform request made after Back would show up in the
            // assertion below.
            Phone.requested = null;
            ad.commandAction(new Command("Back", Command.BACK, 1), ad);
            Phone.waitForScreen(MenuCanvas.class);
            assertNull(Phone.requested);
        }
        finally
        {
            // Restored in finally because adUrl is static and the emulator is shared with later
            // tests.
            GameMIDlet.adUrl = "noAd";
        }
    }

    @Test
    public void pauseMenuResumesAndRestarts() throws Exception
    {
        GameScreen screen = startMap1();

        placeBird();
        // Key code -5 during play pauses the game, so running is already false on the next line.
        screen.keyPressed(-5);
        assertFalse(GameState.running);
        final int score = GameState.score;
        // Simulates the phone suspending and resuming the MIDlet. The 300 ms sleep gives any game
        // thread time to change the score, so an unchanged score shows the game stayed paused on
        // the same screen.
        GameMIDlet.instance.pauseApp();
        GameMIDlet.instance.startApp();
        Thread.sleep(300);
        assertEquals(score, GameState.score);
        assertTrue(Phone.current() == screen);
        screen.keyPressed(-5);
        // A second -5 resumes play, and the score then climbs past its paused value.
        Phone.waitFor(new Phone.Check() { public boolean done() { return GameState.score > score; } });

        placeBird();
        screen.keyPressed(-5);
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        // Pause, one step down, select: the test takes the game as restarted if it is running and
        // its score is below the earlier score plus 100.
        screen.keyPressed(-5);
        assertTrue(GameState.running);
        assertTrue(GameState.score < score + 100);

        // Pause, down, select from a running game leads back to the menu, leaving the phone where
        // the next test expects it.
        screen.keyPressed(-5);
        screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        screen.keyPressed(-5);
        Phone.waitForScreen(MenuCanvas.class);
    }
}
