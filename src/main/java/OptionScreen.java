import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/**
 * The network screen, on its own thread. Mode 1 retrieves the scorecard from the score server that
 * serverName names (host:port) and lists it; mode 2 submits the last game's score first, and the
 * server answers with the scorecard too. It shows what it is doing, then the result or the error;
 * any key goes back to the start menu.
 */
public class OptionScreen extends BaseScreen implements Runnable
{
    int mode;
    private GameScreen gameScreen;
    /**
     * The network thread replaces this array whole and never changes it in place.
     */
    String[] lines = {"Connecting..."};

    public OptionScreen(GameScreen gameScreen)
    {
        this.gameScreen = gameScreen;
    }

    public void onShow()
    {
        // Each show starts a new thread. The request runs off the event thread, so the screen
        // keeps drawing meanwhile.
        new Thread(this).start();
    }

    public void run()
    {
        // With no server name, no connection is tried.
        if(UraniumIncMIDlet.serverName.length() == 0)
        {
            lines = new String[] {"No score server set.", "Enter it when you", "submit a score."};
            return;
        }
        HttpConnection connection = null;
        try
        {
            connection = (HttpConnection) Connector.open("http://" + UraniumIncMIDlet.serverName + "/scores");
            if(mode == 2)
            {
                // the submission: tag, score, level and extra data, a line each
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                // The level is sent one higher than selectedLevel, so a stored 0 goes out as 1.
                out.write((UraniumIncMIDlet.gamerTag + '\n' + UraniumIncMIDlet.resources.score + '\n' + (GameSettings.selectedLevel + 1) + '\n' + UraniumIncMIDlet.extraData + '\n').getBytes());
                out.close();
            }
            // Any status but 200 shows the code instead of the scorecard.
            if(connection.getResponseCode() != HttpConnection.HTTP_OK)
            {
                lines = new String[] {"Server error", String.valueOf(connection.getResponseCode())};
                return;
            }
            InputStream in = connection.openInputStream();
            Vector result = new Vector();
            StringBuffer line = new StringBuffer();
            // Each byte is one character. Lines end at '\n', so the server must end every line
            // with one for it to be listed.
            for(int c = in.read(); c != -1; c = in.read())
            {
                if(c != '\n')
                {
                    line.append((char) c);
                    continue;
                }
                result.addElement(line.toString());
                line.setLength(0);
            }
            in.close();
            String[] received = new String[result.size()];
            result.copyInto(received);
            lines = received;
        }
        catch(Exception e)
        {
            // Any failure, from a bad address to a dropped connection, shows this.
            lines = new String[] {"No connection to", UraniumIncMIDlet.serverName};
        }
        finally
        {
            try
            {
                if(connection != null)
                    connection.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public void render(Graphics graphics)
    {
        graphics.setClip(0, 0, 176, 238);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 176, 238);
        UraniumIncMIDlet.font.setStyle(0);
        UraniumIncMIDlet.font.drawString(graphics, mode == 1 ? "Global Scorecard" : "Submit Score", 88, 20, 17);
        UraniumIncMIDlet.font.setStyle(2);
        // A local copy, so one frame draws a single array even if run replaces it meanwhile.
        String[] shown = lines;
        for(int i = 0; i < shown.length; i++)
            UraniumIncMIDlet.font.drawString(graphics, shown[i], 88, 50 + i * 15, 17);
        // Anchor 40 is BOTTOM | RIGHT. Anchor 17 above is TOP | HCENTER.
        UraniumIncMIDlet.font.drawString(graphics, "BACK(#)", 171, 203, 40);
    }

    public void handleKey(int key)
    {
        // Any key leaves, even before the answer has come.
        gameScreen.screenState = 2;
        GameCanvas.transition(gameScreen, false, true, true);
    }
}
