/**
 * Runs the canvas's frame loop on its own thread, about 15 frames a second.
 */
public class Initializer implements Runnable
{
    public Initializer()
    {
        new Thread(this).start();
    }

    public void run()
    {
        while(true)
        {
            UraniumIncMIDlet.gameCanvas.repaint();
            // serviceRepaints waits for the paint, so frames never queue up.
            UraniumIncMIDlet.gameCanvas.serviceRepaints();
            try
            {
                // 66 ms between frames, about 15 a second, plus the drawing time.
                Thread.sleep(66);
            }
            catch(InterruptedException e)
            {
                return;
            }
        }
    }
}
