/*
 * Runs the game's screen: the constructor loads the pause images and a fixed 320x240 back buffer,
 * then starts a thread whose run method shows a splash, starts the game state and loops one frame
 * per interval. Each frame with GameState.running set applies gravity, scrolls, adds to the score,
 * updates and spawns tiles, checks the bounds and lives, and blocks until paint has copied the
 * back buffer to the screen. Key, pointer and Back command input move between play, a three-item
 * pause menu, game over, restart and the main menu. Background music and a death sound are kept as
 * media players chosen by the ids 306 and 303, and the music position is saved in timer on stop so
 * it can resume.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

final class GameScreen extends Canvas
        implements Runnable, CommandListener
{

    /**
     * Set while the pause menu is showing; paint then draws the menu overlay and keyPressed and
     * pointerPressed route input to the menu instead of the game.
     */
    private boolean menuOpen;
    /**
     * Keeps the frame loop in run alive; showMainMenu clears it, so the loop ends after the frame
     * it is in.
     */
    boolean running;
    static GameState G;
    static GameMIDlet gMidlet;
    /**
     * Selected pause menu item, always 1 (resume), 2 (restart) or 3 (main menu); starts at 1.
     */
    private int menuIndex;
    private Thread gameThread;
    /**
     * When set, paint returns at once and draws nothing.
     */
    boolean paused;
    /**
     * When set, keyPressed and pointerPressed ignore all input; showMainMenu and the name box path
     * set it.
     */
    boolean blocked;
    boolean gameOver;
    boolean active;
    /**
     * Records that hideNotify ran, so the next showNotify reloads the background music.
     */
    private boolean hiddenFlag;
    private boolean isLandScape;
    /**
     * All game drawing goes to this 320x240 image through backGraphics, and paint copies it to the
     * screen in one call.
     */
    public static Image backBuffer;
    public static Image IMG_PAUSEMENU;
    public static Image IMG_PAUSE;

    static Graphics backGraphics;
    /**
     * Saved media time of the background music, read from the player in stopSound and given back
     * in playSound, so paused music resumes where it stopped; restartGame resets it to 0.
     */
    long timer;

    GameScreen(GameMIDlet goGMidlet, boolean isLandScape)
    {
        active = false;
        hiddenFlag = false;
        this.paused = false;
        this.blocked = false;
        // A canvas 240 pixels wide counts as the small screen, for which paint only shows a prompt
        // to rotate the device.
        if (this.getWidth() == 240)
        {
            GameMIDlet.isSmallScreen = true;

        }
        else
        {
            GameMIDlet.isSmallScreen = false;

        }


        try
        {
            this.blocked = false;
            this.gameOver = false;
            this.isLandScape = isLandScape;
            this.menuIndex = 1;
            this.timer = 0;
            // The back buffer size is fixed at 320x240 whatever the canvas size, which is why the
            // overlays in paint are centred on 160,120.
            this.backBuffer = Image.createImage(320, 240);

            IMG_PAUSEMENU = AnimationSet.loadImage("/pauseMenu.png");
            IMG_PAUSE = AnimationSet.loadImage("/pause.png");

            this.backGraphics = this.backBuffer.getGraphics();
            // The game state must exist before the thread starts, because run calls G.start and
            // reads G.world at once.
            GameScreen.G = new GameState(goGMidlet);
            this.running = true;

            GameScreen.gMidlet = goGMidlet;
            this.setFullScreenMode(true);

            // The thread runs this object's run method: the splash, level load and frame loop all
            // happen on it, not on the event thread.
            this.gameThread = new Thread(this);
            this.gameThread.start();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any failure while loading images or creating the state ends the midlet through
            // ErrorQuit with the exception text.
            goGMidlet.ErrorQuit("Error GameScreen:" + ex);
        }
        // The Back command is added even if setup failed; commandAction handles it.
        this.addCommand(new Command("Back", Command.BACK, 1));

        this.setCommandListener(this);
    }

    public final void paint(Graphics goGraphics)
    {
        if (this.paused)
        {
            return;

        }
        // Full screen mode is asked for again on every paint.
        this.setFullScreenMode(true);
        if (GameMIDlet.isSmallScreen)
        {
            goGraphics.setColor(0, 0, 0);
            goGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            // Each line is centred with an estimate of 10 pixels per character, not the real glyph
            // widths: on a 240 wide screen "Please switch" has 13 characters, so 130 pixels, and
            // starts at 120 - 65 = 55.
            String lsMessage = "Please switch";
            Image[] liFonts = GlyphFont.charsToImages(lsMessage);
            int liXOffset = 0;
            int liY = this.getHeight() / 2 - 20;
            int liWidth=lsMessage.length() * 10;

            for (int i = 0; i < liFonts.length; i++)
            {
                goGraphics.drawImage(liFonts[i], this.getWidth() /2 -liWidth/2+liXOffset, liY, Graphics.TOP | Graphics.LEFT);
                liXOffset += liFonts[i].getWidth();
                // One pixel of spacing is added after each glyph.
                liXOffset++;
            }

            lsMessage = "to";
            liFonts = GlyphFont.charsToImages(lsMessage);
            liXOffset = 0;
            liY = this.getHeight() / 2 - 5;
            // For "to", 2 characters give 20 pixels, so on a 240 wide screen it starts at 120 - 10
            // = 110.
            liWidth=lsMessage.length() * 10;

            for (int i = 0; i < liFonts.length; i++)
            {
                goGraphics.drawImage(liFonts[i], this.getWidth() /2 -liWidth/2+liXOffset, liY, Graphics.TOP | Graphics.LEFT);
                liXOffset += liFonts[i].getWidth();
                liXOffset++;
            }



            lsMessage = "landscape view.";
            liFonts = GlyphFont.charsToImages(lsMessage);
            liXOffset = 0;
            liY = this.getHeight() / 2 + 10;
            // centred on the text without the trailing period
            liWidth="landscape view".length() * 10;

            for (int i = 0; i < liFonts.length; i++)
            {
                goGraphics.drawImage(liFonts[i], this.getWidth() /2 -liWidth/2+liXOffset, liY, Graphics.TOP | Graphics.LEFT);
                liXOffset += liFonts[i].getWidth();
                liXOffset++;
            }



            return;
        }

        try
        {
            // While paused the frozen back buffer is shown with the pause menu or the game over
            // screen on top, whichever flag is set, the menu first.
            if (!G.running)
            {
                goGraphics.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                if (this.menuOpen)
                {
                    // Centres the pause menu on the 320x240 back buffer, not on the canvas.
                    goGraphics.drawImage(this.IMG_PAUSEMENU, 160 - this.IMG_PAUSEMENU.getWidth() / 2, 120 - this.IMG_PAUSEMENU.getHeight() / 2, 0);
                    return;
                }

                if (this.gameOver)
                {
                    this.drawGameOver(goGraphics);
                    return;
                }

            }
            else
            {
                goGraphics.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
                // During play a small pause icon is drawn at the top left, where a tap in the
                // 50x50 corner opens the menu.
                goGraphics.drawImage(this.IMG_PAUSE, 3, 3, 0);
                if (this.gameOver)
                {
                    this.drawGameOver(goGraphics);
                    return;
                }

            }
        }
        catch (Exception ex)
        {
            // A failure while painting is only reported with a marker line, so one bad frame does
            // not stop later repaints.
            System.out.println("---");

        }
    }

    public final void run()
    {
        try
        {
            try
            {
                // The splash is drawn into the back buffer and held for one second before the
                // level is started.
                this.showSplash(3, GameMIDlet.splashFrameCount, 500);
                try
                {
                    Thread.sleep(1000);
                }
                catch (Exception ex)
                {
                }

                // G.start receives this screen, the orientation and the back buffer graphics; if
                // it reports failure the midlet quits and this thread ends before the frame loop.
                if (!G.start(this, this.isLandScape, this.backGraphics))
                {
                    gMidlet.ErrorQuit("can not start the game");
                    return;
                }
                G.loadLevel();
            }
            catch (Exception ex)
            {
            }

        }
        catch (Exception ex)
        {
            System.out.println("MyCanvas: Error 22309:" + ex);
        }
        // frame interval in milliseconds
        int interval = 1000 / G.world.frameRate;
        while (this.running)
        {
            try
            {
                long timingStart = System.currentTimeMillis();

                // When the game is paused the loop still runs and sleeps each interval, but
                // nothing updates or repaints.
                if (G.running)
                {

                    // Gravity adds 1 to the player's vertical speed each frame until it reaches
                    // maxFallSpeed, and only while spawnEnabled is set.
                    if (G.spawnEnabled
                            && G.player.getVelocity().offsetY < G.maxFallSpeed)
                    {
                        G.player.velocity.offsetY = G.player.velocity.offsetY + 1;
                    }

                    G.upperScroll += G.upperScrollStep;
                    G.lowerScroll += G.lowerScrollStep;
                    G.mapLoader.scroll(2, G.scrollStep, G.world.screenHeight);
                    // The score grows by the scroll distance, so it tracks how far the map has
                    // moved.
                    G.score += G.scrollStep;




                    // The world is cleared before update and tile spawning draw and add for this
                    // frame.
                    G.world.clear();
                    G.update();
                    G.mapLoader.spawnTiles(G.world.screenWidth, G.world.screenHeight);











                    // Leaving the top (top at -20 or less) or nearing the bottom (within 10 pixels
                    // of screenHeight) ends the game, as do lives at or below zero.
                    if (G.player.getPositionBox().top <= -20)
                    {
                        Sprite.gameOver();
                    }
                    else if (G.player.getPositionBox().top >= G.world.screenHeight - 10)
                    {
                        Sprite.gameOver();
                    }
                    if (G.lives <= 0)
                    {
                        Sprite.gameOver();
                    }




                    if (G.debugDraw)
                    {
                        AnimationSet.drawImage(G.graphics, G.hitboxImage, G.player.position.left - 4, G.player.position.top - 8);
                    }


                    // serviceRepaints blocks until paint has run, so the back buffer is not drawn
                    // into again while it is being copied.
                    this.repaint();
                    this.serviceRepaints();






                    G.handleEvent("xx");

                }



                // The sleep fills the rest of the interval: with a 50 ms interval and a 30 ms
                // frame it sleeps 20 ms; a 60 ms frame gives -10, replaced by 5 so the thread
                // still yields.
                long delay = interval - (System.currentTimeMillis() - timingStart);
                if (delay <= 0)
                {
                    delay = 5;
                }

                try
                {
                    Thread.sleep(delay);
                }
                catch (Exception ex1)
                {
                    System.out.println("thread sleep error");
                }
            }
            catch (Exception ex2)
            {
                // An error in one frame is printed and the loop goes on to the next frame.
                ex2.printStackTrace();

            }
        }
    }

    public final void refresh()
    {
        this.repaint();
        this.serviceRepaints();
    }

    protected final void keyPressed(int keyCode)
    {
        // Input is dropped while a popup is open or the screen is blocked.
        if (GameState.popupOpen || this.blocked)
        {
            return;

        }

        try
        {
            int keyAction = -1;
            try
            {
                // getGameAction can throw on unmapped codes, so keyAction stays -1 and no menu
                // move matches.
                keyAction = this.getGameAction(keyCode);
            }
            catch (Exception ex)
            {
            }
            if (this.menuOpen)
            {
                // Moving down from item 3 wraps to 1 and moving up from 1 wraps to 3, keeping
                // menuIndex in 1..3.
                if (keyAction == Canvas.DOWN)
                {
                    if (this.menuIndex == 3)
                    {
                        this.menuIndex = 1;
                    }
                    else
                    {
                        this.menuIndex++;
                    }


                }
                else if (keyAction == Canvas.UP)
                {
                    if (this.menuIndex == 1)
                    {
                        this.menuIndex = 3;
                    }
                    else
                    {
                        this.menuIndex--;
                    }


                }

                else if (keyCode == -5 || keyCode == -6 || keyCode == -10)
                {
                    switch (this.menuIndex)
                    {
                        case 1:
                            this.resumeGame();
                            break;
                        case 2:
                            this.restartGame();
                            break;
                        case 3:
                            this.showMainMenu();
                            break;
                    }

                }
                this.repaint();
                return;

            }
            if (keyCode == -5 || keyCode == -6 || keyCode == -10)
            {
                // During play the same keys pause: the state stops running, the menu opens, and
                // the death sound is stopped and released while the music is stopped so its
                // position is saved.
                if (G.running)
                {
                    G.running = false;
                    this.menuOpen = true;
                    this.repaint();
                    try
                    {
                        this.stopSound(303);
                        this.releaseSound(303);
                        this.stopSound(306);

                    }
                    catch (Exception ex1)
                    {
                    }
                    return;


                }
                else if (this.gameOver)
                {
                    this.showMainMenu();
                    return;

                }
                return;


            }
            else if (keyCode == -7 || keyCode == Canvas.KEY_NUM1)
            {
                if (this.gameOver)
                {
                    this.restartGame();
                    return;

                }

            }
            else
            {
                // Every other key is passed to the game state as a "hit" event.
                G.handleEvent("hit");
            }
        }
        catch (Exception ex2)
        {
        }
    }

    protected final void keyRepeated(int liKey)
    {
    }

    protected final void keyReleased(int keyCode)
    {
    }

    /**
     * Fills the back buffer white, draws the "/splash" resource centred on it (on the 320x240
     * buffer a 200 wide image starts at x 60), repaints and holds for 500 ms; a failure is printed
     * and skipped.
     */
    private void showSplash(int liSplashCode, int liSplashFrameCount, int liFrameDelay)
    {
        try
        {
            this.backGraphics.setColor(255, 255, 255);
            this.backGraphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            Image splashImage;


            java.io.InputStream splashStream = this.getClass().getResourceAsStream("/splash");
            splashImage = Image.createImage(splashStream);
            splashStream.close();
            this.backGraphics.drawImage(splashImage, this.backBuffer.getWidth() / 2 - splashImage.getWidth() / 2, this.backBuffer.getHeight() / 2 - splashImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT);

            this.backGraphics.setColor(255, 255, 255);
            this.repaint();
            Thread.sleep(500);
        }
        catch (Exception ex)
        {
            System.out.println("here" + ex);
        }
    }

    /**
     * Called when the screen is hidden: a running game is paused through keyPressed(-10), which
     * does nothing while input is blocked, then the music is stopped, keeping its position, and
     * its player is freed.
     */
    public final void hideNotify()
    {


        if (G.running)
        {
            this.keyPressed(-10);

        }
        this.stopSound(306);
        this.releaseSound(306);
        this.hiddenFlag = true;


    }

    /**
     * Only reloads the music after a hide; it is not started here, so playback waits for
     * resumeGame or a restart.
     */
    public final void showNotify()
    {
        if (this.hiddenFlag)
        {
            this.loadSound(306);
        }
        this.hiddenFlag = false;


    }

    /**
     * Switching to a 240 wide canvas acts as hiding the screen (pause and free the music); any
     * other width acts as showing it again.
     */
    protected final void sizeChanged(int width, int liHeight)
    {
        if (width == 240)
        {
            GameMIDlet.isSmallScreen =
                    true;
            this.hideNotify();

        }
        else
        {
            GameMIDlet.isSmallScreen =
                    false;
            this.showNotify();

        }
        this.repaint();


    }
    javax.microedition.media.Player backgroundSound;
    javax.microedition.media.Player playerDead;

    /**
     * With volume 0 no player is created. For any id the old player of that kind is stopped and
     * freed first, so at most one of each is held. For 306 the music file is tried as m4a, then as
     * 3gpp, then the MIDI file is used; only the MIDI path seeks to the saved timer here. Each
     * player is realized, set to the midlet volume when a VolumeControl exists, and prefetched.
     */
    public final void loadSound(int liType)
    {
        if (GameMIDlet.volume == 0)
        {
            return;
        }

        this.stopSound(liType);
        this.releaseSound(liType);

        try
        {
            switch (liType)
            {
                case 303:
                    this.playerDead = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream("/audio/dead.mid"), "audio/midi");
                    this.playerDead.realize();
                    javax.microedition.media.control.VolumeControl vcd;
                    vcd = (javax.microedition.media.control.VolumeControl) this.playerDead.getControl("VolumeControl");
                    if (vcd != null)
                    {
                        vcd.setLevel(GameMIDlet.volume);
                    }
                    this.playerDead.prefetch();
                    return;
                case 306:
                    if (isContentTypeSupported("audio/m4a"))
                    {
                        backgroundSound = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream("/audio/music.aac"), "audio/m4a");
                        // A loop count of -1 makes the music repeat without end.
                        backgroundSound.setLoopCount(-1);
                        backgroundSound.realize();
                        javax.microedition.media.control.VolumeControl vc;

                        vc = (javax.microedition.media.control.VolumeControl) backgroundSound.getControl("VolumeControl");
                        if (vc != null)
                        {
                            vc.setLevel(GameMIDlet.volume);
                        }
                        backgroundSound.prefetch();
                        return;
                    }

                    // otherwise try the same file as 3GPP
                    if (isContentTypeSupported("audio/3gpp"))
                    {
                        backgroundSound = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream("/audio/music.aac"), "audio/3gpp");
                        backgroundSound.setLoopCount(-1);
                        backgroundSound.realize();
                        javax.microedition.media.control.VolumeControl vc;

                        vc = (javax.microedition.media.control.VolumeControl) backgroundSound.getControl("VolumeControl");
                        if (vc != null)
                        {
                            vc.setLevel(GameMIDlet.volume);
                        }
                        backgroundSound.prefetch();
                        return;
                    }

                    // fall back to MIDI
                    backgroundSound = javax.microedition.media.Manager.createPlayer(this.getClass().getResourceAsStream("/audio/music.mid"), "audio/midi");

                    backgroundSound.setLoopCount(-1);
                    backgroundSound.realize();
                    javax.microedition.media.control.VolumeControl vc;

                    vc = (javax.microedition.media.control.VolumeControl) backgroundSound.getControl("VolumeControl");
                    if (vc != null)
                    {
                        vc.setLevel(GameMIDlet.volume);
                    }
                    backgroundSound.prefetch();
                    backgroundSound.setMediaTime(this.timer);
                    return;
                default:
                    return;
            }
        }
        catch (Exception ex)
        {
            // A load failure is printed and leaves the player null, so later play and stop calls
            // fail inside their own try blocks and do nothing.
            System.out.println("errorLoadingsound:" + ex);

        }
    }

    /**
     * Closes the player for the given id and nulls the field so loadSound can create a new one; a
     * player that is already null is skipped.
     */
    public final void releaseSound(int liType)
    {
        if (GameMIDlet.volume == 0)
        {
            return;
        }

        try
        {
            switch (liType)
            {
                case 303:
                    if (this.playerDead
                            != null)
                    {
                        this.playerDead.close();
                        this.playerDead = null;
                        System.gc();
                        return;

                    }
                    return;
                case 306:
                    if (this.backgroundSound
                            != null)
                    {
                        this.backgroundSound.close();
                        this.backgroundSound = null;
                        System.gc();

                    }
                    return;

                default:
                    return;
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Starts the death sound or seeks the music to the saved timer and starts it; a null player
     * throws inside the try and the call has no effect.
     */
    public final void playSound(int liType)
    {
        if (GameMIDlet.volume == 0)
        {
            return;
        }

        try
        {
            switch (liType)
            {
                case 303:
                    this.playerDead.start();
                    break;

                case 306:
                    this.backgroundSound.setMediaTime(this.timer);
                    this.backgroundSound.start();

                    return;
                default:
                    return;
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Stops a player only if it is playing; for the music the current media time is saved first,
     * so the next playSound resumes from that point.
     */
    public final void stopSound(int liType)
    {
        if (GameMIDlet.volume == 0)
        {
            return;
        }

        try
        {
            switch (liType)
            {
                case 303:
                    if (this.playerDead.getState() == javax.microedition.media.Player.STARTED)
                    {
                        this.playerDead.stop();

                    }
                    return;

                case 306:
                    if (this.backgroundSound.getState() == javax.microedition.media.Player.STARTED)
                    {
                        this.timer = this.backgroundSound.getMediaTime();
                        this.backgroundSound.stop();

                    }
                    return;

                default:
                    return;
            }
        }
        catch (Exception ex)
        {
        }
    }

    public final void pointerPressed(int liX, int liY)
    {
        if (GameState.popupOpen || this.blocked)
        {
            return;

        }
        // The pause menu is three 80 pixel wide columns from x 40 to 280 and y 110 to 210: resume,
        // restart, main menu. Shared edges such as x 120 go to the column tested first.
        if (this.menuOpen)
        {
           if(liX>=40                  && liX<=120
                   && liY >=110&& liY<=210){

               this.resumeGame();
               return;
}
else if(liX>=120                  && liX<=200
                   && liY >=110&& liY<=210)
                {

                    this.restartGame();
                    return;
            }
else if(liX>=200 && liX<=280 && liY >=110&& liY<=210){
                    this.showMainMenu();
            }
return;
        }
        else if (this.gameOver)
        {

            if(liX>=200 && liY>=10 &&liY<=120){
            this.restartGame();
        return;}
else if(liX>=200 && liY>=120 &&liY<=220 ){
       this.showMainMenu();
return;}
else if(liX>=30 && liX<=160 && liY>=130 &&liY<=175 ){
// The music is stopped and freed before the midlet shows the score screen.
stopSound(306);
    this.releaseSound(306);
this.gMidlet.setScore_canvas();
return;}
else if(liX>=30 && liX<=150 && liY>=30 &&liY<=80 ){
 // Input stays blocked while the name box is open.
 this.blocked=true;
 this.gMidlet.setNameBox();
return;}
else if(liX>=30 && liX<=160 && liY>=175 &&liY<=230 ){
       // Posting passes the current score to the midlet and leaves this screen as it is.
       this.gMidlet.postScoreToFacebook(GameState.score);

return;}


            return;

        }
        else
        {
            if (liX <= 60 && liY >= 200 && this.gameOver)
            {
                this.showMainMenu();
                return;

            }
            // A tap in the 50x50 top left corner during play pauses through keyPressed(-5).
            if (liX <= 50 && liY <= 50 && GameState.running)
            {
                this.keyPressed(-5);
                return;

            }
            if (liX >= 290 && liY >= 200 && this.gameOver)
            {
                this.restartGame();
                return;

            }
            // Any other tap during play is sent as a "hit" event, like a key press.
            GameState.handleEvent("hit");
        }
    }

    public final void pointerReleased(int liX, int liY)
    {
    }

    public final void pointerDragged(int liX, int liY)
    {
    }

    /**
     * Closes the menu, sets the game running again so the next frame updates, and restarts the
     * music from its saved position.
     */
    private void resumeGame()
    {
        this.menuOpen = false;
        GameState.running = true;


        this.playSound(306);

    }

    private void restartGame()
    {
        this.repaint();
        this.serviceRepaints();
        // The music position is reset so the new run starts the track from the beginning.
        this.timer = 0;
        this.gameOver = false;
this.menuOpen = false;
       this.showSplash(3, GameMIDlet.splashFrameCount, 500);
this.serviceRepaints();





// The player is put back to its start: state 1, three lives, position 100,100, score 0 and no
// velocity.
GameState.player.setState(1, false, -1);
        GameState.lives = 3;
        GameState.player.setPosition(100,100);
        GameState.score = 0;

        // keep only items of the player's kind
        {
            World world = G.world;
            Sprite sprite;
            Sprite player = G.player;
            // Removing at i shifts the next sprite into slot i, so i is stepped back to check that
            // slot too.
            for (int i = 0; i < world.sprites.size(); i++)
            {
                sprite = (Sprite) world.sprites.elementAt(i);
                if (sprite.kind != player.kind)
                {
                    world.sprites.removeElementAt(i);
                    i--;
                }
            }
        }

        GameState.debugDraw = false;
        GameState.popupOpen = false;
        GameState.levelDone = false;
        GameState.upperScroll = 0;
        GameState.lowerScroll = 0;

        GameState.player.setVelocity(0, 0);
        GameState.mapLoader.scrollX = 0;
        GameState.mapLoader.scrollY = 0;
        GameState.mapLoader.mapWidth = 0;
        GameState.mapLoader.viewWidth = 0;
        // The map file name is built from the map number, so map number 2 loads "map2.dat".
        String fileName = "map" + GameState.mapNumber + ".dat";
        if (!GameState.mapLoader.loadMap(fileName))
            GameState.world.showError("can not read mapX.dat");




// Music is reloaded and started through the screen held by the game state.
GameState.display.loadSound(306);
        GameState.display.playSound(306);



       try
                    {
                        // The game stays stopped for one second after the new map loads before
                        // frames resume.
                        Thread.sleep(1000);
                    }
                catch (Exception ex)
                {
                }
        this.menuOpen = false;
        GameState.running = true;
    }

    /**
     * Blocks input, stops and frees the music and ends the frame loop, then shows the main canvas
     * when adUrl is "noAd" and an ad canvas otherwise.
     */
    private void showMainMenu()
    {
        this.blocked = true;
        this.repaint();
        this.serviceRepaints();
        this.stopSound(306);
        this.releaseSound(306);

        this.running = false;
        if (GameMIDlet.adUrl.equals("noAd"))
        {
            this.gMidlet.setMain_canvas();
            return;

        }

        this.gMidlet.adCanvas = new AdCanvas(gMidlet);
        this.gMidlet.display.setCurrent(this.gMidlet.adCanvas);


    }

    public final void commandAction(javax.microedition.lcdui.Command command, Displayable displayable)
    {
        // Back after game over goes to the main menu; otherwise it acts as key -10, pausing a
        // running game and doing nothing while paused.
        if (command.getCommandType() == Command.BACK)
        {
            if (this.gameOver)
            {
                this.showMainMenu();
                return;

            }
            this.keyPressed(-10);

        }
    }

    /**
     * Draws the game over image, then the player name at y 40 and the score at y 100, each centred
     * on a quarter of the canvas width with 10 pixels per character: on a 320 wide canvas a score
     * of 150 starts at 80 - 15 + 4 = 69.
     */
    private void drawGameOver(Graphics goGraphics)
    {
        goGraphics.drawImage(AnimationSet.loadImage("/gameover.png"), 0, 0, 0);
        Image[] imgScore = GlyphFont.charsToImages("" + GameState.score +"");

                    String lsText = "" + GameState.score + "";
                    int liTextWidth = lsText.length() * 10;
                    int liXPos = this.getWidth()/ 4 - liTextWidth / 2 + 4;
        
                    for (int i = 0; i < imgScore.length; i++)
                    {

                        goGraphics.drawImage(imgScore[i], liXPos, 100, Graphics.TOP | Graphics.LEFT);
                        liXPos += imgScore[i].getWidth();
                        liXPos++;


                    }
   Image[] imgname = GlyphFont.charsToImages(GameMIDlet.playerName);

                    lsText = GameMIDlet.playerName;
                     liTextWidth = lsText.length() * 10;
                     liXPos = this.getWidth()/ 4 - liTextWidth / 2 + 4;
        
                    for (int i = 0; i < imgname.length; i++)
                    {

                        goGraphics.drawImage(imgname[i], liXPos, 40, Graphics.TOP | Graphics.LEFT);
                        liXPos += imgname[i].getWidth();
                        liXPos++;


                    }
    }

    /**
     * Compares the type with each type the media manager supports for any protocol, trimmed, with
     * an exact case sensitive match.
     */
    private static boolean isContentTypeSupported(String contentType)
    {
        String[] supportedTypes = Manager.getSupportedContentTypes(null);
        for (int i = 0; i < supportedTypes.length; i++)
        {
            if (contentType.equals(supportedTypes[i].trim()))
            {
                return true;
            }
        }
        return false;
    }

}
