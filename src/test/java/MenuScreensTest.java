/*
 * Checks the MainCanvas screens: the splash and intro that Harness saw while the loop ran, the
 * frame loop's start and stop, menu keys and taps, the sound toggle, the five instruction pages
 * and the scrolling credits. Most tests start from Harness.menu with a row chosen and paint frames
 * by hand, since the loop stays paused; only the frame loop test starts it and counts paints over
 * real time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuScreensTest
{

    static OperationAntiVirus_240_400_TS app;

    @BeforeClass
    public static void start() throws Exception
    {
        app = Harness.start();
    }

    @Test
    public void splashThenIntroThenMenuByTapOrFire()
    {
        // Harness noted each new screen name while the loop ran on its own: "loading", then
        // "intro".
        assertEquals("loading intro ", Harness.screensSeen);
        MainCanvas canvas = app.mainCanvas;
        assertSame(canvas, app.display.getCurrent());
        canvas.screenName = "intro";
        canvas.pointerPressed(120, 300);
        assertEquals("menu", canvas.screenName);
        canvas.screenName = "intro";
        Harness.key(canvas, Canvas.FIRE);
        assertEquals("menu", canvas.screenName);

        // a tap or FIRE while the button pictures are still loading keeps the intro
        MainCanvas loading = new MainCanvas(app);
        MainCanvas.game = app.game;
        loading.showNotify();
        loading.screenName = "intro";
        loading.pointerPressed(120, 300);
        Harness.key(loading, Canvas.FIRE);
        Harness.frames(loading, 1);
        assertEquals("intro", loading.screenName);
        loading.run();
        loading.pointerPressed(120, 300);
        Harness.frames(loading, 1);
        assertEquals("menu", loading.screenName);
    }

    @Test
    public void frameLoopRepaintsTheShownCanvasUntilPaused() throws Exception
    {
        MainCanvas canvas = Harness.menu(0);
        int before = canvas.paintCount;
        app.startApp();
        // Twenty frame periods should give about twenty paints; the range of 8 to 30 leaves room
        // for timer jitter and a slow start.
        Thread.sleep(20 * OperationAntiVirus_240_400_TS.FRAME_MILLIS);
        app.pauseApp();
        int during = canvas.paintCount - before;
        assertTrue("painted " + during, during >= 8 && during <= 30);
        // Three periods let a frame already under way finish before the count; five more with no
        // change show the loop stopped.
        Thread.sleep(3 * OperationAntiVirus_240_400_TS.FRAME_MILLIS);
        int after = canvas.paintCount;
        Thread.sleep(5 * OperationAntiVirus_240_400_TS.FRAME_MILLIS);
        assertEquals(after, canvas.paintCount);
    }

    @Test
    public void menuKeysWrapAndFireActsAtOnce() throws Exception
    {
        MainCanvas canvas = Harness.menu(0);
        // UP from row 0 wraps to row 6, the last of seven rows, and DOWN wraps back to 0.
        Harness.key(canvas, Canvas.UP);
        assertEquals(6, canvas.menuIndex);
        Harness.key(canvas, Canvas.DOWN);
        assertEquals(0, canvas.menuIndex);
        // Five DOWN from row 0 reach row 5, and FIRE opens "about" at once, with no flash frames.
        for (int i = 0; i < 5; i++)
        {
            Harness.key(canvas, Canvas.DOWN);
        }
        Harness.key(canvas, Canvas.FIRE);
        assertEquals("about", canvas.screenName);
    }

    @Test
    public void tapOnARowFlashesTheLightThenActs() throws Exception
    {
        MainCanvas canvas = Harness.menu(0);
        // Rows start at y 155 and are 30 pixels apart, so +10 lands inside row 3.
        canvas.pointerPressed(120, 155 + 3 * 30 + 10);
        assertEquals(3, canvas.menuIndex);
        // The tap selects the row at once but acts on the seventh frame: six frames still show the
        // menu.
        Harness.frames(canvas, 6);
        assertEquals("menu", canvas.screenName);
        Harness.frames(canvas, 1);
        assertEquals("topscore", canvas.screenName);
        Harness.frames(canvas, 2);
        canvas.keyPressed(-7);
        assertEquals("menu", canvas.screenName);
    }

    @Test
    public void soundTogglesTheLabelTheFlagAndThePictures() throws Exception
    {
        MainCanvas canvas = Harness.menu(2);
        assertEquals("Sound(on)", canvas.mainLabels[2]);
        assertTrue(app.game.soundOn);
        Harness.key(canvas, Canvas.FIRE);
        // The label changes on the next frame, and the row's selected picture switches to
        // selectedImage31; the tap below switches it back.
        Harness.frames(canvas, 1);
        assertEquals("Sound(off)", canvas.mainLabels[2]);
        assertFalse(app.game.soundOn);
        assertSame(canvas.selectedImage31, canvas.mainSelectedImages[2]);
        canvas.pointerPressed(120, 155 + 2 * 30 + 10);
        Harness.frames(canvas, 8);
        assertEquals("Sound(on)", canvas.mainLabels[2]);
        assertTrue(app.game.soundOn);
        assertSame(canvas.selectedImage32, canvas.mainSelectedImages[2]);
    }

    @Test
    public void instructionsPageThroughFivePagesAndReopenOnTheFirst() throws Exception
    {
        MainCanvas canvas = Harness.menu(1);
        Harness.key(canvas, Canvas.FIRE);
        assertEquals("instruction", canvas.screenName);
        assertEquals(0, canvas.instructionPage);
        // Each page gets 16 frames before DOWN turns it; DOWN on page 4 stays there, the last of
        // five.
        for (int page = 1; page <= 4; page++)
        {
            Harness.frames(canvas, 16);
            Harness.key(canvas, Canvas.DOWN);
            assertEquals(page, canvas.instructionPage);
        }
        Harness.frames(canvas, 16);
        Harness.key(canvas, Canvas.DOWN);
        assertEquals(4, canvas.instructionPage);
        // the pictures of pages 0 to 3 are the game's own
        assertNotNull(app.game.leftImages[2]);
        assertNotNull(app.game.scorpioImages[1]);
        assertNotNull(app.game.graphImages[3]);
        // The instruction pages use the game's images, so these must be loaded; world.leftWalk is
        // the very array whiteLeftImages.
        assertSame(app.game.whiteLeftImages, app.game.world.leftWalk);
        // A tap high up goes back a page, one low down goes forward, and the bottom-right corner
        // leaves for the menu with the page reset to 0.
        canvas.pointerPressed(120, 100);
        assertEquals(3, canvas.instructionPage);
        canvas.pointerPressed(120, 300);
        assertEquals(4, canvas.instructionPage);
        canvas.pointerPressed(230, 390);
        assertEquals("menu", canvas.screenName);
        assertEquals(0, canvas.instructionPage);

        Harness.key(canvas, Canvas.FIRE);
        Harness.key(canvas, Canvas.DOWN);
        // Leaving with key code -7 resets the page to 0 as well.
        canvas.keyPressed(-7);
        assertEquals("menu", canvas.screenName);
        assertEquals(0, canvas.instructionPage);
    }

    @Test
    public void aboutScrollsTheCreditsAndStartsAgain() throws Exception
    {
        MainCanvas canvas = Harness.menu(5);
        // Starting at 0 makes the counts below exact.
        canvas.scrollY = 0;
        Harness.key(canvas, Canvas.FIRE);
        assertEquals("about", canvas.screenName);
        Harness.frames(canvas, 10);
        // One pixel up a frame: ten frames give -10.
        assertEquals(-10, canvas.scrollY);
        int lines = canvas.aboutLines.length;
        // The scroll runs to -(lines * 15 + 70), 15 pixels a credit line plus 70, then the next
        // frame restarts it at 0; with 10 lines that is -220.
        Harness.frames(canvas, lines * 15 + 70 - 10);
        assertEquals(-(lines * 15 + 70), canvas.scrollY);
        Harness.frames(canvas, 1);
        assertEquals(0, canvas.scrollY);
        canvas.pointerPressed(230, 390);
        assertEquals("menu", canvas.screenName);
    }
}
