/*
 * Shows the game's closing screen and turns taps, keys and the Back command into quitting,
 * sometimes after opening the download link. The constructor and sizeChanged both set the shared
 * GameMIDlet.isSmallScreen flag from the canvas width. paint reads that flag to choose between a
 * prompt asking for landscape view and the exit image with its soft-key labels. pointerPressed,
 * keyPressed and commandAction all end in GameMIDlet.quitApp1. The key path, and the tap on the
 * exit image, call openStore first only when GameMIDlet.exitUrl is not "noAd".
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ExitScreen extends Canvas implements CommandListener
{
    private boolean paused = false;
    private GameMIDlet midlet;

    ExitScreen(GameMIDlet midlet)
    {
        // A canvas width of exactly 240 selects the text-prompt layout; any other width, wider or
        // narrower, selects the exit-image layout.
        if (getWidth() != 240)
        {
            GameMIDlet.isSmallScreen = false;
        }
        else
        {
            GameMIDlet.isSmallScreen = true;
        }
        this.midlet = midlet;
        setFullScreenMode(true);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public final void paint(Graphics g)
    {
        if (GameMIDlet.isSmallScreen)
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());

            Image[] im;
            int xOff;

            // Each line is centred by assuming 10 px per character. On a 320-wide canvas "Please
            // switch" has 13 characters, so it starts at 160 - 65 = 95. The three lines sit 20 px
            // above, 5 px above and 10 px below the vertical centre.
            im = GlyphFont.charsToImages("Please switch");
            xOff = 0;

            for (int i = 0; i < im.length; ++i)
            {
                g.drawImage(im[i], getWidth() / 2 - "Please switch".length() * 10 / 2 + xOff, getHeight() / 2 - 20, g.TOP | g.LEFT);
                // Glyphs are laid out left to right, each followed by a 1-pixel gap.
                xOff += im[i].getWidth();
                ++xOff;
            }
            im = GlyphFont.charsToImages("to");
            xOff = 0;

            for (int i = 0; i < im.length; ++i)
            {
                g.drawImage(im[i], getWidth() / 2 - "to".length() * 10 / 2 + xOff, getHeight() / 2 - 5, g.TOP | g.LEFT);
                xOff += im[i].getWidth();
                ++xOff;
            }
            im = GlyphFont.charsToImages("landscape view.");
            xOff = 0;

            for (int i = 0; i < im.length; ++i)
            {
                g.drawImage(im[i], getWidth() / 2 - "landscape view".length() * 10 / 2 + xOff, getHeight() / 2 + 10, g.TOP | g.LEFT);
                xOff += im[i].getWidth();
                ++xOff;
            }
            return;
        }
        else
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());

            // The exit image may be absent; then only the black background and the labels are
            // drawn.
            if (GameMIDlet.exitImage != null)
            {
                g.drawImage(GameMIDlet.exitImage, getWidth() / 2 - GameMIDlet.exitImage.getWidth() / 2, getHeight() / 2 - GameMIDlet.exitImage.getHeight() / 2, 0);
            }

            // Soft-key labels are drawn only on devices without pointer events; with touch,
            // pointerPressed handles the same choices.
            if (!hasPointerEvents())
            {
                Image[] im = GlyphFont.charsToImages("Exit");
                int xOff = 0;

                for (int i = 0; i < im.length; ++i)
                {
                    g.drawImage(im[i], 0 + xOff, getHeight() - GlyphFont.getGlyphHeight(), g.TOP | g.LEFT);
                    xOff += im[i].getWidth();
                    ++xOff;
                }

                im = GlyphFont.charsToImages("Download");
                xOff = 0;

                for (int i = 0; i < im.length; ++i)
                {
                    // The right label starts 90 px from the right edge, which is the length of
                    // "Download " with its trailing space times 10. For example, x = 230 on a
                    // 320-wide canvas.
                    g.drawImage(im[i], getWidth() - "Download ".length() * 10 + xOff, getHeight() - GlyphFont.getGlyphHeight(), g.TOP | g.LEFT);
                    xOff += im[i].getWidth();
                    ++xOff;
                }
            }
        }
    }

    /**
     * Keeps the layout flag in step with the new width, calls showNotify or hideNotify, and
     * repaints so paint switches layout at once.
     */
    protected final void sizeChanged(int w, int h)
    {
        if (w != 240)
        {
            GameMIDlet.isSmallScreen = false;
            showNotify();
        }
        else
        {
            GameMIDlet.isSmallScreen = true;
            hideNotify();
        }
        repaint();
    }

    private void openStore()
    {
        try
        {
            // If platformRequest throws, the error is printed and quitMyApp is skipped; the
            // callers still call quitApp1 afterwards.
            midlet.platformRequest(GameMIDlet.exitUrl);
            midlet.quitMyApp();
        }
        catch (Exception e)
        {
            System.out.println("error:PlatformRequest:"+e);
        }
    }

    public final void pointerPressed(int x, int y)
    {
        // The top-right corner quits at once; it spans the right 20% of the width and the top 20%
        // of the height. On a 320x240 canvas that is x >= 256 and y <= 48.
        if (x >= getWidth() - getWidth() * 20 / 100
            && y <= getHeight() * 20 / 100)
        {
            GameMIDlet.quitApp1();
        }
        else
        if (GameMIDlet.exitImage != null)
            if (!GameMIDlet.exitUrl.equals("noAd"))
            if (x >= getWidth() / 2 - GameMIDlet.exitImage.getWidth() / 2
                && x <= getWidth() / 2 - GameMIDlet.exitImage.getWidth() / 2 + GameMIDlet.exitImage.getWidth())
            if (y >= getHeight() / 2 - GameMIDlet.exitImage.getHeight() / 2
                && y <= getHeight() / 2 - GameMIDlet.exitImage.getHeight() / 2 + GameMIDlet.exitImage.getHeight())
            {
                // A tap inside the centred exit image's bounds, edges included, opens the link and
                // then quits.
                openStore();
                GameMIDlet.quitApp1();
            }
    }

    public final void commandAction(Command c, Displayable d)
    {
        // Only the BACK command is handled; other command types are ignored.
        if (c.getCommandType() == Command.BACK)
        {
            GameMIDlet.quitApp1();
        }
    }

    protected final void keyPressed(int key)
    {
        switch (key)
        {
            // these keys open the download link before quitting
            case KEY_NUM1:
            case -7:

            // With exitUrl set to "noAd", these keys just quit like the keys below.
            if (!GameMIDlet.exitUrl.equals("noAd")) openStore();
            GameMIDlet.quitApp1();
            break;

            // These codes quit without opening any link; every other key is ignored.
            case KEY_NUM5:
            case -5:
            case -10:
            case -6:

            GameMIDlet.quitApp1();
            break;
        }
    }
}
