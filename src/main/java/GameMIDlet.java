/*
 * Runs the game's MIDlet lifecycle and switches the display between the splash, menu, game, score,
 * ad, help, options and exit screens. Most screen fields are static. Most switches null the
 * outgoing screen's images and call gc before building the next screen. Settings live in a record
 * store as four text records, read in startApp and partly rewritten by saveScoreToRMS. When a game
 * ends, setScore_canvas marks an ad as pending, and setMain_score then shows it once before the
 * menu.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GameMIDlet extends MIDlet implements CommandListener {

    /**
     * Set by pauseApp; startApp uses it to tell a resume apart from a first start.
     */
    private static boolean     paused;
    /**
     * Set in the constructor so that static methods and the screens can reach the MIDlet.
     */
    static  GameMIDlet         instance;                // Reference to this MIDlet class
    Display                    display;                 // Display
    private static GameScreen  playCanvas;             // Game canvas
    private ScoreCanvas        scoreCanvas;             // Scoreboard canvas
    private SplashCanvas       splashCanvas;           // Intro (splash) canvas
    private OptionsCanvas      optionsCanvas;           // Options canvas
    private static MenuCanvas  mainCanvas;              // Main menu
    private static AboutCanvas aboutCanvas;
    private static InstructionsCanvas helpCanvas;
    private boolean            isRunning;
    static int volume;
    /**
     * Keeps the loaded volume when Go sets volume to 0 after the player declines sound.
     */
    static int volumeSetting;
    static int level;
    private RecordStore recordStore;
    static int selectedMap;
    static int splashFrameCount;
    static boolean isSmallScreen;
    private TextBox nameBox;
    static int bestScore;
    static String playerName;
    private static String nameInput;
    /**
     * Set when a game ends and cleared by setMain_score, so the ad follows each finished game at
     * most once.
     */
    private boolean adPending = false;
    // Ads
    static Image adImage = null;
    /**
     * The text "noAd" means no ad is available; AdCanvas and setMain_score test for it.
     */
    static String adUrl = "noAd";
    static String adText = "";
    // Exit screen ads
    static Image exitImage = null;
    static String exitUrl = "noAd";
    static String exitText = "";
    static boolean exitAdEnabled = false;
    AdCanvas adCanvas;
    private static ExitScreen exitAdCanvas;
    private Displayable beforeExit;         // Screen shown when the exit question was asked

    /**
     * These defaults are also what startApp writes to the record store when the stored records
     * cannot be read.
     */
    public GameMIDlet() {
        volume      = 50;
        volumeSetting = 50;
        instance    = this;
        level       = 4;
        bestScore   = 100;
        playerName  = "Player";
        nameInput   = "";
        isRunning   = false;
        display     = Display.getDisplay(instance);
    }

    public void startApp() {
        // Resumed after a pause: show the screen that is still open
        if (paused){
            // Shows the first screen that is not null, checked in the order menu, game, splash,
            // options, exit ad, help.
            try{

                        if(mainCanvas!=null){
                            display.setCurrent(mainCanvas);
                        }else
                            if(playCanvas!=null){
                                display.setCurrent(playCanvas);
                            } else
                                if(splashCanvas!=null){
                                    display.setCurrent(splashCanvas);
                                } else
                                    if(optionsCanvas!=null){
                                        display.setCurrent(optionsCanvas);
                                    }else
                                        if(exitAdCanvas!=null){
                                            display.setCurrent(exitAdCanvas);
                                        }else
                                            if(helpCanvas!=null){
                                                display.setCurrent(helpCanvas);
                                            }

            }catch(Exception e){}
            paused  = false;

        }
        else try {
            try{

            // The 100-byte buffer bounds each record. Records 1 to 4 hold volume, level, best
            // score and name as text.
            byte b[]=new byte[100];

            //Read Volume
            recordStore = RecordStore.openRecordStore("cute_bird",true);
            int length1 =  recordStore.getRecord(1, b, 0);
            volume =  Integer.parseInt(new String(b,0,length1));
            recordStore.closeRecordStore();

            //Read Level
            recordStore = RecordStore.openRecordStore("cute_bird",true);
            int length2 =  recordStore.getRecord(2, b, 0);
            level =  Integer.parseInt(new String(b,0,length2));
            recordStore.closeRecordStore();

            //Read Score
            recordStore = RecordStore.openRecordStore("cute_bird",true);
            int length3 =  recordStore.getRecord(3, b, 0);
            bestScore =  Integer.parseInt(new String(b,0,length3));
            recordStore.closeRecordStore();

            //Read Name
            recordStore = RecordStore.openRecordStore("cute_bird",true);
            int length4 =  recordStore.getRecord(4, b, 0);
            playerName =  new String(b,0,length4);
            recordStore.closeRecordStore();
            }catch(Exception e){
                // Missing or invalid records: write the current values as defaults
                try{ recordStore.closeRecordStore(); }catch(Exception e2){}

                // Any failed read, such as a missing record or a bad number, lands here and
                // appends the four current values. In a new store, addRecord gives them ids 1 to
                // 4, the ids that the reads and saveScoreToRMS use.
                String str = new Integer(volume).toString();
                byte b[] = str.getBytes();
                RecordStore store = RecordStore.openRecordStore("cute_bird",true);
                store.addRecord(b, 0, b.length);
                store.closeRecordStore();

                str = new Integer(level).toString();
                b = str.getBytes();
                store = RecordStore.openRecordStore("cute_bird",true);
                store.addRecord(b, 0, b.length);
                store.closeRecordStore();

                str = new Integer(bestScore).toString();
                b = str.getBytes();
                store = RecordStore.openRecordStore("cute_bird",true);
                store.addRecord(b, 0, b.length);
                store.closeRecordStore();

                str = playerName;
                b = str.getBytes();
                store = RecordStore.openRecordStore("cute_bird",true);
                store.addRecord(b, 0, b.length);
                store.closeRecordStore();

            }

            // Level is set to 4 on every fresh start, whatever was read; volumeSetting keeps the
            // loaded volume for Go.
            level = 4;
            volumeSetting = volume;

            // Initialise the glyph font
            new GlyphFont();

            splashCanvas = new SplashCanvas(instance);
            display.setCurrent(splashCanvas);
        }
        catch(Throwable e){
            System.out.println("Exception startapp of midlet:ads"+e);
        }
    }

    public void quitApp() {
        // The exit ad needs the flag, a URL and an image. Otherwise a modal Yes/No alert is shown,
        // and its commands come back to commandAction by label.
        if(exitAdEnabled && exitUrl != null && exitImage != null){
            // Show the exit advertisement screen
            exitAdCanvas = new ExitScreen(instance);
            display.setCurrent(exitAdCanvas);
        } else {
            // No exit ad configured - show standard confirmation
            Alert exitAlert = new Alert("Exit", "Are you sure you want to quit?", null, AlertType.CONFIRMATION);
            Command exitYes = new Command("Yes", Command.OK, 1);
            Command exitNo = new Command("No", Command.CANCEL, 1);
            exitAlert.setTimeout(Alert.FOREVER);
            exitAlert.addCommand(exitYes);
            exitAlert.addCommand(exitNo);
            exitAlert.setCommandListener(this);
            // No returns to this screen, so it is saved before the alert replaces it.
            beforeExit = display.getCurrent();
            display.setCurrent(exitAlert);
        }
    }

    /**
     * Static exit used by the alert's Yes answer.
     */
    public static void quitApp1() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    /**
     * Same exit as quitApp1, but any exception is ignored.
     */
    public void quitMyApp(){
        try{
        instance.destroyApp(true);
        instance.notifyDestroyed();
        }catch(Exception e){}
    }

    /**
     * Handles the splash screen's sound question. volumeSetting keeps the stored volume, and a No
     * answer mutes the session by setting volume to 0. The splash images are dropped and gc is run
     * before the menu is built.
     */
    public void Go(boolean yes){
        volumeSetting = volume;
        try{
            splashCanvas.decided = true;
            splashCanvas.musicImage = null;
            splashCanvas.logoImage = null;
            splashCanvas.noImage = null;
            splashCanvas.yesImage = null;
            splashCanvas = null;
            Runtime.getRuntime().gc();
            if(!yes)volume=0;
            setMain();
        }catch(Exception e){
            System.out.println("Error:93jc8"+e);
        }
    }

    /**
     * Drops the menu's images, marks it as loading and nulls it. It then builds the screen named
     * by str: "start", "score", "help" or "options". Any other string builds nothing new.
     */
    public void next(String str){
        try{
            mainCanvas.loading = true;
            mainCanvas.menuImage = null;
            mainCanvas.aboutImage = null;
            mainCanvas.backButtonImage = null;
            mainCanvas.shieldImage = null;
            mainCanvas.lockedImage = null;
            mainCanvas.backgroundImage = null;
            mainCanvas.helpImage = null;
            mainCanvas = null;
        }catch(Exception e){}
        Runtime.getRuntime().gc();

        try{
            if(str.equals("start")){
                try{
                  playCanvas = new GameScreen(instance,false);
                  display.setCurrent(playCanvas);
                }catch(Exception e){
                    System.out.println("Error:895095kf"+e);
                }
            }else
                if(str.equals("score")){
                    scoreCanvas = new ScoreCanvas(instance);
                    display.setCurrent(scoreCanvas);
                } else
                    if(str.equals("help")){
                        helpCanvas = new InstructionsCanvas(instance);
                        display.setCurrent(helpCanvas);
                    } else if(str.equals("options")){
                        optionsCanvas = new OptionsCanvas(instance);
                        display.setCurrent(optionsCanvas);
                    }
        }catch(Exception e){}
    }

    /**
     * Releases the about screen, then builds a new menu; a null screen is skipped by the try.
     */
    public void setMain_about(){
        try{
        aboutCanvas.midlet = null;
        aboutCanvas.backgroundImage = null;
        aboutCanvas = null;
        }catch(Exception e){}
        Runtime.getRuntime().gc();
        setMain();
    }

    /**
     * Both the help and options screens return through here, so it releases whichever exists; each
     * try skips a screen that is null.
     */
    public void setMain_help(){
        try{

        helpCanvas.instructionsImage= null;
        helpCanvas.midlet = null;
        helpCanvas = null;
        }catch(Exception e){}
        Runtime.getRuntime().gc();
        try{
            optionsCanvas.selectorImage = null;
            optionsCanvas.background = null;
            optionsCanvas.backButtonImage = null;
            optionsCanvas = null;
        }catch(Exception e){}
        Runtime.getRuntime().gc();
        setMain();
    }

    /**
     * Blocks the ad screen's input before clearGameState nulls it, then shows a fresh menu.
     */
    public void setMain_canvas(){
        if(adCanvas != null) adCanvas.busy = true;
        clearGameState();
        setMain();
    }

    /**
     * Always builds a new MenuCanvas, because screen switches null the previous one.
     */
    public void setMain(){
        try{
        mainCanvas = new MenuCanvas(instance);
        display.setCurrent(mainCanvas);
        }catch(Exception e){}
    }

    public void pauseApp() {
        paused = true;
    }

    public void destroyApp(boolean unconditional) {}

    /**
     * Plays the error sound, clears the game loop's running flag and waits 4 seconds on the
     * calling thread before exiting.
     */
    public void ErrorQuit(String text) {
        AlertType.ERROR.playSound(display);
        System.out.println("ErrorQuit:"+text);
        if(playCanvas != null) playCanvas.running = false;
        try{
            Thread.sleep(4000);
        }catch(Exception e){}
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * Releases the score screen, then shows the pending ad if there is one, otherwise the menu.
     */
    public void setMain_score(){
        try{
            scoreCanvas.busy = true;
            scoreCanvas.backButton = null;
            scoreCanvas.titleImage = null;
            scoreCanvas.retryText = null;
            scoreCanvas.connectingText = null;
            scoreCanvas.yesButton = null;
            scoreCanvas.noButton = null;
            scoreCanvas = null;
            Runtime.getRuntime().gc();
        }catch(Exception e){}
        // If ad is pending, show ad canvas
        if(adPending){
            // The pending flag is cleared either way, and the ad is shown only when a URL is set.
            adPending = false;
            if(!adUrl.equals("noAd")){
                adCanvas = new AdCanvas(this);
                display.setCurrent(adCanvas);
                return;
            }
        }
        setMain();
    }

    public void setNameBox(){
        // The name box holds at most 8 characters; constraint 0 accepts any text.
        nameBox = new TextBox("Enter name:","", 8, 0);
        Command nameOK = new Command("OK", Command.OK, 0);
        nameBox.addCommand(nameOK);
        nameBox.setCommandListener(this);
        display.setCurrent(nameBox);
    }

    /**
     * Dispatches by label: OK comes from the name box, Yes and No from the exit alert.
     */
    public void commandAction(Command c, Displayable s) {
        String label = c.getLabel();

        if (label.equals("OK")){
            try{
                nameInput = nameBox.getString();
                // A '|' becomes a space and the ends are trimmed, so " Bo|b " becomes "Bo b"; an
                // empty result or "Player" counts as the default name.
                nameInput = nameInput.replace('|',' ');
                nameInput = nameInput.trim();
                if(nameInput.equals("Player") || nameInput.equals("")){
                    nameInput = "Player";
                }
                // A name that differs from the stored one takes the current game's score as its
                // best score; the default name never replaces playerName.
                if(!nameInput.equals(playerName)){
                    bestScore = GameState.score;
                }
                if(!nameInput.equals("Player")){
                    playerName = nameInput;
                }
                saveScoreToRMS();
                // After saving, the game screen is returned to, with its flags set to show the
                // game-over state.
                GameState.display.active = false;
                GameState.display.gameOver = true;
                GameState.display.blocked = false;
                display.setCurrent(playCanvas);
            }catch(Exception e){
                System.out.println("error:32jcu"+e);
            }

        } else if(label.equals("Yes")){
            quitApp1();
        } else if (label.equals("No")) {
            display.setCurrent(beforeExit);
        }
    }

    /**
     * Overwrites record 3 with the best score and record 4 with the name. setRecord needs those
     * ids to exist, and startApp creates them when it cannot read them. A failure is only printed.
     */
    public void saveScoreToRMS(){
        try{
            String str = new Integer(bestScore).toString();
            byte b[] = str.getBytes();
            RecordStore store = RecordStore.openRecordStore("cute_bird",true);
            store.setRecord(3, b, 0, b.length);
            store.closeRecordStore();

            str = playerName;
            b = str.getBytes();
            store = RecordStore.openRecordStore("cute_bird",true);
            store.setRecord(4, b, 0, b.length);
            store.closeRecordStore();
        }catch(Exception e){
            System.out.println("rmsExcep:"+e);
        }
    }

    public void postScoreToFacebook(int score){
        try{
            // The request URL ends with the score and a user id.
            String req = "http://www.score-feed.example/fbPost/cb_score_feed.php?id=APP_ID_PLACEHOLDER&value=";
            req = req + score;
            req = req + "&user=USER_ID_PLACEHOLDER";

            // A true result means the MIDlet must exit before the request is served, so the exit
            // prompt or exit ad follows through quitApp.
            if(platformRequest(req)){
                    quitApp();
            }
        }catch(Exception e){System.out.println("error:PlatformRequest:"+e);}
    }

    // Show the score screen after a game, with the ad to follow
    public void setScore_canvas(){
        // Clear the game canvas resources to free memory
        clearGameState();
        // Mark that ad should be shown when leaving score screen
        adPending = true;

        // Built fresh each time; setMain_score releases it later.
        scoreCanvas = new ScoreCanvas(instance);
        display.setCurrent(scoreCanvas);
    }

    // Release the game screen's resources
    private void clearGameState(){
        // Stops the game screen, then clears the shared static game data so it can be collected.
        // Order matters where a reference is read before it is nulled, such as the player's image
        // before the player. One try covers every step, so an exception ends the remaining
        // releases, while gc still runs.
        try{
            GameScreen canvas = playCanvas;
            if(canvas != null){
                // Flag the game screen as stopped
                canvas.blocked = true;
                canvas.paused = true;
                canvas.running = false;

                // Reset GameState and clear static data
                GameState.running = false;
                // The sprites are emptied while the world is still reachable, before the world is
                // dropped.
                GameState.world.sprites.removeAllElements();
                GameState.world.sprites = null;
                GameState.world = null;

                // Clear TileMap static frame references
                TileMap.bird1Frames = null;
                // These static frame arrays would otherwise keep the game images alive after the
                // screen is gone.
                TileMap.bird2Frames = null;
                TileMap.bird3Frames = null;
                TileMap.bird4Frames = null;
                TileMap.bird5Frames = null;
                TileMap.birdSmallFrames = null;
                TileMap.clearFrames = null;
                TileMap.heartFrames = null;
                TileMap.missileFrames = null;
                TileMap.shieldIconFrames = null;
                TileMap.rocketIconFrames = null;

                // Clear other GameState references
                GameState.backgroundUpper = null;
                GameState.backgroundLower = null;
                GameState.shieldImage = null;
                // The image is reached through player, so it is nulled before player itself.
                GameState.player.image = null;
                GameState.player = null;

                // Clear GameScreen static references
                GameScreen.G = null;
                GameScreen.IMG_PAUSEMENU = null;
                GameScreen.IMG_PAUSE = null;
                GameScreen.backBuffer = null;
                GameScreen.backGraphics = null;

                // Clear instance references
                canvas.playerDead = null;
                canvas.backgroundSound = null;

                // Clear the static playCanvas reference
                playCanvas = null;
            }

            // Clear AdCanvas resources
            if(adCanvas != null){
                // Once adCanvas is null, later calls to setMain_canvas no longer flag it.
                adCanvas.yesImage = null;
                adCanvas.noImage = null;
                adCanvas.infoImage = null;
                adCanvas = null;
            }

        }catch(Exception e){}
        // Request garbage collection
        Runtime.getRuntime().gc();
    }

}
