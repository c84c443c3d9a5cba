/*
 * Draws and drives the main menu: a main screen with optional about and help overlays, a four-map
 * selection grid, and a prompt asking small screens to rotate. Key presses, key repeats, pointer
 * taps and the Back command all change the same flags and selectedIndex and then repaint, so paint
 * shows whichever mode those flags select. Choosing an unlocked map, the leaderboard or options
 * sets loading, forces a paint with serviceRepaints, then hands control to the midlet through
 * next(). Map n is unlocked when n is at most GameMIDlet.level.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Menu Class
final class MenuCanvas extends Canvas implements CommandListener
{
    //Menu Assets
    Image menuImage, aboutImage, backButtonImage, shieldImage, lockedImage, backgroundImage, helpImage;
    /**
     * Owner used for switching screens, quitting and holding the small-screen flag.
     */
    private GameMIDlet midlet;
    /**
     * While true, paint draws nothing and pointer taps are ignored; it is set just before leaving
     * this screen.
     */
    boolean loading = false;
    /**
     * showLockedMessage lasts for a single paint, because paint clears it after drawing the
     * message.
     */
    private boolean showAbout, showLockedMessage, showHelp;
    /**
     * The current choice, 1 to 6 on the main menu and 1 to 4 in map mode; both modes share this
     * one value.
     */
    private int selectedIndex;
    /**
     * True while the map selection grid is shown.
     */
    private boolean mapMode;

    // Set up the menu and load its images
    public MenuCanvas(GameMIDlet midlet)
    {
	// A width of exactly 240 counts as a small screen. The flag is static on GameMIDlet, because
	// paint reads it through the class name.
	if (this.getWidth() == 240)
	{
	    midlet.isSmallScreen = true;	
	}
	else
	{
	    midlet.isSmallScreen = false;
	};
	
	selectedIndex = 1;
	mapMode = false;
	this.midlet = midlet;
	
	try
	{
	    //Initialize Game Elements
	    menuImage = Image.createImage(getClass().getResourceAsStream("/menu.png"));
	    aboutImage = Image.createImage(getClass().getResourceAsStream("/about.png"));
	    helpImage = Image.createImage(getClass().getResourceAsStream("/helpScreen.png"));
	    backButtonImage = Image.createImage(getClass().getResourceAsStream("/back_button.png"));
	    lockedImage = Image.createImage(getClass().getResourceAsStream("/locked.png"));
	    shieldImage = Image.createImage(getClass().getResourceAsStream("/shield.png"));
	    backgroundImage = Image.createImage(getClass().getResourceAsStream("/aa.PNG"));
	}
	catch (Exception ex)
	{
	    //Print the Error Stack Trace for Debugging
	    ex.printStackTrace();
	    // Any failed image load ends the app through ErrorQuit.
	    midlet.ErrorQuit("Error3903:" + ex);
	}
	
	// Full screen mode
	setFullScreenMode(true);

	// Back command
	addCommand(new Command("Back", Command.BACK, 1));
	setCommandListener(this);
    }
    
    //Draw the Menu Screen
    public final void paint(Graphics g)
    {
	if (loading)
	    return;

	// Small screens show only the rotate prompt, and keyPressed ignores every key in that state.
	if (GameMIDlet.isSmallScreen)
	{
	    // Ask the user to switch to landscape view
	    g.setColor(0, 0, 0);
	    g.fillRect(0, 0, getWidth(), getHeight());
	    Image[] digits = GlyphFont.charsToImages("Please switch");
	    String text = "Please switch";
	    int cw = 0;
	    for (int i = 0; i < digits.length; ++i)
	    {
		// Each line starts at width/2 - length*10/2 - 20 and advances by glyph width plus 1. At
		// width 240, "Please switch" (13 characters) starts at 120 - 65 - 20 = 35.
		g.drawImage(digits[i], getWidth() / 2 - (text.length() * 10) / 2 - 20 + cw, getHeight() / 2 - 30, Graphics.TOP | Graphics.LEFT);
		cw += digits[i].getWidth() + 1;
	    }
	    Image[] digits2 = GlyphFont.charsToImages("to");
	    String text2 = "to";
	    int cw2 = 0;
	    for (int i = 0; i < digits2.length; ++i)
	    {
		g.drawImage(digits2[i], getWidth() / 2 - (text2.length() * 10) / 2 - 20 + cw2, getHeight() / 2 - 5, Graphics.TOP | Graphics.LEFT);
		cw2 += digits2[i].getWidth() + 1;
	    }
	    Image[] digits3 = GlyphFont.charsToImages("landscape view.");
	    String text3 = "landscape view";
	    int cw3 = 0;
	    for (int i = 0; i < digits3.length; ++i)
	    {
		g.drawImage(digits3[i], getWidth() / 2 - (text3.length() * 10) / 2 - 20 + cw3, getHeight() / 2 + 20, Graphics.TOP | Graphics.LEFT);
		cw3 += digits3[i].getWidth() + 1;
	    }
	}
	else
	{
	    if (!mapMode)
	    {
		// Background
		g.drawImage(backgroundImage, 0, 0, 0);
		g.drawImage(menuImage, 0, 0, 0);

		if (showAbout)
		{
		    // The about and help overlays are drawn over the menu, each with a back button at the
		    // bottom-left.
		    g.drawImage(aboutImage, 0, 0, 0);
		    g.drawImage(backButtonImage, 0, this.getHeight() - backButtonImage.getHeight(), 0);
		}		
		else if (showHelp)
		{
		    g.drawImage(helpImage, 0, 0, 0);
		    g.drawImage(backButtonImage, 0, this.getHeight() - backButtonImage.getHeight(), 0);
		}
	    }
	    else
	    {
		g.drawImage(backgroundImage, 0, 0, 0);
		g.drawImage(backButtonImage, 0, this.getHeight() - backButtonImage.getHeight(), 0);

		Image[] choose = GlyphFont.charsToImages("select Map");
		int cw = 0;
		for (int i = 0; i < choose.length; ++i)
		{
		    g.drawImage(choose[i], 110 + cw, 5, Graphics.TOP | Graphics.LEFT);
		    cw += choose[i].getWidth() + 1;
		}
		if (showLockedMessage)
		{
		    Image[] points = GlyphFont.charsToImages("Locked. to unlock score");
		    int w = 0;
		    for (int i = 0; i < points.length; ++i)
		    {
			g.drawImage(points[i], 50 + w, 200, 0);
			w += points[i].getWidth() + 1;
		    }
		    Image[] points3 = GlyphFont.charsToImages("2000 in previous map.");
		    int w3 = 0;
		    for (int i = 0; i < points3.length; ++i)
		    {
			g.drawImage(points3[i], 50 + w3, 218, 0);
			w3 += points3[i].getWidth() + 1;
		    }
		    // Clearing the flag here means the next repaint hides the message again.
		    showLockedMessage = false;
		}
		int mapNo = 1;
		// Four shields form a 2x2 grid numbered row by row. Column i, row j sits at (i*150-85,
		// j*100-70), so map 1 is at (65, 30), map 2 at (215, 30), map 3 at (65, 130) and map 4 at
		// (215, 130).
		for (int j = 1; j <= 2; ++j)
		{
		    for (int i = 1; i <= 2; ++i)
		    {
			// Background
			g.drawImage(shieldImage, i * 150 - 85, j * 100 - 70, 0);
			// Draw Count No
			Image[] c = GlyphFont.charsToImages(String.valueOf(mapNo));
			int cc = 0;
			for (int k = 0; k < c.length; ++k)
			{
			    // Locked
			    if (mapNo > GameMIDlet.level)
			    {
				g.drawImage(lockedImage, i * 150 - 85 + 18, j * 100 - 70 + 15, 0);
			    }
			    else
			    {
				// Two-digit numbers use a different offset from single digits.
				if (c.length > 1)
				{
				    g.drawImage(c[k], i * 150 - 85 + 35 + cc, j * 100 - 70 + 34, 0);
				}
				else
				{
				    g.drawImage(c[k], i * 150 - 85 + 21 + cc, j * 100 - 70 + 18, 0);
				}
				// Advance to the next location to draw the digit
				cc += c[k].getWidth() + 1;
			    }
			}
			++mapNo;
		    }
		}
	    }
	}
	if (loading)
	{
	    Image[] digits = GlyphFont.charsToImages("Please wait...");
	    int cw = 0;
	    for (int i = 0; i < digits.length; ++i)
	    {
		g.drawImage(digits[i], cw + 120, 210, 0);
		cw += digits[i].getWidth() + 1;
	    }
	}
    }

    //Key Pressed
    protected final void keyPressed(int iKeyCode)
    {
	if (GameMIDlet.isSmallScreen)
	{
	    return;
	}
	
	int gas = -1;
	try
	{
	    // getGameAction can throw for a key code that has no game action. gas then stays -1 and
	    // only the raw key codes below can match.
	    gas = this.getGameAction(iKeyCode);
	}
	catch (Exception e)
	{
	}
	
	if (mapMode)
	{
	    // Maps are numbered 1 to 4
	    if (gas == Canvas.UP || gas == Canvas.LEFT)
	    {
		// The selection wraps: up from map 1 goes to map 4, and down from 4 goes back to 1.
		if (selectedIndex == 1)
		    selectedIndex = 4;
		else
		    selectedIndex--;
	    }
	    else if (gas == Canvas.DOWN || gas == Canvas.RIGHT)
	    {
		if (selectedIndex == 4)
		    selectedIndex = 1;
		else
		    selectedIndex++;
	    }
	    else if (iKeyCode == Canvas.KEY_NUM5 || iKeyCode == -10 ||
		     iKeyCode == -6)
	    {
		// Leave map selection
		mapMode = false;
		this.repaint();
	    }
	    else if (iKeyCode == -7 || iKeyCode == -5)
	    {
		int idx = selectedIndex;
		// A locked map only shows the locked message. An unlocked map sets loading, forces that
		// paint to finish with serviceRepaints, stores the map in GameMIDlet.selectedMap and then
		// calls next("start").
		if (idx > GameMIDlet.level)
		{
		    showLockedMessage = true;
		    this.repaint();
		}
		else
		{
		    // Key pressed
		    loading = true;
		    this.repaint();
		    serviceRepaints();
		    GameMIDlet.selectedMap = idx;
		    midlet.next("start");
		}
	    }
	    this.repaint();
	    return;
	}
	// Menu entries: 1 play, 2 leaderboard, 3 options, 4 help, 5 about, 6 quit
	if (gas == Canvas.UP)
	{
	    // The selection wraps across the six entries, from 1 up to 6 and from 6 down to 1.
	    if (selectedIndex == 1)
	    {
		selectedIndex = 6;
	    }
	    else
	    {
		selectedIndex--;
	    }
	}
	else if (gas == Canvas.DOWN)
	{
	    if (selectedIndex == 6)
	    {
		selectedIndex = 1;
	    }
	    else
	    {
		selectedIndex++;
	    }
	}
	else if (iKeyCode == Canvas.KEY_NUM5 || iKeyCode == -5 ||
		 iKeyCode == -6 || iKeyCode == -10)
	{
	    // An open overlay is closed first, so the select key acts on selectedIndex only when no
	    // overlay is shown.
	    if (showAbout)
	    {
		showAbout = false;
	    }
	    else if (showHelp)
	    {
		showHelp = false;
	    }
	    else if (selectedIndex == 6)
	    {
		midlet.quitApp();
	    }
	    else if (selectedIndex == 1)
	    {
		mapMode = true;
		this.repaint();
	    }
	    else if (selectedIndex == 2)
	    {
		loading = true;
		this.repaint();
		serviceRepaints();
		midlet.next("score");
	    }
	    else if (selectedIndex == 3)
	    {
		loading = true;
		this.repaint();
		serviceRepaints();
		midlet.next("options");
	    }
	    else if (selectedIndex == 4)
	    {
		showHelp = true;
	    }
	    else if (selectedIndex == 5)
	    {
		showAbout = true;
	    }
	}
	this.repaint();
    }

    public final void hideNotify()
    {
    }

    public final void showNotify()
    {
    }

    protected final void keyRepeated(int iKeyCode)
    {
	// Holding a key repeats navigation through keyPressed.
	keyPressed(iKeyCode);
    }

    protected final void sizeChanged(int w, int h)
    {
	// Recomputing the flag on resize lets a rotation switch between the prompt and the menu.
	if (w == 240)
	{
	    midlet.isSmallScreen = true;	
	}
	else
	{
	    midlet.isSmallScreen = false;
	};
	
	repaint();
    }

    public final void pointerPressed(int x, int y)
    {	
	if (loading)
	{
	    return;
	}
	
	if (mapMode)
	{
	    // Return
	    if (x <= 65 && y >= 200)
	    {
		mapMode = false;
		this.repaint();
		return;
	    }
	    for (int hi = 1; hi <= 2; ++hi)
	    {
		for (int k2 = 1; k2 <= 2; ++k2)
		{
		    // Locked
		    if (x >= k2 * 150 - 85 - 5 && y >= hi * 100 - 70 &&
			x <= k2 * 150 - 85 + 83 && y <= hi * 100 - 70 + 83)
		    {
			int idx = (hi - 1) * 2 + k2;
			if (idx > GameMIDlet.level)
			{
			    showLockedMessage = true;
			    this.repaint();
			}
			else
			{
			    // Key pressed
			    loading = true;
			    this.repaint();
			    serviceRepaints();
			    GameMIDlet.selectedMap = idx;
			    midlet.next("start");
			}
		    }
		}
	    }
	    return;
	}

	// Exit
	else if (x >= 160 && y >= 155 && y <= 180)
	{
	    midlet.quitApp();
	}

	// Share Facebook
	else if (x <= 60 && y >= 180)
	{
	    if (showAbout || showHelp)
	    {
		showHelp = false;
		showAbout = false;
	    }
	    else
	    {
		try
		{
		    String link = "http://studio.example/fb/facebook.php";
		    if (midlet.platformRequest(link))
		    {
			midlet.quitMyApp();
		    }
		}
		catch (Exception e)
		{
		}
	    }
	}

	// About
	else if (x >= 160 && y >= 135 && y <= 155)
	{
	    showAbout = true;
	}
	// Help
	else if (x >= 160 && y >= 115 && y <= 135)
	{
	    showHelp = true;
	}
	// Play
	else if (x >= 160 && y >= 50 && y <= 75)
	{
	    // Play opens the map grid with map 1 selected.
	    mapMode = true;
	    selectedIndex = 1;
	}
	// Leaderboard
	else if (x >= 160 && y >= 75 && y <= 95)
	{
	    loading = true;
	    this.repaint();
	    serviceRepaints();
	    midlet.next("score");
	}
	// Options
	else if (x >= 160 && y >= 95 && y <= 155)
	{
	    loading = true;
	    this.repaint();
	    serviceRepaints();
	    midlet.next("options");
	}
	this.repaint();
    }

    public final void commandAction(Command c, Displayable d)
    {
	// Back steps out one level at a time: it leaves the map grid first, then closes an open
	// overlay, and it quits only from the plain menu.
	if (c.getCommandType() == Command.BACK)
	{
	    if (mapMode)
	    {
		mapMode = false;
		this.repaint();
		return;
	    }
	    if (showAbout || showHelp)
	    {
		showHelp = false;
		showAbout = false;
		this.repaint();
		return;
	    }
	    midlet.quitApp();
	}
    }
}
