/*
 * Drives the front end of a 240x400 touch game on a MIDP Canvas: a black loading splash, an
 * animated intro, a seven-row main menu, a four-row pause menu, and text screens for instructions,
 * scores, about and game-over results. The current screen is the string screenName. paint draws
 * that screen and advances its frame counters once per call, while keyPressed and pointerPressed
 * change screenName, menuIndex and instructionPage. A tap on a menu row only schedules its action,
 * and paint carries it out seven frames later. Images load in stages: the constructor, showNotify,
 * the run thread that paint starts from the loading screen, and loadInstructionImages on demand
 * into the game object. Every exit path goes through showEndAd.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Extends Canvas for drawing and input, and implements Runnable so that the first loading paint
 * can load the button images on a separate thread while the splash stays on screen.
 */
public final class MainCanvas extends Canvas implements Runnable
{

    /**
     * Step counter for the pulsing rings on instruction page 3. It runs from 0 to 32 and advances
     * once per paint.
     */
    int blinkCounter;

    /**
     * True from a tap on a menu row until paint carries out that row's action. Key presses never
     * set it.
     */
    boolean selectPending;

    /**
     * Counts paints while selectPending is true. When it reaches 7 the chosen action runs and the
     * counter returns to 0.
     */
    int selectFrames;

    /**
     * Sprite step on the instruction screen. It runs 0-15 on pages 0 and 2 and 0-7 on pages 1 and
     * 3, and loadInstructionImages sets it back to 0.
     */
    int instructionFrame;

    Image arrowUpImage;

    Image arrowDownImage;

    Image logoImage;

    Image introImage;

    Image menuLogoImage;

    Image buttonImage;

    Image backgroundImage;

    /**
     * The four frames of the glow drawn behind the highlighted row and the text-screen header.
     * showNotify loads them and hideNotify releases them.
     */
    Image lightImages[];

    /**
     * Indexed by main-menu row. At run time, entry 0 is swapped for the Continue or Play Again
     * picture, and entry 2 for the sound on or off picture.
     */
    Image mainSelectedImages[];

    Image mainUnselectedImages[];

    /**
     * Pause-menu label pictures, one per subLabels entry, loaded in run.
     */
    Image subSelectedImages[];

    Image subUnselectedImages[];

    /**
     * Alternate main-menu pictures: the 31 and 32 pairs go into row 2 for sound off and on, and
     * the 33 pair goes into row 0 for Play Again.
     */
    Image selectedImage31;

    Image unselectedImage31;

    Image selectedImage32;

    Image unselectedImage32;

    Image selectedImage33;

    Image unselectedImage33;

    /**
     * The screen that paint draws and the input handlers act on. This class assigns loading,
     * intro, menu, instruction, topscore, HOF and about, and it also tests for submenu,
     * wannacompete and gamepopup.
     */
    String screenName;

    /**
     * Shared by two screens. On loading it counts up to 20 before the switch to intro. On intro it
     * cycles 0-3 to choose the light frame.
     */
    int introFrame;

    /**
     * Stays true until the first paint of the menu stops and deallocates the intro player.
     */
    boolean introMusicPending;

    /**
     * Static, and created in the constructor. The drawing and input code in this class reads the
     * game through app.game instead.
     */
    public static GameCanvas game;

    /**
     * The highlighted row, shared by the main menu (0-6) and the pause menu (0-3). The pause
     * menu's Menu entry sets it to 0 before switching, so the index stays in range.
     */
    int menuIndex;

    int paintCount;

    /**
     * Light step from 0 to 7. The code draws lightImages[0] for steps 0-1, [1] for 2-3, [2] for
     * 4-5 and [3] for 6-7, so each light shows for two paints. The text-screen header and the
     * selection glow on both menus share it.
     */
    int animFrame;

    /**
     * Vertical text offset for the instruction, about and wannacompete screens. The about screen
     * lowers it by one each paint to scroll. Opening the game or the instructions from the menu
     * sets it back to 0.
     */
    int scrollY;

    /**
     * Set by every menu move or tap. While it is true, both menus draw through the animated branch
     * of paint. That branch clears it when animFrame reaches 7 or when a scheduled action runs.
     */
    boolean selectAnimating;

    // Set by run() once the button images have loaded; the intro waits for it before the menu.
    volatile boolean imagesLoaded;

    OperationAntiVirus_240_400_TS app;

    int screenWidth;

    int screenHeight;

    /**
     * One label per main-menu row; the array length (7) sets the row count and the wrap-around in
     * keyPressed. The code rewrites entries 0 and 2 at run time, and the text of entry 2 decides
     * which way the sound toggle goes.
     */
    String mainLabels[] =
    {
        "Start Game", "Instructions", "Sound(on)", "Top Score", "Global Scorecard", "About", "Exit"
    };

    /**
     * One label per pause-menu row. The length (4) sets the row count and the key wrap-around.
     */
    String subLabels[] =
    {
        "Continue", "New Game", "Menu", "Exit"
    };

    /**
     * Text for instruction page 0. avoidLines, preventLines, obstacleLines and navigateLines are
     * drawn on pages 1 to 4.
     */
    public String helpLines[] =
    {
        "Help Captain Morton", "maneuver around the", "motherboard of the", "main server to", "disinfect all the", "areas affected by", "the virus."
    };

    public String avoidLines[] =
    {
        "Avoid bumping into", "the Sasser and Netsky", "or Captain Morton", "will be eliminated."
    };

    public String preventLines[] =
    {
        "Prevent Captain Morton", "in coming in the way", "of the Trojan Horse or", "he'll be eliminated."
    };

    public String obstacleLines[] =
    {
        "However these lethal", "obstacles can be taken", "out with the help of", "Power Boosters which", "are limited and can", "be found at specific", "locations on the", "motherboard"
    };

    public String navigateLines[] =
    {
        "Tap on Left, Right,", "Up, Down side", "of the man", "to navigate."
    };

    public String winLines[] =
    {
        "Bravo! You have proved", "that Morton is a", "stupendous anti-virus.", "Your hard work",
        "definitely going", "to earn you loads", "of money and", "respect!"
    };

    /**
     * Scrolls upward on the about screen. Its 16 lines decide when the scroll restarts, as traced
     * in paint.
     */
    public String aboutLines[] =
    {
        "Operation Antivirus", " Mobile  ", "", "  www.gamestudio.example", "    (c) 2011 GameStudio",
        "All Rights Reserved.", "", "GameStudio Presents", "Operation Antivirus", "", "In case of technical",
        "problems, please", "contact GameStudio at", "support@gamestudio.example", "", "Version 1.0"
    };

    public String hofLines[] =
    {
        "Retrieval of Global", "Scorecard will", "depend on carrier","networks and handset","compatibility"
    };

