import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tests here share one static World and leave its fields as they set them, so a test must not
 * rely on another having run first.
 */
public class EnemyTest
{

    static World world;

    @BeforeClass
    public static void start() throws Exception
    {
        world = Harness.start().game.world;
        // Never set back to true in this class.
        world.frozen = false;
    }

    // An enemy of the given kind standing on a cell, past its first move, that last went lastDir.
    static Enemy standing(int col, int row, int anim, int aggressive, int lastDir)
    {
        Enemy e = new Enemy(col * World.CELL, row * World.CELL, col, row, 0, 0, 0, lastDir, world, 0, aggressive);
        e.started = true;
        // Set again after the constructor; the tests rely on lastDir being the value passed in.
        e.lastDir = lastDir;
        // One frame on a cell makes it choose e.dir; the tests read that choice.
        e.updateAndDraw(Harness.graphics, anim);
        return e;
    }

    @Test
    public void aCellIsReachedAfterTheStepCountOfEachMoveMode()
    {
        // move mode, anim, aggressive, steps a cell
        int cases[][] =
        {
            {1, 0, 0, 6}, {2, 1, 0, 4}, {3, 2, 1, 3}, {4, 3, 0, 3}, {5, 0, 0, 2}, {5, 2, 1, 3}, {5, 3, 1, 2}
        };
        for (int[] c : cases)
        {
            world.moveMode = c[0];
            Enemy e = new Enemy(5 * World.CELL, 3 * World.CELL, 5, 3, 0, 0, 1, 2, world, 0, c[2]);
            e.started = true;
            // Frames 1 to steps-1 keep it in column 5, and the last lands it on column 6 exactly.
            // For example, mode 1 needs 6 frames for the World.CELL pixels of one cell.
            for (int step = 1; step < c[3]; step++)
            {
                e.updateAndDraw(Harness.graphics, c[1]);
                assertEquals(5, e.col);
            }
            e.updateAndDraw(Harness.graphics, c[1]);
            assertEquals("mode " + c[0], 6, e.col);
            assertEquals(6 * World.CELL, e.pixelX);
            assertEquals(0, e.state);
            assertEquals(2, e.lastDir);
        }
        // The World is shared, so the move mode goes back to 1 for the other tests.
        world.moveMode = 1;
    }

    @Test
    public void chooseNewDirectionNeverLeavesThroughAWall()
    {
        world.playerCol = 0;
        world.playerRow = 0;
        for (int row = 0; row < world.rows; row++)
        {
            for (int col = 0; col < world.cols; col++)
            {
                for (int lastDir = 1; lastDir <= 4; lastDir++)
                {
                    // back is the side the enemy came in through. A cell whose back side is closed
                    // cannot be reached going lastDir, so it is skipped.
                    int back = lastDir == 1 ? 2 : lastDir == 2 ? 1 : lastDir == 3 ? 4 : 3;
                    if (world.cells[row][col] == '#' || !world.isOpen(col, row, back))
                    {
                        continue;
                    }
                    // The choice can be random, so each start is tried several times.
                    for (int trial = 0; trial < 12; trial++)
                    {
                        Enemy e = standing(col, row, 0, 0, lastDir);
                        assertTrue("cell " + col + "," + row + " dir " + e.dir, world.isOpen(col, row, e.dir));
                        assertEquals(1, e.state);
                    }
                }
            }
        }
    }

    // Where the player stands, and which way a type 3 enemy (line of sight) or a steering type 2
    // enemy turns from its cell; row 3 is an open track with open cells above and below column 1
    // and column 4.
    @Test
    public void lineOfSightAndSteeringTurnTowardThePlayer()
    {
        int cases[][] =
        {
            // anim, aggressive, enemy col, row, player col, row, way
            {3, 0, 9, 3, 15, 3, 2}, {3, 0, 9, 3, 3, 3, 1}, {3, 0, 1, 3, 1, 1, 3}, {3, 0, 1, 3, 1, 5, 4},
            {2, 1, 4, 3, 1, 1, 1}, {2, 1, 4, 3, 3, 0, 3}, {2, 1, 4, 3, 8, 5, 4}, {2, 1, 4, 3, 5, 9, 2},
            {2, 1, 4, 3, 4, 1, 3}, {2, 1, 4, 3, 12, 3, 2}
        };
        for (int[] c : cases)
        {
            world.playerCol = c[4];
            world.playerRow = c[5];
            assertEquals("case " + c[4] + "," + c[5], c[6], standing(c[2], c[3], c[0], c[1], 2).dir);
        }
        // straight above, but walled: the turn is left to chance and stays off the wall
        world.playerCol = 9;
        world.playerRow = 0;
        // wallsH[r][c] is the wall along the top of cell (c, r), so 3 (up) is closed here.
        assertEquals(1, world.wallsH[3][9]);
        for (int trial = 0; trial < 12; trial++)
        {
            Enemy e = standing(9, 3, 3, 0, 2);
            assertTrue(e.dir != 3 && world.isOpen(9, 3, e.dir));
        }
    }
}
