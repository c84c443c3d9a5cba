/*
 * Full-screen canvas that posts the player's name and best score to a high-score server and shows
 * the returned table. The constructor loads images and calls refresh, which forces a "connecting"
 * paint and starts run on a new thread. run sends the form, and parseScores fills names, scores
 * and myRank from the reply. The connecting, failed and showingScores flags then tell paint
 * whether to show the table or a retry prompt. Keys, touches and the Back command leave through
 * midlet.setMain_score, setting busy first. A 240-pixel-wide screen shows a prompt to switch to
 * landscape instead.
 */
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ScoreCanvas extends Canvas implements Runnable, CommandListener{

	private GameMIDlet midlet;
	Image titleImage;
	Image backButton;
	Image retryText;
	Image connectingText;
	Image yesButton;
	Image noButton;

	/**
	 * While true, paint draws nothing and pointerPressed ignores touches. It is set just before
	 * leaving the screen.
	 */
	boolean busy ;
	/**
	 * refresh and run keep exactly one of failed, connecting and showingScores true.
	 */
	private boolean failed;
	private boolean connecting;
	private boolean showingScores;
	String[] scores;
	String[] names;

	/**
	 * This stays "NA" until a reply is parsed.
	 */
	private String myRank;

	// 	constructor for the high score canvas
	ScoreCanvas(GameMIDlet g){
		
		// Only a width of exactly 240 counts as small, and sizeChanged repeats the same test.
		if(getWidth()==240){
			GameMIDlet.isSmallScreen=true;
		}
		else{
			GameMIDlet.isSmallScreen=false;			
		}
		
		try{
			titleImage=Image.createImage(getClass().getResourceAsStream("/aa.PNG")); //title image
			backButton=Image.createImage(getClass().getResourceAsStream("/back_button.png")); //back button
			retryText=Image.createImage(getClass().getResourceAsStream("/retryText.png")); //retry text
			connectingText=Image.createImage(getClass().getResourceAsStream("/connText.png")); // connecting text
			yesButton=Image.createImage(getClass().getResourceAsStream("/yes.png"));// yes buton
			// A failed load is ignored and leaves later image fields null.
			noButton=Image.createImage(getClass().getResourceAsStream("/no.png"));
		}catch(Exception e){			
		
		}	


		
		midlet = g;
		busy = false;
		failed = false;
		connecting = true;
		showingScores = false;
		// parseScores fills the first 30 entries and paint shows the first 8.
		names = new String[50];
		scores = new String[50];
		myRank = "NA";
		setFullScreenMode(true);
		refresh();
		Command back=new Command("Back", Command.BACK, 1);
		addCommand(back);
		setCommandListener(this);
	}
	
		
	//	to draw items on the canvas
	public void paint(Graphics g) {
		if(busy){
			return;
		}
		// The small-screen prompt is centred with xPos = length * 10. For "Please switch" (13
		// characters) on a 240-wide screen that is 130, so drawing starts at x = 120 - 65 = 55.
		if(GameMIDlet.isSmallScreen){
			g.setColor(0,0,0);
			g.fillRect(0, 0, getWidth(), getHeight());
	
			Image[] images=GlyphFont.charsToImages("Please switch");
			String text="Please switch";
			int seperation=0;
			int xPos=text.length()*10;   
			for(int i=0;i< images.length;i++){		
				g.drawImage(images[i],(getWidth()/2)-(xPos/2)+seperation,getHeight()/2-20,Graphics.TOP|Graphics.LEFT);			
				seperation+=images[i].getWidth()+1;
			}
			
			images=GlyphFont.charsToImages("to");
			text="to";
			seperation=0;
			xPos=text.length()*10;   
			for(int i=0;i< images.length;i++){		
				g.drawImage(images[i],(getWidth()/2)-(xPos/2)+seperation,getHeight()/2-5,Graphics.TOP|Graphics.LEFT);			
				seperation+=images[i].getWidth()+1;
			}
			
			images=GlyphFont.charsToImages("landscape view.");
			text="landscape view";
			seperation=0;
			xPos=text.length()*10;   
			for(int i=0;i< images.length;i++){		
				g.drawImage(images[i],(getWidth()/2)-(xPos/2)+seperation,getHeight()/2+10,Graphics.TOP|Graphics.LEFT);			
				seperation+=images[i].getWidth()+1;
			}
			
			
		}else{
			g.drawImage(titleImage, 0, 0, 0);		
			Image[] images=GlyphFont.charsToImages("Global hi-scores");		
			int seperation=0;
			for(int i=0;i<images.length;i++){
				g.drawImage(images[i],80+seperation, 5, 0);
				seperation+=images[i].getWidth();
				seperation++;		
			}
			// connecting is tested before failed and showingScores, so it wins if more than one
			// were set.
			if (connecting) { // to show the connecting text
				g.drawImage(connectingText, 120, 100, 0);
				g.drawImage(backButton, 0, getHeight()-backButton.getHeight(), 0);
			}else if (failed){
				g.drawImage(retryText, 20,135,0 );
				g.drawImage(yesButton, 0, getHeight()-yesButton.getHeight(), 0);
				g.drawImage(noButton, getWidth()-noButton.getWidth(), getHeight()-noButton.getHeight(), 0);
			}else if (showingScores){
				g.drawImage(backButton, 0, getHeight()-backButton.getHeight(), 0);
				seperation=0;
				// Rows sit 20 px apart from y=35, so row 8 is at y=175. Each row puts the rank at
				// x=10, the name at 45 and the score at 200.
				for(int i=0;i<8;i++){
					images=GlyphFont.charsToImages(""+(i+1)+".");
					seperation=0;
					for(int j=0;j<images.length;j++){		
						g.drawImage(images[j],10+seperation, 35+i*20, Graphics.TOP | Graphics.LEFT);
						seperation+=images[j].getWidth();
						seperation++;		
					}
					images=GlyphFont.charsToImages(names[i]);
					seperation=0;
					for(int j=0;j<images.length;j++){		
						g.drawImage(images[j],45+seperation, 35+i*20, Graphics.TOP | Graphics.LEFT);
						seperation+=images[j].getWidth();
						seperation++;		
					}
					images=GlyphFont.charsToImages(scores[i]);
					seperation=0;
					for(int j=0;j<images.length;j++){		
						g.drawImage(images[j],200+seperation, 35+i*20, Graphics.TOP | Graphics.LEFT);
						seperation+=images[j].getWidth();
						seperation++;		
					}
				}
				if(!busy){
					images=GlyphFont.charsToImages("Your rank: "+myRank);
					seperation=0;
					for(int j=0;j<images.length;j++){		
						g.drawImage(images[j],80+seperation, 210, Graphics.TOP | Graphics.LEFT);
						seperation+=images[j].getWidth();
						seperation++;		
					}
				}
			}
			if(busy){
				images=GlyphFont.charsToImages("Please wait...");
				seperation=0;
				for(int j=0;j<images.length;j++){		
					g.drawImage(images[j],100+seperation, 200, 0);
					seperation+=images[j].getWidth();
					seperation++;		
				}
			}
		
		}		
	}
	
	
	//	keyPressed method
	protected void keyPressed(int keyCode) {
		// When failed, select-type keys retry and -7 or KEY_NUM1 answer "no" by leaving. Otherwise
		// the select keys leave, and -7 and KEY_NUM1 do nothing.
		switch(keyCode){
			case KEY_NUM5:
			case -5:
			case -6:
			case -10:
					if (failed) {
						refresh();
					}else {
						busy = true;
						repaint();
						serviceRepaints();
						this.midlet.setMain_score();
					}
					break;
			case -7:
			case KEY_NUM1:
					if (failed) {
						busy = true;
						repaint();
						serviceRepaints();
						this.midlet.setMain_score();
					}
					break;
		}
	}
	
	/**
	 * A width of exactly 240 marks the screen small and calls hideNotify, while any other width
	 * calls showNotify.
	 */
	protected void sizeChanged(int w, int h){
		if(w==240){
			GameMIDlet.isSmallScreen=true;
			hideNotify();
		}
		else{
			GameMIDlet.isSmallScreen=false;
			showNotify();
		}
		
		repaint();
	}


	public void pointerPressed(int x,int y){
		if(busy){
			return;
		}
		if (connecting ||showingScores) {
			// Only the lower-left zone (x up to 65, y from 210), where the back button is drawn,
			// leaves the screen.
			if(x>65 || y<210){
				return;
			}
			busy = true;
			repaint();
			serviceRepaints();
			this.midlet.setMain_score();
		}
		else
		if (failed){
			// On the retry screen the lower-left zone acts as yes through the KEY_NUM5 path, and x
			// from 290 acts as no through -7.
			if(x<=60 && y>=210){
				keyPressed(KEY_NUM5);
			}
			else if(x>=290 && y>=210){
				keyPressed(-7);			
			}
		}
	}
	//	method to show the high score screen
	
	private void refresh(){
		// The state is reset and serviceRepaints forces the connecting text to show before the
		// network thread starts.
		failed = false;
		showingScores = false;
		connecting = true;
		repaint();
		serviceRepaints();			
		Thread t = new Thread(this);
		t.start();
	}
	
	//	thread start method
	public void run(){
		String url="http://scores.example/score_CB_320.php";
		// the JAD's Score-URL, when set, names the score server instead
		String setting=midlet.getAppProperty("Score-URL");
		if(setting!=null){
			url=setting;
		}
		HttpConnection con=null;
		OutputStream out=null;
		InputStream is=null;
		try{
			con=(HttpConnection) Connector.open(url);
			con.setRequestMethod(HttpConnection.POST);
			con.setRequestProperty("User-Agent","Profile/MIDP-1.0 Confirguration/CLDC-1.0");
			con.setRequestProperty("Accept_Language","en-US");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			StringBuffer buffer=new StringBuffer();
			out = con.openOutputStream();	
			// An empty name is sent as "Player", and parseScores then shows the rank as "---".
			if(GameMIDlet.playerName.equals("")){
				GameMIDlet.playerName="Player";
			} 
			// The body is form-encoded, so a name "a b" with best score 500 sends
			// "fname=a+b&score=500".
			String param="fname="+formEncode(GameMIDlet.playerName)+"&score="+GameMIDlet.bestScore;
			out.write(param.getBytes());
			is = con.openDataInputStream();
			int ch;
			// Each byte is cast to a char, so the reply is read as single-byte text.
			while ((ch = is.read()) != -1) {
				buffer.append((char) ch);
			}
			String text=new String(buffer);
			parseScores(text);
		}catch(Exception e){
			// Parse errors from parseScores also land here, because it runs inside this try, so a
			// malformed reply shows the retry screen.
			System.out.println("error in conn:"+e);
			failed = true;
			showingScores = false;
			connecting = false;
			repaint();
		}finally{
			// the streams and the connection are released whether the fetch worked or not
			try{ if(is!=null) is.close(); }catch(Exception e){}
			try{ if(out!=null) out.close(); }catch(Exception e){}
			try{ if(con!=null) con.close(); }catch(Exception e){}
		}
		repaint();
		// The table is shown only when no exception set failed.
		if(!failed){
			showingScores = true;
			connecting = false;
			failed = false;
			repaint();
		}
	}
	
	// encodes a value for an application/x-www-form-urlencoded body
	private static String formEncode(String value){
		// Letters, digits and "-_.*" pass through and a space becomes "+". Every other byte
		// becomes %XX in upper-case hex, so "&" (38, 0x26) becomes "%26" and cannot split the
		// parameters.
		byte[] bytes=value.getBytes();
		StringBuffer sb=new StringBuffer();
		String hex="0123456789ABCDEF";
		for(int i=0;i<bytes.length;i++){
			int b=bytes[i]&0xff;
			if((b>='a'&&b<='z')||(b>='A'&&b<='Z')||(b>='0'&&b<='9')||b=='-'||b=='_'||b=='.'||b=='*'){
				sb.append((char)b);
			}else if(b==' '){
				sb.append('+');
			}else{
				sb.append('%');
				sb.append(hex.charAt(b>>4));
				sb.append(hex.charAt(b&0xf));
			}
		}
		return sb.toString();
	}
	
	/**
	 * The reply must hold 30 "name|score|" pairs and then a rank ending in "|". For "A|5|B|7|...",
	 * name 0 is "A", score 0 is "5", and sep moves past the second "|". A missing "|" makes
	 * indexOf return -1 and substring throw.
	 */
	private void parseScores(String response){
		///	here we are parsing data which seperated by "|" like this: "NAME|50000"
		int sep=0;
		for(int i=0;i<30;i++){
			names[i]=response.substring(sep,response.indexOf("|",sep));
			scores[i]=response.substring(response.indexOf("|",sep)+1,response.indexOf("|",response.indexOf("|",sep)+1));
			sep=response.indexOf("|",response.indexOf("|",sep)+1)+1;
		}
		myRank=response.substring(sep,response.indexOf("|",sep));
		if(GameMIDlet.playerName.equals("Player")){
			myRank="---";
		}
	}
	
	public void  commandAction(Command c,Displayable d){
		// Only the BACK command type is handled, and it leaves the screen without setting busy.
		switch (c.getCommandType()) {
		case Command.BACK:
			this.midlet.setMain_score();
			break;
		}
	}
}
