import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite
{
    int frame;
    int state;
    AnimationSet animations;
    long lastFrameTime;
    int frameCounter;
    int loops;
    int prevLoops;
    int prevState;
    int speed;
    Rect position;
    Rect hitBox;
    Vector2 velocity;
    Rect bounds;
    int moveMode;
    int kind;
    Image image;

    Sprite()
    {

    }

    public static void gameOver()
    {
        if (GameState.display.gameOver || !GameState.running)
        {
            return;
        }
        // the loop, flaps and the pause key stop until restart
        GameState.running = false;
        GameState.dying = true;
        Sprite s;

        s = GameState.player;

        try
        {
            GameState.display.stopSound(306);
            GameState.display.releaseSound(306);
            GameState.display.timer = 0;
            GameState.display.loadSound(303);
            GameState.display.playSound(303);

            s.setState(3, false, -1);

            try
            {
                Thread.sleep(1000);
            }
            catch (Exception e) {}

            int i = GameState.player.getPositionBox().top;
            GameState.birdAlive = false;

            // rise a little, then fall until off the bottom of the screen
            while (i - GameState.player.getPositionBox().top < 10)
            {
                GameState.player.getPositionBox().top -= 2;

                GameState.player.updateFrame();

                GameState.mapLoader.spawnTiles(GameState.world.screenWidth, GameState.world.screenHeight);
                GameScreen.G.drawScene();
                s.draw(GameScreen.G.graphics, s.position.left, s.position.top);
                GameState.display.refresh();
            }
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
        GameState.display.stopSound(303);
        GameState.display.releaseSound(303);

        if (GameState.score > GameMIDlet.bestScore)
        {
            GameMIDlet.bestScore = GameState.score;
            GameScreen.gMidlet.saveScoreToRMS();
        }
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
        image = animations.frames[state][frame];

        int i;
        int j;

        i = 50;
        j = 50;

        int i1;

        i1 = 50 + image.getWidth();

        int j1;

        j1 = 50 + image.getHeight();
        Rect box;

        box = position;
        box.left = i;
        box.top = j;
        box.right = i1;
        box.bottom = j1;
        resetHitBox(i, j, image);

        Vector2 vel;

        vel = velocity;
        vel.offsetY = 0;
        vel.offsetX = 0;
        this.bounds = bounds;
        this.moveMode = moveMode;
    }

    public void setState(int state, boolean overrideCurrent, int loops)
    {
        if (this.state != state || overrideCurrent)
        {
            prevState = this.state;
            this.state = state;
            frame = 0;
            frameCounter = 0;
            prevLoops = this.loops;
            this.loops = loops;
            long cTime;

            cTime = System.currentTimeMillis();
        }
    }

    public int getState()
    {
        return state;
    }

    public void draw(Graphics g, int x, int y)
    {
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
        if (animations.getFrameCount(state) > 1 && animations.getDuration(state) > 0)
        {
            long currentTime;

            if ((currentTime = System.currentTimeMillis() - lastFrameTime) > animations.getFrameDuration(state))
            {
                frame++;
                lastFrameTime = System.currentTimeMillis();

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
                Sprite s = this;

                if (kind == 99)
                {
                    if (s.getState() == 2)
                    {
                        GameState.player.setState(1, false, -1);
                    }
                    else
                    if (s.getState() == 0)
                    {
                        GameState.player.setState(1, false, -1);
                    }
                    else
                    if (s.getState() == 10
                            || s.getState() == 11)
                    {
                        s.setState(1, false, -1);
                    }
                    else
                    {
                        // go back to the previous state and its loop count
                        int tmp = s.state;
                        s.state = s.prevState;
                        s.prevState = tmp;
                        s.frame = 0;
                        s.frameCounter = 0;
                        s.loops = s.prevLoops;
                    }
                }
                else
                {
                    int tmp = s.state;
                    s.state = s.prevState;
                    s.prevState = tmp;
                    s.frame = 0;
                    s.frameCounter = 0;
                    s.loops = s.prevLoops;
                }
            }
            image = animations.frames[state][frame];
        }
        Vector2 newT;
        Vector2 newU;
        Vector2 newV;

        newT = new Vector2();
        newU = new Vector2();
        newV = new Vector2();

        newT.offsetX = position.left + velocity.offsetX;
        newT.offsetY = position.top + velocity.offsetY;
        newU.offsetX = position.right - position.left;
        newU.offsetY = position.bottom - position.top;
        newV.offsetX = bounds.right - bounds.left;
        newV.offsetY = bounds.bottom - bounds.top;

        if (moveMode == 1)
        {
            // wrap around on both axes
            if (newT.offsetX + newU.offsetX < bounds.left)
            {
                newT.offsetX = bounds.right;
            }
            else
            if (newT.offsetX > bounds.right)
            {
                newT.offsetX = bounds.left - newU.offsetX;
            }
            if (newT.offsetY + newU.offsetY < bounds.top)
            {
                newT.offsetY = bounds.bottom;
            }
            else
            if (newT.offsetY > bounds.bottom)
            {
                newT.offsetY = bounds.top - newU.offsetY;
            }
        }
        else
        if (moveMode == 4)
        {
            if (position.right < bounds.left)
            {
                return 1002;
            }
            if (newT.offsetY + newU.offsetY < bounds.top)
            {
                newT.offsetY = bounds.bottom;
            }
            else
            if (newT.offsetY > bounds.bottom)
            {
                newT.offsetY = bounds.top - newU.offsetY;
            }
        }
        else
        if (moveMode == 2)
        {
            // bounce off the bounds
            boolean flag;
            Vector2 newVelocity;

            newVelocity = velocity;
            flag = false;

            if (newT.offsetX < bounds.left)
            {
                flag = true;
                newT.offsetX = bounds.left;
                newVelocity.offsetX *= -1;
            }
            else
            if (newT.offsetX + newU.offsetX > bounds.right)
            {
                flag = true;
                newT.offsetX = bounds.right - newU.offsetX;
                newVelocity.offsetX *= -1;
            }
            if (newT.offsetY < bounds.top)
            {
                flag = true;
                newT.offsetY = bounds.top;
                newVelocity.offsetY *= -1;
            }
            else
            if (newT.offsetY + newU.offsetY > bounds.bottom)
            {
                flag = true;
                newT.offsetY = bounds.bottom - newU.offsetY;
                newVelocity.offsetY *= -1;
            }
            if (flag)
            {
                setVelocityVector(newVelocity);
            }
        }
        else
        if (moveMode == 3)
        {
            if (newT.offsetX + newU.offsetX < bounds.left
                    || newT.offsetX > bounds.right
                    || newT.offsetY + newU.offsetY < bounds.top
                    || newT.offsetY > bounds.bottom)
            {
                return 1002;
            }
        }
        else
        {
            // clamp inside the bounds and stop
            if (newT.offsetX < bounds.left
                    || (newT.offsetX > bounds.right - newU.offsetX))
            {
                newT.offsetX = Math.max(bounds.left, Math.min(newT.offsetX, bounds.right - newU.offsetX));
                setVelocity(0, 0);
            }
            if (newT.offsetY < bounds.top
                    || (newT.offsetY > bounds.bottom - newU.offsetY))
            {
                newT.offsetY = Math.max(bounds.top, Math.min(newT.offsetY, bounds.bottom - newU.offsetY));
                setVelocity(0, 0);
            }
        }
        moveTo(newT);
        return 1001;
    }

    void resetHitBox(int offsetX, int offsetY, Image image)
    {
        hitBox = new Rect();

        Rect box;

        box = hitBox;
        box.left = 50;
        box.top = 50;
        box.right = 50 + image.getWidth();
        box.bottom = 50 + image.getHeight();
    }

    void syncHitBox()
    {
        hitBox = position;
    }

    boolean collidesWith(Sprite s)
    {
        Rect r2;

        r2 = s.getHitBox();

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
                if (hitBox.top +((7)) <= r2.bottom - ((7)) && r2.top +((7)) <= hitBox.bottom - ((7)))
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
