/*
 * Runs the game's main menu on a 128x160 canvas. A background thread loads the artwork while paint
 * animates a three-frame loading spinner. An optional intro then shows for two seconds before a
 * six-row menu appears. The one run method serves two threads, told apart by firstRun: the first
 * loads images and the second is the intro timer. Keys move the selection, change the start stage
 * from 1 to 10 or toggle sound, and fire hands the display to the game, info or rank screen; most
 * handled keys clear inputEnabled, and only a later paint sets it again.
 */
package unnamed;

import com.evvator.JumpJump;
import com.pantech.titan.PantechAudio;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenuCanvas extends Canvas implements Runnable
{
    public JumpJump midlet;
    public FrogCanvas gameScreen;
    public InfoScreen keyInfoScreen, helpScreen;
    public HighScoreScreen rankScreen;

    public Image backgroundImage, menuImage, quitImage, menuBoxImage,
	    soundOnImage, soundOffImage;
    public Image startImage, stageImage, keyInfoImage, helpImage,
	    rankImage, soundImage;
    /**
     * Digit glyphs indexed by their value; paint uses them to show the start stage as two digits.
     */
    public Image[] digitImages = new Image[10];
    public Image keyInfoPanelImage, keyInfoTextImage;
    public Image helpTextImage, frogImage;
    public Image[] helpImages = new Image[2];
    public Image[] rankTileImages = new Image[2];

    public Image rankTitleImage;
    public Image[] rankTileAltImages = new Image[2];

    
    /**
     * Spinner frames are loaded in the constructor, so they exist before loadImages starts
     * painting them.
     */
    public Image[] loadImages = new Image[3];
    public int loadFrame = 0;

    /**
     * menuSelection 0 is the intro state; 1 to 6 are the rows start, stage, key info, help, rank
     * and sound. keyPressed keeps stage between 1 and 10.
     */
    public int menuSelection, stage;
    public Thread introThread;

    public PantechAudio introAudio, menuAudio, stageAudio, rankAudio,
	    keyInfoAudio;
    public boolean introPlaying = false, menuPlaying = false,
	    stagePlaying = false;

    /**
     * threadStarted stays true until paint starts the loader thread; firstRun picks which job run
     * does; loading stays true until loadImages ends.
     */
    public boolean showIntro, inputEnabled = false,
	    loading = true, firstRun = true, soundOn, threadStarted = true;

    /**
     * introAudio is not created here but on the first intro paint. Any failure is swallowed, so a
     * resource that fails leaves its field, and every later one in the block, null.
     */
    public MainMenuCanvas(JumpJump mid, boolean show_intro, int selection,
	    int start_stage, boolean sound_on)
    {
	midlet = mid;
	showIntro = show_intro;
	menuSelection = selection;
	stage = start_stage;
	soundOn = sound_on;

	try
	{
	    loadImages[0] = Image.createImage("/com/evvator/Jimg/load0.png");
	    loadImages[1] = Image.createImage("/com/evvator/Jimg/load1.png");
	    loadImages[2] = Image.createImage("/com/evvator/Jimg/load2.png");

	    rankAudio = new PantechAudio(0,
		    "/com/evvator/Jsound/keyinforank.mmf");
	    menuAudio = new PantechAudio(0, "/com/evvator/Jsound/menu.mmf");
	    stageAudio = new PantechAudio(0, "/com/evvator/Jsound/menustage.mmf");
	    keyInfoAudio = new PantechAudio(0,
		    "/com/evvator/Jsound/keyinforank.mmf");
	} catch (Exception e)
	{
	}
    }

    /**
     * playSound(-1) matches no track, so it only stops whatever is playing when the canvas is
     * hidden.
     */
    public void hideNotify()
    {
	playSound(-1);
    }

    /**
     * Runs on the thread that paint starts. Each repaint and serviceRepaints pair forces a paint
     * between batches, and each paint advances the spinner one frame, so the animation steps as
     * loading goes on. A failure skips the rest of the batch.
     */
    public void loadImages()
    {
	try
	{
	    backgroundImage = Image.createImage("/com/evvator/Jimg/main.png");

	    menuImage = Image.createImage("/com/evvator/Jimg/menu.png");
	    quitImage = Image.createImage("/com/evvator/Jimg/menuquit.png");
	    repaint();
	    serviceRepaints();
	    menuBoxImage = Image.createImage("/com/evvator/Jimg/menubox.png");

	    startImage = Image.createImage("/com/evvator/Jimg/menu_start.png");
	    repaint();
	    serviceRepaints();

	    stageImage = Image.createImage("/com/evvator/Jimg/menu_stage.png");
	    keyInfoImage = Image.createImage("/com/evvator/Jimg/menu_keyinfo.png");
	    helpImage = Image.createImage("/com/evvator/Jimg/menu_help.png");
	    repaint();
	    serviceRepaints();

	    rankImage = Image.createImage("/com/evvator/Jimg/menu_rank.png");
	    soundImage = Image.createImage("/com/evvator/Jimg/menu_sound.png");
	    repaint();
	    serviceRepaints();

	    for (int i = 0; i < 10; ++i)
	    {
		digitImages[i] = Image.createImage("/com/evvator/Jimg/num" + i
			+ ".png");
	    }

	    repaint();
	    serviceRepaints();

	    soundOnImage = Image.createImage("/com/evvator/Jimg/menusoundon.png");
	    soundOffImage = Image.createImage("/com/evvator/Jimg/menusoundoff.png");

	    repaint();
	    serviceRepaints();

	    keyInfoPanelImage = Image.createImage("/com/evvator/Jimg/keyinfo.png");
	    keyInfoTextImage = Image.createImage("/com/evvator/Jimg/keyinfotext.png");
	    helpTextImage = Image.createImage("/com/evvator/Jimg/helptext.png");

	    repaint();
	    serviceRepaints();

	    helpImages[0] = Image.createImage("/com/evvator/Jimg/help0.png");
	    helpImages[1] = Image.createImage("/com/evvator/Jimg/help1.png");
	    frogImage = Image.createImage("/com/evvator/Jimg/standardfrog0.png");

	    repaint();
	    serviceRepaints();

	    rankTileImages[0] = Image.createImage("/com/evvator/Jimg/ranktile0.png");
	    rankTileImages[1] = Image.createImage("/com/evvator/Jimg/ranktile1.png");

	    repaint();
	    serviceRepaints();

	    rankTitleImage = Image.createImage("/com/evvator/Jimg/ranktitle.png");
	    rankTileAltImages[0] = Image.createImage("/com/evvator/Jimg/ranktile0.png");
	    rankTileAltImages[1] = Image.createImage("/com/evvator/Jimg/ranktile1.png");

	    repaint();
	    serviceRepaints();

	} catch (Exception e)
	{
	}

	// Set after the try, so the menu is drawn even when some image failed to load.
	loading = false;
	repaint();
	serviceRepaints();
    }

    public void paint(Graphics g)
    {
	// Starting the loader from the first paint means loading only begins once the canvas is on
	// screen.
	if (threadStarted)
	{
	    threadStarted = false;
	    new Thread(this).start();
	}
	if (loading)
	{
	    g.setColor(0, 0, 0x80);
	    g.fillRect(0, 0, 128, 160);
	    g.drawImage(loadImages[loadFrame], 64, 71, Graphics.VCENTER
		    | Graphics.HCENTER);
	    // Advances one frame per paint, cycling 0, 1, 2, 0.
	    switch (loadFrame)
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
	    g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	    if (menuSelection == 0)
	    {
		// Only the first paint of the intro starts its track and its timer.
		if (showIntro && introThread == null)
		{
		    try
		    {
			introAudio = new PantechAudio(0, "/com/evvator/Jsound/intro.mmf");
		    } catch (Exception e)
		    {
		    }

		    playSound(0);
		    introThread = new Thread(this);
		    introThread.start();
		} else if (!showIntro)
		{
		    // The menu itself is drawn on a later paint; this paint only shows the background.
		    menuSelection = 1;
		}
	    } else
	    {
		g.drawImage(quitImage, 82, 148, Graphics.TOP | Graphics.LEFT);
		// The highlight box moves down about 15 pixels per row, for example row 3 puts it at y 64.
		switch (menuSelection)
		{
		    case 1:
			g.drawImage(menuBoxImage, 17, 33, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 2:
			g.drawImage(menuBoxImage, 17, 49, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 3:
			g.drawImage(menuBoxImage, 17, 64, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 4:
			g.drawImage(menuBoxImage, 17, 79, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 5:
			g.drawImage(menuBoxImage, 17, 94, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 6:
			g.drawImage(menuBoxImage, 17, 109, Graphics.TOP
				| Graphics.LEFT);
			break;
		}

		g.drawImage(menuImage, 21, 36, Graphics.TOP | Graphics.LEFT);
		switch (menuSelection)
		{
		    case 1:
			g.drawImage(startImage, 20, 36, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 2:
			g.drawImage(stageImage, 20, 52, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 3:
			g.drawImage(keyInfoImage, 21, 67, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 4:
			g.drawImage(helpImage, 21, 82, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 5:
			g.drawImage(rankImage, 21, 97, Graphics.TOP
				| Graphics.LEFT);
			break;

		    case 6:
			g.drawImage(soundImage, 20, 112, Graphics.TOP
				| Graphics.LEFT);
			break;
		}

		if (soundOn)
		{
		    g.drawImage(soundOnImage, 88, 112, Graphics.TOP
			    | Graphics.LEFT);
		} else
		{
		    g.drawImage(soundOffImage, 86, 110, Graphics.TOP
			    | Graphics.LEFT);
		}

		// Stage 10 is drawn as digits 1 and 0; others as 0 and then the stage digit, so stage 7
		// shows 07. The default branch indexes digitImages by stage, so it relies on stage being 1
		// to 9 here.
		switch (stage)
		{
		    case 10:
			g.drawImage(digitImages[1], 81, 52, Graphics.TOP
				| Graphics.LEFT);
			g.drawImage(digitImages[0], 91, 52, Graphics.TOP
				| Graphics.LEFT);
			break;

		    default:
			g.drawImage(digitImages[0], 81, 52, Graphics.TOP
				| Graphics.LEFT);
			g.drawImage(digitImages[stage], 95, 52, Graphics.TOP
				| Graphics.LEFT);
			break;
		}
	    }

	    // Re-arms input after each paint once the intro is over, pairing with the keys that clear
	    // it.
	    if (!showIntro)
		inputEnabled = true;
	}
    }

    /**
     * Stops the first track flagged as playing, checking intro, menu and stage in that order, then
     * starts track 0 intro, 1 menu or 2 stage. Any other value only stops. This method sets at
     * most one flag, so one stop is enough.
     */
    private void playSound(int track)
    {
	if (introPlaying)
	{
	    introAudio.stop();
	    introPlaying = false;
	} else if (menuPlaying)
	{
	    menuAudio.stop();
	    menuPlaying = false;
	} else if (stagePlaying)
	{
	    stageAudio.stop();
	    stagePlaying = false;
	}

	switch (track)
	{
	    case 0:
		introPlaying = true;
		introAudio.start(1, 100);
		break;

	    case 1:
		menuPlaying = true;
		menuAudio.start(1, 100);
		break;

	    case 2:
		stagePlaying = true;
		stageAudio.start(1, 100);
		break;
	}
    }

    /**
     * Drops the menu's image references so the garbage collector can reclaim them before the next
     * screen is built. helpImages and rankTileImages are dropped as whole arrays, not just
     * emptied.
     */
    private void releaseImages()
    {
	for (int i = 0; i < 10; ++i)
	{
	    digitImages[i] = null;
	}

	backgroundImage = null;
	menuImage = null;
	quitImage = null;
	menuBoxImage = null;

	introThread = null;

	soundOnImage = null;
	soundOffImage = null;

	startImage = null;
	stageImage = null;
	keyInfoImage = null;
	helpImage = null;
	rankImage = null;
	soundImage = null;

	keyInfoPanelImage = null;
	helpImages = null;

	menuImage = null;
	frogImage = null;
	rankTileImages = null;
    }

    public void run()
    {
	try
	{
	    if (firstRun)
	    {
		firstRun = false;
		loadImages();
	    } else
	    {
		// Intro timer: after 2 s the menu replaces the intro. showIntro is cleared before the
		// selection changes, so any paint that draws the menu re-enables input.
		Thread.sleep(2000);
		showIntro = false;
		menuSelection = 1;
		// Repaints the full 128x160 screen so the menu replaces the intro.
		repaint(0, 0, 128, 160);
	    }
	} catch (Exception e)
	{
	}
    }

    public void keyPressed(int keyCode)
    {
	if (inputEnabled)
	{
	    // Both the mapped game action and the numeric keypad keys are checked, so either key set
	    // navigates.
	    int act = getGameAction(keyCode);

	    // 512..515 and 518 are the handset's own direction and select key codes
	    if (act == DOWN || keyCode == KEY_NUM8 || keyCode == 513)
	    {
		// Blocks further keys until the repaint below has been painted.
		inputEnabled = false;
		// Moving down from row 6 wraps to row 1; moving up from row 1 wraps to row 6.
		if (menuSelection != 6)
		{
		    ++menuSelection;
		} else
		{
		    menuSelection = 1;
		}
		if (soundOn)
		    playSound(1);
		repaint();
	    } else if (act == UP || keyCode == KEY_NUM2 || keyCode == 512)
	    {
		inputEnabled = false;
		if (menuSelection != 1)
		{
		    --menuSelection;
		} else
		{
		    menuSelection = 6;
		}
		if (soundOn)
		    playSound(1);
		repaint();
	    } else if (act == RIGHT || keyCode == KEY_NUM6 || keyCode == 515)
	    {
		// The stage only changes while the stage row is highlighted; right wraps 10 to 1 and left
		// wraps 1 to 10.
		if (menuSelection == 2)
		{
		    inputEnabled = false;

		    if (stage != 10)
		    {
			++stage;
		    } else
		    {
			stage = 1;
		    }

		    if (soundOn)
			playSound(2);

		    repaint();
		}
	    } else if (act == LEFT || keyCode == KEY_NUM4 || keyCode == 514)
	    {
		if (menuSelection == 2)
		{
		    inputEnabled = false;
		    if (stage != 1)
		    {
			--stage;
		    } else
		    {
			stage = 10;
		    }
		    if (soundOn)
			playSound(2);
		    repaint();
		}
	    } else if (keyCode == 518 || keyCode == KEY_NUM5 || act == FIRE)
	    {
		inputEnabled = false;

		// Called while soundOn is still the old value, so the menu music stops before any screen
		// change or sound toggle.
		if (soundOn)
		    playSound(-1);

		switch (menuSelection)
		{
		    case 1:
			// game
			releaseImages();
			if (gameScreen == null)
			{
			    gameScreen = new FrogCanvas(midlet, this, stage, 3, 0, soundOn);
			    Display.getDisplay(midlet).setCurrent(gameScreen);
			} else
			{
			    Display.getDisplay(midlet).setCurrent(gameScreen);
			}
			System.gc();
			break;

		    case 2:
			// game
			releaseImages();
			if (gameScreen == null)
			{
			    gameScreen = new FrogCanvas(midlet, this, stage, 3, 0, soundOn);
			    Display.getDisplay(midlet).setCurrent(gameScreen);
			} else
			{
			    Display.getDisplay(midlet).setCurrent(gameScreen);
			}
			System.gc();
			break;

		    case 3:
			// key info
			if (keyInfoScreen == null)
			{
			    keyInfoScreen = new InfoScreen(midlet, this, 1,
				    menuSelection, stage, soundOn);
			    Display.getDisplay(midlet).setCurrent(keyInfoScreen);
			} else
			{
			    keyInfoScreen.musicEnabled = soundOn;
			    Display.getDisplay(midlet).setCurrent(keyInfoScreen);
			}
			System.gc();
			break;

		    case 4:
			// help
			if (helpScreen == null)
			{
			    helpScreen = new InfoScreen(midlet, this, 2,
				    menuSelection, stage, soundOn);
			    Display.getDisplay(midlet).setCurrent(helpScreen);
			} else
			{
			    helpScreen.musicEnabled = soundOn;
			    Display.getDisplay(midlet).setCurrent(helpScreen);
			}
			System.gc();
			break;

		    case 5:
			// The rank screen is reused the same way, with only its musicEnabled refreshed.
			if (rankScreen == null)
			{
			    rankScreen = new HighScoreScreen(midlet, this, 0,
				    menuSelection, stage, soundOn);
			    Display.getDisplay(midlet).setCurrent(rankScreen);
			} else
			{
			    rankScreen.musicEnabled = soundOn;
			    Display.getDisplay(midlet).setCurrent(rankScreen);
			}
			System.gc();
			break;

		    case 6:
			// Turning sound off needs no stop here, since the playSound(-1) above already ran
			// while soundOn was true; turning it on plays the menu track.
			if (soundOn)
			{
			    soundOn = false;
			} else
			{
			    soundOn = true;
			}

			if (soundOn)
			    playSound(1);

			repaint();
			break;
		}
	    } else if (keyCode == KEY_NUM0)
	    {
		// The 0 key exits at any time input is enabled, asking the midlet to destroy itself before
		// dropping the images.
		midlet.destroyApp(false);
		midlet.notifyDestroyed();

		releaseImages();
		System.gc();
	    }
	}
    }
}
