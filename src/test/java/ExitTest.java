/*
 * Checks that FIRE on the menu's last row ends the app: the frame thread is gone, the emulator's
 * current MIDlet is no longer this one, and the level reached is saved and read back from the
 * record store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{

    @Test
    public void exitSavesTheBestLevelAndEndsTheMidlet() throws Exception
    {
        OperationAntiVirus_240_400_TS app = Harness.start();
        app.startApp();
        app.game.level = 4;
        ScoreTable.bestLevel = 2;
        MainCanvas canvas = Harness.menu(6);
        assertSame(app, MIDletBridge.getCurrentMIDlet());
        Harness.key(canvas, Canvas.FIRE);
        assertNull(app.frameThread);
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
        // Zeroing it first means the 4 below can only come from what load reads back.
        ScoreTable.bestLevel = 0;
        ScoreTable.load();
        assertEquals(4, ScoreTable.bestLevel);
    }
}
