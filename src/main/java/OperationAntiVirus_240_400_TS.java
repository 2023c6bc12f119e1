import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: it makes the MainCanvas, which makes the game, and drives the frames. MainCanvas
 * and the game step their animations in paint, so the frame loop only repaints whichever canvas
 * is shown, once every FRAME_MILLIS.
 */
public final class OperationAntiVirus_240_400_TS extends MIDlet implements Runnable
{

    /**
     * About 12.5 frames a second.
     */
    static final int FRAME_MILLIS = 80;

    Display display;

    MainCanvas mainCanvas;

    GameCanvas game;

    Player introPlayer;

    HallOfFameForm hofForm;

    CompeteForm competeForm;

    /**
     * Other threads clear or replace this, and the loop reads it, so it is volatile.
     */
    volatile Thread frameThread;

    public final void startApp()
    {
        // startApp runs again when the MIDlet resumes from pauseApp; the screens are made once.
        if (mainCanvas == null)
        {
            ScoreTable.load();
            display = Display.getDisplay(this);
            mainCanvas = new MainCanvas(this);
            // MainCanvas draws the whole 240x400 screen.
            mainCanvas.setFullScreenMode(true);
            // The GameCanvas constructor leaves app unset, so it is set here.
            game = MainCanvas.game;
            game.app = this;
            try
            {
                introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/other/intro.wav"), "audio/x-wav");
                introPlayer.realize();
            }
            catch (Exception ex)
            {
                System.out.println("Exception in creating Intro Sound " + ex);
            }
            display.setCurrent(mainCanvas);
        }
        // A new thread each start. The old loop, if any, ends because frameThread no longer names
        // it.
        frameThread = new Thread(this);
        frameThread.start();
    }

    public final void pauseApp()
    {
        // The loop ends at its next check, within one FRAME_MILLIS.
        frameThread = null;
        try
        {
            // introPlayer is null if it could not be made; the catch covers that.
            introPlayer.deallocate();
        }
        catch (Exception ex)
        {
        }
    }

    // Stops the frames and the game and closes the intro player; the MIDlet itself ends when the
    // end ad has shown.
    public final void destroyApp(boolean unconditional)
    {
        frameThread = null;
        game.gameActive = false;
        try
        {
            introPlayer.close();
        }
        catch (Exception ex)
        {
        }
    }

    public final void run()
    {
        Thread thread = Thread.currentThread();
        while (frameThread == thread)
        {
            Displayable current = display.getCurrent();
            if (current instanceof Canvas)
            {
                ((Canvas) current).repaint();
            }
            try
            {
                Thread.sleep(FRAME_MILLIS);
            }
            catch (InterruptedException ex)
            {
                return;
            }
        }
    }
}
