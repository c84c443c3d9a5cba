/*
 * Holds a character-coded level grid, scrolls through it horizontally, and spawns game objects as
 * their cells come into view. The constructor loads the shared animation frames for those objects
 * into static arrays. loadMap reads the grid from a resource and resets scrolling, and scroll
 * advances the horizontal offset and loops it back before the end of the map. spawnTiles walks the
 * visible 20-pixel cells and passes each unspawned code to AnimationSet.spawnEffect with its
 * screen position. The static spawned grid records which cells have fired; only loadMap and the
 * loop-back in scroll clear it.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Image;

final class TileMap
{
    /**
     * Pixel offset into the map; spawnTiles turns it into a column with scrollX / 20 and a
     * sub-tile shift with scrollX % 20.
     */
    int scrollX;
    int scrollY;
    int mapWidth;
    int viewWidth;
    /**
     * Indexed [row][column], one character code per cell; it is larger than the 12 x 500 area that
     * loadMap fills.
     */
    private int tiles[][];

    /**
     * Static, so every TileMap shares it; a cell is true once its object has been spawned.
     */
    static boolean spawned[][];
    int cooldown;

    static Image missileFrames[];
    static Image heartFrames[];
    static Image bird1Frames[];
    static Image bird2Frames[];
    static Image bird3Frames[];
    static Image bird4Frames[];
    static Image bird5Frames[];
    static Image shieldIconFrames[];
    static Image rocketIconFrames[];
    static Image birdSmallFrames[];
    static Image clearFrames[];

    TileMap(World world)
    {
        tiles = new int[17][505];
        spawned = new boolean[15][503];

        try
        {
            missileFrames = AnimationSet.splitImage(Image.createImage("/missile.png"), 0, 0, 1, 1, 75, 30);
            heartFrames = AnimationSet.splitImage(Image.createImage("/heart.png"), 0, 0, 1, 1, 14, 13);
            bird1Frames = AnimationSet.splitImage(Image.createImage("/bird1.png"), 0, 0, 2, 1, 50, 51);
            bird2Frames = AnimationSet.splitImage(Image.createImage("/bird2.png"), 0, 0, 2, 1, 55, 64);
            bird3Frames = AnimationSet.splitImage(Image.createImage("/bird3.png"), 0, 0, 2, 1, 50, 59);
            bird4Frames = AnimationSet.splitImage(Image.createImage("/bird4.png"), 0, 0, 2, 1, 100, 95);
            bird5Frames = AnimationSet.splitImage(Image.createImage("/bird5.png"), 0, 0, 2, 1, 75, 50);
            shieldIconFrames = AnimationSet.splitImage(Image.createImage("/shield_icon.png"), 0, 0, 1, 1, 35, 17);
            rocketIconFrames = AnimationSet.splitImage(Image.createImage("/rocket_icon.png"), 0, 0, 1, 1, 35, 17);
            birdSmallFrames = AnimationSet.splitImage(Image.createImage("/bird_small.png"), 0, 0, 2, 1, 24, 20);
            clearFrames = AnimationSet.splitImage(Image.createImage("/clear.png"), 0, 0, 1, 1, 15, 15);
            // If an image fails to load, the rest are skipped and the error is only printed. Those
            // arrays keep their previous values, which are null on first construction.
            return;
        }
        catch (Exception e)
        {
            System.out.println("Error:844nd:" + e);
            return;
        }
    }

    final boolean loadMap(String mapName)
    {
        try
        {
            // Each character read, line breaks included, fills the next cell row by row; at end of
            // stream read returns -1, which matches no spawn code. A missing resource gives a null
            // stream, which fails in the reader constructor and makes the method return false.
            InputStream is = getClass().getResourceAsStream("/" + mapName);
            InputStreamReader s = new InputStreamReader(is);

            for (int y = 0; y < 12; ++y)
            {
                for (int x = 0; x < 500; ++x)
                {
                    tiles[y][x] = s.read();
                    spawned[y][x] = false;
                }
            }
            scrollY = 0;
            scrollX = 0;
            // 10000 equals 500 columns of 20 px; the view width is fixed at 240 whatever the
            // device.
            mapWidth = 10000;
            viewWidth = 240;
            s.close();
            return true;
        }
        catch (Exception e)
        {
            System.out.println("Exception caught in loadMap():"
                + e);
        }
        return false;
    }

    final void scroll(int screenWidth, int mScrollX, int screenHeight)
    {
        scrollX += mScrollX;

        // near the end of the map, jump back and let every tile spawn again
        if (scrollX >= mapWidth - 300)
        {
            cooldown = 20;
            scrollX = mapWidth / 3;

            for (int y = 0; y < 12; ++y)
            {
                for (int x = 0; x < 500; ++x)
                {
                    spawned[y][x] = false;
                }
            }
        }
    }

    // tile codes '1'..'9' and 'a' spawn an object once when they scroll into view
    final void spawnTiles(int maxX, int maxY)
    {
        int startX;
        int endX;
        int startY;
        int endY;
        int xx;
        int yy;
        int x;
        int y;

        // startX is the negative shift of the first partly visible column; when it is nonzero, one
        // extra column covers the right edge. Example: scrollX 45 and maxX 240 give startX -5,
        // endX 255 and first column 2, so 13 columns are checked at x = -5, 15, ..., 235.
        startX = -(scrollX % 20);
        endX = startX + maxX + ((startX == 0) ? 0 : 20);
        // Rows use the same scheme with scrollY, which loadMap sets to 0 and scroll never changes.
        yy = scrollY / 20;
        startY = -(scrollY % 20);
        endY = startY + maxY + ((startY == 0) ? 0 : 20);

        for (y = startY; y < endY; y += 20)
        {
            xx = scrollX / 20;

            for (x = startX; x < endX; x += 20)
            {
                // Each code fires only while its spawned flag is false, so its object appears once
                // per pass over the map, at the cell's current screen position.
                if (tiles[yy][xx] == 49 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(121, x, y);
                }
                else
                if (tiles[yy][xx] == 50 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(122, x, y);
                }
                else
                if (tiles[yy][xx] == 51 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(123, x, y);
                }
                else
                if (tiles[yy][xx] == 52 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(124, x, y);
                }
                else
                if (tiles[yy][xx] == 53 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(125, x, y);
                }
                else
                if (tiles[yy][xx] == 54 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    // Codes '6' and '7' map to 110 and 130, outside the 121 to 128 run used by the
                    // other codes.
                    AnimationSet.spawnEffect(110, x, y);
                }
                else
                if (tiles[yy][xx] == 55 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(130, x, y);
                }
                else
                if (tiles[yy][xx] == 56 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(126, x, y);
                }
                else
                if (tiles[yy][xx] == 57 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(127, x, y);
                }
                else
                if (tiles[yy][xx] == 97 && !spawned[yy][xx])
                {
                    spawned[yy][xx] = true;
                    AnimationSet.spawnEffect(128, x, y);
                }
                // xx and yy advance with each screen cell, keeping the map indices aligned with
                // the x and y loops.
                ++xx;
            }
            ++yy;
        }
    }
}
