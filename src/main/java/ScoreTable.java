import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The top scores and the best level reached, kept on the phone in a RecordStore. The table holds
 * one slot more than the Top Score screen shows: a finished run's total goes into that last slot
 * and sortScores orders it in, so a run that does not make the table stays out of sight.
 */
public final class ScoreTable
{

    static final String STORE_NAME = "OAVscores";

    /**
     * Six slots, one more than the Top Score screen shows.
     */
    static String names[] =
    {
        "---", "---", "---", "---", "---", "---"
    };

    static int scores[] = new int[6];

    static int bestLevel;

    // Orders the table highest first; each name moves with its score, and equal scores keep
    // their order.
    static void sortScores(String names[], int scores[])
    {
        for (int i = 1; i < scores.length; i++)
        {
            int score = scores[i];
            String name = names[i];
            int j = i - 1;
            // The comparison is strict, so equal scores keep their order. A new total equal to the
            // lowest shown score stays below it, in the hidden slot.
            while (j >= 0 && scores[j] < score)
            {
                scores[j + 1] = scores[j];
                names[j + 1] = names[j];
                j--;
            }
            scores[j + 1] = score;
            names[j + 1] = name;
        }
    }

    // Puts a finished run's total in the hidden last slot and orders it in.
    static void record(String name, int score)
    {
        // The hidden slot is overwritten, dropping whatever fell there last time.
        names[names.length - 1] = name;
        scores[scores.length - 1] = score;
        sortScores(names, scores);
    }

    static void save()
    {
        RecordStore store = null;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // The record holds bestLevel, then six names, each with its score. load reads the same
            // order and count.
            out.writeInt(bestLevel);
            for (int i = 0; i < scores.length; i++)
            {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte data[] = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            // The table is one record. Record ids start at 1, so setRecord(1) rewrites it.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception in saving scores " + ex);
        }
        close(store);
    }

    // Reads what save wrote; with nothing saved yet the table keeps its empty entries.
    static void load()
    {
        RecordStore store = null;
        try
        {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0)
            {
                // If reading fails partway, the entries read so far stay in the table.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                bestLevel = in.readInt();
                for (int i = 0; i < scores.length; i++)
                {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
        }
        catch (Exception ex)
        {
            System.out.println("Exception in loading scores " + ex);
        }
        close(store);
    }

    private static void close(RecordStore store)
    {
        try
        {
            // store is null when opening failed; that close ends in the empty catch.
            store.closeRecordStore();
        }
        catch (Exception ex)
        {
        }
    }
}
