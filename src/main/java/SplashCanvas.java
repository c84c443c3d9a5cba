/*
 * Shows a logo for five seconds, then asks whether to enable sounds and reports the answer to the
 * midlet through Go(true) or Go(false). The constructor loads the images and starts a thread that
 * repaints every 50 ms until 5000 ms have passed. The thread then sets ready and repaints once
 * more to switch to the question. Input is ignored before ready and after decided.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SplashCanvas extends Canvas implements Runnable
{

	private GameMIDlet midlet;
	Image musicImage;
	Image yesImage, noImage, logoImage;
	/**
	 * Set just before Go is called. From then on paint draws nothing and all input is ignored.
	 */
	boolean decided = false;

	/**
	 * Written by the worker thread and read by paint and the input handlers.
	 */
	private boolean ready = false;

	SplashCanvas(GameMIDlet midlet)
	{

		this.midlet = midlet;

		try
		{

			this.musicImage = AnimationSet.loadImage("/music.png");
			this.yesImage = AnimationSet.loadImage("/yes.png");
			this.noImage = AnimationSet.loadImage("/no.png");
			this.logoImage = AnimationSet.loadImage("/company_logo.png");

		} catch (Exception excep)
		{
		}

		this.setFullScreenMode(true);

		new Thread(this).start();

	}

	public void run()
	{

		long ts = System.currentTimeMillis();

		// Elapsed time is measured from the thread's start rather than by counting loops, so slow
		// repaints still end the logo phase near 5000 ms.
		while (true)
		{

			long ts2 = System.currentTimeMillis();

			if (ts2 - ts >= 5000)
			{
				break;
			}

			this.repaint();
			this.serviceRepaints();

			try
			{
				Thread.sleep(50);
			} catch (Exception excep)
			{
			}

		}//end while

		ready = true;

		this.repaint();
		// serviceRepaints makes the question appear at once rather than waiting for the next
		// event.
		this.serviceRepaints();

	}//end method

	public void paint(Graphics g)
	{

		if (decided)
		{
			return;
		}//end if

		if (ready == false)
		{
			//draw the company logo for 5 seconds
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			g.drawImage(this.logoImage, this.getWidth() / 2 - this.logoImage.getWidth() / 2, this.getHeight() / 2 - this.logoImage.getHeight() / 2, 0);

			return;

		}//end if

		//clear the screen first
		g.setColor(250, 250, 250);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// The music image is centred horizontally and raised 60 px above the centre, so it sits
		// above the prompt at mid-height.
		g.drawImage(this.musicImage, this.getWidth() / 2 - this.musicImage.getWidth() / 2, this.getHeight() / 2 - this.musicImage.getHeight() / 2 - 60, 0);

		String str = "Enable Sounds?";
		Image[] img = GlyphFont.charsToImages(str);

		int offsetX = 0;
		int offsetY = this.getHeight() / 2;
		int fontWidth = str.length() * 10;
		offsetX = 0;

		for (int i = 0; i < img.length; ++i)
		{

			g.drawImage(img[i], this.getWidth() / 2 - fontWidth / 2 + offsetX, offsetY, Graphics.TOP | Graphics.LEFT);
			offsetX += img[i].getWidth();
			offsetX += 1;
		}

		g.drawImage(yesImage, 0, this.getHeight() - this.yesImage.getHeight(), 0);
		g.drawImage(noImage, this.getWidth() - this.noImage.getWidth(), this.getHeight() - this.yesImage.getHeight(), 0);

	}

	protected void keyPressed(int gameKey)
	{

		if (ready == false)
		{
			return;
		}//end if
		if (decided)
		{
			return;
		}

		String keyName = this.getKeyName(gameKey);

		// KEY_NUM5 and key codes -5, -6 and -10 mean yes. Key code -7 and KEY_NUM1 mean no. Any
		// other key leaves the question open.
		if (gameKey == KEY_NUM5 || gameKey == -5 || gameKey == -6 || gameKey == -10)
		{
			decided = true;
			midlet.Go(true);
			System.out.println("sound enabled");

		} else
		{
			if (gameKey == -7 || gameKey == KEY_NUM1)
			{
				decided = true;//sound disabled
				midlet.Go(false);
				System.out.println("sound disabled");
			}
		}

	}

	public void pointerPressed(int x, int y)
	{
		if (decided)
		{
			return;
		}
		if (ready == false)
		{
			return;
		}

		// touch areas around the yes (bottom left) and no (bottom right) images
		if (x <= yesImage.getWidth() * 3 / 2 && y >= this.getHeight() - this.yesImage.getHeight() * 3 / 2)
		{
			this.keyPressed(KEY_NUM5);
		} else
		{
			if (x >= this.getWidth() - this.noImage.getWidth() * 3 / 2 && y >= this.getHeight() - this.noImage.getHeight() * 3 / 2)
			{
				this.keyPressed(-7);
			}
		}
	}
}
