import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Submits the finished run's total score to the game's score server under the name the player
 * types, off the UI thread, and shows the server's answer.
 */
public final class CompeteForm extends Form implements CommandListener, Runnable
{

    OperationAntiVirus_240_400_TS app;

    int score;

    TextField nameField = new TextField("Name", "", 12, TextField.ANY);

    StringItem answerItem = new StringItem(null, "");

    Command submitCommand = new Command("Submit", Command.OK, 1);

    Command backCommand = new Command("Back", Command.BACK, 2);

    CompeteForm(OperationAntiVirus_240_400_TS midlet)
    {
        super("Submit your score");
        app = midlet;
        // The score is taken when the form is made, so the form shows and sends the total as it
        // stood then.
        score = app.game.totalScore;
        append(nameField);
        append(new StringItem("Score ", "" + score));
        append(answerItem);
        addCommand(submitCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public final void commandAction(Command command, Displayable displayable)
    {
        if (command == backCommand)
        {
            app.mainCanvas.screenName = "menu";
            app.display.setCurrent(app.mainCanvas);
        }
        else
        {
            answerItem.setText("Sending...");
            // The request blocks on the network, so it runs on its own thread. Each press of
            // Submit starts another request.
            new Thread(this).start();
        }
    }

    // The server takes the name on the first line and the score on the second.
    public final void run()
    {
        String answer = HallOfFameForm.request(app, nameField.getString() + "\n" + score);
        // A null answer covers both an unreachable server and an answer other than OK.
        answerItem.setText(answer == null ? "Cannot reach the score server." : answer);
    }
}