    public String competeLines[] =
    {
        "Submit your score", "to compete with", "gamers all round", "the globe This", "feature will depend",
        "on carrier networks", "and handset", "compatibility."
    };

    public String loseLines[] =
    {
        "Alas!", "that was a good", "attempt but not", "good enough.", "Why don't you", "try again?"
    };

    /**
     * Current instruction page, from 0 to 4. The key and tap handlers clamp it to that range, and
     * Back sets it to 0.
     */
    int instructionPage;

    /**
     * Frame index into the game's sprite arrays for the sprite that the current instruction page
     * draws.
     */
    int instructionImageIndex;

    /**
     * Ad settings that showEndAd builds and hands to the VservManager.
     */
    static Hashtable configHashTable;

    static MIDlet vservMidlet;

    /**
     * Because the field is static, the end ad starts at most once per run, even if showEndAd is
     * called again.
     */
    static boolean isEndInstanceRunning;

    /**
     * Sets the starting state: the loading screen, menu row 0 and a fixed 240x400 size. It then
     * prepares TextDrawer and a GameCanvas and loads the splash, intro and menu-logo images. A
     * failed load is swallowed, and that image and any after it in the try block stay null.
     */
    MainCanvas(OperationAntiVirus_240_400_TS midlet)
    {
        animFrame = 0;
        screenName = "loading";
        introFrame = 0;
        introMusicPending = true;
        selectAnimating = false;
        scrollY = 0;
        instructionPage = 0;
        mainSelectedImages = new Image[7];
        mainUnselectedImages = new Image[7];
        subSelectedImages = new Image[4];
        subUnselectedImages = new Image[4];
        menuIndex = 0;
        paintCount = 0;
        app = midlet;
        // Fixed size rather than one read from getWidth and getHeight. Every tap rectangle and row
        // position below assumes 240x400.
        screenWidth = 240;
        screenHeight = 400;
        TextDrawer.init();
        game = new GameCanvas();
        lightImages = new Image[4];
        try
        {
            logoImage = Image.createImage("/other/introimg/Logo.png");
            introImage = Image.createImage("/other/introimg/intro.png");
            menuLogoImage = Image.createImage("/other/introimg/menulogo.png");
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Runs each time the canvas becomes visible. It loads the button, background and four light
     * images, skipping any that are already loaded. If one load throws, the rest stay null until
     * the next show.
     */
    public final void showNotify()
    {
        try
        {
            if (buttonImage == null)
            {
                buttonImage = Image.createImage("/other/introimg/menubutton.png");
            }
            if (backgroundImage == null)
            {
                backgroundImage = Image.createImage("/other/introimg/menubg.png");
            }
            for (int i = 0; i < 4; i++)
            {
                if (lightImages[i] == null)
                {
                    lightImages[i] = Image.createImage("/other/introimg/light" + i + ".png");
                }
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Drops the menu graphics while the canvas is hidden so their memory can be reclaimed.
     * showNotify loads them again on the next show.
     */
    public final void hideNotify()
    {
        buttonImage = null;
        backgroundImage = null;
        lightImages[0] = null;
        lightImages[1] = null;
        lightImages[2] = null;
        lightImages[3] = null;
    }

    /**
     * Loads the arrows and every menu label picture. paint starts this method on a new thread
     * during the first loading frame.
     */
    @Override
    public final void run()
    {
        try
        {
            // Runs on the thread started from the loading screen, so the button images load while
            // the splash is drawn; until this finishes the menu image arrays may still hold nulls,
            // so a tap or FIRE on the intro opens the menu only once imagesLoaded is set.
            arrowUpImage = Image.createImage("/arrup.png");
            arrowDownImage = Image.createImage("/arrdown.png");
            for (int i = 0; i < 7; i++)
            {
                // Row 2 starts with the sel32/unsel32 pictures instead of sel2/unsel2, which
                // matches the Sound(on) label the row starts with.
                if (i == 2)
                {
                    mainSelectedImages[i] = Image.createImage("/intro/btn/sel32.png");
                    mainUnselectedImages[i] = Image.createImage("/intro/btn/unsel32.png");
                }
                else
                {
                    mainSelectedImages[i] = Image.createImage("/intro/btn/sel" + i + ".png");
                    mainUnselectedImages[i] = Image.createImage("/intro/btn/unsel" + i + ".png");
                }
            }

            // Pause-menu pictures use the bsel/bunsel names, with one pair for each of the four
            // subLabels rows.
            for (int j = 0; j < 4; j++)
            {
                subSelectedImages[j] = Image.createImage("/intro/btn/bsel" + j + ".png");
                subUnselectedImages[j] = Image.createImage("/intro/btn/bunsel" + j + ".png");
            }

            // The alternate pictures that paint swaps into rows 0 and 2 of the main menu.
            selectedImage31 = Image.createImage("/intro/btn/sel31.png");
            selectedImage32 = Image.createImage("/intro/btn/sel32.png");
            selectedImage33 = Image.createImage("/intro/btn/sel33.png");
            unselectedImage31 = Image.createImage("/intro/btn/unsel31.png");
            unselectedImage32 = Image.createImage("/intro/btn/unsel32.png");
            unselectedImage33 = Image.createImage("/intro/btn/unsel33.png");
            // Set after all the loads above, so it becomes true only if none of them threw. If one
            // throws, the flag stays false, and the intro ignores taps and FIRE because both test
            // it.
            imagesLoaded = true;
            System.out.println("images loaded");
           
        }
        catch (Exception ex)
        {
            System.out.println("Exception caught " + ex);
        }
    }

    /**
     * Draws the current screen and advances that screen's counters once per call, so animation
     * speed follows how often the canvas is repainted. It clears to white, draws the shared header
     * for text screens, and then draws the branch for screenName.
     */
    public final void paint(Graphics g)
    {
        paintCount++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The shared header for text screens: background, a light frame, the menu logo and the
        // game's title image, drawn before the screen's own text. Anchor 20 is TOP|LEFT and anchor
        // 17 is TOP|HCENTER.
        if ((screenName == "instruction")||(screenName == "about")||(screenName == "topscore")||(screenName == "HOF")||(screenName == "gamepopup"))
        {
            g.drawImage(backgroundImage, 0, 0, 20);
            if (animFrame < 2)
            {
                g.drawImage(lightImages[0], screenWidth/2, 22, 17);
            }
            else if (animFrame < 4)
            {
                g.drawImage(lightImages[1], screenWidth/2, 22, 17);
            }
            else if (animFrame < 6)
            {
                g.drawImage(lightImages[2], screenWidth/2, 22, 17);
            }
            else if (animFrame < 8)
            {
                g.drawImage(lightImages[3], screenWidth/2, 22, 17);
            }
            // Wraps from 7 back to 0, so the header light runs through all four frames every eight
            // paints.
            animFrame = animFrame < 7 ? animFrame + 1 : 0;
            g.drawImage(menuLogoImage, screenWidth / 2, 10, 17);
            g.setClip(0, 0, screenWidth, screenHeight);           
            g.drawImage(app.game.titleImage, screenWidth/2,screenHeight/2-50 , 17);
        }
        // Runs on the first paint after the menu is reached and stops and deallocates the intro
        // music. The flag is cleared even when stop throws, so the attempt is not repeated.
        if (introMusicPending && screenName.equals("menu"))
        {
            try
            {
                app.introPlayer.stop();
                app.introPlayer.deallocate();
            }
            catch (Exception ex)
            {
                System.out.println("Exception in Playing Intro Sound " + ex);
            }
            introMusicPending = false;
        }
        if (screenName.equals("loading"))
        {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // True only on the first loading paint. The counter moves to 1 straight away and is
            // reset to 0 only as the screen switches to intro, so the loading thread starts once.
            if (introFrame == 0)
            {
                Thread thread = new Thread(this);
                thread.start();
            }
            // Always true here, because the screen switches at 20 before the counter can reach 50.
            // Anchor 3 (HCENTER|VCENTER) centres the logo on the screen.
            if (introFrame < 50)
            {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, 3);
            }
            introFrame++;
            // After 20 loading paints the intro starts, and introFrame is reused from 0 for the
            // intro lights.
            if (introFrame >= 20)
            {
                screenName = "intro";
                introFrame = 0;
            }
        }
        else
        {
            if (screenName.equals("intro"))
            {
                // The logo is released because no code in this class sets screenName back to
                // loading.
                logoImage = null;
                // When sound is on, start is called on every intro paint, and any exception it
                // throws is only logged.
                if(app.game.soundOn)
                {
                try
                {
                    app.introPlayer.start();
                }
                catch (Exception ex)
                {
                    System.out.println("exception caught");
                }
                }
                g.drawImage(backgroundImage, 0, 0, 20);
                // introFrame cycles 0-3, so the code shows light i when introFrame equals i, one
                // frame per paint.
                if (introFrame < 1)
                {
                    g.drawImage(lightImages[0], 0, 89, 20);
                }
                else if (introFrame < 2)
                {
                    g.drawImage(lightImages[1], 0, 89, 20);
                }
                else if (introFrame < 3)
                {
                    g.drawImage(lightImages[2], 0, 89, 20);
                }
                else if (introFrame < 4)
                {
                    g.drawImage(lightImages[3], 0, 89, 20);
                }
                introFrame = introFrame < 3 ? introFrame + 1 : 0;
                g.drawImage(introImage, 0, 0, 20);
                g.setColor(255, 255, 255);
                TextDrawer.drawText(g, "TAP TO CONTINUE", screenWidth / 2, screenHeight - 20, 20, 0, TextDrawer.FONT_PROMPT);
            }  
            else if (screenName.equals("submenu"))
            {              
                int i = 0;

                // Animated branch, entered after a move or a tap. It draws the glow for a
                // scheduled choice and counts down to the action.
                if (selectAnimating)
                {
                    g.drawImage(backgroundImage, 0, 0, 20);
                    g.drawImage(menuLogoImage, screenWidth / 2, 50, 17);
                    for (i = 0; i < subLabels.length; i++)
                    {
                        // Only a row chosen by a tap glows and advances animFrame. After a key
                        // move selectPending is false, so no glow is drawn and animFrame does not
                        // change.
                        if (selectPending == true && i == menuIndex)
                        {
                            if (animFrame < 2)
                            {
                                g.drawImage(lightImages[0], screenWidth / 2, 220 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 4)
                            {
                                g.drawImage(lightImages[1], screenWidth / 2, 220 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 6)
                            {
                                g.drawImage(lightImages[2], screenWidth / 2, 220 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 8)
                            {
                                g.drawImage(lightImages[3], screenWidth / 2, 220 + i * 30 - 10, 17);
                            }
                            // When the glow reaches its last frame, selectAnimating is cleared so
                            // the next paint uses the still branch.
                            if (animFrame >= 7)
                            {
                                animFrame = 0;
                                selectAnimating = false;
                            }
                            else
                            {
                                animFrame++;
                            }
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }

                    // Rows are spaced 30 px apart from y 220, so row 0 is at 220 and row 3 at 310.
                    // The selected label is drawn 6 px higher (offset -1 instead of +5).
                    for (int l = 0; l < subLabels.length; l++)
                    {
                        // border
                        g.drawImage(buttonImage, screenWidth / 2, 220 + l * 30, 17);
                        // label
                        g.drawImage(menuIndex == l ? subSelectedImages[l] : subUnselectedImages[l], screenWidth / 2, 220 + l * 30 + (menuIndex == l ? -1 : 5), 17);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                    // Trace of a tap: it sets animFrame and selectFrames to 0. Each later paint
                    // raises both counters. On the seventh paint selectFrames reaches 7, the
                    // action below runs, and the animation state is cleared.
                    if (selectPending)
                    {
                        selectFrames++;
                    }
                    if (selectFrames >= 7)
                    {
                        selectPending = false;
                        selectFrames = 0;
                        // Continue returns to the running game as it is, with only gameActive
                        // cleared.
                        if (menuIndex == 0)
                        {
                            app.game.gameActive=false;
                            app.display.setCurrent(app.game);
                        }
                        else if (menuIndex == 1)
                        {
                            app.game.score=0;
                            app.game.level = 1;
                            app.game.resetGame();
                            app.game.lives = 4;
                            app.game.animTick = 0;
                            app.game.resetCount = 0;
                            app.game.subMode = 0;
                            app.game.totalScore = 0;
                            app.game.subMode = 0;
                            app.game.gameActive=false;
                            app.display.setCurrent(app.game);
                        }                        
                        else if (menuIndex == 2)
                        {
                            screenName = "menu";
                            mainLabels[0] = "Continue";
                            mainSelectedImages[0] = subSelectedImages[0];
                            mainUnselectedImages[0] = subUnselectedImages[0];
                            menuIndex = 0;
                        }
                        else if (menuIndex == 3)
                        {
                            showEndAd();
                        }
                        animFrame = 0;
                        selectAnimating = false;
                    }
                }
                else
                {
                    // Still branch: every row shows its unselected label, and the highlighted row
                    // gets the first glow frame and its selected label drawn over the unselected
                    // one.
                    g.drawImage(backgroundImage, 0, 0, 20);
                    g.drawImage(menuLogoImage, screenWidth / 2, 50, 17);
                    for (int i1 = 0; i1 < subLabels.length; i1++)
                    {
                        if (i1 == menuIndex)
                        {
                            g.drawImage(lightImages[0], screenWidth / 2, 220 + i1 * 30 - 10, 17);
                        }

                        // border
                        g.drawImage(buttonImage, screenWidth / 2, 220 + i1 * 30, 17);
                        // label
                        g.drawImage(subUnselectedImages[i1], screenWidth / 2, 220 + i1 * 30 + 5, 17);
                        if (i1 == menuIndex)
                        {
                            g.drawImage(subSelectedImages[i1], screenWidth / 2, 220 + i1 * 30 - 1, 17);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }

                }

                g.setClip(0, 0, screenWidth, screenHeight);
            }
            else if (screenName.equals("menu"))
            {
               // The intro picture is released because no code in this class returns to the intro
               // screen.
               introImage=null;
                // When sound is on, stop is called on every menu paint, on top of the one-time
                // stop and deallocate done earlier in paint.
                if(app.game.soundOn)
                {
                try
                {
                    app.introPlayer.stop();                  
                }
                catch (Exception ex)
                {
                    System.out.println("exception caught");
                }
                }
                int i = 0;

                // In mode 1, submode 1 relabels row 0 as Play Again. Submode 0 leaves row 0
                // unchanged.
                if ((app.game.mode == 1)  && (app.game.subMode == 0))
                {
                }
                else if ((app.game.mode == 1) && (app.game.subMode == 1))
                {
                    mainLabels[0] = "Play Again";
                    mainSelectedImages[0] = selectedImage33;
                    mainUnselectedImages[0] = unselectedImage33;
                }
                // Row 2's picture is set from soundOn on every paint, so it follows the toggle
                // below on the next frame.
                if(!app.game.soundOn){
                    mainSelectedImages[2] = selectedImage31;
                    mainUnselectedImages[2] = unselectedImage31;
                }
                if(app.game.soundOn)
                {
                    mainSelectedImages[2] = selectedImage32;
                    mainUnselectedImages[2] = unselectedImage32;
                }
                // Same flow as the pause menu's animated branch, with rows from y 155 and seven
                // actions.
                if (selectAnimating)
                {
                    g.drawImage(backgroundImage, 0, 0, 20);
                    g.drawImage(menuLogoImage, screenWidth / 2, 25, 17);
                    for (i = 0; i < mainLabels.length; i++)
                    {
                        if (selectPending == true && i == menuIndex)
                        {
                            if (animFrame < 2)
                            {
                                g.drawImage(lightImages[0], screenWidth / 2, 155 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 4)
                            {
                                g.drawImage(lightImages[1], screenWidth / 2, 155 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 6)
                            {
                                g.drawImage(lightImages[2], screenWidth / 2, 155 + i * 30 - 10, 17);
                            }
                            else if (animFrame < 8)
                            {
                                g.drawImage(lightImages[3], screenWidth / 2, 155 + i * 30 - 10, 17);
                            }
                            if (animFrame >= 7)
                            {
                                animFrame = 0;
                                selectAnimating = false;
                            }
                            else
                            {
                                animFrame++;
                            }
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }

                    // Row 0 is at y 155 and row 6 at 335, each 30 px below the previous one.
                    for (int l = 0; l < mainLabels.length; l++)
                    {
                        // border
                        g.drawImage(buttonImage, screenWidth / 2, 155 + l * 30, 17);
                        // label
                        g.drawImage(menuIndex == l ? mainSelectedImages[l] : mainUnselectedImages[l], screenWidth / 2, 155 + l * 30 + (menuIndex == l ? -1 : 5), 17);
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }
                    if (selectPending)
                    {
                        selectFrames++;
                    }
                    if (selectFrames >= 7)
                    {
                        selectPending = false;
                        selectFrames = 0;
                        // Start sets mode 1. If submode is 1, it first resets the game with level
                        // 1 and 4 lives. It then sets scrollY to 0 and shows the game.
                        if (menuIndex == 0)
                        {
                            app.game.mode=1;
                            if ((app.game.subMode == 1))
                            {
                                app.game.resetGame();
                                app.game.lives = 4;
                                app.game.level = 1;
                                app.game.animTick = 0;
                                app.game.resetCount = 0;
                                app.game.subMode = 0;
                                app.game.totalScore = 0;
                                app.game.subMode = 0;
                            }
                            scrollY = 0;
                            app.game.gameActive=false;
                            app.display.setCurrent(app.game);
                        }
                        
                        else if (menuIndex == 1)
                        {
                            scrollY = 0;
                            // Loading page 4 loads nothing itself, but loadInstructionImages
                            // always sets instructionFrame to 0, so this call restarts the page
                            // animation before the current page's images load.
                            loadInstructionImages(4);
                            loadInstructionImages(instructionPage);
                            screenName = "instruction";
                        }
                       
                        else if (menuIndex == 2)
                        { 
                            // The label text decides the direction: Sound(on) becomes Sound(off)
                            // with sound disabled, and the reverse.
                            if(mainLabels[menuIndex].equals("Sound(on)"))
                            {
                                mainLabels[menuIndex]="Sound(off)";
                                app.game.soundOn=false;
                            }
                            else if(mainLabels[menuIndex].equals("Sound(off)"))
                            {
                                mainLabels[menuIndex]="Sound(on)";
                                app.game.soundOn=true;
                            }
                        }
                        else if (menuIndex == 3)
                        {
                           screenName = "topscore";

                        }
                        else if (menuIndex == 4)
                        {
                           screenName = "HOF";
                        }
                        else if (menuIndex == 5)
                        {
                            screenName = "about";
                        }
                        else if (menuIndex == 6)
                        {
                            // The exit row leaves through showEndAd, which saves and destroys the
                            // app.
                            showEndAd();
                        }
                        animFrame = 0;
                        selectAnimating = false;
                    }

                }
                else
                {
                    // Still main menu, drawn the same way as the still pause menu but with rows
                    // starting at y 155.
                    g.drawImage(backgroundImage, 0, 0, 20);
                    g.drawImage(menuLogoImage, screenWidth / 2, 25, 17);
                    for (int i1 = 0; i1 < mainLabels.length; i1++)
                    {
                        if (i1 == menuIndex)
                        {
                            g.drawImage(lightImages[0], screenWidth / 2, 155 + i1 * 30 - 10, 17);
                        }

                        // border
                        g.drawImage(buttonImage, screenWidth / 2, 155 + i1 * 30, 17);
                        // label
                        g.drawImage(mainUnselectedImages[i1], screenWidth / 2, 155 + i1 * 30 + 5, 17);
                        if (i1 == menuIndex)
                        {
                            g.drawImage(mainSelectedImages[i1], screenWidth / 2, 155 + i1 * 30 - 1, 17);
                            g.setClip(0, 0, screenWidth, screenHeight);
                        }
                        g.setClip(0, 0, screenWidth, screenHeight);
                    }

                }
            }
            else if (screenName.equals("instruction"))
            {
                // Page 0 cycles 16 steps: steps 0-3 show frame 0, 4-7 frame 1, 8-11 frame 2 and
                // 12-15 frame 1. For example, step 9 draws leftImages[2].
                if (instructionPage == 0)
                {
                   
                    if (instructionFrame < 4)
                    {
                        instructionImageIndex = 0;
                    }
                    else
                    {
                        if (instructionFrame >= 8)
                        {
                            if (instructionFrame < 12)
                            {
                                instructionImageIndex = 2;
                            }
                            else
                            {
                                if (instructionFrame < 16)
                                {
                                    instructionImageIndex = 1;
                                }
                            }
                        }
                        else
                        {
                            instructionImageIndex = 1;
                        }
                    }
                    instructionFrame = instructionFrame < 15 ? instructionFrame + 1 : 0;
                    g.drawImage(app.game.leftImages[instructionImageIndex], screenWidth / 2 - 15, 155, 20);
                    for (int j2 = 0; j2 < helpLines.length; j2++)
                    {
                        // Line j is drawn at y 195 + 13*j + scrollY, so with scrollY at 0 the
                        // seven lines span y 195 to 273.
                        TextDrawer.drawText(g, helpLines[j2], screenWidth / 2, 165 + j2 * 13 + scrollY - 10 + 40, 20, 0, TextDrawer.FONT_BODY);
                    }

                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                else if (instructionPage == 1)
                {
                   
                    // Page 1 cycles 8 steps: steps 0-3 show frame 0 and steps 4-7 frame 1, for
                    // both sprites.
                    if (instructionFrame < 4)
                    {
                        instructionImageIndex = 0;
                    }
                    else if (instructionFrame < 8)
                    {
                        instructionImageIndex = 1;
                    }
                    instructionFrame = instructionFrame < 7  ? instructionFrame + 1 : 0;
                    // Reads sprites that loadInstructionImages(1) placed in the game object when
                    // this page was opened.
                    g.drawImage(app.game.whiteLeftImages[instructionImageIndex], screenWidth / 2 - 42, 165, 20);
                    g.drawImage(app.game.cockroachImages[instructionImageIndex], screenWidth / 2 + 20, 165, 20);
                    // Sprite captions drawn below the two sprites, centred on each.
                    GameCanvas.drawLabel(g, "Moltar", screenWidth / 2 - 35, 195, 20, GameCanvas.FONT_LABEL);
                    GameCanvas.drawLabel(g, "Flurious", screenWidth / 2 + 30, 195, 20, GameCanvas.FONT_LABEL);
                    g.setClip(0, 0, screenWidth, screenHeight);
                    for (int k2 = 0; k2 < avoidLines.length; k2++)
                    {
                        TextDrawer.drawText(g, avoidLines[k2], screenWidth / 2, 180 + k2 * 13 + scrollY + 40, 20, 0, TextDrawer.FONT_BODY);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                else if (instructionPage == 2)
                {
                   
                    // Page 2 uses the same 16-step frame mapping as page 0 for the red sprite.
                    if (instructionFrame < 4)
                    {
                        instructionImageIndex = 0;
                    }
                    else
                    {
                        if (instructionFrame >= 8)
                        {
                            if (instructionFrame < 12)
                            {
                                instructionImageIndex = 2;
                            }
                            else
                            {
                                if (instructionFrame < 16)
                                {
                                    instructionImageIndex = 1;
                                }
                            }
                        }
                        else
                        {
                            instructionImageIndex = 1;
                        }
                    }
                    instructionFrame = instructionFrame < 15  ? instructionFrame + 1 : 0;
                    g.drawImage(app.game.redLeftImages[instructionImageIndex], screenWidth / 2 - 42, 165, 20);
                    // The second sprite shows frame 0 for steps 0-7 and frame 1 for steps 8-15.
                    if (instructionFrame >= 4)
                    {
                        if (instructionFrame >= 8)
                        {
                            if (instructionFrame < 12)
                            {
                                g.drawImage(app.game.scorpioImages[1], screenWidth / 2 + 20, 165, 20);
                            }
                            else
                            {
                                if (instructionFrame < 16)
                                {
                                    g.drawImage(app.game.scorpioImages[1], screenWidth / 2 + 20, 165, 20);
                                }
                            }
                        }
                        else
                        {
                            g.drawImage(app.game.scorpioImages[0], screenWidth / 2 + 20, 165, 20);
                        }
                    }
                    else
                    {
                        g.drawImage(app.game.scorpioImages[0], screenWidth / 2 + 20, 165, 20);
                    }
                    for (int l2 = 0; l2 < preventLines.length; l2++)
                    {
                        TextDrawer.drawText(g, preventLines[l2], screenWidth / 2, 170 + l2 * 13 + scrollY + 40, 20, 0, TextDrawer.FONT_BODY);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                else if (instructionPage == 3)
                {
                    // pulsing red rings around the booster graphic
                    g.setColor(255, 0, 0);
                    if (blinkCounter < 4)
                    {
                        // Each ring is 4 px wider than the one before and moved 2 px up and left,
                        // so all four share the centre (screenWidth/2 - 4, 166).
                        g.drawArc((screenWidth / 2 - 10) - 4, 156, 20, 20, 0, 360);
                    }
                    if (blinkCounter > 8 && blinkCounter < 12)
                    {
                        g.drawArc((screenWidth / 2 - 10) - 4 - 2, 154, 24, 24, 0, 360);
                    }
                    if (blinkCounter > 16 && blinkCounter < 20)
                    {
                        g.drawArc((screenWidth / 2 - 10) - 4 - 2 - 2, 152, 28, 28, 0, 360);
                    }
                    if (blinkCounter > 24 && blinkCounter < 28)
                    {
                        g.drawArc((screenWidth / 2 - 10) - 4 - 2 - 2 - 2, 150, 32, 32, 0, 360);
                    }
                    // The counter wraps after 32, giving a 33-paint cycle in which rings show
                    // during steps 0-3, 9-11, 17-19 and 25-27.
                    blinkCounter = blinkCounter < 32 ? blinkCounter + 1 : 0;
                    g.setColor(0, 0, 0);                    
                    // The booster graphic frame is instructionFrame / 2, so each of the four
                    // frames shows for two paints.
                    if (instructionFrame < 2)
                    {                       
                        g.drawImage(app.game.graphImages[0], screenWidth / 2 - 10, 160, 20);
                    }
                    else if (instructionFrame < 4)
                    {
                        g.drawImage(app.game.graphImages[1], screenWidth / 2 - 10, 160, 20);
                    }
                    else if (instructionFrame < 6)
                    {
                        g.drawImage(app.game.graphImages[2], screenWidth / 2 - 10, 160, 20);
                    }
                    else if (instructionFrame < 8)
                    {
                        g.drawImage(app.game.graphImages[3], screenWidth / 2 - 10, 160, 20);
                    }
                    instructionFrame = instructionFrame < 7  ? instructionFrame + 1 : 0;
                    for (int i3 = 0; i3 < obstacleLines.length; i3++)
                    {
                        TextDrawer.drawText(g, obstacleLines[i3], screenWidth / 2, 145 + i3 * 13 + scrollY + 40, 20, 0, TextDrawer.FONT_BODY);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
               else if (instructionPage == 4)
                {
                    for (int i3 = 0; i3 < navigateLines.length; i3++)
                    {
                        TextDrawer.drawText(g, navigateLines[i3], screenWidth / 2, 155 + i3 * 13 + scrollY  + 40, 20, 0, TextDrawer.FONT_BODY);
                    }
                    g.setClip(0, 0, screenWidth, screenHeight);
                }
                
                
                // The down arrow shows on pages 0-3 and the up arrow on pages 1-4, matching the
                // clamps in the page handlers. Anchor 33 is BOTTOM|HCENTER.
                if(instructionPage<4)
                {
                g.drawImage(arrowDownImage,screenWidth/2+65,screenHeight-120,33);
                }
                if(instructionPage>0)
                {
                    g.drawImage(arrowUpImage,screenWidth/2+65,165,33);
                }
                // Drawn at the bottom right, inside the Back tap box in pointerPressed.
                GameCanvas.drawButton(g, "Back", screenWidth - 25, screenHeight - 20, 20, GameCanvas.FONT_BUTTON);
            }
            else if (screenName.equals("HOF"))
            {
                for (int k1 = 0; k1 < hofLines.length; k1++)
                {
                    TextDrawer.drawText(g, hofLines[k1], screenWidth / 2, 180 + k1 * 15, 20, 0, TextDrawer.FONT_BODY);
                }

                // The left-hand button sits over the tap box that opens the hall-of-fame form.
                GameCanvas.drawButton(g, "Continue", screenWidth / 2 - 70, screenHeight - 20, 20, GameCanvas.FONT_BUTTON);
                GameCanvas.drawButton(g, "Back", screenWidth - 25, screenHeight - 20, 20, GameCanvas.FONT_BUTTON);
            }
            else if (screenName.equals("wannacompete"))
            {
                
                g.drawImage(backgroundImage,0,0 ,20);
                g.drawImage(app.game.titleImage,screenWidth/2,screenHeight/2-70,17);     
                for (int k1 = 0; k1 < competeLines.length; k1++)
                {
                    TextDrawer.drawText(g, competeLines[k1], screenWidth / 2, 145 + k1 * 15 + scrollY, 20, 0, TextDrawer.FONT_BODY);
                }
                 // Yes sits over the left tap box that opens the compete form, and No sits over
                 // the Back box.
                 GameCanvas.drawButton(g, "Yes", screenWidth / 2 -80, screenHeight-17, 20, GameCanvas.FONT_BUTTON);
                GameCanvas.drawButton(g, "No", screenWidth -25, screenHeight-17, 20, GameCanvas.FONT_BUTTON);
            }
            else if (screenName.equals("topscore"))
            {
                
                // The score table is sorted on every paint, and then every entry except the last
                // is drawn. For example, six scores give five rows, from y 190 to 262.
                ScoreTable.sortScores(ScoreTable.names, ScoreTable.scores);
                GameCanvas.drawButton(g, "Name     Score", screenWidth / 2 - 5, 165, 20, GameCanvas.FONT_HEADER);
                for (int k1 = 0; k1 < ScoreTable.scores.length - 1; k1++)
                {
                    TextDrawer.drawText(g, "" + ScoreTable.names[k1], 85, k1 * 18 + 190, 20, 0, TextDrawer.FONT_BODY);
                    TextDrawer.drawText(g, "" + ScoreTable.scores[k1], 155, k1 * 18 + 190, 20, 0, TextDrawer.FONT_BODY);
                }
                g.setClip(0, 0, screenWidth, screenHeight);

                g.setColor(255, 215, 75);
                GameCanvas.drawButton(g, "Back", screenWidth - 25, screenHeight - 20,20, GameCanvas.FONT_BUTTON);
            }
            else if (screenName.equals("about"))
            {
                // Shifts drawing 120 px down so the about text sits under the header. The
                // translation is undone before Back is drawn.
                g.translate(0,120);
                for (int i3 = 0; i3 < aboutLines.length; i3++)
                {
                    if(150+scrollY + i3 * 15> 70 && 150+scrollY + i3 * 15< 140)
                    TextDrawer.drawText(g, aboutLines[i3], screenWidth / 2, 150 + i3 * 15 + scrollY, 20, 0, TextDrawer.FONT_BODY);
                }
                g.setClip(0, 0, screenWidth, screenHeight);
                scrollY--;
                // With 16 lines, the scroll restarts once scrollY drops below -310. At -311 the
                // last line is at 150 - 311 + 225 = 64, already above the window.
                if (scrollY + aboutLines.length * 15 < -70)
                {
                    scrollY = 0;
                }
                g.translate(0,-120);
                GameCanvas.drawButton(g, "Back", screenWidth - 25, screenHeight - 20, 20, GameCanvas.FONT_BUTTON);
            }

            else if (screenName.equals("gamepopup")){
                // The base score is shown as score minus 100 per bonus unit. For example, score
                // 1500 with 3 units shows 1200 and a bonus of 300. The total comes from
                // totalScore.
                GameCanvas.drawButton(g, "Game over",screenWidth/2,173,20,GameCanvas.FONT_HEADER);
                TextDrawer.drawText(g, "score " , 60,198, 0 ,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, ": " , 140, 198, 0 ,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, "" + (app.game.score-app.game.bonusUnits*100)  , 150,198, 0 ,0, TextDrawer.FONT_SCORE);
                TextDrawer.drawText(g, "Bonus ", 60,213, 0 ,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, ": " , 140,213, 0,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, "" + (app.game.bonusUnits*100)  , 150,213, 0 ,0, TextDrawer.FONT_SCORE);
                TextDrawer.drawText(g, "Total score ", 60,228, 0 ,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, ": " , 140,228, 0 ,0, TextDrawer.FONT_BODY);
                TextDrawer.drawText(g, "" + app.game.totalScore  , 150,228, 0 ,0, TextDrawer.FONT_SCORE);
                TextDrawer.drawText(g, "Tap To Continue", screenWidth/2,261, 20 ,0, TextDrawer.FONT_BODY);             
            }
            g.setClip(0, 0, screenWidth, screenHeight);

        }
    }

    /**
     * Maps the key to a game action. UP and DOWN move the highlight with wrap-around or turn
     * instruction pages. FIRE runs the highlighted entry at once, without the seven-frame delay
     * used for taps. Other keys are checked by raw code.
     */
    public final void keyPressed(int keyCode)
    {
        switch (getGameAction(keyCode))
        {
            case UP:
                if (screenName.equals("menu"))
                {
                    // Wraps around: UP from row 0 goes to the last row (6 on the main menu, 3 on
                    // the pause menu).
                    menuIndex--;
                    if (menuIndex < 0)
                    {
                        menuIndex = mainLabels.length - 1;
                    }
                    // Starts the animated branch without scheduling anything, so only FIRE runs
                    // the highlighted row.
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (screenName.equals("submenu"))
                {
                    menuIndex--;
                    if (menuIndex < 0)
                    {
                        menuIndex = subLabels.length - 1;
                    }
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (screenName.equals("instruction"))
                {
                    if (instructionPage > 0)
                    {
                        instructionPage--;
                    }
                    // Loading page 4 restarts instructionFrame; loading the new page then fills in
                    // its sprites.
                    loadInstructionImages(4);
                    loadInstructionImages(instructionPage);
                }
                 else if (screenName.equals("wannacompete"))
                {
               
                }
            
                break;

            case DOWN:
                if (screenName.equals("menu"))
                {
                    menuIndex++;
                    if (menuIndex > mainLabels.length - 1)
                    {
                        menuIndex = 0;
                    }
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (screenName.equals("submenu"))
                {
                    menuIndex++;
                    if (menuIndex > subLabels.length - 1)
                    {
                        menuIndex = 0;
                    }
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (screenName.equals("instruction"))
                {
                    if (instructionPage < 4)
                    {
                        instructionPage++;
                    }
                    loadInstructionImages(4);
                    loadInstructionImages(instructionPage);
                }
                else if (screenName.equals("wannacompete"))
                {
                
                }               
                break;

            case FIRE:
                // Leaves the intro only after run has loaded every button picture.
                if (screenName.equals("intro") && imagesLoaded)
                {
                    screenName = "menu";
                }
                else if (screenName.equals("menu"))
                {
                    // Same actions as the scheduled ones in paint, run right away.
                    if (menuIndex == 0)
                    {                       
                        app.game.mode=1;
                        if ((app.game.subMode == 1))
                        {                            
                            app.game.resetGame();
                            app.game.lives = 4;
                            app.game.level = 1;
                            app.game.animTick = 0;
                            app.game.resetCount = 0;
                            app.game.subMode = 0;
                            app.game.totalScore=0;
                            app.game.subMode = 0;
                        }
                        scrollY = 0;
                        app.game.gameActive=false;
                        app.display.setCurrent(app.game);
                    }                 
                    else if (menuIndex == 1)
                    {
                        scrollY = 0;
                        loadInstructionImages(4);
                        loadInstructionImages(instructionPage);
                        screenName = "instruction";
                    }
                     
                    else if (menuIndex == 2)
                    {
                       if(mainLabels[menuIndex].equals("Sound(on)"))
                       {
                           mainLabels[menuIndex]="Sound(off)";
                           app.game.soundOn=false;
                       }
                       else if(mainLabels[menuIndex].equals("Sound(off)"))
                       {
                           mainLabels[menuIndex]="Sound(on)";
                           app.game.soundOn=true;
                       }
                    }                     
                    else if (menuIndex == 3)
                    {
                        screenName = "topscore";
                    }
                    else if (menuIndex == 4)
                    {
                        screenName = "HOF";

                    }
                    else if (menuIndex == 5)
                    {
                        screenName = "about";
                    }
                    else if (menuIndex == 6)
                    {

                        showEndAd();
                    }
                }
                else if (screenName.equals("submenu"))
                {
                    if (menuIndex == 0)
                    {
                        app.game.gameActive=false;
                        app.display.setCurrent(app.game);
                    }
                    else if (menuIndex == 1)
                    {
                        app.game.score = 0;
                        app.game.level = 1;
                        app.game.resetGame();
                        app.game.lives = 4;
                        app.game.animTick = 0;
                        app.game.resetCount = 0;
                        app.game.subMode = 0;
                        app.game.totalScore=0;
                        app.game.subMode = 0;
                        app.game.gameActive=false;
                        app.display.setCurrent(app.game);
                    }                   
                    else if (menuIndex == 2)
                    {
                       
                        screenName = "menu";
                        mainLabels[0] = "Continue";
                        mainSelectedImages[0] = subSelectedImages[0];
                        mainUnselectedImages[0] = subUnselectedImages[0];
                        menuIndex = 0;
                    }
                    else if (menuIndex == 3)
                    {
                        showEndAd();
                    }
                }
                else if (screenName.equals("gamepopup"))
                {
                    // Any FIRE on the result screen hands control to the game's game-over
                    // handling.
                    app.game.showGameOver();
                }
                break;


            default:
                // This code opens the form behind the left-hand on-screen button on the two
                // screens that draw one: the hall of fame and the compete prompt.
                if (keyCode == -6)
                {
                    if (screenName.equals("HOF"))
                    {
                        app.hofForm = new HallOfFameForm(app);
                        app.display.setCurrent(app.hofForm);
                    }
                    else if (screenName.equals("wannacompete"))
                    {
                         app.competeForm = new CompeteForm(app);
                         app.display.setCurrent(app.competeForm );
                    }
                   
                }
                else if (keyCode == -7)
                {
                    // This code works like Back, except that it does nothing on the loading and
                    // intro screens. Leaving the instructions also resets them to page 0.
                    if (screenName == "loading" || screenName == "intro" )
                    {
                        return;
                    }
                    else if (screenName == "instruction")
                    {
                        loadInstructionImages(4);
                        instructionPage = 0;
                    }
                    screenName = "menu";
                }
                break;
        }
    }


    @Override
    public final void keyReleased(int keyCode)
    {
    }

    /**
     * Hit-tests fixed rectangles laid out for the 240x400 screen. Menu taps schedule an action for
     * paint, while taps on other screens act at once.
     */
    @Override
    public final void pointerPressed(int x, int y)
    {     

        // Any tap on the intro opens the menu, but only once the images have loaded.
        if (screenName.equals("intro") && imagesLoaded)
        {
            screenName = "menu";
        }
        else
        {
            if (screenName.equals("menu"))
            {
                // Row i covers x 33 to 210 and y from 155 + 30i to 184 + 30i. For example, a tap
                // at (120, 200) falls in row 1, Instructions.
                if (x >= 33 && x <= (screenWidth - 30) && y >= 155 && y < (185))
                {
                    menuIndex = 0;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 30 && y < (185 + 30))
                {
                    menuIndex = 1;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 60 && y < (185 + 60))
                {
                    menuIndex = 2;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 90 && y < (185 + 90))
                {
                    menuIndex = 3;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 120 && y < (185 + 120))
                {
                    menuIndex = 4;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 150 && y < (185 + 150))
                {
                    menuIndex = 5;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 155 + 180 && y < (185 + 180))
                {
                    menuIndex = 6;
                    selectPending = true;
                    selectAnimating = true;

                    animFrame = 0;
                    // The exit row also calls showEndAd at once, as well as scheduling the action.
                    showEndAd();
                }
            }
            else if (screenName.equals("instruction") || screenName.equals("topscore") || screenName.equals("HOF") || screenName.equals("about") || screenName.equals("wannacompete") )
            {
                if (screenName.equals("instruction"))
                {
                    // On the instructions, a tap above y 180 goes back a page and a tap from 180
                    // to 359 goes forward. The second test's lower bound of 160 never applies,
                    // because the first test catches those taps. A tap at y 370 changes no page.
                    if (x >= 0 && x <= (screenWidth ) && y >=0 && y < (200-20))
                    {
                        if (instructionPage > 0)
                        {
                            instructionPage--;
                        }
                        loadInstructionImages(4);
                        loadInstructionImages(instructionPage);
                    }

                    else if (x >= 0 && x <= (screenWidth ) && y >= (180-20) && y < 360)
                    {
                        if (instructionPage < 4)
                        {
                            instructionPage++;
                        }
                        loadInstructionImages(4);
                        loadInstructionImages(instructionPage);
                    }
                    
                }
                 if (screenName.equals("HOF"))
                {
                    // Box x 0 to 100, y 360 to 399, over the left-hand button. It opens a new
                    // hall-of-fame form.
                    if (x >= 0 && x <= (100) && y >=(screenHeight-40) && y < (screenHeight))
                    {
                        app.hofForm  = new HallOfFameForm(app);
                         app.display.setCurrent(app.hofForm );
                    }
                }
                  else if (screenName.equals("wannacompete"))
                     {
                    if (x >= 0 && x <= (100) && y >=(screenHeight-40) && y < (screenHeight))
                    {
                        app.competeForm = new CompeteForm(app);
                        app.display.setCurrent(app.competeForm );
                    }
                 }
               
                // Back box x 170 to 240, y 360 to 399. It is checked after the page and form
                // tests, so a tap there on the instructions only returns to the menu.
                if ((x >= (screenWidth - 70)) && (x <= screenWidth) && (y >= (screenHeight - 40) && y < (screenHeight)))
                {
                    if (screenName == "instruction")
                    {
                        loadInstructionImages(4);
                        instructionPage = 0;
                    }
                    screenName = "menu";
                }
              
            }
            else if (screenName.equals("submenu"))
            {
                // Pause rows are hit-tested the same way as the main menu, with row i spanning y
                // 220 + 30i to 249 + 30i.
                if (x >= 33 && x <= (screenWidth - 30) && y >= 220 && y < (250))
                {
                    menuIndex = 0;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 220 + 30 && y < (250 + 30))
                {
                    menuIndex = 1;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 220 + 60 && y < (250 + 60))
                {
                    menuIndex = 2;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
                else if (x >= 33 && x <= (screenWidth - 30) && y >= 220 +90 && y < (250 + 90))
                {
                    menuIndex = 3;
                    selectPending = true;
                    selectAnimating = true;
                    animFrame = 0;
                }
            }
            else if (screenName.equals("gamepopup")){
                // A tap anywhere on the result screen does the same as FIRE.
                app.game.showGameOver();
            }
        }
    }

    @Override
    public final void pointerReleased(int x, int y)
    {
    }

    /**
     * Loads the pictures for the given instruction page into the game's arrays, only where a slot
     * is still null; any other page number loads nothing but still restarts instructionFrame. A
     * failed load leaves the rest of the page's images null.
     */
    private void loadInstructionImages(int page)
    {
       
        // Each sprite slot is loaded only if it is still null, so revisiting a page reuses images
        // already in the game object.
        try
        {
            if (page == 0)
            {
                if (app.game.leftImages[0] == null)
                {
                    app.game.leftImages[0] = Image.createImage("/user/level1/left0.png");
                }
                if (app.game.leftImages[1] == null)
                {
                    app.game.leftImages[1] = Image.createImage("/user/level1/left1.png");
                }
                if (app.game.leftImages[2] == null)
                {
                    app.game.leftImages[2] = Image.createImage("/user/level1/left2.png");
                }
            }
            else if (page == 1)
            {
                if (app.game.whiteLeftImages[0] == null)
                {
                    app.game.whiteLeftImages[0] = Image.createImage("/opp/whiteleft0.png");
                }
                if (app.game.whiteLeftImages[1] == null)
                {
                    app.game.whiteLeftImages[1] = Image.createImage("/opp/whiteleft1.png");
                }
                if (app.game.cockroachImages[0] == null)
                {
                    app.game.cockroachImages[0] = Image.createImage("/opp/cockroachside_00.png");
                }
                if (app.game.cockroachImages[1] == null)
                {
                    app.game.cockroachImages[1] = Image.createImage("/opp/cockroachside_01.png");
                }
            }
            else if (page == 2)
            {
                if (app.game.redLeftImages[0] == null)
                {
                    app.game.redLeftImages[0] = Image.createImage("/opp/redleft0.png");
                }
                if (app.game.redLeftImages[1] == null)
                {
                    app.game.redLeftImages[1] = Image.createImage("/opp/redleft1.png");                    
                }
                 if (app.game.redLeftImages[2] == null)
                {
                    app.game.redLeftImages[2] = Image.createImage("/opp/redleft2.png");
                }
                if (app.game.scorpioImages[0] == null)
                {
                    app.game.scorpioImages[0] = Image.createImage("/opp/scorpio_side0.png");
                }
                if (app.game.scorpioImages[1] == null)
                {
                    app.game.scorpioImages[1] = Image.createImage("/opp/scorpio_side1.png");
                }
            }
            else if (page == 3)
            {
                for (int j = 0; j < 4; j++)
                {
                    if (app.game.graphImages[j] == null)
                    {
                        app.game.graphImages[j] = Image.createImage("/other/graph" + j + ".png");
                    }
                }
            }
            // Reached only if no load threw, so a failed load leaves instructionFrame where it
            // was.
            instructionFrame = 0;
        }
        catch (Exception ex)
        {
        }
    }

    // Saves the best level, shuts the game down and shows the end ad once.
    private void showEndAd()
    {
        // The stored best level only ever rises, and it is written out before the app is
        // destroyed.
        if(ScoreTable.bestLevel < app.game.level)
        {
            ScoreTable.bestLevel = app.game.level;
        }
        ScoreTable.save();
        // These steps run before the guard, so every call saves and destroys the app, but only the
        // first call reaches the ad.
        app.destroyApp(false);
        vservMidlet = app;
        if (isEndInstanceRunning)
            return;
        isEndInstanceRunning = true;
        // A fresh table of ad settings, passed to the VservManager as given.
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        VservManager vservManager = new VservManager(vservMidlet, configHashTable);
        vservManager.showAtEnd();
    }
}
