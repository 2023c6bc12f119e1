import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad service's SDK, which cannot be had here. It shows no ad: the end ad's
 * place is taken by what follows it, the end of the MIDlet.
 */
public class VservManager
{

    MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config)
    {
        this.midlet = midlet;
    }

    public void showAtEnd()
    {
        midlet.notifyDestroyed();
    }
}
