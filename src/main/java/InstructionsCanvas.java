/*
 * Shows a single instructions image with a back label, or the shared rotate prompt when the
 * small-screen flag is set. The constructor sets the flag from the current width, loads the image
 * and enters full-screen mode. Key code -7 or KEY_NUM1 returns to the midlet through setMain_help,
 * and repeated keys go through the same handler.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class InstructionsCanvas extends Canvas
{

	GameMIDlet midlet;
	Image instructionsImage;

	InstructionsCanvas(GameMIDlet midlet)

	{

		// The flag is set here from the initial width, before any sizeChanged call. A width of 240
		// is the only value treated as small.
		if (this.getWidth() == 240)
		{
			GameMIDlet.isSmallScreen = true;
		} else
		{
			GameMIDlet.isSmallScreen = false;
		}

		this.midlet = midlet;

		try
		{

			// If loading throws, the exception is swallowed and instructionsImage stays null.
			instructionsImage = Image.createImage(this.getClass().getResourceAsStream("/shortIns.png"));

		} catch (Exception excep)
		{
		}

		this.setFullScreenMode(true);

	}

	public void paint(Graphics g)
	{
		if (GameMIDlet.isSmallScreen)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			String str = "Please switch";
			Image[] img = GlyphFont.charsToImages(str);

			int offsetX = 0;
			int offsetY = this.getHeight() / 2 - 20;
			// Same centring rule as the other canvases: 10 px per character, so at width 240
			// "Please switch" starts at x = 55.
			int fontWidth = str.length() * 10;
			offsetX = 0;

			for (int i = 0; i < img.length; ++i)
			{

				g.drawImage(img[i], this.getWidth() / 2 - fontWidth / 2 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
				offsetX += img[i].getWidth();
				offsetX += 1;
			}

			str = "to";
			img = GlyphFont.charsToImages(str);

			offsetX = 0;
			offsetY = this.getHeight() / 2 - 5;
			fontWidth = str.length() * 10;
			offsetX = 0;

			for (int i = 0; i < img.length; ++i)
			{

				g.drawImage(img[i], this.getWidth() / 2 - fontWidth / 2 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
				offsetX += img[i].getWidth();
				offsetX += 1;
			}

			str = "landscape view.";
			img = GlyphFont.charsToImages(str);

			offsetX = 0;
			offsetY = this.getHeight() / 2 + 10;
			// centred on the text without the trailing period
			fontWidth = "landscape view".length() * 10;
			offsetX = 0;

			for (int i = 0; i < img.length; ++i)
			{

				g.drawImage(img[i], this.getWidth() / 2 - fontWidth / 2 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
				offsetX += img[i].getWidth();
				offsetX += 1;
			}

			return;
		}

		// The image is drawn at the origin with anchor 0, and the back label is then drawn over
		// its bottom-right area at (275, 227).
		g.drawImage(instructionsImage, 0, 0, 0);
		String str = "back";
		Image[] img = GlyphFont.charsToImages(str);

		int offsetX = 0;
		int offsetY = 227;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 275 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}
	}

	protected void keyPressed(int gameKey)
	{

		try
		{
			this.getGameAction(gameKey);
		} catch (Exception excep)
		{
		}

		if (gameKey == -7 || gameKey == KEY_NUM1)//BACK
		{

			midlet.setMain_help();
		}
	}

	/**
	 * Forwarding held keys to keyPressed means holding back behaves like a single press.
	 */
	protected void keyRepeated(int gameKey)
	{
		this.keyPressed(gameKey);
	}

	/**
	 * Updates the static flag from the new width (240 means small) and repaints, so the canvas
	 * switches between the prompt and the instructions.
	 */
	protected void sizeChanged(int width, int height)
	{

		if (width == 240)
		{
			GameMIDlet.isSmallScreen = true;
			hideNotify();

		} else
		{
			GameMIDlet.isSmallScreen = false;
			showNotify();
		}

		this.repaint();

	}

}
