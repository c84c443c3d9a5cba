/*
 * Lets the player turn sound on or off and adjust a volume level, saving the level when leaving.
 * Two rows are chosen by selectedIndex. UP and DOWN wrap between them, LEFT and RIGHT change the
 * selected row, and touches map screen zones to the same actions. The canvas edits the static
 * GameMIDlet.volume and volumeSetting directly: volume 0 means off, otherwise volume is copied
 * from volumeSetting. On the back key it sets waiting, forces a repaint, writes volumeSetting as
 * decimal text into record 1 of a record store, and calls setMain_help.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

final class OptionsCanvas extends Canvas implements CommandListener
{

	private GameMIDlet midlet;
	Image background;
	Image selectorImage;
	Image backButtonImage;

	/**
	 * Only 1 and 2 are ever reached. The selector is drawn at y = 48 + index * 60, so at 108 or
	 * 168, which lines up with the touch rows 100–160 and 160 and below.
	 */
	private int selectedIndex; // 1 for sounds, 2 for volume

	OptionsCanvas(GameMIDlet midlet)
	{

		if (this.getWidth() == 240)
		{
			GameMIDlet.isSmallScreen = true;
		} else
		{
			GameMIDlet.isSmallScreen = false;
		}

		this.midlet = midlet;

		this.selectedIndex = 1;

		// Starts false so the first paint draws normally.
		waiting=false;

		try
		{

			background = Image.createImage(this.getClass().getResourceAsStream("/aa.PNG"));
			selectorImage = Image.createImage(this.getClass().getResourceAsStream("/optionSelector.png"));
			// If any load throws, the loads after it are skipped and those images stay null.
			backButtonImage = AnimationSet.loadImage("/back_button.png");
		} catch (Exception excep)
		{
		}

		this.setFullScreenMode(true);

		// commandAction handles this command by calling setMain_help directly. The record-store
		// write happens only in keyPressed.
		Command backCommand = new Command("Back", Command.BACK, 1);

		this.addCommand(backCommand);
		this.setCommandListener(this);

	}
	/**
	 * While true, paint returns without drawing and pointerPressed ignores touches.
	 */
	boolean waiting;

	public void paint(Graphics g)
	{

		if(waiting){return;}

		if (GameMIDlet.isSmallScreen)
		{
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());

			String str = "Please switch";
			Image[] img = GlyphFont.charsToImages(str);

			int offsetX = 0;
			int offsetY = this.getHeight() / 2 - 20;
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

		//clear the screen first
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		g.drawImage(background, 0, 0, 0);

		// Row 1 puts the selector at y = 108, and row 2 puts it at y = 168.
		g.drawImage(selectorImage, 0, 48 + selectedIndex * 60, 0);

		String str = "Options";
		Image[] img = GlyphFont.charsToImages(str);

		int offsetX = 0;
		int offsetY = 50;

		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 130 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Sounds";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 120;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 130 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		// A volume of 0 shows "Off"; any other value shows "on".
		if (GameMIDlet.volume == 0)
		{
			str = "Off";
		} else
		{
			str = "on";
		}
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 145;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 150 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		str = "Volume";
		img = GlyphFont.charsToImages(str);

		offsetX = 0;
		offsetY = 180;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], 130 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		g.setColor(243, 243, 1);
		// The fill is 1 px inside the 140 px yellow bar. For example, a volumeSetting of 50 gives
		// 70 - 2 = 68 px, and 100 gives 138. At 0 the width is -2, and under MIDP fillRect draws
		// nothing for a non-positive width.
		g.fillRect(90, 205, 140, 10);

		g.setColor(187, 141, 0);
		g.fillRect(91, 206, GameMIDlet.volumeSetting * 14 / 10 - 2, 8);

		g.drawImage(backButtonImage, this.getWidth() - backButtonImage.getWidth(), this.getHeight() - backButtonImage.getHeight(), 0);

		if (waiting)
		{
			str="Please wait...";

			img = GlyphFont.charsToImages(str);

			offsetX = 0;
			offsetY = 225;

			offsetX = 0;

			for (int i = 0; i < img.length; ++i)
			{

				g.drawImage(img[i], 100 + offsetX, offsetY, 0);
				offsetX += img[i].getWidth();
				offsetX += 1;
			}
		}

	}

	protected void keyPressed(int gameKey)
	{

		String keyName = this.getKeyName(gameKey);

		if (gameKey == -7 || gameKey == KEY_NUM1)
		{
			// Setting waiting and then calling serviceRepaints makes paint run before the
			// record-store write blocks this thread.
			waiting=true;
			repaint();
			serviceRepaints();
			
			//store the setting in the record store before leaving
			try
			{
				// volumeSetting is stored as decimal text, so 70 becomes the bytes of "70".
				// setRecord replaces record 1, and if the store has no record 1 it throws. In that
				// case the exception is printed and the screen is still left.
				String rmsString = new Integer(GameMIDlet.volumeSetting).toString();
				byte data[] = rmsString.getBytes();
				RecordStore rs = RecordStore.openRecordStore("cute_bird", true);

				rs.setRecord(1, data, 0, data.length);
				rs.closeRecordStore();

			}//end try
			catch (Exception ex)
			{
				System.out.println("rmsExcep:" + ex);
			}

			// When sound is on, volume picks up the latest volumeSetting. When sound is off,
			// volume stays 0.
			if (GameMIDlet.volume != 0)
			{
				GameMIDlet.volume = GameMIDlet.volumeSetting;//restore sound
			}
			midlet.setMain_help();
		}//BACK

		int action = this.getGameAction(gameKey);

		// With two rows the selection wraps: UP from row 1 goes to row 2, and DOWN from row 2 goes
		// to row 1.
		if (action == Canvas.UP)
		{
			if (this.selectedIndex == 1)
			{
				this.selectedIndex = 2;
			} else
			{
				this.selectedIndex--;
			}

			this.repaint();

		} else if (action == Canvas.DOWN)
		{
			if (this.selectedIndex == 2)
			{
				this.selectedIndex = 1;
			} else
			{
				this.selectedIndex++;
			}

			this.repaint();

		}

		if (action == Canvas.RIGHT)
		{

			// On row 1, RIGHT turns sound on by copying volumeSetting into volume, so a setting of
			// 0 still leaves volume at 0. On row 2, RIGHT raises volumeSetting by 10 up to 100.
			// Changing volumeSetting does not update volume until row 1 is turned on again or the
			// screen is left.
			switch (this.selectedIndex)
			{

				case 1:

					GameMIDlet.volume = GameMIDlet.volumeSetting;
					break;

				case 2:

					if (GameMIDlet.volumeSetting < 100)
					{
						GameMIDlet.volumeSetting += 10;
					}

					break;

				default:

					break;

			}

			this.repaint();

		} else if (action == Canvas.LEFT)
		{

			// On row 1, LEFT mutes by zeroing volume. On row 2, LEFT lowers volumeSetting by 10
			// but not below 0, so steps of 10 keep a multiple-of-ten setting within 0 to 100.
			switch (this.selectedIndex)
			{

				case 1:

					GameMIDlet.volume = 0;
					break;

				case 2:

					if (GameMIDlet.volumeSetting > 0)
					{
						GameMIDlet.volumeSetting -= 10;
					}

					break;

				default:

					break;

			}

			this.repaint();

		}

	}//end method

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

	public void pointerPressed(int x, int y)
	{

		if (waiting)
		{
			return;
		}

		// The bottom-right zone where the back button image is drawn acts as key code -7, so a
		// touch there also saves and leaves.
		if (x >= 260 && y >= 215)
		{

			this.keyPressed(-7);

		} else
		{

			// A tap at x ≤ 63 acts like LEFT, and a tap at x ≥ 256 (next branch) acts like RIGHT,
			// but only within the currently selected row. For example, with row 1 selected, a tap
			// at (30, 180) passes both tests and falls through to select row 2. y = 160 belongs to
			// whichever row is selected.
			if (x <= 63 && (y >= 100 && y <= 160 && selectedIndex == 1 || y >= 160 && selectedIndex == 2))
			{

				switch (this.selectedIndex)
				{

					case 1:

						GameMIDlet.volume = 0;
						break;

					case 2:

						if (GameMIDlet.volumeSetting > 0)
						{
							GameMIDlet.volumeSetting -= 10;
						}

						break;

					default:

						break;

				}

				this.repaint();
				return;

			} 
			else
			{
				if (x >= 256 && (y >= 100 && y <= 160 && selectedIndex == 1 || y >= 160 && selectedIndex == 2))
				{

					switch (this.selectedIndex)
					{

						case 1:

							GameMIDlet.volume = GameMIDlet.volumeSetting;
							break;

						case 2:

							if (GameMIDlet.volumeSetting < 100)
							{
								GameMIDlet.volumeSetting += 10;
							}

							break;

						default:

							break;

					}

					this.repaint();
					return;
				}
			}

			// A tap elsewhere in a row only moves the selection. Taps above y = 100 do nothing.
			if (y >= 100 && y <= 160)
			{
				selectedIndex = 1;
				repaint();
				return;
			}

			if (y >= 160)
			{
				selectedIndex = 2;
				repaint();
				return;
			}

		}
	}

	/**
	 * Only BACK-type commands are handled.
	 */
	public void commandAction(Command command, Displayable displayable)
	{

		int commandType = command.getCommandType();

		if (commandType == Command.BACK)
		{

			midlet.setMain_help();
		}
	}
}
