import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game screen: Captain Morton on the motherboard, disinfecting the infected areas while the
 * four enemies roam. The game steps once per paint, like MainCanvas. score is the level's points,
 * bonus included, and totalScore the run's; both grow as points are earned.
 */
public final class GameCanvas extends Canvas
{

    static final Font FONT_LABEL = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    static final Font FONT_BUTTON = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    static final Font FONT_HEADER = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);

    /**
     * The board is 19 by 22 cells of 12 pixels, 228 by 264, so it spans x 6..233 and y 60..323 of
     * the 240x400 screen.
     */
    static final int MAZE_X = 6;

    static final int MAZE_Y = 60;

    static final int LAST_LEVEL = 5;

    /**
     * This must divide World.CELL, because a cell is reached only when the step count equals CELL
     * / PLAYER_SPEED. With 12 and 4, a cell takes 3 paints. With 5, he would move 10 pixels and
     * drift off the grid.
     */
    static final int PLAYER_SPEED = 4;

    static final int INFECTED_POINTS = 10;

    static final int BONUS_POINTS = 100;

    /**
     * At FRAME_MILLIS of 80, this is about 1.6 seconds.
     */
    static final int DEAD_FRAMES = 20;

    /**
     * At FRAME_MILLIS of 80, this is about 8 seconds.
     */
    static final int BOOST_FRAMES = 100;

    // Captain Morton's walking frames, two paints each.
    static final int WALK_FRAMES[] =
    {
        0, 1, 2, 1
    };

    // The first move of each enemy type: 0 and 3 go up, 1 left and 2 right.
    static final int FIRST_DIRS[] =
    {
        3, 1, 2, 3
    };

    OperationAntiVirus_240_400_TS app;

    Image titleImage;

    boolean soundOn = true;

    boolean gameActive;

    int mode;

    /**
     * 0 while a level is playing, 1 once endRun has finished the run.
     */
    int subMode;

    int score;

    int totalScore;

    /**
     * The enemies taken out this level.
     */
    int bonusUnits;

    int level = 1;

    /**
     * resetGame leaves lives alone, so they carry from level to level.
     */
    int lives = 4;

    // Counts Captain Morton's walking frames.
    int animTick;

    // Counts the frames since Captain Morton was eliminated; the board is reset at DEAD_FRAMES.
    int resetCount;

    Image leftImages[] = new Image[3];

    Image rightImages[];

    Image upImages[] = new Image[3];

    Image downImages[] = new Image[3];

    Image whiteLeftImages[] = new Image[2];

    Image cockroachImages[] = new Image[2];

    Image redLeftImages[] = new Image[3];

    Image scorpioImages[] = new Image[2];

    Image graphImages[] = new Image[4];

    World world = new World();

    Enemy enemies[] = new Enemy[4];

    int infectedLeft;

    /**
     * The paints left on the booster in effect.
     */
    int altFrames;

    // Captain Morton's pixel position on the board, the way he goes, the way the player asked
    // for, the way he faces and the pixel steps taken toward the next cell.
    int playerX;

    int playerY;

    int playerDir;

    int wantedDir;

    /**
     * Directions are 1 left, 2 right, 3 up and 4 down. playerDir 0 means standing.
     */
    int facing = 1;

    int playerSteps;

    GameCanvas()
    {
        setFullScreenMode(true);
        try
        {
            // titleImage stays null if the picture is missing.
            titleImage = Image.createImage("/other/introimg/title.png");
        }
        catch (Exception ex)
        {
        }
        load(leftImages, "/user/level1/left");
        // Mirroring has to follow load, since it copies the pictures already loaded. A null slot
        // stays null.
        rightImages = mirror(leftImages);
        load(upImages, "/user/level1/up");
        load(downImages, "/user/level1/down");
        World w = world;
        // load returns the array it was given, so the result can be assigned straight away.
        w.leftWalk = load(whiteLeftImages, "/opp/whiteleft");
        w.rightWalk = mirror(whiteLeftImages);
        w.upWalk = load(new Image[2], "/opp/whiteup");
        w.downWalk = load(new Image[2], "/opp/whitedown");
        w.leftStep = load(cockroachImages, "/opp/cockroachside_0");
        w.rightStep = mirror(cockroachImages);
        w.upStep = load(new Image[2], "/opp/cockroachup_0");
        w.downStep = load(new Image[2], "/opp/cockroachdown_0");
        w.leftAttack = load(redLeftImages, "/opp/redleft");
        w.rightAttack = mirror(redLeftImages);
        w.upAttack = load(new Image[3], "/opp/redup");
        w.downAttack = load(new Image[3], "/opp/reddown");
        w.leftChase = load(scorpioImages, "/opp/scorpio_side");
        w.rightChase = mirror(scorpioImages);
        w.upChase = load(new Image[2], "/opp/scorpio_up");
        w.downChase = load(new Image[2], "/opp/scorpio_down");
        // While a booster is in effect each enemy shows its weakened pictures whichever way it
        // goes.
        w.leftWalkAlt = w.rightWalkAlt = w.upWalkAlt = w.downWalkAlt = load(new Image[2], "/opp/whitealt");
        // The same array serves all four ways.
        w.leftStepAlt = w.rightStepAlt = w.upStepAlt = w.downStepAlt = load(new Image[2], "/opp/cockroachalt_0");
        w.leftAttackAlt = w.rightAttackAlt = w.upAttackAlt = w.downAttackAlt = load(new Image[3], "/opp/redalt");
        w.leftChaseAlt = w.rightChaseAlt = w.upChaseAlt = w.downChaseAlt = load(new Image[2], "/opp/scorpio_alt");
        load(graphImages, "/other/graph");
        resetGame();
    }

    // Fills the empty slots of images from path + index + ".png"; a picture that fails to load
    // leaves its slot null.
    static Image[] load(Image images[], String path)
    {
        for (int i = 0; i < images.length; i++)
        {
            try
            {
                // Only empty slots are filled, so pictures already present are kept.
                if (images[i] == null)
                {
                    // For example, "/opp/whiteleft" with 2 slots loads whiteleft0.png and
                    // whiteleft1.png.
                    images[i] = Image.createImage(path + i + ".png");
                }
            }
            catch (Exception ex)
            {
            }
        }
        return images;
    }

    // The right-facing pictures are the left-facing ones mirrored.
    static Image[] mirror(Image images[])
    {
        Image mirrored[] = new Image[images.length];
        for (int i = 0; i < images.length; i++)
        {
            if (images[i] != null)
            {
                mirrored[i] = Image.createImage(images[i], 0, 0, images[i].getWidth(), images[i].getHeight(), Sprite.TRANS_MIRROR);
            }
        }
        return mirrored;
    }

    /**
     * Lays the level afresh: every infected area and booster back, Captain Morton and the
     * enemies on their starts, and the level's points and bonus at 0. Lives, level and the run's
     * total are the callers' to set.
     */
    void resetGame()
    {
        infectedLeft = world.lay();
        score = 0;
        bonusUnits = 0;
        altFrames = 0;
        world.alt = false;
        world.dead = false;
        resetCount = 0;
        placeActors(false);
    }

    // Puts everyone on the starts; an enemy already taken out stays out when keepOut is set.
    private void placeActors(boolean keepOut)
    {
        for (int i = 0; i < 4; i++)
        {
            int c = world.startCols[i];
            int r = world.startRows[i];
            // && stops short when keepOut is false, so the null slots on the first call are never
            // read.
            boolean out = keepOut && enemies[i].paused;
            // Only the Trojan Horse of type 2 steers; type 3 chases by line of sight in Enemy.
            enemies[i] = new Enemy(c * World.CELL, r * World.CELL, c, r, 0, 0, 0, FIRST_DIRS[i], world, level, i == 2 ? 1 : 0);
            enemies[i].paused = out;
        }
        world.playerCol = world.startCols[4];
        world.playerRow = world.startRows[4];
        playerX = world.playerCol * World.CELL;
        playerY = world.playerRow * World.CELL;
        playerDir = 0;
        wantedDir = 0;
        playerSteps = 0;
    }

    public final void paint(Graphics g)
    {
        World w = world;
        // tick counts every paint, even while the board waits, so the boosters keep animating.
        w.tick++;
        w.moveMode = level;
        // The enemies stay still until the board is started.
        w.frozen = !gameActive;
        if (gameActive && !w.dead)
        {
            movePlayer();
        }

        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 240, 400);
        // Board drawing uses board-relative pixels. The translation is undone before the status
        // lines.
        g.translate(MAZE_X, MAZE_Y);
        for (int r = 0; r < w.rows; r++)
        {
            for (int c = 0; c < w.cols; c++)
            {
                char ch = w.cells[r][c];
                if (ch == '#')
                {
                    g.setColor(0x1d5c2e);
                    g.fillRect(c * World.CELL, r * World.CELL, World.CELL, World.CELL);
                }
                else if (ch == '.')
                {
                    g.setColor(0xff3030);
                    // A 4 by 4 dot in the middle of the 12-pixel cell.
                    g.fillRect(c * World.CELL + 4, r * World.CELL + 4, 4, 4);
                }
                else if (ch == 'B')
                {
                    // Four booster pictures, two paints each, centred on the cell.
                    g.drawImage(graphImages[w.tick / 2 % 4], c * World.CELL + 6, r * World.CELL + 6, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        for (int i = 0; i < 4; i++)
        {
            enemies[i].updateAndDraw(g, i);
        }
        // Captain Morton blinks while he is eliminated.
        if (!w.dead || resetCount % 4 < 2)
        {
            Image images[] = facing == 1 ? leftImages : facing == 2 ? rightImages : facing == 3 ? upImages : downImages;
            // The picture sits 1 pixel left of and 12 pixels above the cell's corner, so he stands
            // taller than his cell. Slot 0 is the standing picture.
            g.drawImage(images[playerDir == 0 ? 0 : WALK_FRAMES[animTick / 2 % 4]], playerX - 1, playerY - 12, Graphics.TOP | Graphics.LEFT);
        }
        g.translate(-MAZE_X, -MAZE_Y);

        if (gameActive && !w.dead)
        {
            // Contacts are tested after the enemies have moved this paint.
            checkContacts();
        }
        // resetCount only climbs while he is eliminated. At DEAD_FRAMES the run ends if no lives
        // are left. Otherwise everyone goes back to the starts, with enemies already taken out
        // kept out, and the board waits for a tap.
        if (gameActive && w.dead && ++resetCount >= DEAD_FRAMES)
        {
            w.dead = false;
            resetCount = 0;
            if (lives == 0)
            {
                endRun();
            }
            else
            {
                placeActors(true);
                gameActive = false;
            }
        }
        // The booster only counts down while the board runs. Taking another booster sets the count
        // back to BOOST_FRAMES.
        if (w.alt && gameActive && --altFrames <= 0)
        {
            w.alt = false;
        }
        // Requiring subMode 0 keeps a finished run from ending again on every paint.
        if (infectedLeft == 0 && subMode == 0)
        {
            if (level == LAST_LEVEL)
            {
                endRun();
            }
            else
            {
                // Lives and the run's total carry into the next level.
                level++;
                resetGame();
                gameActive = false;
            }
        }

        g.setColor(255, 255, 255);
        drawLabel(g, "Level " + level, 40, 10, 20, FONT_LABEL);
        drawLabel(g, "Lives " + lives, 120, 10, 20, FONT_LABEL);
        drawLabel(g, "Score " + score, 200, 10, 20, FONT_LABEL);
        drawLabel(g, "Total " + totalScore, 120, 30, 20, FONT_LABEL);
        drawButton(g, "Menu", 240 - 25, 400 - 20, 20, FONT_BUTTON);
        if (subMode == 1)
        {
            // The end of the run: Bravo when the last level was cleared, Alas when the lives ran
            // out.
            String lines[] = lives > 0 ? app.mainCanvas.winLines : app.mainCanvas.loseLines;
            g.setColor(0, 0, 0);
            // The box grows 15 pixels a line. Three lines give a height of 85.
            g.fillRect(20, 120, 200, lines.length * 15 + 40);
            g.setColor(255, 255, 255);
            g.drawRect(20, 120, 200, lines.length * 15 + 40);
            for (int i = 0; i < lines.length; i++)
            {
                drawLabel(g, lines[i], 120, 130 + i * 15, 20, FONT_LABEL);
            }
            drawLabel(g, "Tap To Continue", 120, 140 + lines.length * 15, 20, FONT_LABEL);
        }
        else if (!gameActive)
        {
            drawButton(g, "Tap To Start", 120, 335, 20, FONT_BUTTON);
        }
    }

    // Steps Captain Morton: on a cell he takes the wanted way if it is open, else keeps his way
    // if that is open, else stands; each cell he reaches is disinfected.
    private void movePlayer()
    {
        World w = world;
        if (playerSteps == 0)
        {
            // wantedDir is kept after a turn, so a way asked for early is taken at the first cell
            // where it opens. wantedDir 0 is never open.
            if (w.isOpen(w.playerCol, w.playerRow, wantedDir))
            {
                playerDir = wantedDir;
            }
            else if (!w.isOpen(w.playerCol, w.playerRow, playerDir))
            {
                playerDir = 0;
            }
        }
        if (playerDir == 0)
        {
            return;
        }
        facing = playerDir;
        animTick++;
        int dx = playerDir == 1 ? -1 : playerDir == 2 ? 1 : 0;
        int dy = playerDir == 3 ? -1 : playerDir == 4 ? 1 : 0;
        playerX += dx * PLAYER_SPEED;
        playerY += dy * PLAYER_SPEED;
        // The column and row change only when the cell is reached, so they lag behind the pixel
        // position mid-move.
        if (++playerSteps == World.CELL / PLAYER_SPEED)
        {
            playerSteps = 0;
            w.playerCol += dx;
            w.playerRow += dy;
            // isOpen was checked at the last cell and the border is solid, so the index stays on
            // the board.
            char ch = w.cells[w.playerRow][w.playerCol];
            if (ch == '.')
            {
                infectedLeft--;
                addPoints(INFECTED_POINTS);
            }
            else if (ch == 'B')
            {
                w.alt = true;
                altFrames = BOOST_FRAMES;
            }
            // The cell is cleared, so an infected area counts once.
            w.cells[w.playerRow][w.playerCol] = ' ';
        }
    }

    private void addPoints(int points)
    {
        score += points;
        totalScore += points;
    }

    // An enemy that overlaps Captain Morton eliminates him, unless a booster is in effect: then
    // it is taken out and earns a bonus unit.
    private void checkContacts()
    {
        for (int i = 0; i < 4; i++)
        {
            Enemy e = enemies[i];
            // They touch when closer than CELL - 2, 10 pixels, on both axes.
            if (!e.paused && Math.abs(e.pixelX - playerX) < World.CELL - 2 && Math.abs(e.pixelY - playerY) < World.CELL - 2)
            {
                if (world.alt)
                {
                    e.paused = true;
                    bonusUnits++;
                    addPoints(BONUS_POINTS);
                }
                else
                {
                    world.dead = true;
                    lives--;
                    // One elimination per paint; the enemies after this one are not tested.
                    return;
                }
            }
        }
    }

    private void endRun()
    {
        subMode = 1;
        gameActive = false;
    }

    // Records the finished run in the top scores and asks whether to submit it.
    void showGameOver()
    {
        ScoreTable.record("Player", totalScore);
        ScoreTable.save();
        app.mainCanvas.screenName = "wannacompete";
    }

    // A tap or FIRE: after a finished run it shows the Game over popup, else it starts the board.
    private void proceed()
    {
        if (subMode == 1)
        {
            app.mainCanvas.screenName = "gamepopup";
            app.display.setCurrent(app.mainCanvas);
        }
        else
        {
            gameActive = true;
        }
    }

    private void pause()
    {
        app.mainCanvas.screenName = "submenu";
        app.mainCanvas.menuIndex = 0;
        app.display.setCurrent(app.mainCanvas);
    }

    public final void keyPressed(int key)
    {
        // Raw key code -7 is tested before getGameAction, which may not map it.
        if (key == -7)
        {
            pause();
            return;
        }
        int action = getGameAction(key);
        if (action == FIRE)
        {
            proceed();
        }
        else if (action == LEFT)
        {
            wantedDir = 1;
        }
        else if (action == RIGHT)
        {
            wantedDir = 2;
        }
        else if (action == UP)
        {
            wantedDir = 3;
        }
        else if (action == DOWN)
        {
            wantedDir = 4;
        }
    }

    // The Menu button is the bottom-right 70 by 40 pixels; elsewhere a tap on the running board
    // sets the way from where it lands beside Captain Morton.
    public final void pointerPressed(int x, int y)
    {
        // The Menu button covers x from 170 and y from 360.
        if (x >= 240 - 70 && y >= 400 - 40)
        {
            pause();
        }
        else if (subMode == 1 || !gameActive)
        {
            proceed();
        }
        else
        {
            // The offset is measured from the centre of Captain Morton's cell. A tie goes to the
            // horizontal way.
            int dx = x - (MAZE_X + playerX + World.CELL / 2);
            int dy = y - (MAZE_Y + playerY + World.CELL / 2);
            if (Math.abs(dx) >= Math.abs(dy))
            {
                wantedDir = dx < 0 ? 1 : 2;
            }
            else
            {
                wantedDir = dy < 0 ? 3 : 4;
            }
        }
    }

    static void drawLabel(Graphics g, String text, int x, int y, int anchor, Font font)
    {
        TextDrawer.drawText(g, text, x, y, anchor, 0, font);
    }

    // A label in a rounded frame, 4 pixels clear of the text at the sides.
    static void drawButton(Graphics g, String text, int x, int y, int anchor, Font font)
    {
        int width = font.stringWidth(text);
        // Anchor 20 centres the frame on x. The label is then drawn from the left edge with anchor
        // 0.
        int left = anchor == 20 ? x - width / 2 : x;
        g.drawRoundRect(left - 4, y - 2, width + 8, font.getHeight() + 4, 8, 8);
        drawLabel(g, text, left, y, 0, font);
    }
}
