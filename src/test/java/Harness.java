import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator, headless and in-process, once per test JVM (each test class
 * runs in a JVM of its own). The score server's address in its properties is a free port on this
 * machine. Once the splash has handed over to the intro by itself, the frame loop is paused, so
 * that the tests step the frames themselves.
 */
final class Harness
{

    static OperationAntiVirus_240_400_TS app;

    static int serverPort;

    // The MainCanvas screens seen in turn while the frame loop ran by itself.
    static String screensSeen = "";

    static Graphics graphics;

    static OperationAntiVirus_240_400_TS start() throws Exception
    {
        if (app != null)
        {
            return app;
        }
        // Port 0 lets the system pick a free port. The socket is closed at once so the score
        // server can take the port.
        try (ServerSocket socket = new ServerSocket(0))
        {
            serverPort = socket.getLocalPort();
        }
        File jad = File.createTempFile("oav", ".jad");
        jad.deleteOnExit();
        Files.writeString(jad.toPath(), "MIDlet-Name: Operation AntiVirus\nScore-Server-URL: http://localhost:" + serverPort + "/scores\n");
        Headless.main(new String[] {"--usesystemclassloader", "OperationAntiVirus_240_400_TS", "--propertiesjad", jad.getPath()});
        app = (OperationAntiVirus_240_400_TS) MIDletBridge.getCurrentMIDlet();
        long end = System.currentTimeMillis() + 15000;
        // Polls every 5 ms, so a screen shown for less than that may not be recorded. The wait is
        // bounded by the 15 s limit shared with the next loop.
        while (System.currentTimeMillis() < end && !screensSeen.endsWith("intro "))
        {
            String name = app.mainCanvas == null ? null : app.mainCanvas.screenName;
            if (name != null && !screensSeen.endsWith(name + " "))
            {
                screensSeen += name + " ";
            }
            Thread.sleep(5);
        }
        while (System.currentTimeMillis() < end && !app.mainCanvas.imagesLoaded)
        {
            Thread.sleep(10);
        }
        // Pausing then waiting three frame periods lets a frame already under way finish, so the
        // only painting left is the tests' own.
        app.pauseApp();
        Thread.sleep(3 * OperationAntiVirus_240_400_TS.FRAME_MILLIS);
        // An offscreen target the size of the screen, used for every painted frame.
        graphics = Image.createImage(240, 400).getGraphics();
        return app;
    }

    static void frames(Canvas canvas, int count)
    {
        for (int i = 0; i < count; i++)
        {
            if (canvas instanceof MainCanvas)
            {
                ((MainCanvas) canvas).paint(graphics);
            }
            else
            {
                ((GameCanvas) canvas).paint(graphics);
            }
        }
    }

    static void key(Canvas canvas, int gameAction)
    {
        // Goes through the canvas's own mapping, so the code matches what the canvas looks for.
        int code = canvas.getKeyCode(gameAction);
        if (canvas instanceof MainCanvas)
        {
            ((MainCanvas) canvas).keyPressed(code);
        }
        else
        {
            ((GameCanvas) canvas).keyPressed(code);
        }
    }

    // Waits until the host shows what the program set current, and MainCanvas has its menu art.
    static void awaitShown(Object displayable) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 5000;
        // For the main canvas this also waits for its menu art. After 5 s it returns anyway, and
        // the callers' asserts report it.
        while (System.currentTimeMillis() < end && (app.display.getCurrent() != displayable || app.mainCanvas.lightImages[3] == null && displayable == app.mainCanvas))
        {
            Thread.sleep(5);
        }
        // Extra time for the host to finish the switch.
        Thread.sleep(50);
    }

    // Shows the main menu with the given row chosen, as a return from another screen does.
    static MainCanvas menu(int row) throws InterruptedException
    {
        MainCanvas canvas = app.mainCanvas;
        // Shows the menu canvas only if it is not already current.
        if (app.display.getCurrent() != canvas)
        {
            app.display.setCurrent(canvas);
            awaitShown(canvas);
        }
        canvas.screenName = "menu";
        canvas.menuIndex = row;
        return canvas;
    }
}
