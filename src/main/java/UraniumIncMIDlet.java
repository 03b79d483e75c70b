/*
 * Acts as the application's MIDlet and holds the shared objects the screens read through static
 * fields: display, canvas, front-end screen, game resources, font and effects. startApp shows the
 * VservManager start view, requested only once; until VservManager.startMainApp is true, pauseApp
 * and destroyApp do nothing. constructorMainApp builds the objects in order, with gameScreen made
 * before resources and the canvas, then makes the canvas current. On destroy, the players and data
 * store are closed.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class UraniumIncMIDlet
extends MIDlet
implements Callback
{
	
	public static UraniumIncMIDlet instance;
	public static GameCanvas gameCanvas;
	public static GameScreen gameScreen; 
	public static GameResources resources;
	public static Display display;
	public GameSettings settings;
	public Helper helper;
	

	/**
	 * Filled from saved data by the GameScreen constructor; empty until then.
	 */
	public static String extraData = "";
	public static String serverName = "";
	public static String gamerTag = "";

    static FontLoader font;
    
    public static ScreenEffects effects;
    
	protected void destroyMainApp(boolean unconditional) {
		if (UraniumIncMIDlet.gameScreen.musicPlayer != null)
		{
			UraniumIncMIDlet.gameScreen.musicPlayer.close();
		}
		if (UraniumIncMIDlet.resources.musicPlayer != null)
		{
			UraniumIncMIDlet.resources.musicPlayer.close();
		}
		if (UraniumIncMIDlet.resources.sfxPlayer != null)
		{
			UraniumIncMIDlet.resources.sfxPlayer.close();
		}
		if(UraniumIncMIDlet.resources.dataStore != null) {
			UraniumIncMIDlet.resources.dataStore.close();
		}
	}

	protected void pauseMainApp() {
	}

	protected void startMainApp() {
		
	}

    protected void pauseApp()
    {
		if(!VservManager.startMainApp)
			return;
		pauseMainApp();
    }

    protected void destroyApp(boolean unconditional)
    {          
		// Before VservManager.startMainApp is set, the game screens and players may not exist.
		if(!VservManager.startMainApp)
			return;
    	destroyMainApp(unconditional);
    }

    public void constructorMainApp()
    {
		instance = this;
		display = Display.getDisplay(instance);
		
		ArrowDrawer.load();
		
		new Startup(instance);
		
		try
        {
			// A font load failure is only logged, leaving font null.
			font = FontLoader.load("/text_N60.fnt", FONT_COLORS);
        }
        catch(Exception e)
        {
        	System.out.println("Exception while loading font images...");
        }
		
		effects = new ScreenEffects();
		
		gameScreen = new GameScreen();  
		resources = new GameResources();
		
		gameCanvas = new GameCanvas(gameScreen, null); 
		
		new Initializer();
		settings = new GameSettings();
		
		display.setCurrent(gameCanvas);
    }

    
    protected void startApp()
    {
		if(VservManager.startMainApp)
		{
			startMainApp();
			return;
		}
	
		// Ignores repeated startApp calls while the start view is pending.
		if(isStartInstanceRunning)
		{
			return;
		}
	
		isStartInstanceRunning = true;
		configHashTable = new Hashtable();
		configHashTable.put("appId","YOUR_APP_ID");
		configHashTable.put("viewMandatory","true");
		new VservManager(this, configHashTable).showAtStart();
    }
    	    
	public static boolean isStartInstanceRunning;
	static Hashtable configHashTable;
    private static final int FONT_COLORS[][] = {
        {
            15461132, 0
        }, {
            0, 0
        }, {
            16777215, 0
        }
    };
    

}
