/*
 * Checks the local score table: showGameOver puts the run's total into the table, named "Player",
 * and save and load keep the table and the best level in the record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreTableTest
{

    static OperationAntiVirus_240_400_TS app;

    @BeforeClass
    public static void start() throws Exception
    {
        app = Harness.start();
    }

    @Test
    public void aFinishedRunIsOrderedInAndALowOneStaysOutOfSight() throws Exception
    {
        String names[] = {"ann", "bob", "cy", "dee", "eve", "---"};
        System.arraycopy(names, 0, ScoreTable.names, 0, 6);
        System.arraycopy(new int[] {500, 400, 300, 200, 100, 0}, 0, ScoreTable.scores, 0, 6);
        app.game.totalScore = 400;
        app.game.showGameOver();
        assertEquals("wannacompete", app.mainCanvas.screenName);
        // 400 ties bob's 400 and goes after it; with six slots, "---" with 0 drops out.
        assertArrayEquals(new int[] {500, 400, 400, 300, 200, 100}, ScoreTable.scores);
        assertArrayEquals(new String[] {"ann", "bob", "Player", "cy", "dee", "eve"}, ScoreTable.names);

        app.game.totalScore = 50;
        app.game.showGameOver();
        // 50 goes into the sixth slot in place of 100, a slot the Top Score screen does not show.
        assertArrayEquals(new int[] {500, 400, 400, 300, 200, 50}, ScoreTable.scores);
        // the Top Score screen orders it again and shows all but the last entry
        MainCanvas canvas = Harness.menu(3);
        canvas.screenName = "topscore";
        Harness.frames(canvas, 1);
        assertEquals(50, ScoreTable.scores[5]);
    }

    @Test
    public void theTableAndBestLevelAreSavedAndLoadedThroughTheRecordStore()
    {
        for (int i = 0; i < 6; i++)
        {
            ScoreTable.names[i] = "n" + i;
            ScoreTable.scores[i] = 60 - i;
        }
        ScoreTable.bestLevel = 2;
        // Two saves in a row; load must return the second, 3.
        ScoreTable.save();
        ScoreTable.bestLevel = 3;
        ScoreTable.save();
        ScoreTable.bestLevel = 0;
        // Fields changed after saving must be restored by load from the store.
        ScoreTable.names[0] = "x";
        ScoreTable.scores[5] = 0;
        ScoreTable.load();
        assertEquals(3, ScoreTable.bestLevel);
        assertEquals("n0", ScoreTable.names[0]);
        assertEquals(55, ScoreTable.scores[5]);
    }
}
