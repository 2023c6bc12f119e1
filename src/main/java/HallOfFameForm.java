import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The Global Scorecard: the scores kept by the game's score server, read over HTTP off the UI
 * thread and listed in the order the server sends them, highest first. The server's address is
 * the suite's Score-Server-URL attribute.
 */
public final class HallOfFameForm extends Form implements CommandListener, Runnable
{

    OperationAntiVirus_240_400_TS app;

    Command backCommand = new Command("Back", Command.BACK, 1);

    HallOfFameForm(OperationAntiVirus_240_400_TS midlet)
    {
        super("Global Scorecard");
        app = midlet;
        append("Connecting...");
        addCommand(backCommand);
        setCommandListener(this);
        // Each new form asks the server again.
        new Thread(this).start();
    }

    // The server answers one "name<TAB>score" line a score.
    public final void run()
    {
        String answer = request(app, null);
        // This clears "Connecting...".
        deleteAll();
        if (answer == null)
        {
            append("Cannot reach the score server.");
            return;
        }
        int rank = 0;
        int start = 0;
        while (start < answer.length())
        {
            // Lines end at '\n'. Empty lines take no rank, and a last line without '\n' still
            // counts.
            int end = answer.indexOf('\n', start);
            if (end < 0)
            {
                end = answer.length();
            }
            if (end > start)
            {
                rank++;
                // The tab shows as a space: "Ann\t120" becomes "1. Ann 120".
                append(rank + ". " + answer.substring(start, end).replace('\t', ' ') + "\n");
            }
            start = end + 1;
        }
        if (rank == 0)
        {
            append("No scores yet.");
        }
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        // Back is the only command.
        app.display.setCurrent(app.mainCanvas);
    }

    /**
     * Sends body to the score server with POST, or asks it with GET when body is null, and
     * returns its answer; null when the server cannot be reached or does not answer OK.
     */
    static String request(OperationAntiVirus_240_400_TS app, String body)
    {
        HttpConnection connection = null;
        String answer = null;
        try
        {
            connection = (HttpConnection) Connector.open(app.getAppProperty("Score-Server-URL"));
            if (body != null)
            {
                // HttpConnection takes the method and headers only before the output stream is
                // opened.
                connection.setRequestMethod(HttpConnection.POST);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Asking for the response code sends a GET that has no body.
            if (connection.getResponseCode() == HttpConnection.HTTP_OK)
            {
                InputStream in = connection.openInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                for (int b = in.read(); b != -1; b = in.read())
                {
                    bytes.write(b);
                }
                in.close();
                // The answer is decoded as UTF-8, like the body sent.
                answer = new String(bytes.toByteArray(), "UTF-8");
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception in reaching the score server " + ex);
        }
        try
        {
            // connection is null when opening failed; that close ends in the empty catch.
            connection.close();
        }
        catch (Exception ex)
        {
        }
        return answer;
    }
}
