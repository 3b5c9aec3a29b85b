/*
 * Runs one stage of a frog platform game on a 128x160 canvas: the frog jumps by itself, the player
 * steers it left and right, it eats items sitting on ten platforms, and snakes that fall asleep
 * and wake at random catch it. showNotify starts a thread whose first run loads every resource
 * through loadImages, draws the static background into an off-screen buffer, and starts a second
 * thread that calls updateGame every 250 ms. updateGame moves the countdown, collisions, frog,
 * snakes and animation frames forward, then repaints, and paint builds the frame from the buffer
 * and the sprites. The tick thread, key events and paint all read and write the same fields. The
 * stage ends by handing the display to a TitleScreen, after a death or once every item is eaten,
 * or to a new MainMenuCanvas when the player quits from the pause menu.
 */
package unnamed;

import com.evvator.JumpJump;
import com.pantech.titan.PantechAudio;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas is also the Runnable for its own game thread, so run decides from needsInit whether
 * it is the loading thread or the tick loop.
 */
public class FrogCanvas extends Canvas implements Runnable
{

  /**
   * Sets defaults and stores the game context, but loads only the three loading-animation frames
   * here. The full set of resources waits for the first thread so that the loading screen can
   * animate meanwhile. stageNumber runs from 1 to 10, because it picks rows stage - 1 of the
   * layout tables.
   */
  public FrogCanvas(JumpJump jumpjump, MainMenuCanvas mainmenucanvas, int stageNumber, int lifeCount, int startScore, 
          boolean sound)
  {
    snakeImages = new Image[3];
    sleepSnakeImages = new Image[2];
    standardFrogImages = new Image[2];
    frogJumpUpImages = new Image[3];
    frogJumpDownImages = new Image[3];
    dieFrogImages = new Image[2];
    frogDownImages = new Image[2];
    mogiImages = new Image[2];
    pariImages = new Image[2];
    spiderImages = new Image[2];
    antImages = new Image[2];
    bugImages = new Image[2];
    readyImages = new Image[3];
    numberImages = new Image[10];
    // Eight ticks of 250 ms, about two seconds of "ready" images, pass before play starts.
    startCountdown = 8;
    frogState = 0;
    frogFrame = 0;
    frogDying = 0;
    // One animation counter per snake; there are five slots because stage 10 has (10 + 1) / 2 = 5
    // enemies.
    snakeFrames = (new int[] {
        0, 0, 0, 0, 0
    });
    sleepFrames = (new int[] {
        0, 0, 0, 0, 0
    });
    sleepTimer = 0;
    animationFrame = 0;
    idleState = 0;
    jumpState = 1;
    eatState = 2;
    deadState = 3;
    clearState = 4;
    modeStart = 0;
    modeNormal = 1;
    modePause = 2;
    frogCaught = false;
    enemySleeping = (new boolean[] {
        false, false, false, false, false
    });
    frogFalling = false;
    // The frog starts on the ground line, y 117, which is also where falling stops.
    frogX = 57;
    frogY = 117;
    // Filled by updateFrogBox on every paint: one sprite centre point for each of the eight jump
    // phases.
    frogBox = new int[8][2];
    // Half width and half height of the hit rectangle for each jump phase, indexed like frogBox.
    frogHalfSize = (new int[][] {
        new int[] {
            6, 6
        }, new int[] {
            5, 10
        }, new int[] {
            5, 9
        }, new int[] {
            9, 6
        }, new int[] {
            6, 6
        }, new int[] {
            6, 9
        }, new int[] {
            8, 6
        }, new int[] {
            6, 6
        }
    });
    // Per item: 0 to 4 picks the sprite, and 10 marks it as eaten.
    itemCollected = new int[10];
    // One row per stage, one point per platform; items and platforms share these coordinates.
    itemX = (new int[][] {
        new int[] {
            39, 87, 18, 110, 18, 110, 64, 41, 87, 64
        }, new int[] {
            18, 18, 18, 18, 58, 53, 76, 108, 96, 118
        }, new int[] {
            39, 89, 13, 115, 49, 79, 49, 79, 13, 115
        }, new int[] {
            26, 102, 64, 26, 102, 64, 8, 44, 84, 120
        }, new int[] {
            38, 64, 90, 64, 64, 64, 8, 120, 24, 104
        }, new int[] {
            109, 65, 20, 20, 90, 115, 115, 70, 8, 36
        }, new int[] {
            49, 79, 49, 79, 49, 79, 14, 114, 49, 79
        }, new int[] {
            15, 64, 112, 39, 118, 58, 87, 28, 91, 118
        }, new int[] {
            8, 64, 120, 37, 91, 37, 91, 64, 25, 103
        }, new int[] {
            64, 64, 20, 108, 20, 108, 8, 84, 45, 120
        }
    });
    itemY = (new int[][] {
        new int[] {
            107, 107, 89, 89, 71, 71, 71, 54, 54, 35
        }, new int[] {
            105, 85, 64, 44, 35, 68, 88, 105, 46, 70
        }, new int[] {
            107, 107, 88, 88, 65, 65, 48, 48, 35, 35
        }, new int[] {
            107, 107, 92, 77, 77, 64, 44, 35, 35, 51
        }, new int[] {
            107, 107, 107, 87, 67, 47, 83, 83, 35, 35
        }, new int[] {
            101, 94, 87, 70, 74, 55, 38, 35, 35, 51
        }, new int[] {
            107, 107, 90, 90, 73, 73, 54, 54, 35, 35
        }, new int[] {
            107, 107, 107, 88, 88, 53, 71, 35, 35, 35
        }, new int[] {
            107, 107, 107, 88, 88, 68, 68, 49, 35, 35
        }, new int[] {
            107, 88, 88, 88, 71, 71, 50, 50, 35, 35
        }
    });
    // Rows hold (stage + 1) / 2 snakes each: one on stages 1-2, two on 3-4, up to five on 9-10.
    enemyX = (new int[][] {
        new int[] {
            64
        }, new int[] {
            75
        }, new int[] {
            30, 94
        }, new int[] {
            24, 83
        }, new int[] {
            42, 84, 35
        }, new int[] {
            40, 86, 91
        }, new int[] {
            30, 28, 94, 99
        }, new int[] {
            43, 103, 53, 87
        }, new int[] {
            34, 92, 42, 84, 64
        }, new int[] {
            40, 85, 40, 85, 62
        }
    });
    enemyY = (new int[][] {
        new int[] {
            90
        }, new int[] {
            32
        }, new int[] {
            35, 35
        }, new int[] {
            32, 95
        }, new int[] {
            35, 35, 75
        }, new int[] {
            85, 98, 30
        }, new int[] {
            62, 37, 60, 33
        }, new int[] {
            33, 25, 83, 103
        }, new int[] {
            103, 103, 38, 38, 81
        }, new int[] {
            103, 103, 70, 70, 38
        }
    });
    running = true;
    inputEnabled = false;
    paused = false;
    loadingImages = new Image[3];
    loadFrame = 0;
    loading = true;
    firstRun = true;
    needsInit = true;
    startSoundPlaying = false;
    jumpSoundPlaying = false;
    eatSoundPlaying = false;
    dieSoundPlaying = false;
    ateItem = false;
    // Pause menu choice: 1 is "Yes" (quit) and 2 is "No" (resume), with "No" selected first.
    menuSelection = 2;
    midlet = jumpjump;
    menuScreen = mainmenucanvas;
    stage = stageNumber;
    lives = lifeCount;
    score = startScore;
    soundOn = sound;
    // A failed load is swallowed, which leaves the matching loading frame null.
    try
    {
        for(int i2 = 0; i2 < 3; i2++)
        {
            loadingImages[i2] = Image.createImage("/com/evvator/Jimg/load" + i2 + ".png");
        }

    }
    catch(Exception _ex) { }
    }

