/*
 * Owns the sprite list, the fixed screen size and the music player for a level. GameState creates
 * it, adds sprites and calls drawSprites each frame. updateSprites moves each sprite, drops
 * finished ones, and settles player collisions by dispatching on sprite kind to AnimationSet
 * handlers, undoing a move when the handler returns true. run builds and starts the music player,
 * and stopMusic stops it. showError paints a message and quits through the midlet.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

final class World implements Runnable {

	private GameScreen display;
	
	private Player player;
	
	int frameRate;
	
	
	int screenWidth;

	int screenHeight;

	/**
	 * This is a fresh GameState used only to reach static fields, so it sees the same shieldOn and
	 * player as the GameState that built this world.
	 */
	private GameState scene;

	Vector sprites;
	//	for displaying the error message on screen 
	final void showError(String error){
		// Music stops first, then the back buffer is filled white and the message drawn in black
		// at mid-height. Only after that does repaint run and ErrorQuit get called.
		stopMusic();
		display.backGraphics.setColor(255, 255, 255);
		display.backGraphics.fillRect(0, 0, display.getWidth(), display.getHeight());
		display.backGraphics.setColor(0, 0, 0);
		display.backGraphics.drawString(error, 0, (display.getHeight()/2), Graphics.TOP | Graphics.LEFT);
		
		display.repaint();
		display.gMidlet.ErrorQuit(error);
	}
	
	/*!
		\brief	Constructor for Game World
		\sa		Sprites class
	*/
	World(GameScreen h, boolean isLandScape){
		try{
			this.display=h;
			
			// Initialise the world
			screenWidth=320;
			screenHeight=240;

			// create a game state
			scene = new GameState();
			sprites = new Vector();
		} catch(Exception e){

		}
	}

	// blanks the back buffer before a frame is drawn
	final void clear(){
		display.backGraphics.setColor(255, 255, 255);
		display.backGraphics.fillRect(0, 0, screenWidth, screenHeight);
	}

	/*!
		\brief	add sprite to the world
		\sa 	Sprite class
		
	*/
	final void addSprite(Sprite sprite){
		// Nulls are dropped so drawSprites and updateSprites can cast elements without checking.
		if(sprite!=null){
			sprites.addElement(sprite);
		}
	}

	/*!
		\brief	draw sprites on the world
		\sa 	Sprite class
		\sa	drawSprite function
	*/
	final void drawSprites(Graphics g){
		Sprite sprite;
		for(int i=0;i<sprites.size();i++){	
			sprite=(Sprite) sprites.elementAt(i);
			// Sprites are painted in insertion order, so a sprite added later covers earlier ones.
			sprite.draw(g, sprite.getPositionBox().left,sprite.getPositionBox().top);
		}
	}

	/*!
		\brief	update all the sprites position on the world
		\sa 	Sprite class
		
	*/
	final void updateSprites(){
		// removeElementAt shifts the next sprite into the current index, so count-- keeps that
		// sprite from being skipped.
		for(int count=0;count<sprites.size();count++){
			Sprite sprite=(Sprite) sprites.elementAt(count);
			
			// kind 129 follows the player while shieldOn is set, otherwise it is removed
			if(sprite.kind==129){
				if(!scene.shieldOn){
					sprites.removeElementAt(count);
					count--;
					continue;
				}else{
				sprite.position.left=scene.player.position.left-15;
				sprite.position.top=scene.player.position.top-7;
				}
				
			}
			// The position is copied before update so the move can be undone after a collision.
			Rect oldRect=new Rect(sprite.position);
			
			int update=sprite.update();
			
			// A return of 1002 from update removes the sprite this frame, with no collision check.
			if(update==1002){
				sprites.removeElementAt(count);
				count--;
				continue;
			}
			
			// only the first colliding sprite is handled; 99 is the player's kind
			boolean canReset=false;
			// The break runs on the first collision of any kind, so a sprite touching a non-player
			// sprite first is never checked against the player in this pass.
			for(int i=0;i<sprites.size();i++){
				Sprite other=(Sprite)sprites.elementAt(i);
				if(sprite!= other && sprite.collidesWith(other)){
					
					// Kinds 110 and 121 to 125 call onCollide with the player first, and 127 calls
					// onSpeedBoost the same way. Kinds 126, 128 and 130 pass only the non-player
					// sprite, and 131 never resets.
					if(other.kind==99 && sprite.kind==121 || 
					other.kind==121 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}
					}
					else if(other.kind==99 && sprite.kind==122 || 
					other.kind==122 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}
						}				
					else if(other.kind==99 && sprite.kind==123 || 
					other.kind==123 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}				
					}				
					else if(other.kind==99 && sprite.kind==124 || 
					other.kind==124 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}				
					}
					else if(other.kind==99 && sprite.kind==125 || 
					other.kind==125 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}				
					}
					
					else if(other.kind==99 && sprite.kind==126 || 
					other.kind==126 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onShieldPickup(sprite);
						}
						else{
							canReset=AnimationSet.onShieldPickup(other);
						}
					}
					else if(other.kind==99 && sprite.kind==127 || 
					other.kind==127 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onSpeedBoost(other,sprite);
						}
						else{
							canReset=AnimationSet.onSpeedBoost(sprite,other);
						}
					}
					
					else if(other.kind==99 && sprite.kind==128 || 
					other.kind==128 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCompanionPickup(sprite);
						}
						else{
							canReset=AnimationSet.onCompanionPickup(other);
						}
					}				

					else if(other.kind==99 && sprite.kind==130 || 
					other.kind==130 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onHeartPickup(sprite);
						}
						else{
							canReset=AnimationSet.onHeartPickup(other);
						}
					}
									
					else if(other.kind==99 && sprite.kind==110 || 
					other.kind==110 && sprite.kind==99 ){
						if(other.kind==99){
							canReset=AnimationSet.onCollide(other,sprite);
						}
						else{
							canReset=AnimationSet.onCollide(sprite,other);
						}
					}
					
					else if(other.kind==99 && sprite.kind==131 || 
					other.kind==131 && sprite.kind==99 ){
						canReset=false;
					}
						
					break;
				}
			}
			// A true result restores the position from before the update, so the sprite does not
			// move this frame.
			if(canReset){
				sprite.setPositionBox(oldRect);
			}
		}
		
	}

	/*!
		\brief	remove a sprite from the world
		\sa 	Sprite class
	*/
	public final void removeSprite(Sprite sprite){
		// removeElement drops only the first match and does nothing if the sprite is absent.
		sprites.removeElement(sprite);

	}

	
	
	final void stopMusic(){
		// With GameMIDlet.volume at 0 nothing is stopped, and any exception from stop or close is
		// ignored.
		if(GameMIDlet.volume!=0){
			try{
				player.stop();
				player.close();
			}catch(Exception e){
			
			}
		}
	}	
	//	Thread function for the player music
	public void run() {
		try{
			player=Manager.createPlayer(getClass().getResourceAsStream("/audio/music.mid"),"audio/midi");
			
			player.setLoopCount(-1);
			player.realize();
			
			// The same GameMIDlet.volume value sets the volume. VolumeControl clamps levels outside
			// 0 to 100.
			VolumeControl vc = (VolumeControl)player.getControl("VolumeControl");
			if (vc != null) {
			 vc.setLevel(GameMIDlet.volume); // Set volume level
			}
			player.start();
		}catch(Exception e){
			System.out.println("exception in music"+e);
		
		}
	}
	
}
