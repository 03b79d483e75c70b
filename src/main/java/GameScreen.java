/*
 * Runs the game's front-end screens as one state machine keyed by screenState: loading bar, sound
 * prompt, intro, start menu, story, instructions, about, top scores, scorecard and score
 * submission, plus the in-game menu. handleKey mostly records intent by setting nextState with
 * transitionFlag, or backFlag or forwardFlag, and the next render call acts on those flags, so a
 * key's effect lands on the following drawn frame. The constructor fills the top-score tables and
 * shared player fields from saved GameSettings data. A single looping MIDI Player, driven through
 * startMusic and stopMusic, carries the sound setting. Menu images are loaded on onShow and
 * dropped on onHide.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameScreen extends BaseScreen implements Callback
{
	 
    /**
     * Fetched from musicPlayer on each volume key press and set to volume * 20, which maps steps
     * 0..5 onto levels 0..100.
     */
    private VolumeControl volumeControl;
    /**
     * While true, every render call re-requests the effects transition over this screen; handleKey
     * sets it together with nextState or backFlag.
     */
    boolean transitionFlag = false;
    /**
     * Set to 999 when the in-game menu's Main Menu item is chosen; no other value is written to it
     * in this class.
     */
    int menuReturnCode;
    /**
     * Volume step from 0 to 5. It drives both the VolumeControl level and the width of the filled
     * slider, at 5 px per step.
     */
    private int volume = 5;
    /**
     * State to enter after the requested transition; written by handleKey, and by render when
     * backFlag is set.
     */
    int nextState;
    Image menuImage;
    private Image loadingImage;
    private Image introImage;
    /**
     * Vertical pixel offset of the story text; it drops by one each frame and wraps to 140.
     */
    private int storyScroll;
    /**
     * 0 means sound on and 1 sound off; toggled by the sound menu item and forced by the YES/NO
     * answer on the sound prompt.
     */
    private int soundOnOffIndex;
    /**
     * Selects what render draws and how handleKey reads keys; values used here are 0, 1, 2, 4, 5,
     * 11, 13, 22, 24, 26, 97 and 98.
     */
    public int screenState;
    private Image soundImage;
    private Image volSlide;
    private Image volSlideFil;
    /**
     * True once sound is switched on; while it is true, the loading and sound-prompt states call
     * startMusic on every frame.
     */
    private boolean musicFlag = false;
    /**
     * Set by the back key on the text and score screens; render turns it into nextState = 2 and
     * clears it.
     */
    private boolean backFlag;
    /**
     * Set by key 5 in the in-game menu; render runs the selected item's action on the next frame
     * and then clears the flag.
     */
    private boolean forwardFlag;
    public int menuIndex;
    /**
     * Current page for drawPagedList; the up and down keys change it freely, and drawPagedList
     * clamps it into 1..pageCount.
     */
    private int page;
    /**
     * Counts loading-bar frames, from 0 up to 21.
     */
    private int currentLoadingFrame;
    /**
     * Wraps between 0 and 2000, one step per render call.
     */
    private int animationCounter;
    private String[] mainMenuStrings;
    private String[] startMenuStrings;
    private String[] storyStrings;
    private String[] scorecardStrings;
    private String[] submitScoreStrings;
    private String[] instructionStrings;
    private String[] aboutStrings;
    /**
     * Five name/score slots indexed by rank; a score of 0 shows as "---" on the top-score screen.
     */
    public String[] topScoreNames;
    public int[] topScores;
    
    private static OptionScreen scorecardScreen;
	
	Player musicPlayer;
	
	static Hashtable configHashTable;

    /**
     * Builds the fixed text tables, creates the music player and loads the loading and intro
     * images, then parses saved data; GameSettings.load() must run before gameData is read.
     */
    public GameScreen()
    {
        mainMenuStrings = (new String[] {
            "Continue", "New Game", "Main Menu", "Exit"
        });
        startMenuStrings = (new String[] {
            "Start Game", "Instructions", "Sound On", "Top Score", "Global Scorecard", "About Kestrelsoft", "Exit"
        });
        storyStrings = (new String[] {
            "Ever lost your  ", "luggage on a ", "flight? No, that's ", "because of the ", "folks down at cargo", " control who ensure", "that the right ", "containers get on ", "to the right planes.", "As the cargo  ", 
            "controller,you need ", "to ensure that you", "route the containers ", "to the planes based", " on their colour", "codes. Mix things ", "up and the passengers", " may not be too", "forgiving....", "", "", 
            "", ""
        });
        scorecardStrings = (new String[] {
            "Retrieval of International", "Scorecard depends on", "carrier network and", "handset compatibility"
        });
        submitScoreStrings = (new String[] {
            "Submit your score to", "compete with gamers all", "around World.(This", "feature will depend on", "carrier networks and", "handset compatibility)"
        });
        instructionStrings = (new String[] {
            "Use 4 and 6 on ", "your mobile keypad", "to move between ", "the transfer points.", "Press 5 /Joystick", "to change the ", "direction of the ", "flow of cargo at ", "the transfer point.", "Ensure that the", 
            "right containers ", "are delivered to ", "the right transport", "based on the colour", " codes."
        });
        aboutStrings = (new String[] {
            "Did you know that Fugu", "is a fatal delicacy?", "Now experience the", "same heart pounding ", "yet deliciously prepared", "menu of games @", "www.kestrelsoft.example.", "What r u waiting for?", "Get Hooked!"
        });
        topScoreNames = (new String[] {
            "A", "B", "C", "D", "E"
        });
        topScores = (new int[] {
            0, 0, 0, 0, 0
        });
        loadMusic();
        loadingImage = ImageLoader.load("/loading.png");
        introImage = ImageLoader.load("/intro.png");
        GameSettings.load();
        // Null or empty saved data leaves the defaults: names A to E with zero scores.
        if(GameSettings.gameData != null && !GameSettings.gameData.equals(""))
        {
            // saved scores and player details are separated by marker characters
            try
            {
                // The saved string is read as
                // name0@score0/name1*score1~name2^score2(name3)score3!name4#score4%server&tag$extra+,
                // each field cut between the first occurrences of two markers. For example,
                // "Amy@120/..." gives topScoreNames[0] = "Amy" and topScores[0] = 120. A missing
                // marker makes indexOf return -1 and substring throw, and a non-numeric score
                // makes parseInt throw. Either way the catch ends parsing, and slots already
                // filled keep their parsed values.
                topScoreNames[0] = GameSettings.gameData.substring(0, GameSettings.gameData.indexOf('@'));
                topScores[0] = Integer.parseInt(GameSettings.gameData.substring(GameSettings.gameData.indexOf('@') + 1, GameSettings.gameData.indexOf('/')));
                topScoreNames[1] = GameSettings.gameData.substring(GameSettings.gameData.indexOf('/') + 1, GameSettings.gameData.indexOf('*'));
                topScores[1] = Integer.parseInt(GameSettings.gameData.substring(GameSettings.gameData.indexOf('*') + 1, GameSettings.gameData.indexOf('~')));
                topScoreNames[2] = GameSettings.gameData.substring(GameSettings.gameData.indexOf('~') + 1, GameSettings.gameData.indexOf('^'));
                topScores[2] = Integer.parseInt(GameSettings.gameData.substring(GameSettings.gameData.indexOf('^') + 1, GameSettings.gameData.indexOf('(')));
                topScoreNames[3] = GameSettings.gameData.substring(GameSettings.gameData.indexOf('(') + 1, GameSettings.gameData.indexOf(')'));
                topScores[3] = Integer.parseInt(GameSettings.gameData.substring(GameSettings.gameData.indexOf(')') + 1, GameSettings.gameData.indexOf('!')));
                topScoreNames[4] = GameSettings.gameData.substring(GameSettings.gameData.indexOf('!') + 1, GameSettings.gameData.indexOf('#'));
                topScores[4] = Integer.parseInt(GameSettings.gameData.substring(GameSettings.gameData.indexOf('#') + 1, GameSettings.gameData.indexOf('%')));
                // The last three fields go into static fields on the MIDlet rather than into this
                // screen.
                UraniumIncMIDlet.serverName = GameSettings.gameData.substring(GameSettings.gameData.indexOf('%') + 1, GameSettings.gameData.indexOf('&'));
                UraniumIncMIDlet.gamerTag = GameSettings.gameData.substring(GameSettings.gameData.indexOf('&') + 1, GameSettings.gameData.indexOf('$'));
                UraniumIncMIDlet.extraData = GameSettings.gameData.substring(GameSettings.gameData.indexOf('$') + 1, GameSettings.gameData.indexOf('+'));
                System.out.println("gameData:" + GameSettings.gameData);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onShow; loads the slider, menu background and sound-prompt images that the menu
     * states draw.
     */
    public final void loadImages()
    {
        volSlide = ImageLoader.load("/vol0.png");
        volSlideFil = ImageLoader.load("/vol1.png");
        menuImage = ImageLoader.load("/menu.png");
        soundImage = ImageLoader.load("/soundImg.png");
    }

    /**
     * Called from onHide; drops the slider and menu images and asks for garbage collection.
     */
    public final void unloadImages()
    {
        volSlide = null;
        volSlideFil = null;
        menuImage = null;
        System.gc();
    }

    /**
     * Draws one frame for the current screenState. It also advances per-frame state (loading bar,
     * story scroll) and applies the flags set by handleKey, so those only progress while render is
     * called each frame.
     */
    public final void render(Graphics graphics)
    {
        // The drawing area is 176 x 238; the strip below y = 208 is cleared to black each frame as
        // the soft-key bar.
        graphics.setClip(0, 0, 176, 238);
        graphics.setColor(0);
        graphics.fillRect(0, 208, 176, 238);
        if(animationCounter < 2000)
            animationCounter++;
        else
            animationCounter = 0;
        // While transitionFlag is set, every frame requests a transition of the effects layer over
        // this screen.
        if(transitionFlag)
        {
            UraniumIncMIDlet.effects.screen = this;
            GameCanvas.transition(UraniumIncMIDlet.effects, false, true, false);
        }
        switch(screenState)
        {
        // Loading screen: frames 1 to 21 each widen the red bar by 5 px, so it reaches 105 px
        // inside the 106-px outline. The frame after that switches to the sound prompt (state 11)
        // and resets the counter.
        case 0: // '\0'
            graphics.setColor(0xffffff);
            graphics.fillRect(0, 0, 176, 238);
            if(musicFlag)
                startMusic();
            if(currentLoadingFrame <= 20)
            {
                currentLoadingFrame++;
                graphics.setColor(0);
                graphics.drawRect(34, 170, 106, 8);
                graphics.setColor(0xff0000);
                graphics.fillRect(35, 171, currentLoadingFrame * 5, 7);
                graphics.drawImage(loadingImage, 88, 104, 3);
                return;
            }
            screenState = 11;
            currentLoadingFrame = 0;
            return;

        // Intro image; the loading image is released the first time this state is drawn, since it
        // is no longer shown.
        case 1: // '\001'
            if(loadingImage != null)
            {
                loadingImage = null;
                System.gc();
            }
            graphics.drawImage(introImage, 88, 104, 3);
            return;

        // Start menu. The selected item uses font style 0 and the others style 2, with rows 19 px
        // apart from y = 64; for example, item 2 (the sound item) sits at y = 102.
        case 2: // '\002'
            if(introImage != null)
            {
                introImage = null;
                System.gc();
            }
            graphics.drawImage(menuImage, 88, 104, 3);
            for(int i = 0; i < startMenuStrings.length; i++)
            {
                if(menuIndex == i)
                {
                    UraniumIncMIDlet.font.setStyle(0);
                    UraniumIncMIDlet.font.drawString(graphics, startMenuStrings[i], 88, 64 + i * 19, 17);
                } else
                {
                    UraniumIncMIDlet.font.setStyle(2);
                    UraniumIncMIDlet.font.drawString(graphics, startMenuStrings[i], 88, 64 + i * 19, 17);
                }
            }

            // The volume slider is drawn beside the sound item only while its label reads "Sound
            // On". The clip limits the filled image to 5 * volume px, for example 15 px at volume
            // 3.
            if(startMenuStrings[2] == "Sound On")
            {
                graphics.drawImage(volSlide, 130, 95, 20);
                graphics.setClip(139, 95, 5 * volume, 20);
                graphics.drawImage(volSlideFil, 139, 96, 20);
            }
            return;

        // In-game menu: Continue returns to the game resources screen, New Game goes to state 98,
        // Main Menu to state 2, and Exit shows the VservManager end view. The selected row is
        // drawn 2 px higher than the others.
        case 4: // '\004'
            graphics.drawImage(menuImage, 0, 0, 20);
            for(int i = 0; i < mainMenuStrings.length; i++)
            {
                if(i == menuIndex)
                {
                    UraniumIncMIDlet.font.setStyle(0);
                    UraniumIncMIDlet.font.drawString(graphics, mainMenuStrings[i], 88, 63 + i * 19, 17);
                } else
                {
                    UraniumIncMIDlet.font.setStyle(2);
                    UraniumIncMIDlet.font.drawString(graphics, mainMenuStrings[i], 88, 65 + i * 19, 17);
                }
            }
            // Runs only on the frame after key 5 was pressed here; forwardFlag is cleared below
            // whether or not an item matched.
            if(forwardFlag)
                switch(menuIndex)
                {
                default:
                    break;

                case 0: // '\0'
                    GameCanvas.transition(UraniumIncMIDlet.resources, false, true, true);
                    break;

                case 1: // '\001'
                    transitionFlag = true;
                    nextState = 98;
                    break;

                case 2: // '\002'
                    menuReturnCode = 999;
                    nextState = 2;
                    transitionFlag = true;
                    break;

                case 3: // '\003'
                    configHashTable = new Hashtable();
                    configHashTable.put("appId", "YOUR_APP_ID");
                    configHashTable.put("viewMandatory", "true");
                    (new VservManager(UraniumIncMIDlet.instance, configHashTable)).showAtEnd();
                    break;
                }
            forwardFlag = false;
            return;

        // Instructions: 15 lines at 8 per page and 15 px spacing give 2 pages.
        case 22: // '\026'
            graphics.drawImage(menuImage, 0, 0, 20);
            graphics.setColor(0);
            graphics.fillRect(0, 40, 176, 140);
            drawPagedList(graphics, instructionStrings, 88, 50, 8, 15);
            graphics.setColor(0);
            graphics.fillRect(0, 193, 176, 15);
            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "BACK(#)", 171, 203, 40);
            // Turns the back request into a return to the start menu.
            if(backFlag)
            {
                nextState = 2;
                backFlag = false;
            }
            return;

        // About screen: 9 lines at 6 per page and 20 px spacing give 2 pages.
        case 26: // '\032'
            graphics.drawImage(menuImage, 0, 0, 20);
            graphics.setColor(0);
            graphics.fillRect(0, 40, 176, 160);
            drawPagedList(graphics, aboutStrings, 88, 50, 6, 20);
            graphics.setColor(0);
            graphics.fillRect(0, 193, 176, 15);
            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "BACK(#)", 171, 203, 40);
            if(backFlag)
            {
                nextState = 2;
                backFlag = false;
            }
            return;

        // Story screen, clipped above y = 208 so the text never covers the soft-key bar; key 5
        // leaves it for state 98.
        case 97: // 'a'
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(menuImage, 0, 0, 20);
            UraniumIncMIDlet.font.setStyle(2);
            for(int i = 0; i < storyStrings.length; i++)
            {
                // Story scroll: a line at offset i is drawn only while its y (110 + 20i +
                // storyScroll) lies within 65 to 160.
                if(110 + i * 20 + storyScroll >= 65 && 110 + i * 20 + storyScroll <= 160)
                    UraniumIncMIDlet.font.drawString(graphics, storyStrings[i], 88, 30 + i * 20 + storyScroll + 80, 17);
            }

            // Scrolls up 1px per frame. With 23 lines, once storyScroll passes -460 it resets to
            // 140 and the text re-enters from below.
            storyScroll = storyScroll > -20 * storyStrings.length ? storyScroll - 1 : 140;
            return;

        // Sets the game to level 1 and index 0, loads its resources and transitions to the game
        // screen; this runs on each render call made while screenState is 98.
        case 98: // 'b'
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);
            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "loading...", 88, 104, 3);
            UraniumIncMIDlet.resources.level = 1;
            UraniumIncMIDlet.resources.levelIndex = 0;
            UraniumIncMIDlet.resources.load();
            GameCanvas.transition(UraniumIncMIDlet.resources, false, true, true);
            break;

        // Top-score table: a black header row at y 58, then alternating shaded 18-px stripes at y
        // 76, 94, 112, 130, 148 and 166, behind five rank rows drawn from y 80 in 18-px steps.
        case 24: // '\030'
            graphics.setClip(0, 0, 176, 208);
            graphics.drawImage(menuImage, 0, 0, 20);
            graphics.setColor(0xffffff);
            graphics.drawRect(6, 57, 164, 127);
            graphics.setColor(0);
            graphics.fillRect(7, 58, 163, 18);
            graphics.setColor(0x3e3e3e);
            for(int j = 0; j < 3; j++)
                graphics.fillRect(7, (86 + (j * 18 << 1) + 20) - 30, 163, 18);

            graphics.setColor(0x2a2a2a);
            for(int j = 0; j < 3; j++)
                graphics.fillRect(7, (104 + (j * 18 << 1) + 20) - 30, 163, 18);

            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "Top Score", 88, 36, 17);
            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "Rank", 15, 62, 20);
            UraniumIncMIDlet.font.drawString(graphics, "Name", 90, 62, 20);
            graphics.setColor(0xffffff);
            // These three adjacent lines form a 3-px divider at x 68..70 between the rank and
            // score columns.
            graphics.drawLine(69, 57, 69, 184);
            graphics.drawLine(70, 57, 70, 184);
            graphics.drawLine(68, 57, 68, 184);
            for(int j = 0; j < 5; j++)
            {
                String s = null;
                if(topScores[j] == 0)
                {
                    s = null;
                    continue;
                }
                s = String.valueOf(topScores[j]);
            }

            // The rank column shows j + 1; the score column shows "---" for a zero score and the
            // digits otherwise.
            for(int j = 0; j < 5; j++)
            {
                String s = null;
                if(topScores[j] == 0)
                    s = "---";
                else
                    s = String.valueOf(topScores[j]);
                UraniumIncMIDlet.font.drawString(graphics, String.valueOf(j + 1), 22, 110 + j * 18 - 30, 20);
                UraniumIncMIDlet.font.drawString(graphics, s, 93, 110 + j * 18 - 30, 20);
            }

            graphics.setColor(0);
            graphics.fillRect(0, 193, 176, 15);
            UraniumIncMIDlet.font.setStyle(2);
            UraniumIncMIDlet.font.drawString(graphics, "BACK(#)", 171, 203, 40);
            if(backFlag)
            {
                nextState = 2;
                backFlag = false;
            }
            return;

        // Global scorecard notice: '*' opens an OptionScreen in mode 1, and '#' returns to the
        // start menu.
        case 5: // '\005'
            graphics.drawImage(menuImage, 0, 0, 20);
            for(int i = 0; i < scorecardStrings.length; i++)
            {
                UraniumIncMIDlet.font.setStyle(2);
                UraniumIncMIDlet.font.drawString(graphics, scorecardStrings[i], 88, 80 + i * 20, 17);
            }

            UraniumIncMIDlet.font.setStyle(2);
            graphics.fillRect(0, 178, 176, 30);
            UraniumIncMIDlet.font.drawString(graphics, "BACK(#)", 171, 203, 40);
            UraniumIncMIDlet.font.drawString(graphics, "CONTINUE(*)", 5, 203, 36);
            return;

        // Sound prompt: '*' (YES) switches sound on and '#' (NO) switches it off; both then go to
        // the intro (state 1).
        case 11: // '\013'
            if(loadingImage != null)
            {
                loadingImage = null;
                System.gc();
            }
            graphics.drawImage(soundImage, 88, 104, 3);
            if(musicFlag)
                startMusic();
            UraniumIncMIDlet.font.setStyle(1);
            UraniumIncMIDlet.font.drawString(graphics, "YES(*)", 5, 198, 20);
            UraniumIncMIDlet.font.drawString(graphics, "NO(#)", 146, 198, 20);
            return;

        // Score-submission prompt: '*' opens a new GameSettings screen carrying the current level
        // index, and '#' saves settings and returns to the start menu.
        case 13: // '\r'
            graphics.drawImage(menuImage, 0, 0, 20);
            UraniumIncMIDlet.font.setStyle(2);
            for(int i = 0; i < submitScoreStrings.length; i++)
                UraniumIncMIDlet.font.drawString(graphics, submitScoreStrings[i], 88, 60 + i * 20, 17);

            graphics.setColor(0);
            graphics.fillRect(0, 193, 176, 15);
            UraniumIncMIDlet.font.drawString(graphics, "YES", 5, 168, 20);
            UraniumIncMIDlet.font.drawString(graphics, "NO", 171, 168, 24);
            return;
        }
    }

    /**
     * Applies soundOnOffIndex. 0 turns the music and the resources' sound on and labels the menu
     * item "Sound On"; 1 does the reverse; any other value changes nothing. The effect matches the
     * sound item's toggle in handleKey.
     */
    private void applySoundSetting()
    {
        if(soundOnOffIndex == 0)
        {
            startMenuStrings[2] = "Sound On";
            musicFlag = true;
            this.startMusic();
            UraniumIncMIDlet.resources.soundOn = true;
            System.out.println("play");
            return;

        }
        if(soundOnOffIndex == 1)
        {
            startMenuStrings[2] = "Sound Off";
            musicFlag = false;
            UraniumIncMIDlet.resources.soundOn = false;
            stopMusic();
            System.out.println("stop");
            return;
        }
    }
	
    /**
     * Treats raw key codes in groups (for example -1, 1 and '2' all mean up) and reacts according
     * to screenState. Most branches only set nextState, flags or menuIndex, which render then
     * carries out.
     */
    public final void handleKey(int key)
    {
        switch(key)
        {
        default:
            break;

        case -1:
        case 1: // '\001'
        case 50: // '2'
            // Up wraps from the first item to the last; for example, 0 on the start menu becomes
            // 6. page is decremented on every up press, whatever the state.
            if(screenState == 2 || screenState == 40 || screenState == 50)
                menuIndex = menuIndex <= 0 ? startMenuStrings.length - 1 : menuIndex - 1;
            if(screenState == 4)
                menuIndex = menuIndex <= 0 ? mainMenuStrings.length - 1 : menuIndex - 1;
            // State 7 clamps at 0 instead of wrapping.
            if(screenState == 7)
                menuIndex = menuIndex <= 0 ? 0 : menuIndex - 1;
            page--;
            break;

        case -6:
        case 6: // '\006'
        case 56: // '8'
            // Down wraps from the last item back to 0.
            if(screenState == 2)
                menuIndex = menuIndex >= startMenuStrings.length - 1 ? 0 : menuIndex + 1;
            if(screenState == 4)
                menuIndex = menuIndex >= mainMenuStrings.length - 1 ? 0 : menuIndex + 1;
            // page grows without limit here; drawPagedList clamps it and stores it back when a
            // paged screen is drawn.
            page++;
            break;

        case -5:
        case 5: // '\005'
        case 54: // '6'
            // On the start menu's sound item, this key group raises the volume up to 5 and pushes
            // it to the player; for example, volume 4 becomes 5, which is level 100.
            if(screenState == 2 && menuIndex == 2)
            {
                if(volume < 5)
                    volume++;
                volumeControl = (VolumeControl) musicPlayer.getControl("VolumeControl");
                volumeControl.setLevel(volume * 20);
                System.out.println("volsound11==" + volume);
            }
            break;

        case -2:
        case 2: // '\002'
        case 52: // '4'
            // Lowers the volume down to 0; for example, 1 becomes 0, which is level 0.
            if(screenState == 2 && menuIndex == 2 && volume > 0)
            {
                volume--;
                volumeControl = (VolumeControl) musicPlayer.getControl("VolumeControl");
                volumeControl.setLevel(volume * 20);
                System.out.println("volsound==" + volume);
            }
            break;

        case -20:
        case 53: // '5'
        case 20: // '\024'
            if(screenState == 4)
                forwardFlag = true;
            // On the instruction, about and score screens, select acts as back.
            if(screenState == 26 || screenState == 22 || screenState == 24 || screenState == 7)
            {
                backFlag = true;
                transitionFlag = true;
            }
            // Story: select stops the music and starts the game (state 98).
            if(screenState == 97)
            {
                stopMusic();
                transitionFlag = true;
                nextState = 98;
            }
            if(screenState == 2)
            {
                // Start-menu select: item 0 (Start Game) stops the music, resets menuIndex and
                // goes to the story (state 97).
                switch(menuIndex)
                {
                default:
                    break;

                case 0: // '\0'
                    stopMusic();
                    menuIndex = 0;
                    nextState = 97;
                    transitionFlag = true;
                    break;

                case 1: // '\001'
                    page = 0;
                    nextState = 22;
                    transitionFlag = true;
                    break;

                case 2: // '\002'
                    // Flips between 0 and 1.
                    soundOnOffIndex = soundOnOffIndex == 0 ? soundOnOffIndex + 1 : soundOnOffIndex - 1;
                    switch(soundOnOffIndex)
                    {
                    case 0:
                        startMenuStrings[2] = "Sound On";
                        startMusic();
                        musicFlag = true;
                        UraniumIncMIDlet.resources.soundOn = true;
                        System.out.println("play");
                        break;

                    case 1:
                        startMenuStrings[2] = "Sound Off";
                        musicFlag = false;
                        stopMusic();
                        UraniumIncMIDlet.resources.soundOn = false;
                        System.out.println("stop");
                        break;

                    default:
                        break;
                    }
                    break;

                case 5: // '\005'
                    nextState = 26;
                    page = 0;
                    transitionFlag = true;
                    break;

                case 3: // '\003'
                    nextState = 24;
                    transitionFlag = true;
                    break;

                case 4: // '\004'
                    nextState = 5;
                    transitionFlag = true;
                    break;

                // Exit shows the VservManager end view and returns at once, skipping the state-1
                // check below.
                case 6: // '\006'
                    configHashTable = new Hashtable();
                    configHashTable.put("appId", "YOUR_APP_ID");
                    configHashTable.put("viewMandatory", "true");
                    (new VservManager(UraniumIncMIDlet.instance, configHashTable)).showAtEnd();
                    return;
                }
            }
            // Intro: select moves to the start menu.
            if(screenState == 1)
            {
                nextState = 2;
                transitionFlag = true;
            }
            break;

        case -21:
        case 21: // '\025'
        case 42: // '*'
            // Runs on every '*' press; the intro Player is made only once.
            loadMusic();
            if(screenState == 11)
            {
                soundOnOffIndex = 0;
                applySoundSetting();
                page = 0;
                nextState = 1;
                transitionFlag = true;
            }
            if(screenState == 5)
            {
                // A new OptionScreen is built on each '*' press here.
                scorecardScreen = new OptionScreen(this);
                scorecardScreen.mode = 1;
                GameCanvas.transition(scorecardScreen, false, true, true);
            }
            if(screenState == 13)
            {
                // Replaces the MIDlet's settings object before showing it; the level index is
                // copied into the static selectedLevel first.
                UraniumIncMIDlet.instance.settings = new GameSettings();
                GameSettings.selectedLevel = UraniumIncMIDlet.resources.levelIndex;
                UraniumIncMIDlet.display.setCurrent(UraniumIncMIDlet.instance.settings);
            }
            break;

        case -22:
        case 22: // '\026'
        case 35: // '#'
            if(screenState == 11)
            {
                soundOnOffIndex = 1;
                applySoundSetting();
                nextState = 1;
                transitionFlag = true;
            }
            if(screenState == 5)
            {
                nextState = 2;
                transitionFlag = true;
            }
            if(screenState == 26 || screenState == 22 || screenState == 24 || screenState == 7)
            {
                backFlag = true;
                transitionFlag = true;
            }
            if(screenState == 13)
            {
                // Saves whichever settings object the MIDlet currently holds.
                UraniumIncMIDlet.instance.settings.save();
                nextState = 2;
                transitionFlag = true;
            }
            break;

        // '0' is matched but has no effect.
        case 48: // '0'
            break;
        }
    }

    /**
     * Draws one page of lines plus a scroll arrow. pageCount is lines.length divided by
     * linesPerPage, rounded up; page is clamped into 1..pageCount and stored back. Each row is
     * drawn at y = 50 + (its offset within the page) * lineHeight.
     */
    private void drawPagedList(Graphics graphics, String[] lines, int x, int y, int linesPerPage, int lineHeight)
    {
        int pageCount = 0;
        if(lines.length % linesPerPage == 0)
            pageCount = lines.length / linesPerPage;
        else
            pageCount = lines.length / linesPerPage + 1;
        if(page < 1)
            page = 1;
        if(page > pageCount)
            page = pageCount;
        UraniumIncMIDlet.font.setStyle(2);
        // Setting row to 100 after the last line ends the loop on a short final page. For example,
        // instructions page 2 covers rows 8..15 but stops after row 14, so lines[15] is never
        // read.
        for(int row = page * linesPerPage - linesPerPage; row < page * linesPerPage; row++)
        {
            if(lines[row] != null)
                UraniumIncMIDlet.font.drawString(graphics, lines[row], 88, 50 + (row - page * linesPerPage + linesPerPage) * lineHeight, 17);
            // stop after the last line of the text
            if(row == lines.length - 1)
                row = 100;
        }

        // On the first of several pages, "{" is drawn below the text at y = 58 + lineHeight *
        // (linesPerPage - 1), which is 163 for the instructions. On the last page, "}" is drawn
        // above at y = 42. A single-page list shows neither arrow.
        if(page == 1 && pageCount != 1)
        {
            UraniumIncMIDlet.font.setStyle(2);
            ArrowDrawer.draw(graphics, "{", 88, ((78 - lineHeight) - 20) + lineHeight * linesPerPage, 20, ArrowDrawer.color);
        } else
        if(page == pageCount && pageCount != 1)
        {
            ArrowDrawer.draw(graphics, "}", 88, 50 - 8, 20, ArrowDrawer.color);
            UraniumIncMIDlet.font.setStyle(2);
        }
    }

    /**
     * Creates the intro MIDI player once, prefetches it and sets it to loop indefinitely; later
     * calls return at once. If createPlayer fails, musicPlayer stays null, and startMusic and
     * stopMusic then do nothing.
     */
    private void loadMusic()
    {
        if(musicPlayer != null)
            return;
        InputStream inputstream = getClass().getResourceAsStream("/sound/intro.mid");
        try
        {
            musicPlayer = Manager.createPlayer(inputstream, "audio/midi");
            musicPlayer.prefetch();
            musicPlayer.realize();
            musicPlayer.setLoopCount(-1);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    /**
     * Starts or resumes the player; a null player is skipped, and a MediaException is only
     * printed.
     */
    private void startMusic()
    {
        try
        {
            if(musicPlayer == null)
            {
                return;
            } else
            {
                musicPlayer.start();
                return;
            }
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    /**
     * Stops the player if one exists; a MediaException is only printed.
     */
    private void stopMusic()
    {
        try
        {
            if(musicPlayer == null)
                return;
            else
                musicPlayer.stop();
        }
        catch(MediaException mediaexception)
        {
            mediaexception.printStackTrace();
        }
    }

    /**
     * Reloads the menu images each time this screen is shown.
     */
    public final void onShow()
    {
        loadImages();
    }

    /**
     * Releases the menu images when the screen is hidden.
     */
    public final void onHide()
    {
        unloadImages();
    }
}
