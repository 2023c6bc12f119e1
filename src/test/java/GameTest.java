/*
 * Plays the game screen through key presses, taps and painted frames, with the frame loop held by
 * Harness so that each paint call is one frame. Before each test, newGame goes through the menu
 * and the submenu's New Game, paints one frame to reach the frozen start and presses FIRE to set
 * it going. The enemy helpers set enemy fields directly, so a touch happens on the very frame a
 * test chooses. The tests then check moving and disinfecting, clearing a level, losing lives,
 * boosters, pausing and the end of a run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest
{

    static OperationAntiVirus_240_400_TS app;

    GameCanvas game;

    World world;

    @BeforeClass
    public static void start() throws Exception
    {
        app = Harness.start();
    }

    // Starts the game from the main menu, then a fresh one from the submenu's New Game, as the
    // player does, and lets it run.
    @Before
    public void newGame() throws Exception
    {
        MainCanvas canvas = Harness.menu(0);
        Harness.key(canvas, Canvas.FIRE);
        // After the first FIRE the mode is 1; the submenu and its row 1 are then set directly
        // before the second FIRE.
        assertEquals(1, app.game.mode);
        canvas.screenName = "submenu";
        canvas.menuIndex = 1;
        Harness.key(canvas, Canvas.FIRE);
        game = app.game;
        world = game.world;
        Harness.awaitShown(game);
        assertFalse(game.gameActive);
        // One painted frame leaves the world frozen until the FIRE below sets gameActive.
        Harness.frames(game, 1);
        assertTrue(world.frozen);
        Harness.key(game, Canvas.FIRE);
        assertTrue(game.gameActive);
    }

    // Moves every enemy out of the way, far from Captain Morton.
    void clearEnemies()
    {
        for (int i = 0; i < 4; i++)
        {
            // Paused enemies take no part in the tests' touches; enemyOnPlayer unpauses one.
            game.enemies[i].paused = true;
        }
    }

    // Puts the enemy of type i onto Captain Morton.
    void enemyOnPlayer(int i)
    {
        Enemy e = game.enemies[i];
        e.paused = false;
        // Both the pixel position and the cell are copied from the player, so the two agree with
        // each other.
        e.pixelX = game.playerX;
        e.pixelY = game.playerY;
        e.col = world.playerCol;
        e.row = world.playerRow;
    }

    @Test
    public void movingDisinfectsEachCellReachedThroughOpenSidesOnly()
    {
        clearEnemies();
        int col = world.playerCol;
        int row = world.playerRow;
        assertEquals('.', world.cells[row][col - 1]);
        Harness.key(game, Canvas.LEFT);
        // This many frames crosses exactly one cell at PLAYER_SPEED pixels a frame.
        Harness.frames(game, World.CELL / GameCanvas.PLAYER_SPEED);
        assertEquals(col - 1, world.playerCol);
        // The reached cell turns from '.' to ' ', and INFECTED_POINTS is added to both the level
        // score and the run total.
        assertEquals(' ', world.cells[row][col - 1]);
        assertEquals(GameCanvas.INFECTED_POINTS, game.score);
        assertEquals(GameCanvas.INFECTED_POINTS, game.totalScore);
        // a tap below him asks for down; he keeps going left until a cell is open below
        game.pointerPressed(GameCanvas.MAZE_X + game.playerX + 6, GameCanvas.MAZE_Y + game.playerY + 40);
        assertEquals(4, game.wantedDir);
        // Walls lie below columns col-1 and col-2 but not below col-3, so after two more cells to
        // the left he turns down at col-3.
        assertEquals(1, world.wallsH[row + 1][col - 1]);
        assertEquals(1, world.wallsH[row + 1][col - 2]);
        assertEquals(0, world.wallsH[row + 1][col - 3]);
        Harness.frames(game, 2 * World.CELL / GameCanvas.PLAYER_SPEED);
        assertEquals(col - 3, world.playerCol);
        assertEquals(row, world.playerRow);
        // then down, until the wall below stops him
        Harness.frames(game, 40);
        assertEquals(col - 3, world.playerCol);
        assertEquals(row + 2, world.playerRow);
        assertEquals(1, world.wallsH[row + 3][col - 3]);
        assertEquals(0, game.playerDir);
        // Five cells disinfected: col-1, col-2 and col-3 on the row, then two going down.
        assertEquals(5 * GameCanvas.INFECTED_POINTS, game.score);
    }

    @Test
    public void disinfectingTheLastAreaClearsTheLevel()
    {
        clearEnemies();
        int col = world.playerCol;
        int row = world.playerRow;
        for (int r = 0; r < world.rows; r++)
        {
            for (int c = 0; c < world.cols; c++)
            {
                // Every infected cell except the one right of the player is cleaned, so one step
                // right reaches the last.
                if (world.cells[r][c] == '.' && !(r == row && c == col + 1))
                {
                    world.cells[r][c] = ' ';
                }
            }
        }
        // Set to match the single '.' left in the grid.
        game.infectedLeft = 1;
        game.totalScore = 500;
        Harness.key(game, Canvas.RIGHT);
        Harness.frames(game, World.CELL / GameCanvas.PLAYER_SPEED);
        assertEquals(2, game.level);
        assertEquals(0, game.score);
        // 510 is the 500 set above plus 10 earned on the final step; the level score restarts at
        // 0, level 2 holds 182 infected cells, and the player is back on his start column, waiting
        // for FIRE.
        assertEquals(510, game.totalScore);
        assertFalse(game.gameActive);
        assertEquals(182, game.infectedLeft);
        assertEquals(col, world.playerCol);
        // One frame into level 2, the world's moveMode is 2.
        Harness.frames(game, 1);
        assertEquals(2, world.moveMode);
    }

    @Test
    public void touchingAnEnemyCostsALifeAndTheLastLifeEndsTheRun()
    {
        clearEnemies();
        Harness.key(game, Canvas.LEFT);
        // A few frames to the left move the player off his start, so the reset checked below
        // shows.
        Harness.frames(game, 3);
        enemyOnPlayer(1);
        Harness.frames(game, 1);
        assertTrue(world.dead);
        // A touch takes lives from 4 to 3 and starts the death frames.
        assertEquals(3, game.lives);
        Harness.frames(game, GameCanvas.DEAD_FRAMES);
        assertFalse(world.dead);
        assertFalse(game.gameActive);
        // After DEAD_FRAMES the player is back on startCols[4] and enemy 1 on startCols[1], while
        // the paused enemy 0 stays paused.
        assertEquals(world.startCols[4], world.playerCol);
        assertEquals(world.startCols[1], game.enemies[1].col);
        assertTrue(game.enemies[0].paused);

        // With one life left, FIRE resumes play, and the next touch ends the run: lives 0 and
        // subMode 1 after DEAD_FRAMES + 1 frames.
        game.lives = 1;
        Harness.key(game, Canvas.FIRE);
        enemyOnPlayer(2);
        Harness.frames(game, GameCanvas.DEAD_FRAMES + 1);
        assertEquals(0, game.lives);
        assertEquals(1, game.subMode);
        assertFalse(game.gameActive);
    }

    @Test
    public void underABoosterTouchingAnEnemyTakesItOutForABonus()
    {
        clearEnemies();
        // Captain Morton steps onto the booster at the left end of his row
        world.playerCol = 2;
        game.playerX = 2 * World.CELL;
        assertEquals('B', world.cells[world.playerRow][1]);
        Harness.key(game, Canvas.LEFT);
        Harness.frames(game, World.CELL / GameCanvas.PLAYER_SPEED);
        // Stepping on the booster turns alt on and uses up the 'B' cell.
        assertTrue(world.alt);
        assertEquals(' ', world.cells[world.playerRow][1]);
        // While alt is on, a touch pauses the enemy instead of killing: one bonus unit,
        // BONUS_POINTS and still 4 lives.
        enemyOnPlayer(3);
        Harness.frames(game, 1);
        assertFalse(world.dead);
        assertTrue(game.enemies[3].paused);
        assertEquals(1, game.bonusUnits);
        assertEquals(GameCanvas.BONUS_POINTS, game.score);
        assertEquals(4, game.lives);
        // After BOOST_FRAMES alt is off again, so the next touch kills as usual.
        Harness.frames(game, GameCanvas.BOOST_FRAMES);
        assertFalse(world.alt);
        enemyOnPlayer(0);
        Harness.frames(game, 1);
        assertTrue(world.dead);
    }

    @Test
    public void pauseShowsTheSubmenuAndContinueResumesWhereItWas() throws Exception
    {
        Harness.key(game, Canvas.LEFT);
        Harness.frames(game, 5);
        int x = game.playerX;
        // Key code -7 brings up the submenu, as asserted below.
        game.keyPressed(-7);
        MainCanvas canvas = app.mainCanvas;
        assertEquals("submenu", canvas.screenName);
        Harness.awaitShown(canvas);
        assertSame(canvas, app.display.getCurrent());
        // FIRE on the submenu resumes the game inactive, so three frames leave playerX unchanged.
        Harness.frames(canvas, 2);
        Harness.key(canvas, Canvas.FIRE);
        Harness.awaitShown(game);
        assertSame(game, app.display.getCurrent());
        assertFalse(game.gameActive);
        Harness.frames(game, 3);
        assertEquals(x, game.playerX);

        // A tap near the bottom-right corner also opens the submenu.
        game.pointerPressed(220, 390);
        assertEquals("submenu", canvas.screenName);
        Harness.awaitShown(canvas);
        // Submenu rows start at y 220 and are 30 pixels apart, so this taps row 2; eight frames
        // later the main menu shows, its first label now "Continue".
        canvas.pointerPressed(120, 220 + 2 * 30 + 10);
        Harness.frames(canvas, 8);
        assertEquals("menu", canvas.screenName);
        assertEquals("Continue", canvas.mainLabels[0]);
        Harness.key(canvas, Canvas.FIRE);
        Harness.awaitShown(game);
        assertSame(game, app.display.getCurrent());
        assertEquals(x, game.playerX);
    }

    @Test
    public void theEndOfARunShowsItsLinesThenThePopupThenRecordsIt() throws Exception
    {
        clearEnemies();
        // LAST_LEVEL with no infected cells left makes the next frame end the run, setting subMode
        // 1.
        game.level = GameCanvas.LAST_LEVEL;
        game.infectedLeft = 0;
        game.totalScore = 4321;
        game.score = 700;
        game.bonusUnits = 2;
        Harness.frames(game, 1);
        assertEquals(1, game.subMode);
        Harness.key(game, Canvas.FIRE);
        MainCanvas canvas = app.mainCanvas;
        assertEquals("gamepopup", canvas.screenName);
        Harness.awaitShown(canvas);
        assertSame(canvas, app.display.getCurrent());
        Harness.frames(canvas, 1);
        // Tapping the popup records 4321 at the top of the table and moves on to "wannacompete".
        canvas.pointerPressed(120, 261);
        assertEquals("wannacompete", canvas.screenName);
        assertEquals(4321, ScoreTable.scores[0]);
        // The bottom-right tap declines; the menu's first label becomes "Play Again", and FIRE on
        // it resets level, lives and total.
        canvas.pointerPressed(230, 390);
        Harness.frames(canvas, 1);
        assertEquals("Play Again", canvas.mainLabels[0]);
        canvas.menuIndex = 0;
        Harness.key(canvas, Canvas.FIRE);
        assertEquals(0, game.subMode);
        assertEquals(1, game.level);
        assertEquals(4, game.lives);
        assertEquals(0, game.totalScore);
    }
}
