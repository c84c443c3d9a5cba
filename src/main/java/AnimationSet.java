/*
 * Holds animations as parallel per-animation tables of frame images, total durations and
 * first-frame sizes, and also hosts static game hooks. spawnEffect builds a one-animation set from
 * a TileMap frame array, wraps it in a Sprite moving left and adds it to GameState.world. The on*
 * handlers change shared GameState (lives, shield, speed rates) when sprites collide or are picked
 * up. onSpeedBoost schedules a DelayedResetTask that later undoes its doubling, so the two must
 * stay in step. splitImage and loadImage produce the images and Image arrays that addFrameSet
 * takes.
 */
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimationSet
{
    /**
     * Frame images per animation: frames[a][f] is frame f of animation a, and slots at or beyond
     * count stay null.
     */
    Image[][] frames;
    /**
     * Total duration of each animation; getFrameDuration splits it evenly across that animation's
     * frames.
     */
    int[] durations;
    /**
     * Width and height of the first frame of each animation, filled in by addFrameSet.
     */
    int[] widths;
    int[] heights;
    /**
     * Number of animations added so far; the next addFrameSet writes at this index.
     */
    int count;

    /**
     * Leaves every table null, so addFrameSet needs the capacity constructor instead.
     */
    public AnimationSet()
    {
    }
    
    /**
     * While mapLoader.cooldown is positive, a call spawns nothing and only counts the cooldown
     * down by one, so a cooldown of 3 swallows the next three calls. Each listed kind gets a
     * one-animation sprite at (x, y) with a 340x260 bounds rectangle, and an unlisted kind adds
     * nothing.
     */
    public static void spawnEffect(int kind, int x, int y)
    {
	if (GameState.mapLoader.cooldown > 0)
	{
	    GameState.mapLoader.cooldown--;
	    return;
	}

	// Spawn an object of the given kind
	if (kind == 121)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.bird1Frames, 200);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    // Shifting left by 3 multiplies by 8, so with GameState.speed 2 the bird gets x velocity
	    // -16.
	    sprite.setVelocity(-GameState.speed << 3, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 122)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.bird2Frames, 200);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-GameState.speed << 3, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 123)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.bird3Frames, 200);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-GameState.speed << 3, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 124)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.bird4Frames, 200);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-GameState.speed << 3, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 125)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.bird5Frames, 200);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    // This bird uses five times the speed instead of eight, for example -10 at speed 2.
	    sprite.setVelocity(-GameState.speed * 5, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 130)
	{
	    AnimationSet a = new AnimationSet(1);
	    // A duration of 0 gives this pickup a frame duration of 0.
	    a.addFrameSet(TileMap.heartFrames, 0);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-6, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 126)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.birdSmallFrames, 180);
	    // The bounds start at (-500, -500) here instead of the (0, 0) origin used by the other
	    // kinds.
	    Rect bounds = new Rect(-500, -500, 340, 260);
	    // The sprite is tagged with kind 128.
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, 128);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-6, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 127)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.rocketIconFrames, 0);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-6, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	if (kind == 110)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.missileFrames, 0);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, kind);
	    sprite.setPosition(x, y);
	    // Missiles move at ten times the game speed, for example -20 at speed 2.
	    sprite.setVelocity(-GameState.speed * 10, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	// Create Shield Icon
	if (kind == 128)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.shieldIconFrames, 0);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    // The shield icon sprite is tagged with kind 126.
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, 126);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-6, 0);
	    GameState.world.addSprite(sprite);
	}
	else
	// Create Clear Icon
	if (kind == 131)
	{
	    AnimationSet a = new AnimationSet(1);
	    a.addFrameSet(TileMap.clearFrames, 0);
	    Rect bounds = new Rect(0, 0, 340, 260);
	    Sprite sprite = new Sprite(a, 0, 0, bounds, 3, 131);
	    sprite.setPosition(x, y);
	    sprite.setVelocity(-5, 0);
	    GameState.world.addSprite(sprite);
	}
    }

    //Collide, ShieldPickup, SpeedBoost, CompanionPickup, HeartPickup
    
    public static boolean onCollide(Sprite sprite, Sprite other)
    {
	// Every branch returns false. A sprite in state 4 or 2 takes no damage from any collision.
	if (sprite.getState() == 4)
	{
	    return false;
	}
	else if (sprite.getState() == 2)
	{
	    return false;
	}
	else if (other.speed == 51)
	{
	    return false;
	}
	else if (GameState.shieldOn)
	{
	    // The shield absorbs one hit: it is switched off and the other object is marked with speed
	    // 51.
	    GameState.shieldOn = false;
	    other.speed = 51;
	    return false;
	}
	else
	{
	    // Otherwise the sprite enters state 2 with argument 10, which the checks above treat as
	    // immune. It then loses a life and, at zero lives or fewer, triggers Sprite.gameOver.
	    sprite.setState(2, false, 10);
	    GameState.lives--;
	    if (GameState.lives <= 0)
	    {
		Sprite.gameOver();
	    }
	    return false;
	}
    }

    /**
     * Turns the shield on and removes the collected sprite from the world.
     */
    public static boolean onShieldPickup(Sprite sprite)
    {
	GameState.shieldOn = true;
	GameState.world.removeSprite(sprite);
	return false;
    }
    
    /**
     * Puts sprite into state 4, which onCollide treats as immune, and removes the boost object. It
     * doubles speed, spawnRate and fireRate and doubles the x velocity of every sprite except kind
     * 99, then stops sprite and disables spawning. For example, speed 3 becomes 6 and a bird at
     * -24 becomes -48.
     */
    public static boolean onSpeedBoost(Sprite sprite, Sprite other)
    {
	sprite.setState(4, false, -1);
	GameState.world.removeSprite(other);
	
	GameState.speed <<= 1;
	GameState.spawnRate <<= 1;
	GameState.fireRate <<= 1;
	
	for (int i = 0; i < GameState.world.sprites.size(); i++)
	{
	    Sprite temp = (Sprite) GameState.world.sprites.elementAt(i);
	    if (temp.kind != 99)
	    {
		temp.setVelocity(temp.velocity.offsetX << 1, temp.velocity.offsetY);
	    }
	}
	
	sprite.setVelocity(0, 0);
	GameState.spawnEnabled = false;
	
	// java.util.Timer runs the reset on its own background thread after 4000 ms, and each boost
	// creates a new Timer.
	Timer t = new Timer();
	t.schedule(new DelayedResetTask(), 4000);	
	
	return false;
    }
    
    /**
     * Turns the shield on and retags the sprite as kind 129 without removing it from the world.
     */
    public static boolean onCompanionPickup(Sprite sprite)
    {
	GameState.shieldOn = true;
	sprite.kind = 129;
	return false;
    }
    
    /**
     * Adds one life with no upper limit and removes the heart.
     */
    public static boolean onHeartPickup(Sprite sprite)
    {
	GameState.lives++;
	GameState.world.removeSprite(sprite);
	return false;
    }

    /**
     * Allocates capacity slots in each table; count stays 0, so the first addFrameSet fills slot
     * 0.
     */
    public AnimationSet(int capacity)
    {
	durations = new int[capacity];
	widths = new int[capacity];
	heights = new int[capacity];
	frames = new Image[capacity][];
    }

    public void addFrameSet(Image[] images, int duration)
    {
	// When every slot is used, the image table grows by one slot and the old references are
	// copied. For example, with capacity 1 the second call gets index 1 >= 1 and frames grows to
	// length 2.
	int index = count++;
	if (index >= frames.length)
	{
	    durations = IntArrays.append(durations, 1);
	    widths = IntArrays.append(widths, 1);
	    heights = IntArrays.append(heights, 1);
	    Image[][] oldFrames = frames;
	    frames = new Image[oldFrames.length + 1][];
	    System.arraycopy(oldFrames, 0, frames, 0, oldFrames.length);
	}
	durations[index] = duration;
	// Only the first image is measured, so images must hold at least one element.
	widths[index] = images[0].getWidth();
	heights[index] = images[0].getHeight();
	frames[index] = images;
    }

    public int getFrameCount(int animation)
    {
	return frames[animation].length;
    }

    public int getDuration(int animation)
    {
	return durations[animation];
    }

    public int getFrameDuration(int animation)
    {
	// Integer division: 200 ms over 4 frames gives 50, and over 3 frames gives 66.
	return durations[animation] / frames[animation].length;
    }

    public void drawFrame(Graphics g, int animation, int frame, int x, int y)
    {
	// A null frame is skipped and nothing is drawn.
	if (frames[animation][frame] != null)
	    g.drawImage(frames[animation][frame], x, y, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Top-left anchoring makes (x, y) the image's top-left corner.
     */
    public static void drawImage(Graphics g, Image image, int x, int y)
    {
	g.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
    }

    // Tiles are cut from the top-left corner; initialX and initialY are not applied
    public static Image[] splitImage(Image src, int initialX, int initialY, int columns, int rows, int tileWidth, int tileHeight)
    {
	// Tiles are stored row by row at index i*columns + j. With 3 columns and 16x16 tiles, index 4
	// is row 1, column 1, cut from (16, 16).
	Image[] dst = new Image[columns * rows];
	int count = 0;
	for (int i = 0; i < rows; i++)
	{
	    for (int j = 0; j < columns; j++)
	    {
		int x = j * tileWidth;
		int y = i * tileHeight;
		int[] array = new int[tileWidth * tileHeight];
		src.getRGB(array, 0, tileWidth, x, y, tileWidth, tileHeight);
		if (x + tileWidth > src.getWidth() || y + tileHeight > src.getHeight())
		{
		    System.out.println("Warning: attempting extract using (" + x + "," + y + "," + tileWidth + "," + tileHeight + ") when image is " + "(" + src.getWidth() + "," + src.getHeight() + ")");
		}
		// The true flag keeps the alpha channel of the copied pixels.
		dst[count] = Image.createRGBImage(array, tileWidth, tileHeight, true);
		count++;
	    }
	}
	return dst;
    }

    /**
     * Any failure is printed and returns null, so callers must check the result before drawing it.
     */
    public static Image loadImage(String image)
    {
	try
	{
	    return Image.createImage(image);
	}
	catch (Exception ex)
	{
	    System.out.println("Error 44843:" + ex);
	    return null;
	}
    }
}