    /**
     * No thread is started while paused, because resuming from the pause menu starts its own.
     * Clearing running in hideNotify ends the loop within one tick, and a loop whose thread is no
     * longer the one in thread ends too.
     */
    public void showNotify()
    {
        if(!paused)
        {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }
    /**
     * Stopping the loop lets the current thread finish; playSound(10) matches no sound case, so it
     * only stops whichever sound is flagged as playing.
     */
    public void hideNotify()
    {
        running = false;
        playSound(10);
    }
    /**
     * Called once from the first thread. It loads the stage graphics and sounds, builds the static
     * background buffer, and only then starts the tick thread. The repaint and serviceRepaints
     * pairs between loads each call paint while loading is true, and every such paint moves the
     * loading animation on by one frame.
     */
    private void loadImages()
    {
        try
        {
            // Stages 1-10 use background0 to background9, while the platform tile repeats every
            // five stages: stage % 5 gives 1,2,3,4,0, so stages 5 and 10 both use backblock0.
            backgroundImage = Image.createImage("/com/evvator/Jimg/background" + (stage - 1) + ".png");
            backBlockImage = Image.createImage("/com/evvator/Jimg/backblock" + stage % 5 + ".png");
            repaint();
            serviceRepaints();
            for(int i = 0; i < 3; i++)
            {
                readyImages[i] = Image.createImage("/com/evvator/Jimg/ready" + i + ".png");
                frogJumpUpImages[i] = Image.createImage("/com/evvator/Jimg/frogjumpup" + i + ".png");
                repaint();
                serviceRepaints();
                frogJumpDownImages[i] = Image.createImage("/com/evvator/Jimg/frogjumpdown" + i + ".png");
                snakeImages[i] = Image.createImage("/com/evvator/Jimg/snake" + i + ".png");
                repaint();
                serviceRepaints();
            }

            for(int j = 0; j < 2; j++)
            {
                sleepSnakeImages[j] = Image.createImage("/com/evvator/Jimg/sleepsnake" + j + ".png");
                frogDownImages[j] = Image.createImage("/com/evvator/Jimg/frogdown" + j + ".png");
                repaint();
                serviceRepaints();
                dieFrogImages[j] = Image.createImage("/com/evvator/Jimg/diefrog" + j + ".png");
                standardFrogImages[j] = Image.createImage("/com/evvator/Jimg/standardfrog" + j + ".png");
                repaint();
                serviceRepaints();
                mogiImages[j] = Image.createImage("/com/evvator/Jimg/mogi" + j + ".png");
                pariImages[j] = Image.createImage("/com/evvator/Jimg/pari" + j + ".png");
                spiderImages[j] = Image.createImage("/com/evvator/Jimg/spider" + j + ".png");
                repaint();
                serviceRepaints();
                antImages[j] = Image.createImage("/com/evvator/Jimg/ant" + j + ".png");
                bugImages[j] = Image.createImage("/com/evvator/Jimg/bug" + j + ".png");
                repaint();
                serviceRepaints();
            }

            interfaceImage = Image.createImage("/com/evvator/Jimg/interface.png");
            lifeImage = Image.createImage("/com/evvator/Jimg/life.png");
            bottomImage = Image.createImage("/com/evvator/Jimg/bottom.png");
            repaint();
            serviceRepaints();
            for(int k = 0; k < 10; k++)
            {
                numberImages[k] = Image.createImage("/com/evvator/Jimg/number" + k + ".png");
            }

            failImage = Image.createImage("/com/evvator/Jimg/fail.png");
            gameOverImage = Image.createImage("/com/evvator/Jimg/gameover.png");
            clearImage = Image.createImage("/com/evvator/Jimg/clear.png");
            animationImage = Image.createImage("/com/evvator/Jimg/animation.png");
            closeImage = Image.createImage("/com/evvator/Jimg/close.png");
            bufferImage = Image.createImage(128, 160);
            startSound = new PantechAudio(0, "/com/evvator/Jsound/start.mmf");
            jumpSound = new PantechAudio(0, "/com/evvator/Jsound/jump.mmf");
            eatSound = new PantechAudio(0, "/com/evvator/Jsound/eat.mmf");
            dieSound = new PantechAudio(0, "/com/evvator/Jsound/die.mmf");
            failSound = new PantechAudio(0, "/com/evvator/Jsound/fail.mmf");
            clearSound = new PantechAudio(0, "/com/evvator/Jsound/clear.mmf");
        }
        catch(Exception _ex) { }
        // When any load throws, the rest of the try block is skipped, and execution carries on
        // here with whatever was loaded.
        random = new Random();
        randomizeItems();
        // Static parts of the screen are drawn once into the off-screen buffer
        bufferGraphics = bufferImage.getGraphics();
        bufferGraphics.drawImage(backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.drawImage(interfaceImage, 0, 145, Graphics.LEFT | Graphics.TOP);
        bufferGraphics.drawImage(bottomImage, 0, 128, Graphics.LEFT | Graphics.TOP);
        // The life icons are drawn into the buffer once, 6 pixels apart: with 3 lives they sit at
        // x 52, 58 and 64. Later changes to lives on this canvas do not redraw them.
        for(int l = 0; l < lives; l++)
        {
            bufferGraphics.drawImage(lifeImage, 52 + 6 * l, 150, Graphics.LEFT | Graphics.TOP);
        }

        for(int i1 = 0; i1 < 10; i1++)
        {
            // Each platform is centred on its item point.
            bufferGraphics.drawImage(backBlockImage, itemX[stage - 1][i1], itemY[stage - 1][i1], Graphics.VCENTER | Graphics.HCENTER);
        }

        // Clearing loading before this repaint switches paint from the loading animation to the
        // game frame.
        loading = false;
        repaint(0, 0, 128, 160);
        serviceRepaints();
        // thread now refers to the new thread, so the loop condition in run accepts only this one.
        thread = new Thread(this);
        thread.start();
    }
    /**
     * random.nextInt() % 5 ranges from -4 to 4, so Math.abs gives a kind from 0 to 4. Negative and
     * positive remainders both land on the same kinds.
     */
    private void randomizeItems()
    {
        for(int i = 0; i < 10; i++)
        {
            itemCollected[i] = Math.abs(random.nextInt() % 5);
        }

    }
    /**
     * Derives each phase's sprite centre from the frog's top-left position. The rising phases 1-3
     * lift the centre by 9, 13 and 14 pixels, and the falling phases 4-5 by 10 and 3. For example,
     * frogY 117 puts phase 3 at y 117 + 4 - 18 = 103.
     */
    private void updateFrogBox()
    {
        frogBox[0][0] = frogX + 7;
        frogBox[1][0] = frogX + 6;
        frogBox[2][0] = frogX + 6;
        frogBox[3][0] = frogX + 6;
        frogBox[4][0] = frogX + 6;
        frogBox[5][0] = frogX + 6;
        frogBox[6][0] = frogX + 7;
        frogBox[7][0] = frogX + 7;
        frogBox[0][1] = frogY + 4;
        frogBox[1][1] = frogY + 1 - 10;
        frogBox[2][1] = frogY + 2 - 15;
        frogBox[3][1] = frogY + 4 - 18;
        frogBox[4][1] = frogY + 0 - 10;
        frogBox[5][1] = frogY + 2 - 5;
        frogBox[6][1] = frogY + 4;
        frogBox[7][1] = frogY + 4;
    }
    /**
     * Only playSound sets these flags, and each call clears at most one and sets at most one, so
     * at most one sound is ever flagged and a single stop is enough. Codes 0-3 start the start,
     * jump, eat and die sounds; any other code, such as 10, only silences.
     */
    private void playSound(int sound)
    {
        if(startSoundPlaying)
        {
            startSound.stop();
            startSoundPlaying = false;
        } else
        if(jumpSoundPlaying)
        {
            jumpSound.stop();
            jumpSoundPlaying = false;
        } else
        if(eatSoundPlaying)
        {
            eatSound.stop();
            eatSoundPlaying = false;
        } else
        if(dieSoundPlaying)
        {
            dieSound.stop();
            dieSoundPlaying = false;
        }
        switch(sound)
        {
        case 0:
            startSoundPlaying = true;
            startSound.start(1, 100);
            break;

        case 1:
            jumpSoundPlaying = true;
            jumpSound.start(1, 100);
            break;

        case 2:
            eatSoundPlaying = true;
            eatSound.start(1, 100);
            break;

        case 3:
            dieSoundPlaying = true;
            dieSound.start(1, 100);
            break;
        }
    }
    /**
     * Loading mode shows the rotating loading frame. Otherwise the buffer is drawn first, then
     * score, items, snakes and frog, so the frog appears over everything else. The ready image and
     * the pause menu are drawn last on top.
     */
    public void paint(Graphics g)
    {
        if(loading)
        {
            g.setColor(0, 0, 128);
            g.fillRect(0, 0, 128, 160);
            g.drawImage(loadingImages[loadFrame], 64, 71, Graphics.VCENTER | Graphics.HCENTER);
            // Each paint call moves the frame on, cycling 0 to 1 to 2 to 0, so the animation speed
            // follows how often loadImages repaints.
            switch(loadFrame)
            {
            case 0:
                loadFrame = 1;
                break;

            case 1:
                loadFrame = 2;
                break;

            case 2:
                loadFrame = 0;
                break;
            }
        } else
        {
            // The boxes are recomputed from the current frogX and frogY before drawing. Changes
            // that drawFrog makes to frogY further down only show on the next paint.
            updateFrogBox();
            g.drawImage(bufferImage, 0, 0, Graphics.LEFT | Graphics.TOP);
            drawScore(g);
            drawItems(g);
            drawEnemies(g);
            drawFrog(g);
            // The countdown selects a ready frame with % 3: 8 shows frame 2, 7 shows 1, 6 shows 0,
            // and so on, and at 0 nothing is drawn.
            if(startCountdown != 0)
            {
                g.drawImage(readyImages[startCountdown % 3], 64, 64, Graphics.VCENTER | Graphics.HCENTER);
            }
            if(paused)
            {
                // Each label is drawn in black at four one-pixel offsets to form an outline, then
                // once more in the centre in white. The selected option is drawn in red instead of
                // white.
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0);
                g.drawString("Quit to Menu", 65, 45, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 63, 45, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 64, 46, Graphics.TOP | Graphics.HCENTER);
                g.drawString("Quit to Menu", 64, 44, Graphics.TOP | Graphics.HCENTER);
                if(menuSelection == 2)
                {
                    g.setColor(0);
                }
                g.drawString("No", 75, 65, Graphics.LEFT | Graphics.TOP);
                g.drawString("No", 73, 65, Graphics.LEFT | Graphics.TOP);
                g.drawString("No", 74, 66, Graphics.LEFT | Graphics.TOP);
                g.drawString("No", 74, 64, Graphics.LEFT | Graphics.TOP);
                g.setColor(0);
                if(menuSelection == 1)
                {
                    g.setColor(0);
                }
                g.drawString("Yes", 60, 65, Graphics.RIGHT | Graphics.TOP);
                g.drawString("Yes", 58, 65, Graphics.RIGHT | Graphics.TOP);
                g.drawString("Yes", 59, 66, Graphics.RIGHT | Graphics.TOP);
                g.drawString("Yes", 59, 64, Graphics.RIGHT | Graphics.TOP);
                g.setColor(0xffffff);
                g.drawString("Quit to Menu", 64, 45, Graphics.TOP | Graphics.HCENTER);
                if(menuSelection == 2)
                {
                    g.setColor(0xff0000);
                }
                g.drawString("No", 74, 65, Graphics.LEFT | Graphics.TOP);
                g.setColor(0xffffff);
                if(menuSelection == 1)
                {
                    g.setColor(0xff0000);
                }
                g.drawString("Yes", 59, 65, Graphics.RIGHT | Graphics.TOP);
            }
        }
    }
    /**
     * Draws the stage number as one digit image, or as "1" and "0" for stage 10, then the score as
     * three digits padded with zeros. For example, 57 becomes "0","5","7". Any score of 1000 or
     * more shows as 999.
     */
    private void drawScore(Graphics g)
    {
        if(stage != 10)
        {
            g.drawImage(numberImages[stage], 36, 149, Graphics.LEFT | Graphics.TOP);
        } else
        {
            g.drawImage(numberImages[1], 33, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[0], 38, 149, Graphics.LEFT | Graphics.TOP);
        }
        if(score < 10)
        {
            g.drawImage(numberImages[0], 107, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[0], 113, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[score], 119, 149, Graphics.LEFT | Graphics.TOP);
        } else
        if(score < 100)
        {
            g.drawImage(numberImages[0], 107, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[score / 10], 113, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[score % 10], 119, 149, Graphics.LEFT | Graphics.TOP);
        } else
        if(score < 1000)
        {
            g.drawImage(numberImages[score / 100], 107, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[score % 100 / 10], 113, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[score % 10], 119, 149, Graphics.LEFT | Graphics.TOP);
        } else
        if(score >= 1000)
        {
            g.drawImage(numberImages[9], 107, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[9], 113, 149, Graphics.LEFT | Graphics.TOP);
            g.drawImage(numberImages[9], 119, 149, Graphics.LEFT | Graphics.TOP);
        }
    }
    /**
     * An eaten item holds 10, which matches no case, so it disappears while its platform stays in
     * the buffer. Sprites sit 9 or 10 pixels above the platform point and switch between two
     * frames using the shared animationFrame.
     */
    private void drawItems(Graphics g)
    {
        for(int i = 0; i < 10; i++)
        {
            switch(itemCollected[i])
            {
            case 0:
                if(animationFrame == 0)
                {
                    g.drawImage(mogiImages[0], itemX[stage - 1][i], itemY[stage - 1][i] - 10, Graphics.VCENTER | Graphics.HCENTER);
                } else
                {
                    g.drawImage(mogiImages[1], itemX[stage - 1][i], itemY[stage - 1][i] - 10, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            case 1:
                if(animationFrame == 0)
                {
                    g.drawImage(pariImages[0], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                } else
                {
                    g.drawImage(pariImages[1], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            case 2:
                if(animationFrame == 0)
                {
                    g.drawImage(spiderImages[0], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                } else
                {
                    g.drawImage(spiderImages[1], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            case 3:
                if(animationFrame == 0)
                {
                    g.drawImage(antImages[0], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                } else
                {
                    g.drawImage(antImages[1], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;

            case 4:
                if(animationFrame == 0)
                {
                    g.drawImage(bugImages[0], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                } else
                {
                    g.drawImage(bugImages[1], itemX[stage - 1][i], itemY[stage - 1][i] - 9, Graphics.VCENTER | Graphics.HCENTER);
                }
                break;
            }
        }

    }
    /**
     * Each snake uses its own frame counter, and which sprite set is drawn depends on its current
     * sleep flag.
     */
    private void drawEnemies(Graphics g)
    {
        for(int i = 0; i < (stage + 1) / 2; i++)
        {
            if(enemySleeping[i])
            {
                g.drawImage(sleepSnakeImages[sleepFrames[i]], enemyX[stage - 1][i], enemyY[stage - 1][i], Graphics.VCENTER | Graphics.HCENTER);
            } else
            {
                g.drawImage(snakeImages[snakeFrames[i]], enemyX[stage - 1][i], enemyY[stage - 1][i], Graphics.VCENTER | Graphics.HCENTER);
            }
        }

    }
    /**
     * Draws the sprite for the current jump phase, or the landing sprite while falling, each at
     * its frogBox point. Once the frog is caught, this method also moves the death sequence
     * forward, so the sequence advances once per paint rather than once per tick.
     */
    private void drawFrog(Graphics g)
    {
        if(!frogCaught)
        {
            if(!frogFalling)
            {
                if(frogState == 0)
                {
                    g.drawImage(standardFrogImages[0], frogBox[0][0], frogBox[0][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 1)
                {
                    g.drawImage(frogJumpUpImages[0], frogBox[1][0], frogBox[1][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 2)
                {
                    g.drawImage(frogJumpUpImages[1], frogBox[2][0], frogBox[2][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 3)
                {
                    g.drawImage(frogJumpUpImages[2], frogBox[3][0], frogBox[3][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 4)
                {
                    g.drawImage(frogJumpDownImages[0], frogBox[4][0], frogBox[4][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 5)
                {
                    g.drawImage(frogJumpDownImages[1], frogBox[5][0], frogBox[5][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 6)
                {
                    g.drawImage(frogJumpDownImages[2], frogBox[6][0], frogBox[6][1], Graphics.VCENTER | Graphics.HCENTER);
                } else
                if(frogState == 7)
                {
                    g.drawImage(standardFrogImages[1], frogBox[7][0], frogBox[7][1], Graphics.VCENTER | Graphics.HCENTER);
                }
            } else
            {
                g.drawImage(standardFrogImages[1], frogBox[7][0], frogBox[7][1], Graphics.VCENTER | Graphics.HCENTER);
            }
        } else
        if(frogDying == 0)
        {
            // First stage of dying: the frog drops 10 pixels per paint until it is within
            // 107..117, snaps to 117, and switches to the second stage on the next paint. For
            // example, 94 becomes 104, then 114, then 117.
            g.drawImage(frogDownImages[frogFrame], frogBox[1][0], frogBox[1][1], Graphics.VCENTER | Graphics.HCENTER);
            if(frogY >= 107 && frogY <= 117)
            {
                if(frogY == 117)
                {
                    frogDying = 1;
                } else
                {
                    frogY = 117;
                }
            } else
            {
                frogY += 10;
            }
        } else
        {
            g.drawImage(dieFrogImages[frogFrame], frogBox[1][0], frogBox[1][1] + 10, Graphics.VCENTER | Graphics.HCENTER);
            // Second stage: the dead sprite drawn 10 pixels lower rises 10 pixels per paint. From
            // 117 it takes eleven steps to reach 7, which is within 5..15 and ends the stage.
            if(frogY >= 5 && frogY <= 15)
            {
                frogDying = 0;
                running = false;
                // With lives left, one life is spent and the TitleScreen gets code 0. With none
                // left it gets code 2. Both branches stop the loop and input first.
                if(lives > 0)
                {
                    if(soundOn)
                    {
                        playSound(10);
                    }
                    lives--;
                    inputEnabled = false;
                    running = false;
                    if(resultScreen == null)
                    {
                        resultScreen = new TitleScreen(midlet, menuScreen, stage, lives, score, 0, soundOn);
                        Display.getDisplay(midlet).setCurrent(resultScreen);
                    } else
                    {
                        Display.getDisplay(midlet).setCurrent(resultScreen);
                    }
                    resultScreen = null;
                    System.gc();
                } else
                {
                    if(soundOn)
                    {
                        playSound(10);
                    }
                    inputEnabled = false;
                    running = false;
                    if(resultScreen == null)
                    {
                        resultScreen = new TitleScreen(midlet, menuScreen, stage, lives, score, 2, soundOn);
                        Display.getDisplay(midlet).setCurrent(resultScreen);
                    } else
                    {
                        Display.getDisplay(midlet).setCurrent(resultScreen);
                    }
                    resultScreen = null;
                    System.gc();
                }
            } else
            {
                frogY -= 10;
            }
        }
    }
    /**
     * Drops the references to images, layout tables and the thread so the memory can be reclaimed.
     * The tick and paint code index these arrays, so the loop has to be stopped before this is
     * called, as the "Yes" branch does by clearing running first.
     */
    public void releaseImages()
    {
        for(int i = 0; i < 3; i++)
        {
            readyImages[i] = null;
            frogJumpUpImages[i] = null;
            frogJumpDownImages[i] = null;
            snakeImages[i] = null;
        }

        for(int j = 0; j < 2; j++)
        {
            sleepSnakeImages[j] = null;
            frogDownImages[j] = null;
            dieFrogImages[j] = null;
            standardFrogImages[j] = null;
            mogiImages[j] = null;
            pariImages[j] = null;
            spiderImages[j] = null;
            antImages[j] = null;
            bugImages[j] = null;
        }

        for(int k = 0; k < 10; k++)
        {
            numberImages[k] = null;
        }

        backgroundImage = null;
        backBlockImage = null;
        lifeImage = null;
        interfaceImage = null;
        bufferImage = null;
        random = null;
        thread = null;
        bufferGraphics = null;
        snakeFrames = null;
        sleepFrames = null;
        enemySleeping = null;
        frogBox = null;
        frogHalfSize = null;
        itemCollected = null;
        itemX = null;
        itemY = null;
        enemyX = null;
        enemyY = null;
        loadingImages = null;
        failImage = null;
        gameOverImage = null;
        clearImage = null;
        animationImage = null;
        closeImage = null;
    }
    /**
     * In play, one key is taken per tick: each accepted key clears inputEnabled, and updateGame
     * sets it again after the next frame. In the pause menu, keys are read whether or not input is
     * enabled.
     */
    public void keyPressed(int keyCode)
    {
        if(!paused)
        {
            if(inputEnabled)
            {
                int gameAction = getGameAction(keyCode);
                // Game actions, number keys and the raw codes 514 and 515 all steer the frog.
                if(gameAction == LEFT || keyCode == KEY_NUM4 || keyCode == 514)
                {
                    // Each step is 4 pixels; starting from 57, moving left stops at 1 and moving
                    // right stops at 113.
                    if(frogX > 2)
                    {
                        frogX -= 4;
                    }
                } else
                if(gameAction == RIGHT || keyCode == KEY_NUM6 || keyCode == 515)
                {
                    if(frogX < 112)
                    {
                        frogX += 4;
                    }
                } else
                if(keyCode == 516 || keyCode == 517 || keyCode == KEY_NUM0)
                {
                    // Pausing clears running, so the tick loop ends on its next check. The repaint
                    // then draws the pause menu over the frozen frame.
                    paused = true;
                    running = false;
                    repaint(0, 0, 128, 160);
                    serviceRepaints();
                }
                inputEnabled = false;
            }
        } else
        {
            int gameAction = getGameAction(keyCode);
            if(gameAction == LEFT || keyCode == KEY_NUM4 || keyCode == 514)
            {
                inputEnabled = false;
                menuSelection = 1;
                repaint(0, 0, 128, 160);
            } else
            if(gameAction == RIGHT || keyCode == KEY_NUM6 || keyCode == 515)
            {
                inputEnabled = false;
                menuSelection = 2;
                repaint(0, 0, 128, 160);
            } else
            if(keyCode == KEY_NUM5 || keyCode == 518 || gameAction == FIRE)
            {
                // "Yes" turns off sound and the loop, frees this canvas's resources and shows a
                // fresh MainMenuCanvas. "No" restarts the tick thread.
                if(menuSelection == 1)
                {
                    if(soundOn)
                    {
                        playSound(10);
                    }
                    inputEnabled = false;
                    running = false;
                    releaseImages();
                    MainMenuCanvas screen = new MainMenuCanvas(midlet, false, 1, stage, soundOn);
                    Display.getDisplay(midlet).setCurrent(screen);
                    midlet = null;
                    screen = null;
                    System.gc();
                } else
                {
                    // The old loop ends once paused, or once this thread takes its place, so a
                    // new thread is needed.
                    // needsInit is false by now, so the thread enters the loop directly.
                    paused = false;
                    running = true;
                    thread = new Thread(this);
                    thread.start();
                    inputEnabled = true;
                }
            }
        }
    }
    /**
     * The first thread has needsInit set, so it only loads; loadImages then starts the tick
     * thread. Every later thread loops, sleeping 250 ms before each update, until running is
     * cleared or another thread replaces it in thread. Exceptions end the thread silently.
     */
    public void run()
    {
        try
        {
            if(!needsInit)
            {
                while(running && thread == Thread.currentThread()) 
                {
                    Thread.sleep(250L);
                    updateGame();
                }
            } else
            {
                needsInit = false;
                loadImages();
            }
        }
        catch(Exception _ex) { }
    }
    /**
     * Play does not start until the countdown reaches zero. After that, each tick checks snakes
     * and items, moves the frog one jump phase, advances all animation counters, repaints,
     * re-enables input and then tests for a cleared stage.
     */
    private void updateGame()
    {
        // Collision tests run before updateSleepFlags, so a freshly re-rolled sleep flag takes
        // effect on the next tick.
        if(startCountdown == 0)
        {
            checkEnemyCollisions();
            updateSleepFlags();
            // A caught frog stops jumping; only its two-frame death animation counter moves, and
            // paint moves it.
            if(!frogCaught)
            {
                checkItemCollisions();
                // Landing is tested while falling and during the last two descent phases, 6 and 7.
                if(frogFalling)
                {
                    updateFrogLanding();
                } else
                if(frogState == 6 || frogState == 7)
                {
                    updateFrogLanding();
                }
                // Phase 0 is a takeoff. The jump sound plays except right after an item was eaten,
                // so the eat sound is not cut off.
                if(frogState == 0)
                {
                    if(ateItem)
                    {
                        ateItem = false;
                    } else
                    if(soundOn)
                    {
                        playSound(1);
                    }
                }
                // The phases loop 0 to 7 and back. States set by the landing code, 6 or 7,
                // therefore become 7 or 0 here in the same tick.
                if(frogState != 7)
                {
                    frogState++;
                } else
                {
                    frogState = 0;
                }
            } else
            {
                if(frogFrame != 1)
                {
                    frogFrame++;
                } else
                {
                    frogFrame = 0;
                }
            }
            // Awake snakes cycle three frames and sleeping snakes cycle two; each keeps its own
            // counter.
            for(int i = 0; i < (stage + 1) / 2; i++)
            {
                if(!enemySleeping[i])
                {
                    if(snakeFrames[i] != 2)
                    {
                        snakeFrames[i]++;
                    } else
                    {
                        snakeFrames[i] = 0;
                    }
                } else
                if(sleepFrames[i] != 1)
                {
                    sleepFrames[i]++;
                } else
                {
                    sleepFrames[i] = 0;
                }
            }

            if(animationFrame != 1)
            {
                animationFrame++;
            } else
            {
                animationFrame = 0;
            }
            repaint(0, 0, 128, 160);
            serviceRepaints();
            inputEnabled = true;
            // Run after the repaint, so the frame with the last item eaten is shown before the
            // display changes.
            checkStageClear();
        } else
        {
            // The start sound plays once, on the first tick, while the countdown is still 8.
            if(startCountdown == 8 && soundOn)
            {
                playSound(0);
            }
            startCountdown--;
            // Only the 104x23 area around the ready image at y 64 is repainted during the
            // countdown.
            repaint(12, 53, 104, 23);
            serviceRepaints();
        }
    }
    /**
     * Tests each awake snake against the frog's hit box for its current phase and stops at the
     * first hit. Sleeping snakes are skipped, so they never catch the frog.
     */
    private void checkEnemyCollisions()
    {
        boolean hit = false;
        for(int i = 0; i < (stage + 1) / 2; i++)
        {
            if(!enemySleeping[i])
            {
                // frogState only ever holds 0 to 7, and each case passes it as the box index.
                switch(frogState)
                {
                case 0:
                    hit = checkEnemyHit(i, 0);
                    break;

                case 1:
                    hit = checkEnemyHit(i, 1);
                    break;

                case 2:
                    hit = checkEnemyHit(i, 2);
                    break;

                case 3:
                    hit = checkEnemyHit(i, 3);
                    break;

                case 4:
                    hit = checkEnemyHit(i, 4);
                    break;

                case 5:
                    hit = checkEnemyHit(i, 5);
                    break;

                case 6:
                    hit = checkEnemyHit(i, 6);
                    break;

                case 7:
                    hit = checkEnemyHit(i, 7);
                    break;
                }
            }
            if(hit)
            {
                break;
            }
        }

    }
    /**
     * A snake counts as a hit when its centre point lies inside the frog's rectangle for that
     * phase. For example, phase 0 at frogX 57, frogY 117 has centre (64, 121) and half size (6,
     * 6), so it covers x 58..70 and y 115..127.
     */
    private boolean checkEnemyHit(int enemy, int state)
    {
        if(enemyX[stage - 1][enemy] <= frogBox[state][0] + frogHalfSize[state][0] && enemyX[stage - 1][enemy] >= frogBox[state][0] - frogHalfSize[state][0] && enemyY[stage - 1][enemy] <= frogBox[state][1] + frogHalfSize[state][1] && enemyY[stage - 1][enemy] >= frogBox[state][1] - frogHalfSize[state][1])
        {
            // The die sound plays only on the first hit, since frogCaught never clears here.
            if(!frogCaught && soundOn)
            {
                playSound(3);
            }
            frogCaught = true;
            return true;
        } else
        {
            return false;
        }
    }
    /**
     * Items are tested only in phase 0 and the descent phases 4-7. The rising phases 1-3 skip the
     * test, so the frog passes up through platforms. A hit resets the phase to 0, so updateGame
     * starts the next jump from that platform at once.
     */
    private void checkItemCollisions()
    {
        boolean hit = false;
        for(int i = 0; i < 10; i++)
        {
            switch(frogState)
            {
            case 0:
                hit = checkItemHit(i, 0);
                break;

            case 4:
                hit = checkItemHit(i, 4);
                break;

            case 5:
                hit = checkItemHit(i, 5);
                break;

            case 6:
                hit = checkItemHit(i, 6);
                break;

            case 7:
                hit = checkItemHit(i, 7);
                break;
            }
            if(hit)
            {
                frogState = 0;
                break;
            }
        }

    }
    /**
     * Uses the same point-in-rectangle test as snakes. Eaten items still count as hits, so a
     * platform stays solid after its item is gone, but score goes up only on the first contact.
     */
    private boolean checkItemHit(int item, int state)
    {
        if(itemX[stage - 1][item] <= frogBox[state][0] + frogHalfSize[state][0] && itemX[stage - 1][item] >= frogBox[state][0] - frogHalfSize[state][0] && itemY[stage - 1][item] <= frogBox[state][1] + frogHalfSize[state][1] && itemY[stage - 1][item] >= frogBox[state][1] - frogHalfSize[state][1])
        {
            // Puts the frog 13 pixels above the platform point. For example, platform y 107 gives
            // frogY 94, and phase 0's box centre is then at 98.
            frogY = itemY[stage - 1][item] - 13;
            frogFalling = false;
            if(itemCollected[item] != 10)
            {
                score++;
                itemCollected[item] = 10;
                if(soundOn)
                {
                    playSound(2);
                }
                ateItem = true;
            }
            return true;
        } else
        {
            return false;
        }
    }
    /**
     * Searches for a platform under the frog's landing point. Its x must be within 7 of the
     * landing centre, and its feet (frogBox[7][1] + 7, which is frogY + 11) must lie 1 to 5 pixels
     * above the platform point. With none found, the frog falls until it reaches the ground line.
     */
    private void updateFrogLanding()
    {
        frogFalling = true;
        int i = 0;
        do
        {
            if(i >= 10)
            {
                break;
            }
            if(itemX[stage - 1][i] - 7 <= frogBox[7][0] && itemX[stage - 1][i] + 7 >= frogBox[7][0] && itemY[stage - 1][i] - 5 <= frogBox[7][1] + 7 && itemY[stage - 1][i] - 1 >= frogBox[7][1] + 7)
            {
                frogFalling = false;
                // The same 13-pixel rest height as an item hit. For example, feet at 105 over a
                // platform at 107 put frogY at 94.
                frogY = itemY[stage - 1][i] - 13;
                // Phase 6 becomes 7 in updateGame, which finishes the landing; phase 7 becomes 0
                // there, which starts the next jump.
                if(frogState != 7)
                {
                    frogState = 6;
                }
                if(itemCollected[i] != 10)
                {
                    score++;
                    itemCollected[i] = 10;
                    if(soundOn)
                    {
                        playSound(2);
                    }
                    ateItem = true;
                }
                break;
            }
            i++;
        } while(true);
        // Nothing underneath: keep dropping towards the ground line
        if(frogFalling)
        {
            // The frog falls 5 pixels per tick and snaps to 117 once past 108: from 100 it goes to
            // 105, then 110, then 117. When a tick starts already at 117, the frog stops falling
            // and keeps its phase, which updateGame then advances.
            if(frogY < 117)
            {
                if(frogY > 108)
                {
                    frogY = 117;
                } else
                {
                    frogY += 5;
                }
                frogState = 7;
            } else
            {
                frogFalling = false;
            }
        }
    }
    /**
     * The sleep states are re-rolled on the first play tick and then every eleventh tick: the
     * timer counts 10 down to 0 between rolls. Between rolls, each snake keeps its state.
     */
    private void updateSleepFlags()
    {
        int j = 0;
        if(sleepTimer == 0)
        {
            for(int k = 0; k < (stage + 1) / 2; k++)
            {
                // The remainder is -1, 0 or 1, so the absolute value makes each snake sleep when
                // it is 0 and stay awake otherwise.
                j = Math.abs(random.nextInt() % 2);
                if(j == 0)
                {
                    enemySleeping[k] = true;
                } else
                {
                    enemySleeping[k] = false;
                }
            }

            sleepTimer = 10;
        } else
        {
            sleepTimer--;
        }
    }
    /**
     * The stage counts as cleared only once all ten items hold 10.
     */
    private void checkStageClear()
    {
        if(itemCollected[0] == 10 && itemCollected[1] == 10 && itemCollected[2] == 10 && itemCollected[3] == 10 && itemCollected[4] == 10 && itemCollected[5] == 10 && itemCollected[6] == 10 && itemCollected[7] == 10 && itemCollected[8] == 10 && itemCollected[9] == 10)
        {
            inputEnabled = false;
            // Stage 10 stays at 10 instead of moving on to a row that the layout tables do not
            // have.
            if(stage != 10)
            {
                stage++;
            }
            if(soundOn)
            {
                playSound(10);
            }
            running = false;
            // Passes result code 1 together with the stage to play next.
            resultScreen = new TitleScreen(midlet, menuScreen, stage, lives, score, 1, soundOn);
            Display.getDisplay(midlet).setCurrent(resultScreen);
            System.gc();
        }
    }
    public JumpJump midlet;
    public Image snakeImages[];
    public Image sleepSnakeImages[];
    public Image standardFrogImages[];
    public Image frogJumpUpImages[];
    public Image frogJumpDownImages[];
    public Image dieFrogImages[];
    public Image frogDownImages[];
    public Image mogiImages[];
    public Image pariImages[];
    public Image spiderImages[];
    public Image antImages[];
    public Image bugImages[];
    public Image readyImages[];
    public Image numberImages[];
    public Image backgroundImage;
    public Image backBlockImage;
    public Image lifeImage;
    public Image interfaceImage;
    public Image bufferImage;
    public Image bottomImage;
    public Image failImage;
    public Image clearImage;
    public Image gameOverImage;
    public Image animationImage;
    public Image closeImage;
    /**
     * Set only while a result screen is being handed to the display; the death path sets it back
     * to null afterwards.
     */
    public TitleScreen resultScreen;
    public MainMenuCanvas menuScreen;
    public Random random;
    /**
     * The only thread the tick loop will run in; replacing it stops an older loop on its next
     * check.
     */
    public Thread thread;
    public Graphics bufferGraphics;
    /**
     * Counts from 8 down to 0; any value above zero holds back play and keeps the ready image on
     * screen.
     */
    public int startCountdown;
    /**
     * Jump phase 0 to 7: 0 is standing, 1-3 rising, 4-6 falling and 7 landing. It selects both the
     * sprite and the hit box.
     */
    public int frogState;
    public int frogFrame;
    /**
     * 0 while the caught frog drops to the ground, 1 while the dead sprite rises.
     */
    public int frogDying;
    public int snakeFrames[];
    public int sleepFrames[];
    /**
     * Ticks left before the next sleep re-roll.
     */
    public int sleepTimer;
    public int animationFrame;
    public final int idleState;
    public final int jumpState;
    public final int eatState;
    public final int deadState;
    public final int clearState;
    public final int modeStart;
    public final int modeNormal;
    public final int modePause;
    public boolean frogCaught;
    public boolean enemySleeping[];
    public boolean frogFalling;
    public int frogX;
    public int frogY;
    /**
     * Changes on every paint, following frogX and frogY.
     */
    public int frogBox[][];
    public int frogHalfSize[][];
    /**
     * Reset only by randomizeItems; the stage is won when every entry is 10.
     */
    public int itemCollected[];
    /**
     * Each row has exactly ten points, to match itemCollected.
     */
    public int itemX[][];
    public int itemY[][];
    /**
     * Only the first (stage + 1) / 2 entries of each row are read.
     */
    public int enemyX[][];
    public int enemyY[][];
    public int stage;
    public int lives;
    public int score;
    /**
     * Cleared to stop the tick loop on pause, hide, death, clear or quit; set again only when a
     * new thread is started.
     */
    public boolean running;
    /**
     * Opens for one key after each rendered tick, so steering keeps pace with the 250 ms updates.
     */
    public boolean inputEnabled;
    public boolean paused;
    public Image loadingImages[];
    public int loadFrame;
    public boolean loading;
    public boolean firstRun;
    /**
     * True only until the first thread begins loading, so later threads go straight into the tick
     * loop.
     */
    public boolean needsInit;
    public PantechAudio startSound;
    public PantechAudio jumpSound;
    public PantechAudio eatSound;
    public PantechAudio dieSound;
    public PantechAudio clearSound;
    public PantechAudio failSound;
    /**
     * At most one of these flags is true at a time, so playSound knows which sound to stop.
     */
    public boolean startSoundPlaying;
    public boolean jumpSoundPlaying;
    public boolean eatSoundPlaying;
    public boolean dieSoundPlaying;
    public boolean ateItem;
    /**
     * The left key chooses 1 and the right key chooses 2; the fire key acts on the current choice.
     */
    public int menuSelection;
    public boolean soundOn;
}
