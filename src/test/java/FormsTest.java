/*
 * Drives the two network forms against a local score server process: the compete form, reached
 * from the "wannacompete" screen, posts a name and the run's total, and the scorecard form,
 * reached from the "HOF" screen, lists the server's scores. Each test that needs the server starts
 * its own process, and stopServer kills it after every test, so each one begins with an empty
 * list. The helpers poll a form's text until its placeholder changes or ten seconds pass, then
 * return whatever is shown.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class FormsTest
{

    static OperationAntiVirus_240_400_TS app;

    Process server;

    @BeforeClass
    public static void start() throws Exception
    {
        app = Harness.start();
    }

    // Starts the stand-in score server the README's way, on the port the MIDlet is set to use.
    void startServer() throws Exception
    {
        // The JDK's own launcher can run a single source file directly, so the server needs no
        // build step.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        server = new ProcessBuilder(java, "stubs/ScoreServer.java", "" + Harness.serverPort).redirectErrorStream(true).start();
        // Blocks until the process prints its first line, which comes after the server has
        // started, so no request is sent before it listens; the assert's message is that line, so
        // a failure shows what was printed.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue(line, line.contains("listening"));
    }

    @After
    public void stopServer()
    {
        // Tests that never call startServer leave the field null, since JUnit makes a new instance
        // for each test.
        if (server != null)
        {
            server.destroy();
        }
    }

    static String text(Form form, int item)
    {
        return ((StringItem) form.get(item)).getText();
    }

    // Submits a run's total from the "wannacompete" screen's Yes under a name, and waits for the
    // server's answer.
    static String submit(String name, int total) throws Exception
    {
        app.game.totalScore = total;
        MainCanvas canvas = Harness.menu(0);
        canvas.screenName = "wannacompete";
        // A tap at the bottom left is the Yes on this screen.
        canvas.pointerPressed(50, 390);
        CompeteForm form = app.competeForm;
        Harness.awaitShown(form);
        form.nameField.setString(name);
        form.commandAction(form.submitCommand, form);
        long end = System.currentTimeMillis() + 10000;
        // Ends as soon as the text leaves "Sending...", or after ten seconds; on a timeout the
        // returned text is still "Sending..." and the caller's assert fails on it.
        while (System.currentTimeMillis() < end && (form.answerItem.getText().equals("Sending...")))
        {
            Thread.sleep(20);
        }
        return form.answerItem.getText();
    }

    // Opens the Global Scorecard with the Continue tap and waits for the server's list.
    static HallOfFameForm scorecard() throws Exception
    {
        MainCanvas canvas = Harness.menu(4);
        canvas.screenName = "HOF";
        canvas.pointerPressed(50, 390);
        HallOfFameForm form = app.hofForm;
        Harness.awaitShown(form);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && text(form, 0).equals("Connecting..."))
        {
            Thread.sleep(20);
        }
        return form;
    }

    @Test
    public void competeFormSubmitsTheRunsTotalAndShowsTheAnswer() throws Exception
    {
        startServer();
        // Ranks follow the server's highest-first order: alice's 300 is first of one, then bob's
        // 500 moves ahead of it as first of two.
        assertEquals("Thank you, alice. Your score 300 is number 1 of 1.", submit("alice", 300));
        assertEquals("Thank you, bob. Your score 500 is number 1 of 2.", submit("bob", 500));
        CompeteForm form = app.competeForm;
        form.commandAction(form.backCommand, form);
        Harness.awaitShown(app.mainCanvas);
        assertEquals("menu", app.mainCanvas.screenName);
    }

    @Test
    public void scorecardListsTheServersScoresHighestFirst() throws Exception
    {
        startServer();
        submit("carol", 120);
        submit("dave", 900);
        submit("erin", 450);
        HallOfFameForm form = scorecard();
        assertEquals(3, form.size());
        // Each item is one "rank. name score" line with its newline; sent as 120, 900, 450, they
        // come back as 900, 450, 120.
        assertEquals("1. dave 900\n", text(form, 0));
        assertEquals("2. erin 450\n", text(form, 1));
        assertEquals("3. carol 120\n", text(form, 2));
        form.commandAction(form.backCommand, form);
        Harness.awaitShown(app.mainCanvas);
        assertSame(app.mainCanvas, app.display.getCurrent());
    }

    @Test
    public void withNoServerBothFormsSaySoAndBackStillWorks() throws Exception
    {
        // No server was started in this test, so nothing listens on the port and both forms show
        // the error text.
        HallOfFameForm form = scorecard();
        assertEquals(1, form.size());
        assertEquals("Cannot reach the score server.", text(form, 0));
        form.commandAction(form.backCommand, form);
        Harness.awaitShown(app.mainCanvas);
        assertSame(app.mainCanvas, app.display.getCurrent());
        // submit still returns at once, because its wait ends as soon as the text leaves
        // "Sending...".
        assertEquals("Cannot reach the score server.", submit("frank", 10));
    }
}
