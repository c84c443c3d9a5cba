/*
 * Runs the score screen against a real HTTP server. It uses ScoreServer in a child JVM for the
 * table and retry cases, and a raw socket that answers 500 for the error case. The ScoreCanvas
 * fields the tests read are looked up by name through reflection, and the tests wait on them
 * because the screen loads in the background. Each server is started inside its test and stopped
 * in finally, so the in-memory table starts empty every time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.junit.Test;

public class ScoreTest
{
    @Test
    public void twoPlayersPostTheirBestAndSeeTheTableAndTheirRank() throws Exception
    {
        Process server = startServer();
        try
        {
            ScoreCanvas score = open("Ann", 120);
            // The first post is the only entry, so rows after it, such as row 29, show the
            // server's "---" padding.
            assertEquals("Ann", score.names[0]);
            assertEquals("120", score.scores[0]);
            assertEquals("---", score.names[29]);
            assertEquals("1", field(score, "myRank"));
            close(score);

            score = open("Bob Lee", 300);
            assertEquals("Bob Lee", score.names[0]);
            assertEquals("Ann", score.names[1]);
            assertEquals("1", field(score, "myRank"));
            close(score);

            // ScoreServer keeps the higher of a name's scores, so Ann's 90 leaves 120 in the table
            // and she stays second behind Bob's 300.
            score = open("Ann", 90);
            assertEquals("120", score.scores[1]);
            assertEquals("2", field(score, "myRank"));
            close(score);
        }
        finally
        {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void withNoServerTheRetryScreenShowsAndRetryWorksOnceItIsBack() throws Exception
    {
        final ScoreCanvas score = scoreScreen("Cy", 50);
        // With no server listening, the post fails and nothing is filled in, so names[0] is still
        // null.
        Phone.waitFor(new Phone.Check() { public boolean done() { return Boolean.TRUE.equals(field(score, "failed")); } });
        assertNull(score.names[0]);

        Process server = startServer();
        try
        {
            // The tap at 30, 220 retries the post now that the server is up.
            score.pointerPressed(30, 220);
            Phone.waitFor(new Phone.Check() { public boolean done() { return Boolean.TRUE.equals(field(score, "showingScores")); } });
            assertEquals("Cy", score.names[0]);
            close(score);
        }
        finally
        {
            server.destroy();
            server.waitFor();
        }
    }

    @Test
    public void aServerErrorShowsTheRetryScreenAndClosesTheConnection() throws Exception
    {
        Phone.start();
        java.net.ServerSocket server = new java.net.ServerSocket(Phone.scorePort);
        try
        {
            final ScoreCanvas score = scoreScreen("Di", 10);
            java.net.Socket client = server.accept();
            BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
            // Reads the request headers up to the blank line ending them; the body is left unread
            // until the loop below.
            while (request.readLine().length() > 0)
            {
            }
            client.getOutputStream().write("HTTP/1.1 500 Server Error\r\nContent-Length: 5\r\n\r\nerror".getBytes());
            Phone.waitFor(new Phone.Check() { public boolean done() { return Boolean.TRUE.equals(field(score, "failed")); } });
            client.setSoTimeout(2000);
            // Reads until end of stream. If the game keeps the connection open, the 2-second
            // timeout throws and the test fails.
            while (request.read() != -1)
            {
            }
            // Key code -7 leaves the failure screen for the menu.
            score.keyPressed(-7);
            Phone.waitForScreen(MenuCanvas.class);
        }
        finally
        {
            server.close();
        }
    }

    private static Process startServer() throws Exception
    {
        Phone.start();
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Runs the stub with the java launcher's single-file source mode, in a separate JVM that
        // owns the port.
        Process server = new ProcessBuilder(java, "stubs/ScoreServer.java", String.valueOf(Phone.scorePort)).redirectErrorStream(true).start();
        // Blocks until the server prints its first line. Because stderr is merged, a startup error
        // line also ends the wait.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        return server;
    }

    private static ScoreCanvas scoreScreen(String name, int best) throws Exception
    {
        MenuCanvas menu = Phone.menu();
        // The name and best score are statics that the score screen posts, so they must be set
        // before the tap that opens it.
        GameMIDlet.playerName = name;
        GameMIDlet.bestScore = best;
        menu.pointerPressed(200, 80);
        return (ScoreCanvas) Phone.waitForScreen(ScoreCanvas.class);
    }

    private static ScoreCanvas open(String name, int best) throws Exception
    {
        final ScoreCanvas score = scoreScreen(name, best);
        Phone.waitFor(new Phone.Check() { public boolean done() { return Boolean.TRUE.equals(field(score, "showingScores")); } });
        return score;
    }

    private static void close(ScoreCanvas score) throws Exception
    {
        score.keyPressed(-5);
        Phone.waitForScreen(MenuCanvas.class);
    }

    /**
     * Reads a private ScoreCanvas field by name and turns any reflection failure into an
     * AssertionError. Callers compare with Boolean.TRUE.equals, so a null or non-Boolean value
     * reads as false instead of throwing.
     */
    private static Object field(ScoreCanvas score, String name)
    {
        try
        {
            Field field = ScoreCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(score);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }
}
