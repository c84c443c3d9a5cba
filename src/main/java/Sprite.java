/*
 * Animated, movable game object, plus the player's death sequence. Each sprite keeps an animation
 * state with its frame, loop count and previous state, along with a position box, a hit box, a
 * velocity, and bounds with a movement mode. update advances the animation through updateFrame and
 * reverts to the previous state once a limited loop count is used up. It then moves by the
 * velocity, handles the bounds according to the mode, and returns 1002 for modes 3 and 4 once the
 * sprite is past the bounds, otherwise 1001. The static gameOver drives the player's fall frame by
 * frame through GameState, GameScreen.G and the display, then records the score.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    /**
     * Index into animations.frames[state]; reset to 0 whenever the state changes.
     */
    int frame;
    int state;
    AnimationSet animations;
    /**
     * Time of the last frame advance, from System.currentTimeMillis.
     */
    long lastFrameTime;
    /**
     * Completed cycles through the current state's frames; update compares it with loops.
     */
    int frameCounter;
    /**
     * How many cycles the current state plays before update reverts it; -1 means no limit.
     */
    int loops;
    /**
     * Saved by setState so that update can swap back to the earlier state and its limit.
     */
    int prevLoops;
    int prevState;
    int speed;
    Rect position;
    Rect hitBox;
    Vector2 velocity;
    Rect bounds;
    /**
     * Chooses how update treats the bounds: 1 wraps, 2 bounces, 3 and 4 report 1002, and any other
     * value clamps.
     */
    int moveMode;
    int kind;
    Image image;

    Sprite()
    {

    }

    public static void gameOver()
    {
        // Runs once per death; a second call while the game-over screen is up, or while the game
        // is stopped, returns at once.
        if (GameState.display.gameOver || !GameState.running)
        {
            return;
        }
        // the loop, flaps and the pause key stop until restart
        GameState.running = false;
        GameState.dying = true;
        Sprite s = GameState.player;

        try
        {
            GameState.display.stopSound(306);
            GameState.display.releaseSound(306);
            GameState.display.timer = 0;
            GameState.display.loadSound(303);
            GameState.display.playSound(303);

            // State 3 is forced with no loop limit, so it stays until something else changes it.
            s.setState(3, false, -1);

            try
            {
                // The fall starts after a one-second pause that blocks the calling thread. Every
                // later step also runs on this thread, which draws and refreshes the scene itself.
                Thread.sleep(1000);
            }
            catch (Exception e) {}

            // The rise is measured from this starting top; at 2 px per frame it stops after 5
            // frames, 10 px up.
            int startTop = GameState.player.getPositionBox().top;
            GameState.birdAlive = false;

            // rise a little, then fall until off the bottom of the screen
            while (startTop - GameState.player.getPositionBox().top < 10)
            {
                // getPositionBox returns the live position Rect. Once syncHitBox has run, the hit
                // box is that same object, so this edit moves both.
                GameState.player.getPositionBox().top -= 2;

                GameState.player.updateFrame();

                GameState.mapLoader.spawnTiles(GameState.world.screenWidth, GameState.world.screenHeight);
                GameScreen.G.drawScene();
                s.draw(GameScreen.G.graphics, s.position.left, s.position.top);
                GameState.display.refresh();
            }
            // The fall continues at 4 px per frame until top - 32 reaches the screen height. With
            // a 240-high screen it stops once top reaches 272.
            while (GameState.player.getPositionBox().top - 32 < GameState.world.screenHeight)
            {
                GameState.player.getPositionBox().top += 4;

                GameState.player.updateFrame();

                GameState.mapLoader.spawnTiles(GameState.world.screenWidth, GameState.world.screenHeight);
                GameScreen.G.drawScene();
                s.draw(GameScreen.G.graphics, s.position.left, s.position.top);
                GameState.display.refresh();
            }
        }
        catch (Exception e)
        {
            System.out.println("Error:ed32" + e);
        }
        // Sound cleanup and scoring run even if the animation threw.
        GameState.display.stopSound(303);
        GameState.display.releaseSound(303);

        // Only a strictly higher score replaces the best and is saved to the record store.
        if (GameState.score > GameMIDlet.bestScore)
        {
            GameMIDlet.bestScore = GameState.score;
            GameScreen.gMidlet.saveScoreToRMS();
        }
        // While the name is still the default "Player", the display stays blocked and the name box
        // is shown instead of the game-over screen.
        if (GameMIDlet.playerName.equals("Player"))
        {
            GameState.display.blocked = true;
            GameScreen.gMidlet.setNameBox();
        }
        else
        {
            GameState.display.active = false;
            GameState.display.gameOver = true;
            GameState.display.blocked = false;
        }
        GameState.dying = false;
    }

    /**
     * The position starts at (50, 50), sized to frame 0 of the current state, with zero velocity
     * and a separate hit box of the same size.
     */
    public Sprite(AnimationSet animations, int x, int y, Rect bounds, int moveMode, int kind)
    {
        this.animations = animations;
        setState(x, true, -1);
        frame = 0;
        loops = -1;
        prevState = 0;
        prevLoops = -1;
        position = new Rect();
        velocity = new Vector2();
        this.bounds = new Rect();
        this.kind = kind;
        speed = 1;
        // frames[state][0] is read directly here, so the set must be non-null at construction,
        // even though draw and update accept a null one later.
        image = animations.frames[state][frame];

        position.left = 50;
        position.top = 50;
        position.right = 50 + image.getWidth();
        position.bottom = 50 + image.getHeight();
        resetHitBox(50, 50, image);

        velocity.offsetY = 0;
        velocity.offsetX = 0;
        this.bounds = bounds;
        this.moveMode = moveMode;
    }

    public void setState(int state, boolean overrideCurrent, int loops)
    {
        // Setting the same state again without override does nothing, so the animation is not
        // restarted. Otherwise the old state and loop count are saved for update to return to.
        // Example: setState(5, false, 2) from state 1 plays state 5 twice, then update swaps back
        // to 1.
        if (this.state != state || overrideCurrent)
        {
            prevState = this.state;
            this.state = state;
            frame = 0;
            frameCounter = 0;
            prevLoops = this.loops;
            this.loops = loops;
        }
    }

    public int getState()
    {
        return state;
    }

    public void draw(Graphics g, int x, int y)
    {
        // Without an animation set the single stored image is drawn; otherwise the current frame
        // of the current state is drawn.
        if (animations == null)
        {
            AnimationSet.drawImage(g, image, x, y);
            return;
        }
        else
        {
            animations.drawFrame(g, state, frame, x, y);
            return;
        }
    }

    public void updateFrame()
    {
        // Single-frame states and states with no duration never advance. Their frameCounter stays
        // 0, so a positive loop limit on them is never reached.
        if (animations.getFrameCount(state) > 1 && animations.getDuration(state) > 0)
        {
            // Timing is by wall clock, but at most one frame advances per call, even if several
            // frame durations have passed.
            if (System.currentTimeMillis() - lastFrameTime > animations.getFrameDuration(state))
            {
                frame++;
                lastFrameTime = System.currentTimeMillis();

                // Wrapping back to frame 0 counts one completed cycle.
                if (frame >= animations.getFrameCount(state))
                {
                    frame = 0;
                    frameCounter++;
                }
            }
        }
    }

    int update()
    {
        if (animations != null)
        {
            updateFrame();

            if (loops != -1 && frameCounter >= loops)
            {
                // For kind 99, ending state 2 or 0 switches the global player to state 1 rather
                // than this sprite, and ending 10 or 11 switches this sprite to 1. Any other state
                // swaps back, as with every other kind.
                if (kind == 99)
                {
                    if (getState() == 2)
                    {
                        GameState.player.setState(1, false, -1);
                    }
                    else
                    if (getState() == 0)
                    {
                        GameState.player.setState(1, false, -1);
                    }
                    else
                    if (getState() == 10
                            || getState() == 11)
                    {
                        setState(1, false, -1);
                    }
                    else
                    {
                        // go back to the previous state and its loop count
                        int tmp = state;
                        state = prevState;
                        prevState = tmp;
                        frame = 0;
                        frameCounter = 0;
                        loops = prevLoops;
                    }
                }
                else
                {
                    int tmp = state;
                    state = prevState;
                    prevState = tmp;
                    frame = 0;
                    frameCounter = 0;
                    loops = prevLoops;
                }
            }
            // image is refreshed on each update, so getWidth, getHeight and therefore moveTo
            // follow the current frame.
            image = animations.frames[state][frame];
        }
        Vector2 next = new Vector2();
        Vector2 size = new Vector2();

        // The candidate top-left is the current top-left plus the velocity; the size comes from
        // the position box before the move.
        next.offsetX = position.left + velocity.offsetX;
        next.offsetY = position.top + velocity.offsetY;
        size.offsetX = position.right - position.left;
        size.offsetY = position.bottom - position.top;

        if (moveMode == 1)
        {
            // wrap around on both axes
            if (next.offsetX + size.offsetX < bounds.left)
            {
                // A sprite wraps only once it is fully past an edge. With bounds.left 0 and width
                // 50, x -51 gives -1 < 0 and jumps to bounds.right, while x -50 stays.
                next.offsetX = bounds.right;
            }
            else
            if (next.offsetX > bounds.right)
            {
                next.offsetX = bounds.left - size.offsetX;
            }
            if (next.offsetY + size.offsetY < bounds.top)
            {
                next.offsetY = bounds.bottom;
            }
            else
            if (next.offsetY > bounds.bottom)
            {
                next.offsetY = bounds.top - size.offsetY;
            }
        }
        else
        if (moveMode == 4)
        {
            if (position.right < bounds.left)
            {
                // Mode 4 reports 1002 before moving, once the current right edge is left of
                // bounds.left; vertically it only wraps.
                return 1002;
            }
            if (next.offsetY + size.offsetY < bounds.top)
            {
                next.offsetY = bounds.bottom;
            }
            else
            if (next.offsetY > bounds.bottom)
            {
                next.offsetY = bounds.top - size.offsetY;
            }
        }
        else
        if (moveMode == 2)
        {
            // bounce off the bounds
            boolean bounced = false;
            // newVelocity is the same object as velocity, so each negation changes the velocity
            // immediately, and setVelocityVector copies it onto itself.
            Vector2 newVelocity = velocity;

            // Each axis is pushed back to the edge it crossed. For example, bounds.left 0, x -3
            // and offsetX -2 give x 0 and offsetX 2.
            if (next.offsetX < bounds.left)
            {
                bounced = true;
                next.offsetX = bounds.left;
                newVelocity.offsetX *= -1;
            }
            else
            if (next.offsetX + size.offsetX > bounds.right)
            {
                bounced = true;
                next.offsetX = bounds.right - size.offsetX;
                newVelocity.offsetX *= -1;
            }
            if (next.offsetY < bounds.top)
            {
                bounced = true;
                next.offsetY = bounds.top;
                newVelocity.offsetY *= -1;
            }
            else
            if (next.offsetY + size.offsetY > bounds.bottom)
            {
                bounced = true;
                next.offsetY = bounds.bottom - size.offsetY;
                newVelocity.offsetY *= -1;
            }
            if (bounced)
            {
                setVelocityVector(newVelocity);
            }
        }
        else
        if (moveMode == 3)
        {
            // Mode 3 reports 1002 only when the whole box is outside the bounds, and in that case
            // the sprite does not move.
            if (next.offsetX + size.offsetX < bounds.left
                    || next.offsetX > bounds.right
                    || next.offsetY + size.offsetY < bounds.top
                    || next.offsetY > bounds.bottom)
            {
                return 1002;
            }
        }
        else
        {
            // clamp inside the bounds and stop
            if (next.offsetX < bounds.left
                    || (next.offsetX > bounds.right - size.offsetX))
            {
                // Example: bounds 0..240 and width 50 give a range of 0..190, so x 200 becomes 190
                // and the velocity is zeroed on both axes.
                next.offsetX = Math.max(bounds.left, Math.min(next.offsetX, bounds.right - size.offsetX));
                setVelocity(0, 0);
            }
            if (next.offsetY < bounds.top
                    || (next.offsetY > bounds.bottom - size.offsetY))
            {
                next.offsetY = Math.max(bounds.top, Math.min(next.offsetY, bounds.bottom - size.offsetY));
                setVelocity(0, 0);
            }
        }
        // Every path that does not report 1002 ends here, updating left, top, right, bottom and
        // the hit box.
        moveTo(next);
        return 1001;
    }

    /**
     * Makes a fresh hit-box Rect at (50, 50) sized to the image, separate from the position box.
     */
    void resetHitBox(int offsetX, int offsetY, Image image)
    {
        hitBox = new Rect();
        hitBox.left = 50;
        hitBox.top = 50;
        hitBox.right = 50 + image.getWidth();
        hitBox.bottom = 50 + image.getHeight();
    }

    void syncHitBox()
    {
        // Shares the position Rect instead of copying it. Later edits to position also move the
        // hit box until either field is replaced.
        hitBox = position;
    }

    boolean collidesWith(Sprite s)
    {
        Rect r2 = s.getHitBox();

        // Margins depend only on this sprite's kind. Kinds 128 and 130 shrink each box by 2 px per
        // side horizontally and not at all vertically; others shrink by 10 px horizontally and 7
        // px vertically. With the 10 px margin, boxes count as touching only if r2.right -
        // hitBox.left >= 20 and hitBox.right - r2.left >= 20.
        if (kind == 128
            || kind == 130)
        {
            if (hitBox.left + 2 <= r2.right - 2 && r2.left + 2 <= hitBox.right - 2)
            {
                if (hitBox.top <= r2.bottom && r2.top <= hitBox.bottom)
                {
                    return true;
                }
            }
        }
        else
        {
            if (hitBox.left + 10 <= r2.right - 10 && r2.left + 10 <= hitBox.right - 10)
            {
                if (hitBox.top + 7 <= r2.bottom - 7 && r2.top + 7 <= hitBox.bottom - 7)
                    {
                        return true;
                    }
            }

        }
        return false;
    }

    void setPosition(int x, int y)
    {
        position.left = x;
        position.top = y;
        // Width and height come from the current image, so the box size follows the frame being
        // shown.
        position.right = x + getWidth();
        position.bottom = y + getHeight();
        syncHitBox();
    }

    void moveTo(Vector2 vector2)
    {
        position.left = vector2.offsetX;
        position.top = vector2.offsetY;
        position.right = vector2.offsetX + getWidth();
        position.bottom = vector2.offsetY + getHeight();
        syncHitBox();
    }

    void setPositionBox(Rect r)
    {
        // Stores the given Rect itself, so the caller and the sprite share it.
        position = r;
        syncHitBox();
    }

    void setVelocity(int offsetX, int offsetY)
    {
        velocity.offsetX = offsetX;
        velocity.offsetY = offsetY;
    }

    void setVelocityVector(Vector2 vector2)
    {
        // Copies the components, so the argument can be reused afterwards or can be velocity
        // itself.
        velocity.offsetX = vector2.offsetX;
        velocity.offsetY = vector2.offsetY;
    }

    int getWidth()
    {
        return image.getWidth();
    }

    int getHeight()
    {
        return image.getHeight();
    }

    Rect getPositionBox()
    {
        // Returns the live Rect, not a copy; gameOver moves the player by editing it.
        return position;
    }

    Rect getHitBox()
    {
        return hitBox;
    }

    Vector2 getVelocity()
    {
        return velocity;
    }
}
