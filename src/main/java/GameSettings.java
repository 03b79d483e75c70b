/*
 * Keeps the top five and the player's settings as one string in record 1 of a record store,
 * written whole by save and read back whole by load. The form's fields take their start values
 * from UraniumIncMIDlet when the form is built, and commandAction copies them back before saving.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The saved data, and the settings form that the submit screen's YES shows: the score server, the
 * gamer tag and the extra data. Submit keeps them, saves and submits the last game's score and
 * level; Back goes back. Both end on the start menu.
 */
public class GameSettings extends Form implements CommandListener
{
    private static final String STORE = "settings";
    // the marker after each of the five names and scores, in the order GameScreen parses them
    private static final String MARKERS = "@/*~^()!#%";
    /**
     * Holds the string last loaded or saved; load leaves it as it was when the store has no record
     * yet.
     */
    static String gameData;
    static int selectedLevel;
    /**
     * Each field's maxSize caps what the player can type: 64, 16 and 64 characters.
     */
    private TextField server = new TextField("Score server (host:port)", UraniumIncMIDlet.serverName, 64, TextField.ANY);
    private TextField tag = new TextField("Gamer tag", UraniumIncMIDlet.gamerTag, 16, TextField.ANY);
    private TextField extra = new TextField("Extra data", UraniumIncMIDlet.extraData, 64, TextField.ANY);
    /**
     * Kept so commandAction can tell it by identity; the Back command isn't kept, so any other
     * command counts as Back.
     */
    Command submit = new Command("Submit", Command.OK, 1);

    public GameSettings()
    {
        super("Submit score");
        append(server);
        append(tag);
        append(extra);
        addCommand(submit);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // Set before the command is checked, so Submit and Back alike leave the canvas on state 2.
        UraniumIncMIDlet.gameScreen.screenState = 2;
        UraniumIncMIDlet.display.setCurrent(UraniumIncMIDlet.gameCanvas);
        if(command != submit)
            return;
        // Copied back before save and the OptionScreen, because both read these statics, not the
        // fields.
        UraniumIncMIDlet.serverName = server.getString();
        UraniumIncMIDlet.gamerTag = tag.getString();
        UraniumIncMIDlet.extraData = extra.getString();
        save();
        OptionScreen submitter = new OptionScreen(UraniumIncMIDlet.gameScreen);
        // Set before the transition, whose onShow starts the thread that reads mode.
        submitter.mode = 2;
        GameCanvas.transition(submitter, false, true, true);
    }

    static void load()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            if(store.getNumRecords() > 0)
                gameData = new String(store.getRecord(1));
            store.closeRecordStore();
        }
        catch(RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    void save()
    {
        GameScreen screen = UraniumIncMIDlet.gameScreen;
        StringBuffer data = new StringBuffer();
        for(int i = 0; i < 5; i++)
            data.append(screen.topScoreNames[i]).append(MARKERS.charAt(2 * i)).append(screen.topScores[i]).append(MARKERS.charAt(2 * i + 1));
        data.append(UraniumIncMIDlet.serverName).append('&').append(UraniumIncMIDlet.gamerTag).append('$').append(UraniumIncMIDlet.extraData).append('+');
        gameData = data.toString();
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            byte[] bytes = gameData.getBytes();
            // Only one record is ever added, so it gets id 1 and every later save overwrites it.
            if(store.getNumRecords() == 0)
                store.addRecord(bytes, 0, bytes.length);
            else
                store.setRecord(1, bytes, 0, bytes.length);
            store.closeRecordStore();
        }
        catch(RecordStoreException e)
        {
            e.printStackTrace();
        }
    }
}
