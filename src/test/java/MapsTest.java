/*
 * Loads each of the four map files into a fresh World and TileMap and scrolls from start to a
 * scrollX of 9600. At each step it records which sprite kinds the map spawns, and expects every
 * map to spawn the same ten kinds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.Test;

public class MapsTest
{
    // Scrolls each shipped map from end to end and collects the kinds its tiles spawn
    @Test
    public void everyMapLoadsAndSpawnsEveryKind() throws Exception
    {
        // Resources are read through the running MIDlet's class, so the emulator must be up before
        // loadMap.
        Phone.start();
        for (int map = 1; map <= 4; map++)
        {
            GameState.world = new World(null, false);
            GameState.mapLoader = new TileMap(GameState.world);
            assertTrue(GameState.mapLoader.loadMap("map" + map + ".dat"));
            // Speed is a shared static that other tests raise, so it is reset for each map.
            GameState.speed = 1;
            TreeSet kinds = new TreeSet();
            while (GameState.mapLoader.scrollX < 9600)
            {
                GameState.mapLoader.spawnTiles(320, 240);
                for (int i = 0; i < GameState.world.sprites.size(); i++)
                {
                    kinds.add(Integer.valueOf(((Sprite) GameState.world.sprites.elementAt(i)).kind));
                }
                // Clearing after each step keeps the sprite vector from growing and means each
                // pass sees only newly spawned sprites.
                GameState.world.sprites.removeAllElements();
                GameState.mapLoader.scroll(2, 20, 240);
            }
            // A TreeSet of Integers prints in ascending order, so this exact string fails on a
            // missing kind or on any extra kind.
            assertEquals("map " + map, "[110, 121, 122, 123, 124, 125, 126, 127, 128, 130]", kinds.toString());
        }
    }
}
