/*
 * Shows an advertisement screen between the score screen and the main menu, reading the ad image,
 * text and URL from static fields on GameMIDlet. paint draws the ad, or a prompt to rotate the
 * phone when the canvas is 240 pixels wide. drawWrappedText lays the ad text out below the image.
 * Keys, taps and the Back command all end in keyPressed, which either follows the ad URL or
 * returns to the menu through setMain_canvas. The busy flag stops painting and input once either
 * of those starts.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AdCanvas extends Canvas implements CommandListener{
    private GameMIDlet         midlet;            // MIDlet reference
    private Font         font;        // Font for text displays
    /**
     * Baseline of the next line of ad text; paint resets it and drawWrappedText moves it down one
     * font height for each piece it draws.
     */
    private int textY = 0;
    /**
     * True until the first piece of ad text is drawn in a paint; while it is set and there is no
     * ad image, each split of the text lifts textY by one line.
     */
    private boolean firstLine = false;
    Image                infoImage;
    Image    yesImage;
    Image    noImage;
    /**
     * Once true, paint, keyPressed and pointerPressed return at once; nothing here sets it back to
     * false, so the screen takes only one exit action. setMain_canvas also sets it.
     */
    boolean busy = false;

    AdCanvas(GameMIDlet midlet){
        this.midlet = midlet;
        // A width of exactly 240 is taken as portrait, which paint answers with the rotate prompt;
        // sizeChanged keeps the same flag up to date.
        if(getWidth() == 240) GameMIDlet.isSmallScreen = true;
        else GameMIDlet.isSmallScreen = false;
        try {
            infoImage   = AnimationSet.loadImage("/infoText1.png");
            yesImage    = AnimationSet.loadImage("/yes.png");
            noImage     = AnimationSet.loadImage("/no.png");
        } catch(Exception e) {
            // A failed load is only printed, so that image stays null.
            System.out.println("gover error:093n"+e);
        }
        font        = Font.getDefaultFont();
        setFullScreenMode(true);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    // Main display paint method
    public final void paint(Graphics g){
        if(busy) return;

        // Auto-skip if no ad configured
        if(GameMIDlet.adUrl.equals("noAd")){
            // With no ad, the first paint leaves straight for the menu through the same path as
            // the Back key.
            keyPressed(Canvas.KEY_NUM5); // Simulate Back key to proceed
            return;
        }

        if(GameMIDlet.isSmallScreen){
            g.setColor(0,0,0);
            g.fillRect(0,0,getWidth(),getHeight());

            String switchText = "Please switch";
            Image images[] = GlyphFont.charsToImages(switchText);
            int offsetX = 0;
            int width = switchText.length() * 10;
            for(int i=0;i<images.length;i++){
                // The start x assumes 10 pixels per character and shifts 20 to the left, while
                // each step uses the glyph's real width plus a 1-pixel gap; for "to" the text
                // starts at width/2 - 30.
                g.drawImage(images[i],getWidth()/2 - width/2 - 20 + offsetX, (getHeight()/2-30), Graphics.TOP | Graphics.LEFT);
                offsetX = offsetX + images[i].getWidth();
                offsetX++;  //Character gap
            }

            String toText = "to";
            images = GlyphFont.charsToImages(toText);
            offsetX = 0;
            width = toText.length() * 10;
            for(int i=0;i<images.length;i++){
                g.drawImage(images[i],getWidth()/2 - width/2 - 20 + offsetX, (getHeight()/2-5), Graphics.TOP | Graphics.LEFT);
                offsetX = offsetX + images[i].getWidth();
                offsetX++;  //Character gap
            }

            String landscapeText = "landscape view";
            images = GlyphFont.charsToImages("landscape view.");
            offsetX = 0;
            width = landscapeText.length() * 10;
            for(int i=0;i<images.length;i++){
                g.drawImage(images[i],getWidth()/2 - width/2 - 20 + offsetX, (getHeight()/2+20), Graphics.TOP | Graphics.LEFT);
                offsetX = offsetX + images[i].getWidth();
                offsetX++;  //Character gap
            }

        } else {
            g.setColor(0,0,0);
            g.fillRect(0,0,getWidth(),getHeight());
            // Draw header
            g.setColor(255, 255, 255);
            g.drawImage(infoImage, getWidth() / 2 - infoImage.getWidth() / 2, 10, 0);
            textY = 0;
            firstLine = true;

            if(GameMIDlet.adImage != null){
                g.drawImage(GameMIDlet.adImage, getWidth() / 2 - GameMIDlet.adImage.getWidth()/2, getHeight()/2 - GameMIDlet.adImage.getHeight()/2, 0);
                textY = GameMIDlet.adImage.getHeight();
            }

            // Places the text 10 pixels below the centred image. With a height of 320 and a
            // 100-pixel image, textY = 160 + 50 + 10 = 220; with no image it is height/2 + 10.
            textY = getHeight()/2 + textY/2 + 10;
            drawWrappedText(g, GameMIDlet.adText);

            if(busy){
                String buttonText = "Please wait...";
                Image images[] = GlyphFont.charsToImages(buttonText);
                int offsetX = 0;
                for(int i=0;i<images.length;i++){
                    g.drawImage(images[i],getWidth()/2 - buttonText.length() * 10/2 + offsetX, 300, 0);
                    offsetX = offsetX + images[i].getWidth();
                    offsetX++;  //Character gap
                }
            }

            // No sits bottom-left and Yes bottom-right; pointerPressed hit-tests these same
            // corners.
            g.drawImage(noImage, 0, getHeight() - noImage.getHeight(), 0);
            g.drawImage(yesImage, getWidth() - yesImage.getWidth(), getHeight() - yesImage.getHeight(), 0);
        }
    }

    protected final void keyPressed(int keyCode) {
        if(busy) return;

        // Codes -5, -6, -10 and NUM5 lead back to the menu; -7 and NUM1 follow the ad.
        if(keyCode == Canvas.KEY_NUM5 || keyCode == -5 || keyCode == -6 || keyCode == -10){
            // Back button - proceed to main menu
            busy = true; repaint(); serviceRepaints();
            // busy is set and the repaint flushed before the screen switch, so events that arrive
            // during the switch are dropped.
            midlet.setMain_canvas();
        } else if(keyCode == -7 || keyCode == Canvas.KEY_NUM1){
            // Yes button - visit URL if available
            busy = true; repaint(); serviceRepaints();
            // A true result from platformRequest means the MIDlet must exit for the request to be
            // served, so the app quits. On false, or on any exception, the menu is shown instead.
            try{
                if(midlet.platformRequest(GameMIDlet.adUrl)){
                    midlet.quitMyApp();
                }
            }catch(Exception e){}
            midlet.setMain_canvas();
        }
    }

    public final void pointerPressed(int x, int y){
        if(busy) return;

        // Touch on ad image - visit URL
        if(GameMIDlet.adImage != null && !GameMIDlet.adUrl.equals("noAd")){
            // This is the same rectangle that paint uses for the centred ad image, with its edges
            // included.
            if(x >= getWidth() / 2 - GameMIDlet.adImage.getWidth()/2 &&
               x <= (getWidth() / 2 - GameMIDlet.adImage.getWidth()/2) + GameMIDlet.adImage.getWidth() &&
               y >= getHeight()/2 - GameMIDlet.adImage.getHeight()/2 &&
               y <= (getHeight()/2 - GameMIDlet.adImage.getHeight()/2) + GameMIDlet.adImage.getHeight()){
                try{
                    if(midlet.platformRequest(GameMIDlet.adUrl)){
                        midlet.quitMyApp();
                    }
                }catch(Exception e){}
                // Because busy is set here, the corner checks below reach keyPressed and return at
                // once if the tap also falls in a button zone.
                busy = true;
                midlet.setMain_canvas();
            }
        }

        // Left button area (Back/No)
        if(x <= noImage.getWidth() * 3/2 && y >= getHeight() - noImage.getHeight() * 3/2){
            // Each corner zone is 1.5 times the button image, so a 40x40 image answers taps within
            // 60 pixels of its corner.
            keyPressed(Canvas.KEY_NUM5);
            return;
        }
        // Right button area (Yes)
        if(x >= getWidth() - yesImage.getWidth() * 3/2 && y >= getHeight() - yesImage.getHeight() * 3/2){
            keyPressed(-7);
        }
    }

    protected final void sizeChanged(int w, int h) {
        // The width rule matches the constructor's; the notify calls run the canvas's show and
        // hide hooks before the repaint.
        if(w == 240) {
            GameMIDlet.isSmallScreen = true;
            hideNotify();
        } else {
            GameMIDlet.isSmallScreen = false;
            showNotify();
        }
        repaint();
    }

    private void drawWrappedText(Graphics g, String msg){
        // Draws the text centred, halving it recursively until each piece fits the width
        g.setColor(255, 255, 255);

        String line1 = msg;
        String line2 = "";
        if(font.stringWidth(msg) > getWidth()){
            // Splits at half the character count rather than by width, then recurses until each
            // piece fits. A string roughly three times the screen width ends up as about four
            // quarter-length lines.
            line1 = msg.substring(0,msg.length()/2);
            line2 = msg.substring(msg.length()/2,msg.length());
            // This applies only before the first piece is drawn and only without an ad image: each
            // split starts the block one line higher, so longer text begins higher on the screen.
            if(GameMIDlet.adImage == null && firstLine) textY = textY - font.getHeight();
            drawWrappedText(g,line1);
            drawWrappedText(g,line2);
        } else {
            // Each piece is centred on its own measured width.
            g.drawString(line1, getWidth()/2 - font.stringWidth(line1)/2, textY, 0);
            textY = textY + font.getHeight();
            firstLine = false;
        }
    }

    public final void commandAction(Command command, Displayable d) {
        // The Back command takes the same route as the NUM5 key.
        if(command.getCommandType() == Command.BACK){
            keyPressed(Canvas.KEY_NUM5);
        }
    }
}
