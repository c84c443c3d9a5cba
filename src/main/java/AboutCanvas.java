/*
 * Shows an about screen on a Canvas. In landscape it paints white, draws a background image at the
 * origin, then renders a fixed set of text lines as rows of glyph images at hard-coded positions.
 * When the shared small-screen flag is set, it instead draws a centred three-line rotate prompt on
 * black. Key code -7 or KEY_NUM1 hands control back to the midlet through setMain_about.
 * sizeChanged keeps the static GameMIDlet.isSmallScreen flag in step with the width, so every
 * canvas that reads the flag switches layout together.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class AboutCanvas extends Canvas
{

	/**
	 * No constructor assigns this field, and keyPressed dereferences it, so it must be set before
	 * the first key event.
	 */
	GameMIDlet midlet;
	/**
	 * Also not assigned in this class; the landscape branch draws it at (0,0) with anchor 0, which
	 * means top-left.
	 */
	Image backgroundImage;

	public void paint(Graphics g)
	{

		// When the width is 240, the about content is skipped entirely and only the rotate prompt
		// is drawn. The return at the end of this block keeps the landscape drawing from painting
		// over it.
		if (GameMIDlet.isSmallScreen)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			String str = "Please switch";
			Image[] img = GlyphFont.charsToImages(str);

			int offsetX = 0;
			// The three prompt lines sit at centre-20, centre-5 and centre+10, so they are 15 px
			// apart.
			int offsetY = this.getHeight() / 2 - 20;
			// Centring assumes 10 px per character instead of summing real glyph widths. For
			// example, at width 240 the 13 characters give 130, so the first glyph starts at 120 -
			// 65 = 55.
			int fontWidth = str.length() * 10;
			offsetX = 0;

			for (int i = 0; i < img.length; ++i)
			{

				// Each glyph is drawn at the running offset, which then advances by the glyph's
				// width plus a 1 px gap.
				g.drawImage(img[i], this.getWidth() / 2 - fontWidth / 2 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
				offsetX += img[i].getWidth();
				offsetX += 1;
			}

			str = "to";
			img = GlyphFont.charsToImages(str);

			offsetX = 0;
			offsetY = this.getHeight() / 2 - 5;
			// "to" gives a width of 20, so at width 240 it starts at 110.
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
			// "landscape view" has 14 characters, giving 140, so at width 240 the line starts at
			// 50.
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

		// White fill first, so any area the background image does not cover is cleared.
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.drawImage(backgroundImage, 0, 0, 0);


		String str = "About";
		Image[] img = GlyphFont.charsToImages(str);

		int offsetX = 0;
		int offsetY = 5;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			// The landscape layout uses fixed x and y values rather than getWidth, so it assumes a
			// screen at least about 320 by 240.
			g.drawImage(img[i], 100 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Adventure of Ted v.1.2.0";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 35;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		// Body lines step down 15 px each. The jump from 65 to 110 leaves a blank band between the
		// credit lines and the disclaimer.
		str = "Copyright @ 2011 Jordan";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 50;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Blake";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 65;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "This software is provided";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 110;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "without warranty of any kind.";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 125;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Developer will not be liable";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 140;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "for any loss or damages";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 155;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "relating to your use of this";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 170;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "software.";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 185;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 5 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Thanks for playing.";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 210;
		offsetX = 0;


		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 50 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}


		// The back label at (275, 227) sits near the bottom-right corner.
		str = "back";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 227;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 275 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}
	}

	/**
	 * Only key code -7 or KEY_NUM1 reacts. Every other key is ignored.
	 */
	protected void keyPressed(int gameKey)
	{

		String keyName = this.getKeyName(gameKey);

		if (gameKey == -7 || gameKey == KEY_NUM1)
		{
			midlet.setMain_about();

		}
	}

	/**
	 * A width of exactly 240 counts as the small screen, and any other width clears the flag.
	 * Because the flag is static, this also changes what the other canvases paint. The repaint
	 * then redraws using the branch that matches.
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
