/*
 * Holds one level's shared game state in static fields and drives its setup and drawing. start
 * binds the canvas and graphics, then creates the sprite World. loadLevel resets flags
 * and counters, builds the player sprite, and loads the map, backgrounds and sound. drawScene then
 * paints each frame from that state. start must run before loadLevel, because loadLevel reads
 * world.screenWidth and calls world.addSprite, and drawScene needs the images and map that
 * loadLevel loads. Other classes read the static fields directly, as World does with shieldOn
 * and player.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameState implements Runnable{
	
	static Image shieldImage;
	static GameScreen display;//the instance of the main game canvas
	static World world;// the instance of sprite manager class
	Graphics graphics;
	
	static TileMap mapLoader;//the instance of tile class
	
	//upper and lower layers of the background image
	static Image backgroundUpper;
	static Image backgroundLower;
	
	static Sprite player;//the player Sprite object
	
	//different booleans, used in program...
	static boolean running,  birdAlive, hasMissile, hitFlag, scrolling, shieldOn;
	
	static int upperScroll; // scroll offset for upper layer of the background image
	static int lowerScroll; // scroll offset for lower layer of the background image
	static int mapOffsetX;
	static int groundY; 
	static int spawnX; 
	static int spawnY; 
	static int stage; //current stage 
	static int mapNumber; // current map
	static int lives ;
	static int birdCount;

	static int backgroundIndex; 
	//a vector which holds the player's current speed
	static Vector2 velocity;
	
	static int score;

	// rocket boost: speeds double while spawning and gravity are off
	static int speed, spawnRate, fireRate;
	static boolean spawnEnabled, dying, debugDraw, popupOpen, levelDone;
	static Image hitboxImage;
	// pixels per frame: upper layer, lower layer and map; fastest fall
	static int upperScrollStep = 1, lowerScrollStep = 3, scrollStep = 3, maxFallSpeed = 8;
	
	//	Constructor
	GameState(){
	}

	//	for GameMIDlet's  reference to GameState.
	GameState(GameMIDlet midlet) {
	}


	/*!
		\brief	initiates refrences of the world, display
		\param	h reference of canvas handler
		\param isLandScape: boolean for mode of the device display
	*/
	final boolean start(GameScreen h, boolean isLandScape, Graphics g) {
		// Any exception makes this return false, so the caller learns the world could not be built
		// instead of getting a partial one.
		try{
			graphics=g;
			display=h;
			world = new World(h,isLandScape);	// start a new world
			if(world==null){
				return false;
			}
			world.frameRate=30;
			// stopMusic acts only when GameMIDlet.volume is nonzero, so this may do nothing.
			world.stopMusic();
			return true;
		} catch(Exception e){
			return false;
		}
	}

	/*!
		\brief	loads all level related stuff
	*/
	final void loadLevel(){
		// Any exception that reaches the outer catch ends loading and shows the error, which quits;
		// a failure to build the player reaches it too.
		try {
			scrolling = false;
			running = true;
			birdAlive = true;
			hasMissile = false;
			hitFlag = false;
			shieldOn=false;
			upperScroll = 0; // set the scroll to 0
			lowerScroll = 0; // set the scroll to 0
			stage=1;
			mapNumber=GameMIDlet.selectedMap;
			lives = 4;
			birdCount = 3;
			backgroundIndex = 1; // which background image to start with
			velocity = new Vector2(50,0);
			score = 0;
			speed = spawnRate = fireRate = 1;
			spawnEnabled = true;
			
			try{
				// assign all animations for players use
				AnimationSet animSet=new AnimationSet(5);
				animSet.addFrameSet(AnimationSet.splitImage(Image.createImage("/bird.png"),0,0,1,2,44 ,27  ), 200);
				animSet.addFrameSet(AnimationSet.splitImage(Image.createImage("/bird.png"),0,0,1,1,44,27 ), 0);
				animSet.addFrameSet(AnimationSet.splitImage(Image.createImage("/bird.png"),0,0,2,1,44 ,27 ), 100);
				animSet.addFrameSet(AnimationSet.splitImage(Image.createImage("/bird_dead.png"),0,0,1,1, 44,27), 0);//dead
				animSet.addFrameSet(AnimationSet.splitImage(Image.createImage("/bird_on_missile.png"),0,0,1,1, 93,27), 0);//missile
				
				// The rect is built from 0, -200, the screen width and the screen height plus 200,
				// so a 320 by 240 world gives 0, -200, 320, 440.
				Rect playRect = new Rect(0,-200, world.screenWidth,world.screenHeight+200);
				player = new Sprite(animSet, 1, 0, playRect, 0,99);
				player.setPosition(100, 100); // set initial position
				player.setVelocity(0,0); // set initial velocity
				world.addSprite(player);
			}catch(Exception e){
				System.out.println("errror:Player:"+e);				
				throw e;
			}
				
			//shield
			shieldImage=AnimationSet.loadImage("/shield.png");
			
			mapLoader=new TileMap(world);
			
			try{
				// check that map.dat can be read
				InputStream stream=getClass().getResourceAsStream("map.dat");
				InputStreamReader streamer=new InputStreamReader(stream);			
				streamer.read();
				streamer.close();
			}catch(Exception e){
				System.out.println("cannot read map.dat");
				world.showError("can not read map.dat");			
			}
			
			// The file name comes from the map number, so map 2 loads "map2.dat".
			if(!mapLoader.loadMap("map"+mapNumber+".dat")){
				world.showError("can not read mapX.dat");
			}
			
			backgroundIndex=mapNumber;
			// The index wraps only once, so map 6 uses background 2, while map 9 would ask for
			// background 5.
			if(backgroundIndex>4){
				backgroundIndex=mapNumber-4;
			}
			
			//load the background images
			backgroundUpper = AnimationSet.loadImage("/bg"+backgroundIndex+"_u.png"); // load background upper
			backgroundLower = AnimationSet.loadImage("/bg"+backgroundIndex+"_d.png"); // load background lower
			
			display.loadSound(306);
			display.playSound(306);
			
			// Only maps 1 to 4 set spawn, offset and groundY, and any other value keeps the
			// numbers from the previous load.
			switch(mapNumber){
			
				case 1:
					stage=1;
					spawnX = 0;
					spawnY = 2;
					mapOffsetX = 0;
					groundY = 58;
					break;
				case 2:
					stage=1;
					spawnX = 2;
					spawnY = 4;
					mapOffsetX = 0;
					groundY = 207;
					break;
				case 3:
					stage=1;
					spawnX = 2;
					spawnY = 4;
					mapOffsetX = 0;
					groundY = 225;
					break;				
				case 4:
					stage=1;
					spawnX = 0;
					spawnY = 4;
					mapOffsetX = 0;
					groundY = 136;
					break;
			}			
		}catch(Exception e){
			world.showError("can not load level");
		}
	}
	
	// moves every sprite, then paints the frame
	final void update(){
		world.updateSprites();
		drawScene();
	}

	/*!
		\brief	draws the scene
	*/

	final void drawScene() {	

		// Both layers wrap at the upper image's width, so the lower image is assumed to be at
		// least as wide.
		int widthOfImage = backgroundUpper.getWidth();
		int screenWidth = world.screenWidth;

		// When the offset reaches the image width it resets to 0. When less than a screen of image
		// remains, a second copy is drawn right after the first. For example, width 480, scroll
		// 300 and screen 320 give 180 < 320, so the copies go at -300 and 180.
		if(upperScroll >= widthOfImage){
			upperScroll = 0;
			AnimationSet.drawImage(graphics, backgroundUpper, upperScroll, 0);
		} else if(((widthOfImage - upperScroll) < screenWidth)){
			AnimationSet.drawImage(graphics, backgroundUpper, -upperScroll, 0);		
			AnimationSet.drawImage(graphics, backgroundUpper, widthOfImage - upperScroll, 0);		
		} else {
			AnimationSet.drawImage(graphics, backgroundUpper, -upperScroll, 0);		
		} 

		if(lowerScroll >= widthOfImage){
			lowerScroll = 0;
			AnimationSet.drawImage(graphics, backgroundLower, lowerScroll, groundY);
		} else if(((widthOfImage - lowerScroll) < screenWidth)){
			AnimationSet.drawImage(graphics, backgroundLower, -lowerScroll, groundY);		
			AnimationSet.drawImage(graphics, backgroundLower, widthOfImage - lowerScroll, groundY);		
		} else {
			AnimationSet.drawImage(graphics, backgroundLower, -lowerScroll, groundY);		
		} 
		
		//  draw the number of life remaining
		for(int i=0; i <= lives-1; i++){
			AnimationSet.drawImage(graphics, mapLoader.heartFrames[0], 304-(i*16) , 5);				
		}
		
		// Score digits are laid out left to right from x=270, each advancing by its glyph width
		// plus 1 px.
		Image[] images2=GlyphFont.charsToImages(String.valueOf(score));
		int seperation=0;
		for(int i=0;i<images2.length;i++){		
			AnimationSet.drawImage(graphics, images2[i],270+seperation, 210);					
			seperation+=images2[i].getWidth()+1;
		}
		
		// Sprites are drawn last, so they appear over both background layers and the HUD.
		world.drawSprites(graphics);
	}

	
	/**
	 * Only "hit" while running has an effect, and the player is ignored in states 3 and 4. State 2
	 * keeps its animation but still gets the upward velocity of -9, and any other state is first
	 * switched to state 0.
	 */
	static void handleEvent(String event){
		try{
			if(event.equals("hit")){
				if(running){
					int playerState=player.getState();
					if(playerState!=3 && playerState!=4){
						if(playerState!=2){
							player.setState(0, false, 1);
						}
						player.setVelocity(0,-9);
					}
				}			
			}
		}catch(Exception e){
		
		}
	}	
	
	public void run() {
		
	}
}
