/*
 * Runs a side-scrolling underwater shooter on an MIDP Canvas, with all game state held in fields
 * of this one class. Frames advance only when paint runs: setTimer schedules an AquaTimer task
 * every app_speed milliseconds, and OnTimer requests a repaint. paint then dispatches on the
 * static gamestat byte to draw the current screen and step the world once, while keyPressed
 * changes the same fields between frames. Images load in groups on a background thread chosen by
 * the img_idx bit mask, and the loading flag blocks key input until that thread ends. Each stage's
 * map file fills app_mapdata, and pang_map_save turns one 11-cell row at a time into entries of
 * fixed-size parallel arrays of enemies, tiles, shots and explosions that the draw methods move,
 * hit-test and compact.
 */
import com.pantech.titan.PantechAudio;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AquaCanvas extends Canvas  implements Runnable
{

	/**
	 * Kept so the exit menu entries can call destroyApp and notifyDestroyed on the owning MIDlet.
	 */
	private static Aqua application;
	/**
	 * Any failure while creating the two audio players is swallowed, so a player can stay null;
	 * playMMF and stopMMF catch Exception, so a null player is silently ignored. InitAppData then
	 * starts the first image load and the repaint timer, so both are running when the constructor
	 * returns.
	 */
	public AquaCanvas(Aqua aqua)
	{
		application = aqua;
		try
		{
			pa_back = new PantechAudio(0,"/back.mmf");
			pa_openning = new PantechAudio(0,"/openning.mmf");
		}
		catch(Exception e){};
		
		InitAppData();
	}

	/**
	 * Blocks the calling thread for the given number of milliseconds; an interrupt ends the wait
	 * early without any signal to the caller.
	 */
	private void delay(int iDelayTime)
	{
		try
		{
			Thread.sleep(iDelayTime);
		}
		catch (InterruptedException e)
		{
		};
	}

	/**
	 * Background image loader started by LoadImage. Each group whose bit is set in img_idx is
	 * loaded in a fixed order from resources named prefix_index.png. Every image after the intro
	 * and witty groups adds one to loadcnt, which DrawLoadingbar turns into the bar width. An
	 * IOException on any image skips every later group, but img_idx is still cleared and loading
	 * still cleared afterwards, so the loading screen still moves on to the menu.
	 */
	public void run()
	{
		loading = true;
		try
		{
			// -------------------------------------------- Intro Image Load
			if((img_idx & IDX_INTRO) != 0)
			{
				for (int i = 0; i < INTRO_IMAGE_MAX; i++)
				{
					intro[i] = Image.createImage("/intro_" + i + ".png");
				}
			}

			// -------------------------------------------- Witty Image Load
			if((img_idx & IDX_WITTY) != 0)
			{
				for (int i = 0; i < WITTY_IMAGE_MAX; i++)
				{
					wittyimg[i] = Image.createImage("/bg_" + i + ".png");
				}
				// paint draws nothing until gamestat becomes GAME_INTRO, so the intro only starts
				// once the background and witty sprites exist.
				gamestat = GAME_INTRO;
			}

			// -------------------------------------------- Menu Image
			if((img_idx & IDX_MENU) != 0)
			{
				for (int i = 0; i < MENU_IMAGE_MAX; i++)
				{
					menuimg[i] = Image.createImage("/menu_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0)
							repaint();
					}
				}
			}

			if((img_idx & IDX_MAIN) != 0)
			{
				for (int i = 0; i < MAIN_IMAGE_MAX; i++)
				{
					mainimg[i] = Image.createImage("/main_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0) 
							repaint();
					}
				}
			}

			if((img_idx & IDX_TEXT) != 0)
			{
				for (int i = 0; i < TEXT_IMAGE_MAX; i++)
				{
					textimg[i] = Image.createImage("/text_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0)
							repaint();
					}
				}
			}

			if((img_idx & IDX_STATUS) != 0)
			{
				for (int i = 0; i < STATUS_IMAGE_MAX; i++)
				{
					statusimg[i] = Image.createImage("/status_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0 )
							repaint();
					}
				}
				// initImage fills the glyph rectangles that toyDrawImage uses. It runs only when
				// the status group is loaded, so digit drawing depends on this group having been
				// requested.
				initImage();
			}

			if((img_idx & IDX_MISSILE) != 0)
			{
				for (int i = 0; i < MISSILE_IMAGE_MAX; i++)
				{
					missileimg[i] = Image.createImage("/missile_" + i
							+ ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0)
							repaint();
					}
				}
			}
			

			if((img_idx & IDX_MAP) != 0)
			{
				for (int i = 0; i < MAP_IMAGE_MAX; i++)
				{
					mapimg[i] = Image.createImage("/map_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if( loadcnt > 31 && loadcnt-1 == 0)
							repaint();
					}
				}
			}

			if((img_idx & IDX_BOSS) != 0)
			{
				for (int i = 0; i < BOSS_IMAGE_MAX; i++)
				{
					bossimg[i] = Image.createImage("/boss_" + i + ".png");
					loadcnt++;
					if(gamestat == GAME_LOAD)
					{
						if(loadcnt > 31 && loadcnt - 1 == 0)
							repaint();
					}
				}
			}

		}
		catch (IOException ex)
		{
		}
			// Reached both after a normal load and after an IOException; clearing loading here is
			// what lets keyPressed and DrawLoadingbar proceed.
			img_idx = 0;
			loading = false; 
	}

	/**
	 * With fStart true, any existing Timer is cancelled and replaced, so at most one periodic task
	 * drives repaints; the first run comes after 1 ms and then every iTimeout ms. With fStart
	 * false, the timer is stopped and one repaint is requested at once through OnTimer.
	 */
	private void setTimer(int iTimeout, boolean fStart)
	{
		if (fStart)
		{
			if (timer_aqua == null)
			{
				timer_aqua = new Timer();
			}
			else
			{
				timer_aqua.cancel();
				timer_aqua = null;
				timer_aqua = new Timer();
			}
			timer_task = new AquaTimer(this);
			timer_aqua.schedule(timer_task, 1, iTimeout);
		}
		else
		{
			if (timer_aqua != null)
			{
				timer_aqua.cancel();
				timer_aqua = null;
			}
			OnTimer();
		}
	}

	/**
	 * Stops periodic repaints. After this, frames only advance again when setTimer is called,
	 * which setState does whenever its timeout is nonzero; GAME_OVER_I and GAME_PASS rely on that
	 * pairing.
	 */
	private void killTimer()
	{
		if (timer_aqua != null)
		{
			timer_aqua.cancel();
			timer_aqua = null;
		}
	}

	/**
	 * The first Graphics passed in is kept in g, and every helper draws through g. Helpers called
	 * from keyPressed, such as add_missile, therefore need paint to have run at least once.
	 */
	public void paint(Graphics graphics)
	{
		if (g == null)
		{
			g = graphics;
		}

		switch (gamestat)
		{
		case GAME_INTRO:
			DrawIntro();
			break;
		case GAME_MENU:
			DrawBack();
			DrawMenu();
			break;
		case GAME_LOAD:
			DrawLoadingbar();
			break;
		case GAME_STAGE:
			// app_iTimercnt counts stage-banner frames; it is raised before Draw_stage, which
			// switches into play when it reaches 7.
			app_iTimercnt++;
			DrawBack();
			Draw_status();
			Draw_witty();
			Draw_stage();
			break;
		case GAME_MAIN:
			DrawGame_main();
			break;
		case GAME_POP:
			Draw_Usermonitor();
			break;
		case GAME_BOSS:
			// env_pang_map_x cycles 1, 2, 3, so a new map row is spawned every third frame. On the
			// boss stage the map wraps: after 20 rows, which is the 220 bytes of map8 divided by
			// 11, env_progress_map returns to 0 and the rows repeat for as long as the boss lives.
			if (env_pang_map_x == 3)
			{
				env_pang_map_x = 1;
				if (env_progress_map < 20)
				{
					pang_map_save();
					env_progress_map++;
				}
				else
					env_progress_map = 0;
			}
			else
				env_pang_map_x++;
			DrawBack();
			DrawBack2();
			Draw_main();
			// Switching to BOSS_DEATH here does not stop this frame; the rest of the boss frame is
			// still drawn and updated.
			if(boss_energy <=0)
				gamestat = BOSS_DEATH;
			Draw_status();
			Draw_witty();
			
			Draw_boss();

			witty_check();
			if(app_option_fire == 1)
				add_missile();
			add_boss_missile();

			witty_missile_width();
			witty_missile_height();
			draw_boss_missile();
			if(witty_Nuclear_on == 1)
			{
				nuclear_draw();
				witty_Nuclear_on = 0;
			}
			explosion_ani_draw();
			
			// On screens taller than 196 pixels, everything from y 197 down is painted black, so
			// only the 197-pixel play area shows.
			if(SCREEN_HEIGHT > 196)
			{
				g.setColor(0,0,0);
				g.fillRect(0,197,SCREEN_WIDTH,SCREEN_HEIGHT);
			}


			// witty_death_ani_delay counts down the hit-flash frames; at zero the flash option is
			// cleared so Draw_witty shows the normal sprite again.
			if(witty_death_ani_delay <= 0) witty_death_ani_option = 0;
			else witty_death_ani_delay--;
			// Running out of O2 moves to GAME_DEATH with app_pang_count zeroed, because that count
			// times the death animation.
			if(witty_O2 <= 0)
			{
				app_pang_count = 0;
				gamestat = GAME_DEATH;
				setState(gamestat, app_speed);
			}
			break;
		// During the death animation the map keeps scrolling. On the boss stage (index 7) it wraps
		// after 20 rows as in GAME_BOSS; on other stages it stops spawning once every row of the
		// loaded map has been used.
		case GAME_DEATH:
			if (witty_stage_count == 7)
			{
				if(env_pang_map_x == 3)
				{
					env_pang_map_x = 1;
					if (env_progress_map < 20)
					{
						pang_map_save();
						env_progress_map++;
					}
					else
						env_progress_map = 0;
				}
				else
					env_pang_map_x++;
			}
			else
			{
				if (env_pang_map_x == 3)
				{
					env_pang_map_x = 1;	
					if (env_progress_map < app_state_map_x)
					{
						pang_map_save();
						env_progress_map++;
					}	
				}
				else
					env_pang_map_x++;
			}
			
			DrawBack();
			DrawBack2();
			Draw_main();
			Draw_status();
			g.drawImage(wittyimg[9], witty_x, witty_y - app_screen_scope[0],
					Graphics.LEFT | Graphics.TOP);
			// The two explosion frames alternate on the parity of app_pang_count, which rises by
			// one per frame.
			if(app_pang_count%2 == 0)
				g.drawImage(missileimg[4], witty_x, witty_y - app_screen_scope[0],
				Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(missileimg[5], witty_x, witty_y - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
			
			if(witty_stage_count == 7)
				Draw_boss();
			
			witty_missile_width();
			witty_missile_height();
			explosion_ani_draw();
			if(witty_stage_count == 7)
				draw_boss_missile();
			
			if(SCREEN_HEIGHT > 196)
			{
				g.setColor(0,0,0);
				g.fillRect(0,197,SCREEN_WIDTH,SCREEN_HEIGHT);
			}
						
			app_pang_count++;
			// The count was zeroed on entry and is raised before this test, so a life is lost on
			// the 13th death frame. With no lives left the saved stage is written and the
			// game-over screen follows; otherwise the stage restarts from its banner with the
			// current map.
			if (app_pang_count > 12)
			{
				stopMMF(pa_back);
				
				witty_life--;
				witty_Nuclear = 3;
				witty_death_ani_option = 0;
				app_pang_count = 0;
				if (witty_life == 0) 
				{
					RankingCheck();
					gamestat = GAME_OVER_I;
				}
				else
				{
					pang_initVar();
					DrawBack();
					gamestat = GAME_STAGE;
					setState(gamestat, app_speed);
				}
			}
			break;
		// The two game-over images stay up while app_pang_count climbs from 0 (it was reset on the
		// last death frame) to 15. The timer is then killed and setState restarts it, because
		// app_speed is nonzero, after placing the menu bubbles.
		case GAME_OVER_I:
			stopMMF(pa_back);
			app_pang_count++;
			g
					.drawImage(statusimg[4], SCREEN_WIDTH / 2 - 33, SCREEN_HEIGHT
							/ 2 - 18, Graphics.LEFT | Graphics.TOP);
			g
					.drawImage(statusimg[5], SCREEN_WIDTH / 2 - 31, SCREEN_HEIGHT
							/ 2 - 1, Graphics.LEFT | Graphics.TOP);
			if (app_pang_count == 15)
			{
				killTimer();
				pang_initVar();
				witty_score = 0;
				witty_old_score = 0;
				witty_stage_count = 0;
				gamestat = GAME_MENU;
				setState(gamestat, app_speed);
			}
			break;
		// On the first pass frame the kill percentage is computed from kills over spawned enemies;
		// for example 30 of 40 gives 75. The boss stage always scores 100. The clear bonus is 300
		// times the stage number counted from 1, so stage index 2 gives 900.
		case GAME_PASS:
			stopMMF(pa_back);
			DrawBack();
			Draw_status();
			if(app_pang_count == 0)
			{
				if(witty_stage_count == 7)
				{
					env_percent = 100;
				}
				else 
					env_percent = (short)((env_ball_count * 100) / env_ball_total);
			}
			env_clear_bonus = (short)(300 * (witty_stage_count + 1));
			g.drawImage(statusimg[6], SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT / 2 - 40,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[22], SCREEN_WIDTH / 2 - 50, SCREEN_HEIGHT / 2 - 15,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[10], SCREEN_WIDTH / 2 - 50, SCREEN_HEIGHT / 2 - 5,
					Graphics.LEFT | Graphics.TOP);
			// For stages 0 to 6, a row of progress markers is drawn 13 pixels apart, with the
			// marker for the current stage placed at 13 times witty_stage_count.
			if (witty_stage_count <= 6)
			{
				g.drawImage(statusimg[11], SCREEN_WIDTH / 2 - 39 + 13
						* witty_stage_count, SCREEN_HEIGHT / 2 + 18, Graphics.LEFT
						| Graphics.TOP);
				g.drawImage(statusimg[12], SCREEN_WIDTH / 2 + 37, SCREEN_HEIGHT / 2 + 10, Graphics.LEFT | Graphics.TOP);
				g.drawImage(textimg[18], SCREEN_WIDTH / 2-52, SCREEN_HEIGHT / 2 + 27, Graphics.LEFT | Graphics.TOP);
				g.drawImage(textimg[21], SCREEN_WIDTH / 2-36 + 13
						* witty_stage_count, SCREEN_HEIGHT / 2 + 30, Graphics.LEFT
						| Graphics.TOP);
				for (int i = 1; i < 7; i++)
				{
					g.drawImage(textimg[19], SCREEN_WIDTH / 2-53 + 13
							* i, SCREEN_HEIGHT / 2 + 27, Graphics.LEFT
							| Graphics.TOP);
				}
				g.drawImage(textimg[20], SCREEN_WIDTH / 2-53 + 13 * 7, SCREEN_HEIGHT / 2 + 27, Graphics.LEFT | Graphics.TOP);
			}
			draw_bonus();
			app_pang_count++;
			// The pass screen lasts until app_pang_count exceeds 110; draw_bonus jumps the count
			// to 101 once the bonus is credited, so the last few frames show the final totals.
			if (app_pang_count > 110)
			{
				// Clearing index 7 makes the count 8, and RankingCheck saves that 8 before it is
				// reset. Otherwise the next stage's map is loaded. gamestat is set before the
				// pang_initVar call below because pang_initVar only resets score and nukes when
				// gamestat is GAME_MENU.
				witty_stage_count++;
				killTimer();
				if (witty_stage_count == 8)
				{
					RankingCheck();
					witty_stage_count = 0;
					witty_score = 0;
					witty_old_score = 0;
					pang_initVar();
					gamestat = GAME_MENU;
				}
				else
				{
					MapLoad();
					gamestat = GAME_STAGE;
				}
				pang_initVar();
				setState(gamestat, app_speed);
			}
			break;
		// app_pang_count is 0 from stage setup when the boss dies, and Draw_bossdeath raises it
		// once per frame, so the sinking animation lasts 18 frames. It is zeroed again before
		// GAME_PASS, so the pass screen starts on its first-frame branch.
		case BOSS_DEATH:
			DrawBack();
			DrawBack2();
			if (app_pang_count < 18)
			{
				Draw_bossdeath();
				explosion_ani_draw();
			}
			else
			{
				gamestat = GAME_PASS;
				app_pang_count = 0;
			}
			if(SCREEN_HEIGHT > 196)
			{
				g.setColor(0,0,0);
				g.fillRect(0,197,SCREEN_WIDTH,SCREEN_HEIGHT);
			}
			break;
		// These three screens share Draw_Usermonitor. For GAME_CONTINUE that call also loads the
		// saved stage and switches to GAME_STAGE, so it is seen for a single frame.
		case GAME_CONTINUE:
		case GAME_HELP:
		case GAME_OPTION:
			DrawBack();
			Draw_Usermonitor();
			break;
		}
	}

	/**
	 * repaint only queues a paint request; the drawing happens later when the platform calls
	 * paint.
	 */
	public void OnTimer()
	{
		repaint();
	}

	/**
	 * The screen size is read once here, and every layout offset is taken from these two fields.
	 * The first load brings in only the intro and witty groups. The saved stage is read before the
	 * 200 ms timer starts; until the loader sets GAME_INTRO, gamestat keeps its initial value and
	 * paint draws nothing.
	 */
	public void InitAppData()
	{
		SCREEN_WIDTH = this.getWidth();
		SCREEN_HEIGHT = this.getHeight();

		bar_x = 13;
		bar_y = SCREEN_HEIGHT / 2 + 20;
		LoadImage(IDX_INTRO | IDX_WITTY);
		app_speed=200;
		app_option_speed = 2;
		app_option_volume = 2;
		app_option_sound=1;
		app_key_count=1;
		ReadRankfile();
		setTimer(app_speed, true);
	}

	/**
	 * The mask is stored before the thread starts because run reads img_idx while it works and
	 * clears it when done. Each call starts a new thread.
	 */
	public void LoadImage(int n)
	{
		img_idx = n;
		kick = new Thread(this);
		kick.start();
	}


	public void keyPressed(int keyCode)
	{
		// Keys are ignored while any load thread is running.
		if(loading) return;
		switch (gamestat)
		{
		case GAME_MENU:
			switch (keyCode)
			{
			// Digit keys act at once. '1' starts play at the current witty_stage_count, which is 0
			// after a game over or a full clear, with 3 lives, full O2 (168) and the default
			// weapon.
			case '1':
				stopMMF(pa_openning);
				pang_initVar();
				MapLoad();
				witty_life = 3;
				witty_O2 = 168;
				witty_missile = 0;
				app_time_count = 0;
				app_pang_count = 0;
				app_option_count = 0;
				gamestat = GAME_STAGE;
				break;
			case '2':
				stopMMF(pa_openning);
				pang_initVar();
				app_time_count = 0;
				app_pang_count = 0;
				app_option_count = 0;
				gamestat = GAME_CONTINUE;
				break;
			case '3':
				pang_initVar();
				gamestat = GAME_HELP;
				break;
			case '4':
				pang_initVar();
				gamestat = GAME_OPTION;
				break;
			case '5':
				application.destroyApp(true);
				application.notifyDestroyed();
				break;
			// 512 and 513 move the highlighted entry through 1 to 5 with wraparound, so 512 at
			// entry 1 jumps to 5 and 513 at 5 jumps to 1.
			case 512:
			{
				if (app_key_count > 1)
					app_key_count--;
				else
					app_key_count = 5;
				break;
			}
			case 513:
			{
				if (app_key_count < 5)
					app_key_count++;
				else
					app_key_count = 1;
				break;
			}
			// 518 runs the highlighted entry, mirroring the digit keys.
			case 518:
			{
				if (app_key_count >= 1 && app_key_count <= 5)
				{
					pang_initVar();
					switch (app_key_count)
					{
					case 1:
						stopMMF(pa_openning);
						witty_life = 3;
						witty_O2 = 168;
						witty_missile = 0;
						MapLoad();
						gamestat = GAME_STAGE;
						break;
					case 2:
						stopMMF(pa_openning);
						gamestat = GAME_CONTINUE;
						break;
					case 3:
						gamestat = GAME_HELP;
						break;
					case 4:
						gamestat = GAME_OPTION;
						break;
					case 5:
						application.destroyApp(true);
						application.notifyDestroyed();
						break;
					}
				}
			}
			}
			break;

		// Each move key shifts the sprite 2 pixels at once and starts a four-frame glide in
		// Draw_witty of 3 + move_count pixels per frame (7, 6, 5, then 4), so one press moves it
		// 24 pixels in total. Only vertical moves call change_scope, because the view scrolls
		// vertically only.
		case GAME_BOSS:
		case GAME_MAIN:

			switch (keyCode)
			{
			
			// upper
			case KEY_NUM2:
			case 512:
				if(witty_y>1)
				{
					witty_y -=2;
					witty_direction = 2;
					witty_move_count = 4;
					change_scope();
					witty_check();
				}
				break;
			// left
			case KEY_NUM4:
			case 514:
				if(witty_x>1)
				{
					witty_x -= 2;
					witty_direction = 4;
					witty_move_count = 4;
					witty_check();
				}
				break;
				// fire
			case KEY_NUM5:
			case 518:
				// With app_option_fire at 1, the frame loop calls add_missile every frame, so the
				// fire key only shoots when that option is 0.
				if(app_option_fire == 0)
					add_missile();
				break;
				// down
			case KEY_NUM8:
			case 513:
				if(witty_y < 177)
				{
					witty_y +=2;
					witty_direction = 1;
					witty_move_count = 4;
					change_scope();
					witty_check();
				}
				break;
			case KEY_NUM6:
			case 515:
				// The right limit is three fifths of the screen width using integer steps; a
				// 128-pixel screen gives 128 / 5 = 25, times 3 = 75.
				if(witty_x < (SCREEN_WIDTH/5) * 3)
				{
					witty_x +=2;
					witty_direction = 3;
					witty_move_count = 4;
					witty_check();
				}
				break;
			// The nuke is only flagged here; the next play frame runs nuclear_draw and clears the
			// flag.
			case KEY_NUM1:
				if(witty_Nuclear > 0)
				{
					witty_Nuclear_on = 1;
					witty_Nuclear--;
				}					
				break;
			// Pausing stores the current play state in tempgs and stops the sound. GAME_POP only
			// draws the pause image, so the world does not advance until 517 is pressed again.
			case 517:
				env_toggle_pause = 1;
				tempgs = gamestat;
				gamestat = GAME_POP;
				stopMMF(pa_back);
				break;
			}
			break;
		case GAME_POP:
			// Resuming restores the saved state, restarts the sound when it is enabled, and
			// restarts the timer through setState.
			if (keyCode == 517)
			{
				env_toggle_pause = 0;
				gamestat = tempgs;
				if(app_option_sound == 1)
				{
					playMMF(pa_back,0,5);
				}
				setState(gamestat, app_speed);
			}
			break;
		case GAME_PASS:
			// Fire or '5' during the bonus count-up jumps app_pang_count to 101. draw_bonus then
			// credits the whole bonus on the next frame, and the screen closes once the count
			// passes 110. The upper bound keeps the skip from firing after the credit has
			// happened.
			if ((keyCode == 518 || keyCode == '5')
					&& app_pang_count >0 && app_pang_count < 101)
			{
				app_pang_count = 101;
				setState(gamestat, app_speed);
			}
			break;
		case GAME_OPTION:
			switch(keyCode)
			{
				case 514:
				case 518:
				case 515:
					// app_option_count selects the focused row: 0 is sound and 1 is auto fire.
					// Adding 1 and taking the value mod 2 flips a setting between 0 and 1.
					switch(app_option_count )
					{
						case 0: 
							app_option_sound++;
							app_option_sound %= 2;
							break;
						case 1: 
							app_option_fire++;
							app_option_fire %= 2;
							break;
						default:
							break;
					}
					break;
				case 512:
					app_option_count = app_option_count == 0 ? (short)1 :(short)0;
					break;
				case 513:
					app_option_count = app_option_count == 0 ? (short)1 :(short)0;
					break;
				case 516:
				case '0':
					app_option_count = 0;
					gamestat = GAME_MENU;
					break;
				case '1':
					app_option_count = 0;
					app_option_sound ++;
					app_option_sound %= 2;
					break;
				case '2':
					app_option_count = 1;
					app_option_fire ++;
					app_option_fire %= 2;
					break;
			}
			
			break;
		case GAME_HELP:
			switch(keyCode)
			{
				case 516:
				case '0':
					app_option_count = 0;
					gamestat = GAME_MENU;
					break;
			}
			break;
		case GAME_LOAD:
		case GAME_INTRO:

			break;
		}
	}

	/**
	 * The timeout argument only decides whether the timer is restarted; a restart always uses
	 * app_speed. Entering the menu puts the three bubble objects (slots 3 to 5) at 1/8, 1/4 and
	 * 3/4 of the width, 18 pixels above the bottom, for DrawMenu to float upward.
	 */
	public void setState(byte state, short iTimeout)
	{
		gamestat = state;
		app_iTimeout = iTimeout;
		switch (gamestat)
		{
		case GAME_MENU:
			for (short i = 3; i < 6; i++)
			{
				switch (i)
				{
				case 3:
					env_bg_obj[i][0] = (short) (SCREEN_WIDTH / 8);
					break;
				case 4:
					env_bg_obj[i][0] = (short) (SCREEN_WIDTH / 4);
					break;
				case 5:
					env_bg_obj[i][0] = (short) (SCREEN_WIDTH / 4 * 3);
					break;
				}
				env_bg_obj[i][1] = (short) (SCREEN_HEIGHT - 18);
			}
			break;
		}
		if(app_iTimeout!=0) setTimer(app_speed, true);
	}

	/**
	 * Each set bit in idx clears that group's references so the images can be garbage collected
	 * once nothing else holds them. Later draws from a cleared group would hit null images, so
	 * only groups no longer drawn should be freed.
	 */
	public void FreeImage(int idx)
	{

		if ((idx & IDX_INTRO) != 0)
		{
			for (int i = 0; i < INTRO_IMAGE_MAX; i++)
			{
				if (intro[i] != null)
				{
					intro[i] = null;
				}
			}
		}
		if ((idx & IDX_WITTY) != 0)
		{
			for (int i = 0; i < WITTY_IMAGE_MAX; i++)
			{
				if (wittyimg[i] != null)
				{
					wittyimg[i] = null;
				}
			}
		}
		if ((idx & IDX_MENU) != 0)
		{
			for (int i = 0; i < MENU_IMAGE_MAX; i++)
			{
				if (menuimg[i] != null)
				{
					menuimg[i] = null;
				}
			}
		}
		if ((idx & IDX_MAIN) != 0)
		{
			for (int i = 0; i < MAIN_IMAGE_MAX; i++)
			{
				if (mainimg[i] != null)
				{
					mainimg[i] = null;
				}
			}
		}
		if ((idx & IDX_TEXT) != 0)
		{
			for (int i = 0; i < TEXT_IMAGE_MAX; i++)
			{
				if (textimg[i] != null)
				{
					textimg[i] = null;
				}
			}
		}
		if ((idx & IDX_STATUS) != 0)
		{
			for (int i = 0; i < STATUS_IMAGE_MAX; i++)
			{
				if (statusimg[i] != null)
				{
					statusimg[i] = null;
				}
			}
		}
		if ((idx & IDX_MISSILE) != 0)
		{
			for (int i = 0; i < MISSILE_IMAGE_MAX; i++)
			{
				if (missileimg[i] != null)
				{
					missileimg[i] = null;
				}
			}
		}
		if ((idx & IDX_MAP) != 0)
		{
			for (int i = 0; i < MAP_IMAGE_MAX; i++)
			{
				if (mapimg[i] != null)
				{
					mapimg[i] = null;
				}
			}
		}
		if ((idx & IDX_BOSS) != 0)
		{
			for (int i = 0; i < BOSS_IMAGE_MAX; i++)
			{
				if (bossimg[i] != null)
				{
					bossimg[i] = null;
				}
			}
		}
		
	}

	/**
	 * Timeline in frames: on frame 1 the opening sound starts; on frame 2 the loader is started
	 * for every remaining group; frames 1 to 19 draw the logo; on frame 20 the counter resets and
	 * the loading bar screen takes over.
	 */
	public void DrawIntro()
	{
		app_iTimercnt++;
		if(app_iTimercnt == 1)
		{
			playMMF(pa_openning,1, 5);
		}
		if(app_iTimercnt > 0){
			if (app_iTimercnt == 20)
			{
				app_iTimercnt = 0;
				gamestat = GAME_LOAD;
			}
			else
			{
				DrawBack();
				g.drawImage(intro[0], SCREEN_WIDTH / 2 - 43, SCREEN_HEIGHT
						/ 2 - 21, Graphics.LEFT | Graphics.TOP);
			}
		}
		if(app_iTimercnt == 2)
			LoadImage(IDX_MENU | IDX_TEXT | IDX_STATUS | IDX_MISSILE | IDX_MAP | IDX_MAIN | IDX_BOSS);
	}
	

	/**
	 * Seven one-pixel lines in a symmetric blue gradient form the bar, whose width is loadcnt -
	 * 34. The second load adds up to 11 + 25 + 23 + 14 + 24 + 20 + 12 = 129 images, so the bar
	 * grows to 95 pixels. It stays invisible until 34 images are in, because MIDP draws nothing
	 * for a width of zero or less.
	 */
	public void DrawLoadingbar()
	{
		g.setColor(0,0,0);
		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		g.drawImage(intro[1], bar_x +15, bar_y -25, Graphics.LEFT | Graphics.TOP);
		loadBar=loadcnt-34;
		g.setColor(0, 36, 255);
		g.fillRect(bar_x,bar_y, loadBar, 1);
		g.setColor(0, 109, 255);
		g.fillRect(bar_x,bar_y+1, loadBar, 1);
		g.setColor(0, 182,255);
		g.fillRect(bar_x,bar_y+2, loadBar, 1);
		g.setColor(0, 255,255);
		g.fillRect(bar_x,bar_y+3, loadBar, 1);
		g.setColor(0, 182, 255);
		g.fillRect(bar_x,bar_y+4, loadBar, 1);
		g.setColor(0, 109, 255);
		g.fillRect(bar_x,bar_y+5, loadBar, 1);
		g.setColor(0, 36, 255);
		g.fillRect(bar_x,bar_y+6, loadBar, 1);
		// Once the loader has finished, the menu is shown and the intro images, which are only
		// drawn on the intro and loading screens, are released.
		if(loading == false)
		{
			gamestat = GAME_MENU;
			FreeImage(IDX_INTRO);
		}
	}
	
	
	public void DrawBack()
	{
		// The same image is drawn at x 0 and at x 64 to cover the width.
		g.drawImage(wittyimg[5],  0,  0, Graphics.LEFT | Graphics.TOP);
		g.drawImage(wittyimg[5], 64,  0, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Bubble slots 3, 4 and 5 rise 8, 4 and 2 pixels per frame and jump back to 18 pixels above
	 * the bottom once they reach -18. app_iTimercnt toggles between 0 and 1 here, which moves
	 * wittyimg[8] by 3 pixels and swaps images 6 and 7 on alternate frames.
	 */
	public void DrawMenu()
	{
		for (int i = 3; i < 6; i++)
		{
			switch (i)
			{
			case 3:
				g.drawImage(wittyimg[0], 		env_bg_obj[i][0],  env_bg_obj[i][1] - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
				env_bg_obj[i][1] -= 8;
				break;
			case 4:
				g.drawImage(wittyimg[1], 		env_bg_obj[i][0],  env_bg_obj[i][1] - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
				env_bg_obj[i][1] -= 4;
				break;
			case 5:
				g.drawImage(wittyimg[0], 		env_bg_obj[i][0],  env_bg_obj[i][1] - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
				g.drawImage(wittyimg[1], 		env_bg_obj[i][0] + 6,  env_bg_obj[i][1] - 9 - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
				env_bg_obj[i][1] -= 2;
				break;
			}
			if (env_bg_obj[i][1] <= -18)
				env_bg_obj[i][1] = (short) (SCREEN_HEIGHT - 18);
		}
		g.drawImage(wittyimg[3], SCREEN_WIDTH / 2 - 40, SCREEN_HEIGHT - 42,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(wittyimg[4], SCREEN_WIDTH / 2 + 40, SCREEN_HEIGHT - 42,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(wittyimg[8], SCREEN_WIDTH / 2 - 51, SCREEN_HEIGHT / 2 - 55
				+ app_iTimercnt % 2 * 3, Graphics.LEFT | Graphics.TOP);
		if (app_iTimercnt % 2 == 0)
		{
			g.drawImage(wittyimg[6], SCREEN_WIDTH / 2 - 31, SCREEN_HEIGHT / 2
					- 53, Graphics.LEFT | Graphics.TOP);
			app_iTimercnt++;
		}
		else
		{
			g.drawImage(wittyimg[7], SCREEN_WIDTH / 2 - 31, SCREEN_HEIGHT / 2
					- 53, Graphics.LEFT | Graphics.TOP);
			app_iTimercnt = 0;
		}

		g.drawImage(menuimg[0], SCREEN_WIDTH / 2 - 50, SCREEN_HEIGHT / 2 - 32,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuimg[1], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 - 47,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuimg[7], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 - 34,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuimg[3], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 - 21,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuimg[5], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 - 8,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(menuimg[9], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 + 5,
				Graphics.LEFT | Graphics.TOP);
		// Glyphs 1 to 5 label the five entries. toyDrawImage leaves a clip rectangle set, hence
		// the setClip reset that follows.
		toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 46,1);
		toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 33,2);
		toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 20,3);
		toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 7,4);
		toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 + 6,5);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		// The highlighted entry is drawn again on top with its alternate image and glyph, 10 to 14
		// instead of 1 to 5.
		switch (app_key_count)
		{
		case 1:
			g.drawImage(menuimg[2], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2
					- 47, Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 46,10);
			break;
		case 2:
			g.drawImage(menuimg[8], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2
					- 34, Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 33,11);
			break;
		case 3:
			g.drawImage(menuimg[4], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2
					- 21, Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 20,12);
			break;
		case 4:
			g.drawImage(menuimg[6], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2
					- 8, Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 - 7,13);
			break;
		case 5:
			g.drawImage(menuimg[10], SCREEN_WIDTH / 2 - 22, SCREEN_HEIGHT / 2 + 5,
					Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 - 30, SCREEN_HEIGHT/2 + 6,14);
			break;
		}
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}
	
	
	/**
	 * Resets all per-attempt state: object counts, map progress, scroll phase, weapon timers, and
	 * the witty sprite at (0, 90) with full O2. Score and nukes are only reset when gamestat is
	 * GAME_MENU at call time, so a retry after death keeps them while a new game from the menu
	 * clears them. change_scope at the end re-centres the view on y 90.
	 */
	void pang_initVar()
	{
		app_index=0;
		app_time_count = 0;
		app_pang_count = 0;
		app_option_count = 0;
		env_pang_map_x = 0;
		env_ball_count =0;
		env_ball_total =0;
		env_toggle_item = 0;
		env_toggle_pause = 0;
		witty_x=0; 
		witty_y=90;
		witty_O2=168; 
		witty_missile=0;   
		witty_missile_time=0;
		witty_direction=0;
		witty_move_count=0;
		witty_death_ani_option=0;
		witty_death_ani_delay=0;
		missile_on_x=0;
		missile_on_y=0;
		missile_width_count=0;
		missile_height_count=0;
		map_count = 0;
		enemy_count = 0;
		fire_count = 0;
		ink_count = 0;
		env_progress_map = 0;
		Boss_missile_count =0;
		Boss_missile_on=0;
		explosion_front=0;
		explosion_rear=0;
		
		if(gamestat == GAME_MENU)
		{
			witty_Nuclear=3;
			witty_Nuclear_on=0;
			witty_score=0;
			witty_old_score=0;
		}
		change_scope();
	}
	
	void Draw_status() 
	{
		int len=0;
		int temp=0;
		int temp2=0;
		
		
		g.drawImage(statusimg[DRAW_STATUS_IMG_11],2,10,Graphics.LEFT | Graphics.TOP);
		g.drawImage(statusimg[DRAW_STATUS_IMG_10],17,12,Graphics.LEFT | Graphics.TOP);
		// Glyph index witty_life - 1 is drawn, for example 2 when three lives remain. toyDrawImage
		// indexes its glyph tables with this value, so it must stay within 0 to 27.
		toyDrawImage(27,12,witty_life-1);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		g.drawImage(statusimg[DRAW_STATUS_IMG_9],SCREEN_WIDTH-32,12,Graphics.LEFT | Graphics.TOP);
		g.drawImage(statusimg[DRAW_STATUS_IMG_10],SCREEN_WIDTH-20,12,Graphics.LEFT | Graphics.TOP);
		toyDrawImage(SCREEN_WIDTH-9,12,witty_Nuclear);
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		
		g.drawImage(statusimg[DRAW_STATUS_IMG_7],2,3, Graphics.LEFT | Graphics.TOP);
		// Digits are drawn from least significant, each 6 pixels left of the previous: for 345,
		// the 5 goes at x 66, the 4 at 60 and the 3 at 54. The do-while draws a single 0 for a
		// score of 0.
		temp = witty_score;
		do {
			toyDrawImage(60-(len-1)*6,3,temp%10);
			temp=(temp-temp%10)/10;
			len++;
		} while (temp!=0);
		
		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		g.drawImage(statusimg[DRAW_STATUS_IMG_13],SCREEN_WIDTH-40,3,Graphics.LEFT | Graphics.TOP);
		g.setColor(219,255,255);
		g.fillRect(SCREEN_WIDTH-33,4,32,6);
		g.setColor(0,0,0);
		g.fillRect(SCREEN_WIDTH-32,5,30,4);

		g.setColor(255,73,85);
		g.fillRect(SCREEN_WIDTH-31,6,11,2);
		g.setColor(255,219,85);
		g.fillRect(SCREEN_WIDTH-20,6,17,2);
			
		// The 30-pixel gauge is coloured in two parts and then covered in black from the right.
		// With O2 at 84, temp2 is 14, so black covers 14 pixels and 14 stay coloured. At 163 or
		// more nothing is covered.
		g.setColor(0,0,0);
		if(witty_O2 <= 162)
		{
			temp2 = witty_O2 / 6;
			g.fillRect(SCREEN_WIDTH-31+temp2,5,28-temp2,3);
		}
	}
	
	/**
	 * In play, the bubble image alternates with the scroll phase and the glide started by
	 * keyPressed is applied here. Each frame moves 3 + witty_move_count pixels in witty_direction,
	 * then lowers the count. At zero, or when a clamp hits (y 0 to 178, x 0 to three fifths of the
	 * width), the direction is cleared. The sprite shows the movement pose, the idle pose, or the
	 * hit image while witty_death_ani_option is set.
	 */
	void Draw_witty()
	{
		if(gamestat == GAME_MAIN || gamestat == GAME_BOSS)
		{
			if(env_pang_map_x == 1)
				g.drawImage(wittyimg[6], witty_x+22, witty_y - app_screen_scope[0] - 9, Graphics.LEFT | Graphics.TOP);
			else
				g.drawImage(wittyimg[7], witty_x+22, witty_y - app_screen_scope[0] - 9, Graphics.LEFT | Graphics.TOP);
			
			switch(witty_direction)
			{
				case 1:
				{
					if(witty_move_count>0)
					{
						witty_y += (3 + witty_move_count);
						witty_move_count--;
					}
					else
					{
						witty_move_count=0;
						witty_direction=0;
					}
					if(witty_y>178)
					{
						witty_y = 178;
						witty_move_count = 0;
						witty_direction = 0;
					}
					change_scope();
					break;
				}
				case 2:
				{
					if(witty_move_count>0)
					{
						witty_y -= (3 + witty_move_count);
						witty_move_count--;
					}
					else
					{
						witty_move_count=0;
						witty_direction=0;
					}
					if(witty_y<0)
					{
						witty_y = 0;
						witty_move_count = 0;
						witty_direction = 0;
					}
					change_scope();
					break;
				}
				case 3:
				{
					if(witty_move_count>0)
					{
						witty_x += (3 + witty_move_count);
						witty_move_count--;
					}
					else
					{
						witty_move_count=0;
						witty_direction=0;
					}
					if(witty_x>(SCREEN_WIDTH/5)*3)
					{
						witty_x = (short)((SCREEN_WIDTH/5)*3);
						witty_move_count = 0;
						witty_direction = 0;
					}
					break;
				}
				case 4:
				{
					if(witty_move_count>0)
					{
						witty_x -= (3 + witty_move_count);
						witty_move_count--;
					}
					else
					{
						witty_move_count=0;
						witty_direction=0;
					}
					if(witty_x<0)
					{
						witty_x = 0;
						witty_move_count = 0;
						witty_direction = 0;
					}
					break;
				}
			}
			
			if(witty_death_ani_option == 0){
				if(witty_direction == 1 || witty_direction == 3)
					g.drawImage(wittyimg[10],  witty_x, witty_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
				else if(witty_direction == 2 || witty_direction == 4)
					g.drawImage(wittyimg[11],  witty_x, witty_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
				else
					g.drawImage(wittyimg[8],  witty_x, witty_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				g.drawImage(wittyimg[9], witty_x, witty_y - app_screen_scope[0],
						Graphics.LEFT | Graphics.TOP);
			}
		}
		else
			g.drawImage(wittyimg[8],  witty_x, witty_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * Slots 2 and 3 hold a candidate view centred on witty_y + 9. It is copied into the live
	 * window (slots 0 and 1) only when it lies within -1 to 199, so the view stops scrolling near
	 * the edges of the map. With a 160-pixel screen, witty_y 90 gives 19 to 179 and is accepted;
	 * witty_y 20 gives -51 and the view stays where it was.
	 */
	void change_scope()
	{
		app_screen_scope[2] = (short)(witty_y + 9 - SCREEN_HEIGHT / 2);
		app_screen_scope[3] = (short)(witty_y + 9 + SCREEN_HEIGHT / 2);
		if(app_screen_scope[2] >= -1 && app_screen_scope[3] <= 199)
		{
			app_screen_scope[0] = app_screen_scope[2];
			app_screen_scope[1] = app_screen_scope[3];
		}
	}
	
	public void Draw_stage() 
	{
		if (app_iTimercnt == 0) {
			for (int i = 0; i < 3; i++) {
				// xrand spreads the three background objects over the screen and places the three
				// bubbles along y 178.
				env_bg_obj[i][0] = (short) xrand(SCREEN_WIDTH);
				env_bg_obj[i][1] = (short) xrand(SCREEN_HEIGHT - 18);
			}
			for (int i = 3; i < 6; i++) {
				env_bg_obj[i][0] = (short) xrand(SCREEN_WIDTH);
				env_bg_obj[i][1] = 178;
			}
		}

		// The stage banner and its number (glyph 16 + stage index, from the text sheet) are drawn
		// on even frames only, so they blink.
		if(app_iTimercnt%2 == 0)
		{
			g.drawImage(statusimg[0],SCREEN_WIDTH/2 - 42, SCREEN_HEIGHT/2 - 17,Graphics.LEFT | Graphics.TOP);
			toyDrawImage(SCREEN_WIDTH/2 + 36,SCREEN_HEIGHT/2 - 17, witty_stage_count + 16); 
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}
		
		if(SCREEN_HEIGHT > 196)
		{
			g.setColor(0,0,0);
			g.fillRect(0,197,SCREEN_WIDTH,SCREEN_HEIGHT);
		}

		// On the seventh banner frame the attempt is reset and the two floor objects are placed.
		// The stage index is saved so Continue can resume here. The background sound starts, and
		// play begins: the boss is placed at the right edge with 200 energy on stage index 7, and
		// normal scrolling starts otherwise.
		if (app_iTimercnt == 7)
		{
			pang_initVar();						
			env_bg_obj[6][0] = (short) (SCREEN_WIDTH / 2 - 40);
			env_bg_obj[6][1] = (short) (SCREEN_HEIGHT - 42);
			env_bg_obj[7][0] = (short) (SCREEN_WIDTH / 2 + 40);
			env_bg_obj[7][1] = (short) (SCREEN_HEIGHT - 42);
			Draw_status();
			Draw_witty();					
			app_stagesave = witty_stage_count;
			WriteRankfile();				
			witty_laser_count = 0;
			witty_laser_type = 0;
			app_iTimercnt = 0;
			app_repeat = 0;
			if(app_option_sound == 1)
			{
				playMMF(pa_back,0,5);
			}
			if(witty_stage_count == 7)
			{
				boss_x=(short)SCREEN_WIDTH;
				boss_y=78;
				boss_energy=200;
				boss_direct=0;
				Draw_boss();
				gamestat = GAME_BOSS;
			}
			else
			{
				Draw_main();
				gamestat = GAME_MAIN;
			}
		}
	}
	
	/**
	 * Takes the top 16 bits of a random int as a value from 0 to 65535, multiplies by n, and
	 * shifts right 16, giving 0 to n - 1. For n = 63 and top bits of 32768, 63 * 32768 >> 16 = 31.
	 * The product fits an int while n is below 32768.
	 */
	private int xrand(int n)
	{
		return n*(randBuff.nextInt() >>> 16)>>16;
	}


	void Draw_boss()
	{
		int temp=0;
		
		// Movement cycle: 0 slides in from the right until x is at most width - 82; 1 rises 6
		// pixels a frame to y 36; 2 sinks to 130; 3 returns up to 78; 4 charges left 18 pixels a
		// frame to x 0; 5 returns right 9 pixels a frame, then the cycle restarts at 1.
		switch(boss_direct)
		{
		case 0:
			if(boss_x > SCREEN_WIDTH-82)
				boss_x -= 6;
			else
				boss_direct = 1;
			break;
		case 1:
			if(boss_y > 36)
				boss_y -= 6;
			else
				boss_direct = 2;
			break;
		case 2:	
			if(boss_y < 130)
				boss_y += 6;
			else
				boss_direct = 3;
			break;
		case 3:
			if(boss_y > 78)
				boss_y -= 6;
			else
				boss_direct = 4;
			break;
		case 4:
			if(boss_x > 0)
				boss_x -= 18;
			else
				boss_direct = 5;
			break;
		case 5:
			if(boss_x < SCREEN_WIDTH-82)
				boss_x += 9;
			else
				boss_direct = 1;
			break;
		}
		
		g.drawImage(bossimg[DRAW_BOSS_IMG_8], boss_x, boss_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
		g.drawImage(bossimg[DRAW_BOSS_IMG_10], boss_x, boss_y - app_screen_scope[0] + 22, Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(bossimg[DRAW_BOSS_IMG_11], boss_x + 40, boss_y - app_screen_scope[0] - 15,
				Graphics.LEFT | Graphics.TOP);
		g.drawImage(bossimg[DRAW_BOSS_IMG_4], boss_x + 18, boss_y - app_screen_scope[0] - 5,
				Graphics.LEFT | Graphics.TOP);
			
		// Covers the depleted part of a 20-pixel gauge: at 200 energy temp is 20 and the width is
		// 0; at 100, temp is 10 and 10 pixels from boss_x + 27 are covered.
		temp=boss_energy/10;
		g.fillRect(boss_x + 17+temp, boss_y - app_screen_scope[0] - 4,20-temp,1);
	}
	
	public void Draw_main( ) 
	{
		
		int i=0;
		int i2=0;
		// The parity of env_progress_map selects one of two sprite sets six images apart for enemy
		// classes 1 to 5, so their look changes each time a row is spawned.
		int img_addP =  env_progress_map % 2;
		
		while(i<enemy_count)
		{
			// Only enemies within the view, with an 18-pixel margin above, are drawn; all of them
			// are still moved.
			if(enemy_y[i] >= app_screen_scope[0]-18 && enemy_y[i] <= app_screen_scope[1])
			{
				switch(enemy_class[i]){
				case 1:
					g.drawImage(mainimg[0+6*img_addP], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				
				case 2:
					g.drawImage(mainimg[1+6*img_addP], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;

				case 3:
					g.drawImage(mainimg[2+6*img_addP], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				
				case 4:
					g.drawImage(mainimg[3+6*img_addP], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				
				case 5:
					g.drawImage(mainimg[4+6*img_addP], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				case 6:
					if(env_pang_map_x == 1)
					{
						g.drawImage(mainimg[5], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						g.drawImage(mainimg[11], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);						
					}
					break;
				
				
				case 7:
					if(enemy_pattern[i] < 6)
					{
						g.drawImage(mainimg[13], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						g.drawImage(mainimg[14], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					break;
				case 8:
					if(enemy_pattern[i] < 7)
					{
						g.drawImage(mainimg[18], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						g.drawImage(mainimg[19], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					break;
				case 9:
					if(enemy_pattern[i] < 9)
					{
						g.drawImage(mainimg[16], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						g.drawImage(mainimg[17], enemy_x[i], enemy_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}	
					break;
				case 10:
					g.drawImage(mainimg[23], enemy_x[i], enemy_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				}
			}
			
			// Each movement step is undone when check_enemy_map reports overlap with a block tile,
			// so enemies slide along blocks instead of entering them.
			switch(enemy_class[i]){
			case 1:
				enemy_x[i] -= 3;
				if(check_enemy_map(i) == 1)
					enemy_x[i] += 3;
				enemy_y[i] -= 2;
				if(check_enemy_map(i) == 1)
					enemy_y[i] += 2;
				break;

			// Class 2 moves up until it meets a block, then down until it meets one, flipping
			// enemy_pattern each time.
			case 2:
				if(enemy_pattern[i] == 0)
				{
					enemy_y[i] -= 3;
					if(check_enemy_map(i) == 1)
					{	
						enemy_y[i] += 3;
						enemy_pattern[i] = 1;
					}
				}
				else
				{
					enemy_y[i] += 3;
					if(check_enemy_map(i) == 1)
					{					
						enemy_y[i] -= 3;
						enemy_pattern[i] = 0; 
					}
				}
				break;
				
			// Class 3 rises 6 pixels a frame. Once it scrolls into the left half it dashes right
			// 15 pixels a frame until it reaches width - 18, then moves left 12 a frame; reaching
			// the top also switches it to the leftward phase.
			case 3:
				if(enemy_pattern[i] == 0 && enemy_x[i] <= (SCREEN_WIDTH/2))
				{
					enemy_pattern[i] = 1;
					break;
				}
				else if(enemy_pattern[i] == 1)
				{
					if(enemy_x[i] < SCREEN_WIDTH - 18)
					{
						enemy_x[i] += 15;
						if(check_enemy_map(i) == 1)
							enemy_x[i] -= 15;
					}
					else{
						enemy_x[i] = (short)(SCREEN_WIDTH-18);
						enemy_pattern[i] = 2;
					}
				}
				else
				{
					enemy_x[i] -= 12;
					if(check_enemy_map(i) == 1)
						enemy_x[i] += 12;
				}
				
				enemy_y[i] -= 6;
				if(check_enemy_map(i) == 1)
					enemy_y[i] += 6;
				
				if(enemy_y[i] <= 0) enemy_pattern[i] = 2;
				break;
				
			// Class 4 only scrolls until it is inside the left two thirds. Then it zigzags in an
			// eight-frame cycle, 4 frames right 15 and 4 frames left 6, while rising 3. Reaching
			// the top sets pattern 8, which sends it left 12 pixels a frame with no further
			// checks.
			case 4:
				if(enemy_x[i] <= (SCREEN_WIDTH/3)*2)
				{
					if(enemy_pattern[i] < 8){
						if(enemy_pattern[i] < 4)
						{
							enemy_x[i] += 15;
							if(check_enemy_map(i) == 1)
								enemy_x[i] -= 15;
						}
						else
						{
							enemy_x[i] -= 6;
							if(check_enemy_map(i) == 1)
								enemy_x[i] += 6;
						}
						
						enemy_pattern[i]++;
						if(enemy_pattern[i] >= 8)
							enemy_pattern[i] = 0;
							
						enemy_y[i] -= 3;
						if(check_enemy_map(i) == 1)
							enemy_y[i] += 3;

						if(enemy_y[i] <= 0) enemy_pattern[i] = 8;
					}
					else
						enemy_x[i] -= 12;
				}
				break;
			// Class 5 rises until witty_y is within 18 pixels above it or lower, then moves left;
			// when a block stops that move it climbs 6 pixels instead.
			case 5:
				if(enemy_pattern[i] == 0)
				{
					enemy_y[i] -= 6;
					if(check_enemy_map(i) == 1)
						enemy_y[i] += 6;
					
					if(witty_y >= enemy_y[i] -18)					
						enemy_pattern[i] = 1;
				}
				else
				{
					enemy_x[i] -= 6;
					if(check_enemy_map(i) == 1){
						enemy_y[i] -= 6;
						enemy_x[i] += 6;
					}
				}
				break;
			case 6:
				// Class 6 sinks while env_progress_map mod 10 is below 5 and rises otherwise, so
				// its vertical direction flips every five spawned rows.
				if(env_progress_map % 10 < 5)
				{
					enemy_y[i] += 9;
					if(check_enemy_map(i) == 1)
						enemy_y[i] -= 9;
				}
				else
				{
					enemy_y[i] -= 9;
					if(check_enemy_map(i) == 1)
						enemy_y[i] += 9;
				}
				enemy_x[i] -= 6;
				if(check_enemy_map(i) == 1)
					enemy_x[i] += 6;
				break;
			case 7:
				if(enemy_pattern[i] < 6)
				{
					enemy_y[i] -= 4;
					if(check_enemy_map(i) == 1)
						enemy_y[i] += 4;
				}
				else
				{
					// On class 7's seventh frame (pattern 6) all INK_MAX ink blots are placed
					// afresh around it, offset by -50 to +12 on each axis. From then on it follows
					// witty_y up or down, 3 pixels a frame when witty is at least 36 pixels to its
					// left and 6 otherwise.
					if(enemy_pattern[i] == 6)
					{
						ink_count = 0;
						for(i2=0;i2<INK_MAX;i2++)
						{
							ink_x[ink_count] = (short)(enemy_x[i]+xrand(63)-50);
							ink_y[ink_count++] = (short) (enemy_y[i] + xrand(63)-50);
						}	
					}
					if(witty_y >= enemy_y[i]+27)
					{
						if(witty_x <= enemy_x[i]-36){
							enemy_y[i] += 3;
							if(check_enemy_map(i) == 1)
								enemy_y[i] -= 3;
						}
						else{
							enemy_y[i] += 6;
							if(check_enemy_map(i) == 1)
								enemy_y[i] -= 6;
						}						
					}
					else if(witty_y <= enemy_y[i]-9)
					{
						if(witty_x <= enemy_x[i]-36){
							enemy_y[i] -= 3;
							if(check_enemy_map(i) == 1)
								enemy_y[i] += 3;
						}
						else{
							enemy_y[i] -= 6;
							if(check_enemy_map(i) == 1)
								enemy_y[i] += 6;
						}						
					}
				}
				enemy_pattern[i]++;
				break;
			// Class 8 has a 14-frame cycle: it rises for 7 frames, fires once at frame 7, then
			// sinks for 7.
			case 8:
				if(enemy_pattern[i] < 7)
				{
					enemy_y[i] -= 6;
					if(check_enemy_map(i) == 1)
						enemy_y[i] += 6;
				}
				else{
					if(enemy_pattern[i] == 7){
						compute_fire(i);
					}
					enemy_y[i] += 6;
					if(check_enemy_map(i) == 1)
						enemy_y[i] -= 6;
				}	
				enemy_pattern[i]++;	
				if(enemy_pattern[i] ==14)
					enemy_pattern[i] = 0;
				break;
			// Class 9 has an 18-frame cycle: 9 frames left 6, firing at frame 5, then 9 frames
			// right 18, firing at frame 13. The shared scroll below makes that a net 12 pixels
			// right.
			case 9:
				if(enemy_pattern[i] < 9)
				{
					if(enemy_pattern[i] == 5) compute_fire(i);
					enemy_x[i] -= 6;
					if(check_enemy_map(i) == 1)
						enemy_x[i] += 6;
				}
				else
				{
					if(enemy_pattern[i] == 13)compute_fire(i);
					enemy_x[i] += 18;
					if(check_enemy_map(i) == 1)
						enemy_x[i] -= 18;
				}
				enemy_pattern[i]++;
				if(enemy_pattern[i] ==18)
					enemy_pattern[i] = 0;
				break;
			}
			
			// Every enemy also scrolls left 6 pixels a frame, the same rate as tiles and
			// explosions, and is kept from going above y 0.
			enemy_x[i] -= 6;
			if(enemy_y[i] <= 0) enemy_y[i] = 0;
			
			// remove_enemy shifts the next enemy into slot i, so the loop continues without
			// advancing i.
			if((enemy_x[i] <= -18) || (enemy_y[i] <= -18) || enemy_x[i] >= SCREEN_WIDTH)
			{
				remove_enemy(i);
				continue;
			}
			i++;
		}
		i=0;
		
		while(i < fire_count)
		{
			if(fire_y[i] >= app_screen_scope[0] - 7 && fire_y[i] <= app_screen_scope[1])
			{
				// Enemy shots use glyphs 24 to 27 from mainimg[24]; fire_class cycles 0 to 3 as
				// the animation frame.
				toyDrawImage(fire_x[i],fire_y[i] - app_screen_scope[0],24+fire_class[i]); 
			}				
			
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			fire_x[i] += fire_move_x[i];
			fire_y[i] += fire_move_y[i];
			fire_class[i]++;
			if(fire_class[i] > 3) fire_class[i] = 0;
			
			// Shots are dropped when they leave the left, top or right edge or touch a block tile,
			// using the same keep-index rule as enemies.
			if((fire_x[i] < -7) || (fire_y[i] < -7) || fire_x[i] >= SCREEN_WIDTH)
			{
				remove_fire(i);
				continue;
			}
			if(check_fire_map(i) == 1)
			{
				remove_fire(i);
				continue;
			}
			i++;
		}
		
		i=0;
		int i3 = app_screen_scope[0] - 18;
		
		while (i < map_count)
		{
			if(map_y[i] >= app_screen_scope[0] - 18 && map_y[i] <= app_screen_scope[1])
			{
				switch(map_class[i]){
				// Item tiles (class 11) bob 6 pixels up for five steps and down for five. The
				// phase counter env_toggle_item is shared and advanced once per item tile per
				// frame, and witty_check also reads it to choose which weapon a pickup gives.
				case 11:
					if(env_toggle_item < 5)
					{
						g.drawImage(mainimg[20], map_x[i], map_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					else
					{
						g.drawImage(mainimg[21], map_x[i], map_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					}
					break;
				case 12:
					g.drawImage(mainimg[22], map_x[i], map_y[i] - app_screen_scope[0],
								Graphics.LEFT | Graphics.TOP);
					break;
				case 15: // x
					g.drawImage(mainimg[12], map_x[i], map_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				case 16: // dot
					g.drawImage(mapimg[0], map_x[i], map_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				case 17:case 18:case 19:case 20:case 21:case 22:case 23:case 24:
					// Classes 17 to 24 map to mapimg 1 to 8, and 25 to 35 to mapimg 9 to 19; class
					// 16 uses mapimg 0.
					g.drawImage(mapimg[1+map_class[i]-17], map_x[i], map_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				case 25:case 26:case 27:case 28:case 29:case 30:case 31:case 32:case 33:case 34:case 35:
					g.drawImage(mapimg[9 + map_class[i] - 25], map_x[i], map_y[i] - app_screen_scope[0],
							Graphics.LEFT | Graphics.TOP);
					break;
				}
			}
			
			if(map_class[i] == 11){
				if(env_toggle_item < 5)
					map_y[i] -= 6;
				else
					map_y[i] += 6;
				env_toggle_item++;
				if(env_toggle_item == 10) env_toggle_item = 0;
			}		
			
			map_x[i] -= 6;
			if((map_x[i] <= -18) || (map_y[i] <= -18)){
				remove_map(i);
				continue;
			}
			i++;
		}
		
		for(i=0;i<ink_count;i++)
		{
			// Ink blots only scroll left; they are never removed here and are replaced at the next
			// class 7 trigger or cleared by pang_initVar.
			g.drawImage(mainimg[15],ink_x[i],ink_y[i]-app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
			ink_x[i] -= 6;
		}
	}
	
	public void DrawGame_main( ) 
	{
	
		// Every third frame the next map row is spawned. After the last row, the stage is passed
		// once every tile has scrolled off. Enemies left on screen do not block the pass.
		if(env_pang_map_x == 3)
		{
			env_pang_map_x = 1;
			
			if(env_progress_map < app_state_map_x)
			{
				pang_map_save();
				env_progress_map++;
			}
			else if(map_count <= 0)
			{
				gamestat = GAME_PASS;
				setTimer(app_speed, true);
			}
		}
		else
		{
			env_pang_map_x++;
		}
		DrawBack();		
		DrawBack2();
		g.setColor(255,255,255);
		Draw_main();
		Draw_status();
		Draw_witty();
			
		witty_check();
		if(app_option_fire == 1)
			add_missile();
		witty_missile_width();
		witty_missile_height();
		if(witty_Nuclear_on == 1)
		{
			nuclear_draw();
			witty_Nuclear_on = 0;
		}
		explosion_ani_draw();
		
		if(SCREEN_HEIGHT > 196)
		{
			g.setColor(0,0,0);
			g.fillRect(0,197,SCREEN_WIDTH,SCREEN_HEIGHT);
		}
		
		// Picked-up weapons last witty_missile_time frames (100) and then fall back to the default
		// shot.
		if(witty_missile_time > 0 && --witty_missile_time == 0)
			witty_missile = 0;
		
		if(witty_death_ani_delay <= 0)
		{
			if(witty_death_ani_option < 2) witty_death_ani_option = 0;
		}
		else
		{
			witty_death_ani_delay--;
		}
		
		// O2 falls 2 every third frame, so a full 168 lasts 84 steps or 252 frames, about 50
		// seconds at the 200 ms timer. Enemy class 10 and its kill bonus refill it.
		if(env_pang_map_x == 3)
			witty_O2 -= 2;
		if(witty_O2 <= 0)
		{
			app_pang_count = 0;
			gamestat = GAME_DEATH;
			setState(gamestat, app_speed);
		}	
	}
	
		
	void witty_check()
	{
		int i=0;
		
		// Tile contact uses a 16-pixel box on each axis. Pickup classes below 15 are used up:
		// class 11 gives weapon 1 or 2 depending on the bob phase for 100 frames, class 12 adds a
		// nuke, and other low classes vanish with no effect. Touching a block tile sets O2 to 0,
		// and the caller's O2 check then starts the death sequence.
		while (i < map_count)
		{
			if(HitCheck(witty_x,map_x[i],16)){
				if(HitCheck(witty_y,map_y[i],16)){
					if(map_class[i] < 15){ 
						switch(map_class[i]){
							case 11:
								if(env_toggle_item < 5)
									witty_missile=1;
								else
									witty_missile=2;
								witty_missile_time=100;
								break;
							case 12: witty_Nuclear++; break;
						}
						remove_map(i);
						break;
					}
					else
					{
						i++;
						witty_O2=0;
						break;
					}
				}
			}
			i++;
		}
		
		// Damage is only taken when no hit flash is running, which gives about four frames of
		// immunity after each hit.
		if(witty_death_ani_option == 0)
		{
			i=0;
			if(gamestat == GAME_MAIN)
			{
				// In normal play, the first enemy touched decides the result: class 10 refills O2
				// and is consumed, and any other class costs 30 O2. An enemy shot costs 25 and is
				// removed; its test uses a 9-pixel box around the sprite position plus 5.
				while(i<enemy_count)
				{
					if(HitCheck(witty_x,enemy_x[i],16)){
						if(HitCheck(witty_y,enemy_y[i],16)){
							if(enemy_class[i] == 10)
							{
								witty_O2=168;
								remove_enemy(i);
							}
							else
							{
								if(witty_death_ani_option == 0)
								{
									witty_death_ani_option = 1;
									witty_death_ani_delay = 4;
									witty_O2-=30;
								}
							}
							break;
						}
					}
					i++;
				}
				
				i=0;
				
				while(i<fire_count)
				{
					if(HitCheck(witty_x+5,fire_x[i],9)){
						if(HitCheck(witty_y+5,fire_y[i],9)){
							if(witty_death_ani_option == 0)
							{
								witty_death_ani_option = 1;
								witty_death_ani_delay = 4;
								witty_O2-=25;
							}
							remove_fire(i);
							break;
						}
					}
					i++;
				}				
			}
			else
			{
				// On the boss stage, boss shots (18-pixel box) cost 25 and are removed. The boss
				// body counts as a hit within 48 pixels of boss_x + 31 horizontally and 27 of
				// boss_y + 9 vertically.
				while(i<Boss_missile_count)
				{
					if(HitCheck(witty_x,Boss_missile[i][0],18)){
						if(HitCheck(witty_y,Boss_missile[i][1],18)){
							if(witty_death_ani_option == 0)
							{
								witty_death_ani_option = 1;
								witty_death_ani_delay = 4;
								witty_O2-=25;
							}
							remove_boss(i);
							break;
						}
					}
					i++;
				}
				if(HitCheck(boss_x+31,witty_x,48) && HitCheck(boss_y+9,witty_y,27) && witty_death_ani_option == 0)
				{
					witty_death_ani_option = 1;
					witty_death_ani_delay = 4;
					witty_O2-=25;
				}
			}
		}
	}
	
	public void MapLoad()
	{
		byte map_buffer[] = null;
		short mapsize = 0; 		
		
		// The byte count read for each stage is fixed here. It is copied into rows of 11 chars,
		// and the row count becomes app_state_map_x. For example map1 has 1375 bytes, giving 125
		// rows, and map7 has 1881, giving 171 rows, which is the row capacity of app_mapdata. An
		// index with no case leaves the row count at 0.
		switch(witty_stage_count+1) {
			case 1:
				map_buffer = reader("/map1.dat",0,1375);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
			   	map_buffer=null;
				break;
			case 2:
			 	map_buffer = reader("/map2.dat",0,1364);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
			   	map_buffer=null;
				break;
			case 3:
				map_buffer = reader("/map3.dat",0,1045);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
			   	map_buffer=null;
				break;
			case 4:
				map_buffer = reader("/map4.dat",0,869);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
			   	map_buffer=null;
			   	break;
			case 5:
				map_buffer = reader("/map5.dat",0,1760);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
				map_buffer=null;
			   	break;
			case 6:
				map_buffer = reader("/map6.dat",0,1265);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
				map_buffer=null;
			   	break;
			case 7:
				map_buffer = reader("/map7.dat",0,1881);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
				map_buffer=null;
			   	break;
			case 8:
				map_buffer = reader("/map8.dat",0,220);
				 for(int l=0;l<map_buffer.length;l++){
				 	app_mapdata[l/11][l%11]=(char) map_buffer[l];
				 }
				mapsize = (short) map_buffer.length;
				map_buffer=null;
			   	break;
		}
		
		// DrawGame_main compares env_progress_map against this row count to know when the map is
		// exhausted.
		app_state_map_x = mapsize / 11; 
	}
	
	/**
	 * Slots 0 to 2 are background objects, 3 to 5 rising bubbles, and 6 to 7 the floor objects
	 * placed by Draw_stage; the floor objects ignore the view offset. Every slot scrolls left 5
	 * pixels a frame and wraps to the right edge at -27, and wrapped bubbles restart at y 178.
	 */
	void DrawBack2() {
		int i3 = 0;
		for (i3 = 0; i3 < 3; i3++) {
			g.drawImage(wittyimg[2], env_bg_obj[i3][0], env_bg_obj[i3][1]
					- app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
		}
		for (i3 = 3; i3 < 6; i3++) {
			switch (i3) {
			case 3:
				g.drawImage(wittyimg[0], env_bg_obj[i3][0], env_bg_obj[i3][1]
						- app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
				break;
			case 4:
				g.drawImage(wittyimg[1], env_bg_obj[i3][0], env_bg_obj[i3][1]
						- app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
				break;
			case 5:
					g.drawImage(wittyimg[0], env_bg_obj[i3][0], env_bg_obj[i3][1]
							- app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
					g.drawImage(wittyimg[1], env_bg_obj[i3][0] + 6, env_bg_obj[i3][1] - 9
							- app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
					break;
				}
		}
		for (i3 = 6; i3 < 8; i3++) {
			g.drawImage(wittyimg[i3-6+3], env_bg_obj[i3][0], env_bg_obj[i3][1], Graphics.LEFT | Graphics.TOP);
		}

		for (i3 = 0; i3 < 8; i3++) {
			env_bg_obj[i3][0] -= 5;
			if (i3 >= 3 && i3 < 6) {
				switch (i3) {
				case 3:
					env_bg_obj[i3][1] -= 8;
					break;
				case 4:
					env_bg_obj[i3][1] -= 4;
					break;
				case 5:
					env_bg_obj[i3][1] -= 2;
					break;
				}
			}
			if (env_bg_obj[i3][0] <= -27) {
				env_bg_obj[i3][0] = (short) SCREEN_WIDTH;
				if (i3 >= 3 && i3 < 6)
					env_bg_obj[i3][1] = 178;
			}
		}
	}
	
	/**
	 * Returns null when the resource is missing or the exception comes before the buffer exists.
	 * Otherwise it returns a buffer of exactly length bytes, read after skipping offset bytes. The
	 * stream is closed in finally whether or not reading failed.
	 */
	private byte[] reader(String filename, int offset, int length) {
		InputStream is = null;
		byte[] buffer = null;
		try {
			is = getClass().getResourceAsStream(filename);
			if (is == null) {
			} else {
				buffer = new byte[length];
				is.skip(offset);
				is.read(buffer);
			}
		} catch (Throwable e) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException xe) {
			}
		}
		return buffer;
	}
	
	/**
	 * Turns row env_progress_map of app_mapdata into objects at the right screen edge, placing
	 * cell i3 at y = i3 * 18. Each char is read as one base-36 digit: '0' is empty, '1' to '9'
	 * spawn enemy classes 1 to 9, 'a' spawns class 10, and 'b' to 'z' (11 to 35) become map tiles.
	 * For example 'f' gives class 15, a block drawn with mainimg[12]. Every spawned enemy raises
	 * env_ball_total, the denominator of the pass percentage.
	 */
	void pang_map_save() {
		int i3 = 0;

		app_index = 0;
		for (i3 = 0; i3 < 11; i3++) {
			app_index = app_mapdata[env_progress_map][i3];
			app_index = Integer.valueOf(
					new Character(app_mapdata[env_progress_map][i3])
							.toString(), 36);
			if (app_mapdata[env_progress_map][i3] == 'j') {
				map_class[map_count] = (short) app_index;
			}
			if (app_index != 0) {
				if (app_index <= 9 && app_index >= 1) {
					enemy_x[enemy_count] = (short)SCREEN_WIDTH;
					enemy_y[enemy_count] = (short) (i3 * 18);
					enemy_class[enemy_count] = (short) app_index;
					enemy_pattern[enemy_count] = 0;

					enemy_count++;
					env_ball_total++;
				} else if (app_index >= 10 && app_index <= 35) {
					if(app_index == 10)
					{
						enemy_x[enemy_count] = (short)SCREEN_WIDTH;
						enemy_y[enemy_count] = (short) (i3 * 18);
						enemy_class[enemy_count] = (short) app_index;
						enemy_count++;
						env_ball_total++;
					}
					else
					{
						map_x[map_count] = (short) SCREEN_WIDTH;
						map_y[map_count] = (short) (i3 * 18);
						map_class[map_count] = (short) app_index;
						map_count++;
					}
				}
			}
		}
	}
	
	
	// map & enemy 충돌체크
	int check_enemy_map(int i)
	{
		// Returns 1 when enemy i lies within 18 pixels on both axes of any tile of class 15 or
		// higher; pickup tiles are ignored. Callers move first and undo the move on 1.
		int i2=0;
		while (i2 < map_count)
		{
			if(map_class[i2] > 14)
			{
				if(HitCheck(enemy_x[i],map_x[i2],18)){
					if(HitCheck(enemy_y[i],map_y[i2],18)){
						return 1;
					}
				}
			}
			i2++;			
		}
		return 0;
	}
	
	// fire & map 충돌체크
	int check_fire_map(int i)
	{
		// Same block test as check_enemy_map but for enemy shot i; a 1 makes Draw_main delete the
		// shot.
		int i2=0;
		while (i2 < map_count)
		{
			if(map_class[i2] > 14)
			{
				if(HitCheck(fire_x[i],map_x[i2],18)){
					if(HitCheck(fire_y[i],map_y[i2],18)){
						return 1;
					}
				}
			}
			i2++;			
		}
		return 0;
	}
	
	
	/**
	 * Aims a new shot from enemy i toward the witty sprite using one of eight directions. Within
	 * 18 pixels vertically it flies flat at 12 pixels a frame. Otherwise the ratio of the offsets
	 * picks steep (4, 8), shallow (8, 4) or diagonal (6, 6), with signs taken from the offsets.
	 * Example: offsets -40 and -100 give 80 <= 100, so the shot moves (-4, -8).
	 */
	void compute_fire(int i)
	{
		int x=witty_x - enemy_x[i];
		int y=witty_y - enemy_y[i];
		
		if(x < 0)
		{
			if(y < -18)
			{
				if(-x*2 <= -y)
				{
					fire_move_x[fire_count] = -4;
					fire_move_y[fire_count] = -8;
				}
				else if(-y*2 <= -x)
				{
					fire_move_x[fire_count] = -8;
					fire_move_y[fire_count] = -4;
				}
				else
				{
					fire_move_x[fire_count] = -6;
					fire_move_y[fire_count] = -6;
				}
			}
			else if(y > 18)
			{
				if(-x*2 <= y)
				{
					fire_move_x[fire_count] = -4;
					fire_move_y[fire_count] = 8;
				}
				else if(y*2 <= -x)
				{
					fire_move_x[fire_count] = -8;
					fire_move_y[fire_count] = 4;
				}
				else
				{
					fire_move_x[fire_count] = -6;
					fire_move_y[fire_count] = 6;
				}
			}
			else
			{
				fire_move_x[fire_count] = -12;
				fire_move_y[fire_count] = 0;
			}
		}
		else
		{
			if(y < -18)
			{
				if(x*2 <= -y)
				{
					fire_move_x[fire_count] = 4;
					fire_move_y[fire_count] = -8;
				}
				else if(-y*2 <= x)
				{
					fire_move_x[fire_count] = 8;
					fire_move_y[fire_count] = -4;
				}
				else
				{
					fire_move_x[fire_count] = 6;
					fire_move_y[fire_count] = -6;
				}
			}
			else if(y > 18)
			{
				if(x*2 <= y)
				{
					fire_move_x[fire_count] = 4;
					fire_move_y[fire_count] = 8;
				}
				else if(y*2 <= x)
				{
					fire_move_x[fire_count] = 8;
					fire_move_y[fire_count] = 4;
				}
				else
				{
					fire_move_x[fire_count] = 6;
					fire_move_y[fire_count] = 6;
				}
			}
			else
			{
				fire_move_x[fire_count] = 12;
				fire_move_y[fire_count] = 0;
			}
		}
		
		fire_x[fire_count] = enemy_x[i];
		fire_y[fire_count] = enemy_y[i];
		fire_class[fire_count] = 0;
		fire_count++;
	}
	
	/**
	 * All remove_ methods shift later entries down by one, keeping order, and lower the count. A
	 * caller looping over the same array must not advance its index after a removal.
	 */
	void remove_boss(int i)
	{
		int i2 = 0;
		for (i2 = i; i2 < Boss_missile_count - 1; i2++) {
			Boss_missile[i2][0] = Boss_missile[i2 + 1][0];
			Boss_missile[i2][1] = Boss_missile[i2 + 1][1];
			Boss_missile[i2][2] = Boss_missile[i2 + 1][2];
			Boss_missile[i2][3] = Boss_missile[i2 + 1][3];
		}
		Boss_missile_count--;
	}
	
	void remove_map(int i)
	{
		int i2 = 0;
		for (i2 = i; i2 < map_count - 1; i2++) {
			map_x[i2] = map_x[i2 + 1];
			map_y[i2] = map_y[i2 + 1];
			map_class[i2] = map_class[i2 + 1];
		}
		map_count--;
	}
	
	
	void remove_enemy(int i)
	{
		int i2 = 0;
		for (i2 = i; i2 < enemy_count - 1; i2++) {
			enemy_x[i2] = enemy_x[i2 + 1];
			enemy_y[i2] = enemy_y[i2 + 1];
			enemy_class[i2] = enemy_class[i2 + 1];
			enemy_pattern[i2] = enemy_pattern[i2 + 1];
		}

		enemy_count--;
	}
	
	void remove_fire(int i)
	{
		int i2 = 0;
		for(i2=i;i2<fire_count-1;i2++)
		{
			fire_x[i2] = fire_x[i2+1];
			fire_y[i2] = fire_y[i2+1];
			fire_move_x[i2] = fire_move_x[i2+1];
			fire_move_y[i2] = fire_move_y[i2+1];
			fire_class[i2] = fire_class[i2+1];
		}
		fire_count--;
	}
	
	void remove_height(int i)
	{
		int i2=0;
		for(i2=i;i2<missile_height_count-1;i2++)
		{
			missile_height[i2][0] = missile_height[i2+1][0];
			missile_height[i2][1] = missile_height[i2+1][1];
			missile_height[i2][2] = missile_height[i2+1][2];
		}
		missile_height_count--;
	}
	
	void remove_width(int i)
	{
		int i2=0;
		for(i2=i;i2<missile_width_count-1;i2++)
		{
			missile_width[i2][0] = missile_width[i2+1][0];
			missile_width[i2][1] = missile_width[i2+1][1];
			missile_width[i2][2] = missile_width[i2+1][2];
			missile_width[i2][3] = missile_width[i2+1][3];
		}
		// The count is only lowered when it is positive, so a call on an empty list leaves it at
		// 0.
		if (missile_width_count>0) missile_width_count--;
	}
	
	/**
	 * True when d lies strictly within t of u. For u 10 and t 16, d 25 (distance 15) hits and d 26
	 * does not.
	 */
	boolean HitCheck(int u, int d,int t)
	{
		if((u-t < d) && (d < u + t)) return true;
		return false;
	}
	
	void check_lifeplus(int x)
	{
	
		// Adds the kill value of enemy class x; class 10 also refills O2. An extra life is granted
		// when the score crosses 5000, 12000 or 20000. The else-if chain grants at most one per
		// call, and a score that already passed a threshold never re-crosses it.
		witty_old_score = witty_score;
		switch(x){
		case 1:witty_score+=3; break;
		case 2:witty_score+=6; break;
		case 3:witty_score+=12; break;
		case 4:witty_score+=9; break;
		case 5:witty_score+=15; break;
		case 6:witty_score+=30; break;
		case 7:witty_score+=35; break;
		case 8:witty_score+=20; break;
		case 9:witty_score+=25; break;
		case 10: witty_score+=3; witty_O2=168; break;
		}

		if(witty_old_score <= 5000 && witty_score > 5000) 
			witty_life++;
		else if(witty_old_score <= 12000 && witty_score > 12000) 
			witty_life++;
		else if(witty_old_score <= 20000 && witty_score > 20000)
			witty_life++;
	}
	
	void add_missile()
	{
		// missile_on_x is a cooldown in frames, counted down by witty_missile_width; a new forward
		// shot is only added when it reaches 0.
		if(missile_on_x <= 0)
		{
			switch(witty_missile){
				case 0:
					// Default weapon: up to 3 shots in flight, each starting at y + 9 with a
					// 6-frame cooldown.
					if(missile_width_count<3)
					{
						missile_width[missile_width_count][0] = witty_x;
						missile_width[missile_width_count][1] = (short)(witty_y + 9);
						missile_width[missile_width_count][2] = 0;
						missile_width[missile_width_count][3] = 0;
						missile_width_count++;
						missile_on_x=6;
					}
					break;
				case 1:
					// Laser: bursts of three shots at y + 0, 6 and 12 with a 1-frame cooldown.
					// When the fourth call finds witty_laser_count at 3, it resets to 0, swaps the
					// laser type between 4 and 5 and waits 3 frames. Type 4 or 5 makes
					// witty_missile_width use the wider 28-pixel hit test. Example trace: counts
					// 0, 1, 2 fire, then the reset fires at 0 again.
					if(missile_width_count<12)
					{
						if(witty_laser_count == 3)
						{
							witty_laser_count = 0;
							if(witty_laser_type == 0) witty_laser_type = 1;
							else witty_laser_type = 0;
							missile_on_x=3;
						}
						else
							missile_on_x=1;
							
						missile_width[missile_width_count][0] = (short)(witty_x + 9);
						missile_width[missile_width_count][1] = (short)(witty_y + witty_laser_count * 6);
						missile_width[missile_width_count][2] = 0;
						missile_width[missile_width_count][3] = (short)(4 + witty_laser_type);
						missile_width_count++;
						g.drawImage(missileimg[8],witty_x + 9,witty_y + (witty_laser_count - 2) * 3 - app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
						witty_laser_count++;
					}
					break;
				case 2:
					// Checking missile_width_count below 12 before adding three entries keeps the writes
					// inside the 15 rows of missile_width.
					if(missile_width_count<12){
						missile_width[missile_width_count][0] = (short)(witty_x + 9);
						missile_width[missile_width_count][1] = (short)(witty_y + 9);
						missile_width[missile_width_count][2] = 0;
						missile_width[missile_width_count][3] = 1;
						missile_width_count++;
						missile_width[missile_width_count][0] = witty_x;
						missile_width[missile_width_count][1] = witty_y;
						missile_width[missile_width_count][2] = 0;
						missile_width[missile_width_count][3] = 2;
						missile_width_count++;
						missile_width[missile_width_count][0] = witty_x;
						missile_width[missile_width_count][1] = (short)(witty_y + 18);
						missile_width[missile_width_count][2] = 0;
						missile_width[missile_width_count][3] = 3;
						missile_width_count++;
						missile_on_x=6;
					}
					break;
			}
		}
		
		// The dropping shot runs independently of the forward weapon: at most 2 in flight and a
		// 4-frame cooldown counted down by witty_missile_height.
		if(missile_on_y == 0 && missile_height_count<2){
			missile_height[missile_height_count][0] = (short)(witty_x + 9);
			missile_height[missile_height_count][1] = (short)(witty_y + 9);
			missile_height[missile_height_count][2] = 0;
			missile_height_count++;
			missile_on_y=4;
		}
	}
	
	/**
	 * Dropping shots fall 9 pixels a frame and are removed once outside the view. temp records the
	 * result for the current shot: 0 means keep flying, 1 means an enemy was killed, 2 means it
	 * hit a block or the boss. It is cleared after each removal so the next shot starts at 0.
	 */
	void witty_missile_height()
	{
		int i=0;
		int i2=0;
		int temp=0;
		while(i<missile_height_count)
		{
			if(missile_height[i][1] >= app_screen_scope[0] && missile_height[i][1] <= app_screen_scope[1])
			{
				for(i2=0;i2<map_count;i2++)
				{
					if(HitCheck(map_x[i2],missile_height[i][0],16)){
						if(HitCheck(map_y[i2],missile_height[i][1],16)){	
							if(map_class[i2] >= 15)
							{
								temp=2;
								break;
							}
						}
					}
				}
				// On the boss stage only the boss box (40 pixels around boss_x + 40, 18 around
				// boss_y + 18) is tested, and a hit costs 4 energy. In normal play, enemies are
				// only tested when no block was hit first. A kill scores, removes the enemy and
				// raises env_ball_count.
				if(gamestat != GAME_MAIN && gamestat != GAME_DEATH)
				{
					if(HitCheck(boss_x+40,missile_height[i][0],40)){
						if(HitCheck(boss_y+18,missile_height[i][1],18)){
							boss_energy -= 4;
							g.drawImage(bossimg[9],boss_x, boss_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
							missile_explosion[explosion_rear][0] = missile_height[i][0];
							missile_explosion[explosion_rear][1] = (short)(missile_height[i][1] - app_screen_scope[0]);
							g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
							missile_explosion[explosion_rear][2] = 0;
							explosion_rear++;
							if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
							temp=2;
						}
					}
				}
				else if(temp == 0)
				{
					for(i2=0;i2<enemy_count;i2++)
					{
						if(HitCheck(enemy_x[i2],missile_height[i][0],16)){
							if(HitCheck(enemy_y[i2],missile_height[i][1],16)){						
								check_lifeplus(enemy_class[i2]);
								remove_enemy(i2);
								env_ball_count++;
								temp=1;
								break;
							}
						}
					}
				}
				switch(temp){
					case 0:
						if(missile_height[i][2] == 0)
						{
							g.drawImage(missileimg[0],missile_height[i][0] - 3,missile_height[i][1] - app_screen_scope[0] - 2,Graphics.LEFT | Graphics.TOP);
							g.drawImage(missileimg[1],missile_height[i][0] - 20,missile_height[i][1] - app_screen_scope[0] - 14,Graphics.LEFT | Graphics.TOP);
							missile_height[i][2]++;
						}
						else
						{
							g.drawImage(missileimg[2],missile_height[i][0] - 15,missile_height[i][1] - app_screen_scope[0] - 9,Graphics.LEFT | Graphics.TOP);
							missile_height[i][2]--;
						}
						g.drawImage(missileimg[17],missile_height[i][0],missile_height[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
						missile_height[i][1]+=9;

						i++;
						break;
					case 1:
						// Explosions store screen-space y (world y minus the view top), so queued
						// explosions do not follow later vertical scrolling.
						missile_explosion[explosion_rear][0] = missile_height[i][0];
						missile_explosion[explosion_rear][1] = (short)(missile_height[i][1] - app_screen_scope[0]);
						missile_explosion[explosion_rear][2] = 0;
						g.drawImage(missileimg[4],missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
						explosion_rear++;
						if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
						temp=0;

						remove_height(i);
						break;
					case 2:
						g.drawImage(missileimg[3], missile_height[i][0],missile_height[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
						temp=0;

						remove_height(i);
						break;
				}
			}
			else remove_height(i);
		}

		if(missile_on_y > 0)
			missile_on_y--;
	}
		
	/**
	 * Forward shots travel until they leave the screen or the view. A tile or enemy counts as in
	 * the same row when its y + 4 is within 9 of the shot's y. Horizontal reach is 17 pixels for
	 * shot types 0 to 3 and 28 for laser types 4 and 5. A boss hit costs 2 energy here, half of a
	 * dropping shot.
	 */
	void witty_missile_width()
	{
		int i=0;
		int i2 = 0;
		int temp=0;
		while(i<missile_width_count)
		{
			if((missile_width[i][0] >= 0 && missile_width[i][0] <= SCREEN_WIDTH) && (missile_width[i][1] >= app_screen_scope[0] && missile_width[i][1] <= app_screen_scope[1]))
			{
				for(i2=0;i2<map_count;i2++)
				{
					if(HitCheck(map_y[i2]+4,missile_width[i][1],9)){
						if(missile_width[i][3] < 4)
						{
							if(HitCheck(missile_width[i][0],map_x[i2],17)){
								if(map_class[i2] >= 15)
								{
									temp=2;
									break;
								}
							}
						} 
						else
						{
							if(HitCheck(missile_width[i][0],map_x[i2],28)){
								if(map_class[i2] >= 15)
								{
									temp=2;
									break;
								}
							}
						}
					}
				}
				if(gamestat != GAME_MAIN && gamestat != GAME_DEATH)
				{
					if(HitCheck(boss_x+40,missile_width[i][0],40)){
						if(HitCheck(boss_y+18,missile_width[i][1],18)){
							boss_energy -= 2;
							g.drawImage(bossimg[9], boss_x, boss_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
							missile_explosion[explosion_rear][0] = missile_width[i][0];
							missile_explosion[explosion_rear][1] = (short)(missile_width[i][1] - app_screen_scope[0]);
							g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
							missile_explosion[explosion_rear][2] = 0;
							explosion_rear++;
							if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
							temp=2;
						}
					}
				}
				else if(temp == 0)
				{
					for(i2=0;i2<enemy_count;i2++)
					{
						if(HitCheck(enemy_y[i2]+4,missile_width[i][1],9)){
							if(missile_width[i][3] < 4)
							{
								if(HitCheck(missile_width[i][0],enemy_x[i2],17)){
									check_lifeplus(enemy_class[i2]);
									remove_enemy(i2);
									env_ball_count++;
									temp=1;
									break;
								}
							} 
							else
							{
								if(HitCheck(missile_width[i][0],enemy_x[i2],28)){
									check_lifeplus(enemy_class[i2]);
									remove_enemy(i2);
									env_ball_count++;
									temp=1;
									break;
								}
							}
						}
					}
				}
				switch(temp){
					case 0:
						// Per type: 0 goes straight at 9 pixels a frame, with a trail that grows
						// with its age in slot 2; 1 goes straight at 9; 2 and 3 go at 11 across
						// and 7 up or down, the spread weapon's diagonals; 4 and 5 are lasers at
						// 18.
						switch(missile_width[i][3]){
							case 0:
								g.drawImage(missileimg[23], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								if(missile_width[i][2] < 6)
								{
									g.drawImage(missileimg[12], missile_width[i][0] - 15,missile_width[i][1] - app_screen_scope[0] - 3, Graphics.LEFT | Graphics.TOP);	
									g.drawImage(missileimg[13], missile_width[i][0] - 3*(missile_width[i][2] + 6),missile_width[i][1] - app_screen_scope[0] - 3, Graphics.LEFT | Graphics.TOP);
								}
								else
								{
									g.drawImage(missileimg[14], missile_width[i][0] - 3*missile_width[i][2],missile_width[i][1] - app_screen_scope[0] - 3, Graphics.LEFT | Graphics.TOP);
									g.drawImage(missileimg[15], missile_width[i][0] - 5*missile_width[i][2],missile_width[i][1] - app_screen_scope[0] - 3, Graphics.LEFT | Graphics.TOP);
									g.drawImage(missileimg[16], missile_width[i][0] - 7*missile_width[i][2],missile_width[i][1] - app_screen_scope[0] - 3, Graphics.LEFT | Graphics.TOP);
								}
								missile_width[i][0]+=9;
								missile_width[i][2]++;
							break;
							case 1:
								g.drawImage(missileimg[20], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								g.drawImage(missileimg[9], missile_width[i][0] -15,missile_width[i][1] - app_screen_scope[0] -1, Graphics.LEFT | Graphics.TOP);
								missile_width[i][0]+=9;
							break;
							case 2:
								g.drawImage(missileimg[22], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								g.drawImage(missileimg[11], missile_width[i][0] -13,missile_width[i][1] - app_screen_scope[0] + 3, Graphics.LEFT | Graphics.TOP);
								missile_width[i][0]+=11;
								missile_width[i][1]-=7;
							break;	
							case 3:
								g.drawImage(missileimg[21], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								g.drawImage(missileimg[10], missile_width[i][0] -13,missile_width[i][1] - app_screen_scope[0] - 5, Graphics.LEFT | Graphics.TOP);
								missile_width[i][0]+=11;
								missile_width[i][1]+=7;
							break;	
							case 4:
								g.drawImage(missileimg[18], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								missile_width[i][0]+=18;
							break;	
							case 5:
								g.drawImage(missileimg[19], missile_width[i][0], missile_width[i][1] - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
								missile_width[i][0]+=18;
							break;	
						}
						i++;
						break;
					case 1:

						if(missile_width[i][3] < 4)
						{
							missile_explosion[explosion_rear][0] = missile_width[i][0];
						} 
						else
						{
							// Laser kills place the explosion 18 pixels further right, matching
							// the longer laser sprite.
							missile_explosion[explosion_rear][0] = (short)(missile_width[i][0] + 18);
						}
						missile_explosion[explosion_rear][1] = (short)(missile_width[i][1] - app_screen_scope[0]);
						g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
						missile_explosion[explosion_rear][2] = 0;
						explosion_rear++;
						if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
						temp=0;

						remove_width(i);
						break;
					case 2:
						temp=0;

						remove_width(i);
						break;
				}
			}
			else remove_width(i);
		}

		if(missile_on_x > 0)
			missile_on_x--;
	}
	
	/**
	 * Flashes the whole screen white and queues five explosions around the witty sprite. In normal
	 * play every enemy is destroyed with full scoring and counted as a kill, and all enemy shots
	 * are cleared. On the boss stage the boss loses 10 energy and its shots are cleared.
	 */
	void nuclear_draw()
	{
		int i=0;
		int i2=0;
		int i3=0;
		int i4=0;
		
		
		g.setColor(255,255,255);
		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
		
		g.setColor(0,0,0);
		missile_explosion[explosion_rear][0] = (short)(witty_x+27);
		missile_explosion[explosion_rear][1] = (short)(witty_y - app_screen_scope[0]);
		g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
		missile_explosion[explosion_rear][2] = 0;
		explosion_rear++;
		if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
		
		for(i=0;i<2;i++)
		{
			for(i2=0;i2<2;i2++)
			{
				if(i==0) missile_explosion[explosion_rear][0] = (short)(witty_x + 2);
				else missile_explosion[explosion_rear][0] = (short)(witty_x + 52);
				if(i2==0) missile_explosion[explosion_rear][1] = (short)(witty_y - app_screen_scope[0] - 25);
				else missile_explosion[explosion_rear][1] = (short)(witty_y - app_screen_scope[0] + 25);
				g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
				missile_explosion[explosion_rear][2] = 0;
				explosion_rear++;
				if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
			}
		}
		
		if(gamestat == GAME_MAIN)
		{
			i=0;
			// remove_enemy always empties slot 0 into the next enemy, so looping on i = 0 until
			// the count is 0 consumes every enemy.
			while(i<enemy_count)
			{
				missile_explosion[explosion_rear][0] = enemy_x[i];
				missile_explosion[explosion_rear][1] = (short)(enemy_y[i] - app_screen_scope[0]);
				g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
				missile_explosion[explosion_rear][2] = 0;
				explosion_rear++;
				if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
					
				check_lifeplus(enemy_class[i]);
				env_ball_count++;
				remove_enemy(i);
			}
			fire_count=0;
		}
		else
		{
			boss_energy -= 10;
			Boss_missile_count = 0;
			missile_explosion[explosion_rear][0] = (short)((boss_x+82)/2);
			missile_explosion[explosion_rear][1] = (short)((boss_y+40)/2 - app_screen_scope[0]);
			g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
			missile_explosion[explosion_rear][2] = 0;
			explosion_rear++;
			if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
		}
		
	}
	
	/**
	 * Explosions are a ring buffer of EXPLOSION_MAX entries from explosion_front to
	 * explosion_rear. Slot 2 is the stage: stage 0 was already drawn with missileimg[4] when
	 * queued, then stages 1 to 3 draw missileimg[5] to [7] on later frames while scrolling left 6.
	 * An entry at stage 3 advances front, and since entries age together, front stays on the
	 * oldest live one.
	 */
	void explosion_ani_draw()
	{
			int j=explosion_front;
			while(j!=explosion_rear)
			{
				if(missile_explosion[j][2] != 0)
				{
					missile_explosion[j][0] -= 6;
					g.drawImage(missileimg[4+missile_explosion[j][2]], missile_explosion[j][0], missile_explosion[j][1], Graphics.LEFT | Graphics.TOP);
				}
				if(missile_explosion[j][2] < 3)
					missile_explosion[j][2]++;
				else
				{
					explosion_front++;
					if(explosion_front == EXPLOSION_MAX) explosion_front = 0;
				}
				j++;
				if(j==EXPLOSION_MAX) j=0;
			}
	}
	
	/**
	 * Adds a volley of three shots from boss_x + 27 at y + 18, + 27 and + 9, with types 0
	 * (straight), 1 (downward) and 2 (upward). The count limit of 16 before adding three keeps the
	 * writes inside the 18 rows of Boss_missile. Boss_missile_on sets a 6-frame gap, counted down
	 * by draw_boss_missile.
	 */
	void add_boss_missile()
	{
		if(Boss_missile_count < 16 && Boss_missile_on<=0)
		{
			Boss_missile[Boss_missile_count][0] = (short)(boss_x+27);
			Boss_missile[Boss_missile_count][1] = (short)(boss_y+18);
			Boss_missile[Boss_missile_count][2] = 0;
			Boss_missile[Boss_missile_count++][3] = 0;
			Boss_missile[Boss_missile_count][0] = (short)(boss_x+27);
			Boss_missile[Boss_missile_count][1] = (short)(boss_y+27);
			Boss_missile[Boss_missile_count][2] = 0;
			Boss_missile[Boss_missile_count++][3] = 1;
			Boss_missile[Boss_missile_count][0] = (short)(boss_x+27);
			Boss_missile[Boss_missile_count][1] = (short)(boss_y+9);
			Boss_missile[Boss_missile_count][2] = 0;
			Boss_missile[Boss_missile_count++][3] = 2;
			Boss_missile_on=6;
		}
	}
	
	void draw_boss_missile()
	{
		int i=0;
		int i2=0;
		int temp=0;
		
		while(i < Boss_missile_count)
		{					
			// Slot 2 is the age. Ages 0 and 1 hold the shot in place while it charges, age 2 moves
			// it left 9, and later ages move it left 12. Type 1 also sinks 6 a frame and type 2
			// rises 6, with trail images added after ages 4 and 6.
			if(Boss_missile[i][2] < 2)
			{
				switch(Boss_missile[i][3])
				{
					case 0:
						g.drawImage(bossimg[0], Boss_missile[i][0]+15, Boss_missile[i][1] -app_screen_scope[0] - 3,Graphics.LEFT | Graphics.TOP);
						g.drawImage(bossimg[5],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
						break;
					case 1:
						g.drawImage(bossimg[0], Boss_missile[i][0]+15, Boss_missile[i][1] -app_screen_scope[0] - 6,Graphics.LEFT | Graphics.TOP);
						g.drawImage(bossimg[5],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0] - 3,Graphics.LEFT | Graphics.TOP);
						break;
					case 2:
						g.drawImage(bossimg[0], Boss_missile[i][0]+15, Boss_missile[i][1]-app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
						g.drawImage(bossimg[5],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0] + 3,Graphics.LEFT | Graphics.TOP);
						break;
				}
				Boss_missile[i][2]++;
			}
			else if(Boss_missile[i][2] == 2)
			{
				Boss_missile[i][0] = (short) (Boss_missile[i][0] - 9);
				g.drawImage(bossimg[0], Boss_missile[i][0]+15, Boss_missile[i][1] -app_screen_scope[0] - 3,Graphics.LEFT | Graphics.TOP);
				g.drawImage(bossimg[5],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
				Boss_missile[i][2]++;
			}
			else
			{
				Boss_missile[i][0] = (short) (Boss_missile[i][0] - 12);
				switch(Boss_missile[i][3])
				{
				case 0:
					g.drawImage(bossimg[1], Boss_missile[i][0]+3*(Boss_missile[i][2]) + 9, Boss_missile[i][1] -app_screen_scope[0] - 3,Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 4)
						g.drawImage(bossimg[2], Boss_missile[i][0]+5*(Boss_missile[i][2]) + 9, Boss_missile[i][1] -app_screen_scope[0] - 4,Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 6)
						g.drawImage(bossimg[3], Boss_missile[i][0]+7*(Boss_missile[i][2]) + 9, Boss_missile[i][1] -app_screen_scope[0] - 5,Graphics.LEFT | Graphics.TOP);
					break;
				case 1:
					Boss_missile[i][1] = (short) (Boss_missile[i][1] + 6);
					g.drawImage(bossimg[1], Boss_missile[i][0]+3*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] - 3*(Boss_missile[i][2]-2),Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 4)
						g.drawImage(bossimg[2], Boss_missile[i][0]+5*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] - 5*(Boss_missile[i][2]-2),Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 6)
						g.drawImage(bossimg[3], Boss_missile[i][0]+7*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] - 7*(Boss_missile[i][2]-2),Graphics.LEFT | Graphics.TOP);
					break;
				case 2:
					Boss_missile[i][1] = (short) (Boss_missile[i][1] - 6);
					g.drawImage(bossimg[1], Boss_missile[i][0]+3*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] + 2*(Boss_missile[i][2]-3),Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 4)
						g.drawImage(bossimg[1], Boss_missile[i][0]+5*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] + 3*(Boss_missile[i][2]-3),Graphics.LEFT | Graphics.TOP);
					if(Boss_missile[i][2] > 6)
						g.drawImage(bossimg[1], Boss_missile[i][0]+7*(Boss_missile[i][2]-2) + 9, Boss_missile[i][1] -app_screen_scope[0] + 4*(Boss_missile[i][2]-3),Graphics.LEFT | Graphics.TOP);
					break;
				}
				Boss_missile[i][2]++;	
				switch(Boss_missile[i][3])
				{
				case 0:
					g.drawImage(bossimg[5],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
					break;
				case 1:
					g.drawImage(bossimg[6],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
					break;
				case 2:
					g.drawImage(bossimg[7],Boss_missile[i][0], Boss_missile[i][1] -app_screen_scope[0],Graphics.LEFT | Graphics.TOP);
					break;
				}
			}
			
			i2=0;
			
			// A player shot touching this boss shot, within 17 pixels across and 9 vertically,
			// destroys both and queues an explosion at the player shot's position.
			while(i2<missile_width_count)
			{
				if(HitCheck(Boss_missile[i][0],missile_width[i2][0],17))
				{
					if(HitCheck(Boss_missile[i][1],missile_width[i2][1],9))
					{
						remove_boss(i);
						missile_explosion[explosion_rear][0] = missile_width[i2][0];
						missile_explosion[explosion_rear][1] = (short)(missile_width[i2][1] - app_screen_scope[0]);
						g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
						missile_explosion[explosion_rear][2] = 0;
						explosion_rear++;
						if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
						
						remove_width(i2);
						break;
					}
				}
				i2++;
			}
			
			i2=0;
			
			while(i2<missile_height_count)
			{
				if(HitCheck(Boss_missile[i][0],missile_height[i2][0],17))
				{
					if(HitCheck(Boss_missile[i][1],missile_height[i2][1],9))
					{
						remove_boss(i);
						missile_explosion[explosion_rear][0] = missile_height[i2][0];
						missile_explosion[explosion_rear][1] = (short)(missile_height[i2][1] - app_screen_scope[0]);
						g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
						missile_explosion[explosion_rear][2] = 0;
						explosion_rear++;
						if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
						
						remove_height(i2);
						break;
					}
				}
				i2++;
			}
				
			// Boss shots are kept while x is at least -18 and y is within -9 to 198; otherwise
			// they are removed without advancing i.
			if((Boss_missile[i][0] >= -18) && (Boss_missile[i][1] >= -9) && Boss_missile[i][1] <= 198)
				i++;
			else
				remove_boss(i);
		
		}
		Boss_missile_on--;
	}
	
	void Draw_bossdeath()
	{
		int i=0;
		
		// The wreck sinks 3 pixels a frame while five explosions a frame are scattered over its
		// body: x offsets 9 * (2 to 11), which is 18 to 99, and y offsets 0 to 45.
		boss_y += 3;
		i=0;
		for(i=0;i<5;i++)
		{
			missile_explosion[explosion_rear][0] = (short)(boss_x + 9*(xrand(10)+2));
			missile_explosion[explosion_rear][1] = (short)(boss_y + 9*xrand(6) - app_screen_scope[0]);
			g.drawImage(missileimg[4], missile_explosion[explosion_rear][0], missile_explosion[explosion_rear][1], Graphics.LEFT | Graphics.TOP);
			missile_explosion[explosion_rear][2] = 0;
			explosion_rear++;
			if(explosion_rear == EXPLOSION_MAX) explosion_rear = 0;
		}
		g.drawImage(bossimg[8], boss_x, boss_y - app_screen_scope[0], Graphics.LEFT | Graphics.TOP);
		g.drawImage(bossimg[10], boss_x, boss_y - app_screen_scope[0] + 22, Graphics.LEFT | Graphics.TOP);
		
		g.drawImage(bossimg[11], boss_x + 40, boss_y - app_screen_scope[0] - 15,
				Graphics.LEFT | Graphics.TOP);
		
		app_pang_count++;
	}
	
	/**
	 * Stores the current stage index as the saved progress. Draw_stage does the same at every
	 * stage start, so the saved value is the last stage reached.
	 */
	void RankingCheck()
	{
			app_stagesave = witty_stage_count;
			WriteRankfile();
	}
	
	/**
	 * Progress is one integer in record 1 of the record store named aqua_db. Any change to that
	 * name or record number has to match ReadRankfile.
	 */
	void WriteRankfile()
	{
		RecordInteger store = new RecordInteger();
		store.openRecordStore("aqua_db"); 
		store.writeRecord(1, app_stagesave);
		store.closeRecord();
	}
	
	/**
	 * initRecord(1, 0) is called before reading record 1. The value read is what GAME_CONTINUE
	 * resumes from.
	 */
	void ReadRankfile()
	{
		RecordInteger store = new RecordInteger();		
		store.openRecordStore("aqua_db");	
		store.initRecord(1, 0);
		app_stagesave = store.readRecord(1);
		store.closeRecord();
	}
	
	public void Draw_Usermonitor()
	{
		int x=0;
		int y=0;
		int x2=0;
		// The two-colour strip is drawn only on the help and option screens.
		if(gamestat != GAME_CONTINUE && gamestat != GAME_POP)
		{
			x=SCREEN_WIDTH / 2 - 47;
			y=SCREEN_HEIGHT / 2 - 40;
			g.setColor(0,0,0);
			g.fillRect(x,y,94,4);
				
			g.setColor(255,73,85);
			g.fillRect(x+1,y+1,29,2);
			g.setColor(255,219,85);
			g.fillRect(x+30,y+1,36,2);
		}
		
		switch (gamestat)
		{
		case GAME_POP:
				g.drawImage(statusimg[8], SCREEN_WIDTH / 2 - 35, SCREEN_HEIGHT
						/ 2 - 30, Graphics.LEFT | Graphics.TOP);
			break;		
		case GAME_CONTINUE:
			// After a full clear the saved value is 8 (GAME_PASS saves after raising the stage
			// count), and MapLoad has no map for it, so Continue replays stage index 7. Lives, O2
			// and weapon are reset as for a new game, but the score is not, because gamestat is
			// GAME_CONTINUE when pang_initVar runs.
			witty_stage_count = (short) app_stagesave;
			if(witty_stage_count == 8)
				witty_stage_count=7;
			MapLoad();
			pang_initVar();
			witty_life = 3;
			witty_O2 = 168;
			witty_missile = 0;
			gamestat = GAME_STAGE;
			break;
		case GAME_HELP:
			g.drawImage(menuimg[3], SCREEN_WIDTH / 2 - 37,	SCREEN_HEIGHT / 2 - 50, Graphics.LEFT | Graphics.TOP);
			for (int i2 = 0; i2 < 2; i2++)
			{
				g.drawImage(textimg[9], SCREEN_WIDTH / 2 - 25
						+ 18 * i2, SCREEN_HEIGHT / 2 - 19, Graphics.LEFT
						| Graphics.TOP);
			}
			for (int i2 = 0; i2 < 3; i2++)
			{
				g.drawImage(textimg[9], SCREEN_WIDTH / 2 - 25
						+ 18 * i2, SCREEN_HEIGHT / 2 - 4, Graphics.LEFT
						| Graphics.TOP);
			}
			g.drawImage(textimg[9], SCREEN_WIDTH / 2 - 25
					+ 18, SCREEN_HEIGHT / 2 + 11, Graphics.LEFT
					| Graphics.TOP);			
				
			toyDrawImage(SCREEN_WIDTH/2 - 21, SCREEN_HEIGHT/2 - 15,1);
			toyDrawImage(SCREEN_WIDTH/2 - 3,  SCREEN_HEIGHT/2 - 15,2);			
			
			toyDrawImage(SCREEN_WIDTH/2 - 22, SCREEN_HEIGHT/2 + 0,4);
			toyDrawImage(SCREEN_WIDTH/2 -  3, SCREEN_HEIGHT/2 + 0,5);
			toyDrawImage(SCREEN_WIDTH/2 + 15, SCREEN_HEIGHT/2 + 0,6);	

			toyDrawImage(SCREEN_WIDTH/2 - 3, SCREEN_HEIGHT/2 + 15,8);	
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

			g.drawImage(textimg[8], SCREEN_WIDTH / 2 + 8, SCREEN_HEIGHT / 2 - 8,
					Graphics.LEFT | Graphics.TOP);

			g.drawImage(textimg[12], SCREEN_WIDTH / 2 - 55, SCREEN_HEIGHT / 2 - 17,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[13], SCREEN_WIDTH / 2 - 6, SCREEN_HEIGHT / 2 - 32,
					Graphics.LEFT | Graphics.TOP);
			
			g.drawImage(textimg[14], SCREEN_WIDTH / 2 - 55, SCREEN_HEIGHT / 2 - 2,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[15], SCREEN_WIDTH / 2 + 18, SCREEN_HEIGHT / 2 - 17,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[16], SCREEN_WIDTH / 2 + 30, SCREEN_HEIGHT / 2 - 2,
					Graphics.LEFT | Graphics.TOP);
			g.drawImage(textimg[17], SCREEN_WIDTH / 2 - 14, SCREEN_HEIGHT / 2 +28,
					Graphics.LEFT | Graphics.TOP);
	
			g.drawImage(textimg[11], SCREEN_WIDTH / 2 - 18, SCREEN_HEIGHT / 2 + 40,
					Graphics.LEFT | Graphics.TOP);
			break;
		
		case GAME_OPTION:
			g.drawImage(menuimg[5], SCREEN_WIDTH / 2 - 25, SCREEN_HEIGHT / 2 - 50,
					Graphics.LEFT | Graphics.TOP);
			// The focused row is drawn with the highlighted glyph (10 or 11) and highlighted text
			// and state images; the other row uses the plain glyph (1 or 2) and plain images.
			if(app_option_count == 0)
			{
				toyDrawImage(SCREEN_WIDTH / 2 - 55, SCREEN_HEIGHT / 2 -19,10);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(textimg[3], SCREEN_WIDTH / 2 - 45, SCREEN_HEIGHT / 2 - 20,
						Graphics.LEFT | Graphics.TOP);
				if(app_option_sound == 1)
				{
					g.drawImage(textimg[5], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2 - 20,
						Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(textimg[7], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2 - 20,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			else
			{
				toyDrawImage(SCREEN_WIDTH / 2 - 55,SCREEN_HEIGHT / 2 -19,1);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(textimg[2], SCREEN_WIDTH / 2 - 45,SCREEN_HEIGHT / 2 - 20,
						Graphics.LEFT | Graphics.TOP);
				if(app_option_sound == 1)
				{
					g.drawImage(textimg[4], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2 - 20,
							Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(textimg[6], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2 - 20,
						Graphics.LEFT | Graphics.TOP);
				}
			}
			if(app_option_count == 1)
			{
				toyDrawImage(SCREEN_WIDTH / 2 - 55, SCREEN_HEIGHT / 2 + 1,11);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(textimg[1], SCREEN_WIDTH / 2 - 45, SCREEN_HEIGHT / 2,
						Graphics.LEFT | Graphics.TOP);
				if(app_option_fire == 1)
				{
					g.drawImage(textimg[5], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2,
							Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(textimg[7], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2,
							Graphics.LEFT | Graphics.TOP);
				}
			}
			else
			{
				toyDrawImage(SCREEN_WIDTH / 2 - 55, SCREEN_HEIGHT / 2 + 1, 2);
				g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(textimg[0], SCREEN_WIDTH / 2 - 45, SCREEN_HEIGHT / 2,
						Graphics.LEFT | Graphics.TOP);
				if(app_option_fire == 1)
				{
					g.drawImage(textimg[4], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2,
						Graphics.LEFT | Graphics.TOP);
				}
				else
				{
					g.drawImage(textimg[6], SCREEN_WIDTH / 2 + 25, SCREEN_HEIGHT / 2,
						Graphics.LEFT | Graphics.TOP);
				}
			}
	
			g.drawImage(textimg[11], SCREEN_WIDTH / 2 - 18, SCREEN_HEIGHT / 2 + 40,
					Graphics.LEFT | Graphics.TOP);
			break;
		}
	}
	
	/**
	 * Counts the bonus up on screen: while app_pang_count is at most env_percent, the shown bonus
	 * is env_clear_bonus + 10 * app_pang_count. At env_percent + 1, or at 101 after a skip, the
	 * full bonus env_clear_bonus + 10 * env_percent is added once and the count jumps to 101;
	 * paint then raises it past 101, so the credit branch is not taken again. Example: at 75
	 * percent, frames 0 to 75 count up, frame 76 credits, and the screen ends after frame 110.
	 */
	void draw_bonus()
	{
		int temp=0;	
		int len=env_percent - app_pang_count;
		if(len >= 0)
		{
			// This digit count is overwritten by the reset of temp below before it is used.
			do {
				len=(len-len%10)/10;
				temp++;
			} while (len!=0);
			
			len=env_clear_bonus + 10 * app_pang_count;
		}
		else if(len == -1 || app_pang_count == 101)
		{
			witty_old_score = witty_score;
			witty_score += (env_clear_bonus + 10 * env_percent);		
			if(witty_old_score <= 5000 && witty_score > 5000) 
				witty_life++;
			else if(witty_old_score <= 12000 && witty_score > 12000) 
				witty_life++;
			else if(witty_old_score <= 20000 && witty_score > 20000)
				witty_life++;
			app_pang_count = 101;
			len=env_clear_bonus + 10 * env_percent;
		}
		else
			len=env_clear_bonus + 10 * env_percent;
		
		temp = 0;
		do {
			toyDrawImage(SCREEN_WIDTH/2 + 37 - temp*6,SCREEN_HEIGHT/2 - 10,len%10);	
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			len=(len-len%10)/10;
			temp++;
		} while (len!=0);
			
		temp = 0;
		len = witty_score;
		g.drawImage(statusimg[7],2,3, Graphics.LEFT | Graphics.TOP);
		do {
			toyDrawImage(60-(temp-1)*6,3,len%10);	
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			len=(len-len%10)/10;
			temp++;
		} while (len!=0);
	}

	/**
	 * Does nothing while sound is off. Any exception from the player, including a null player, is
	 * dropped.
	 */
	public void playMMF(PantechAudio pa,int lubSetNumber,int lnMode)
	{
		if(app_option_sound == 0) return;
		
		  try
		  {
			  pa.start(lubSetNumber,lnMode);
		  }
		  catch(Exception e){};
	}
	
	/**
	 * Unlike playMMF, this ignores the sound option, so stopping is always attempted.
	 */
	public void stopMMF(PantechAudio pa)
	{
		  try
		  {
			  pa.stop();
		  }
		  catch(Exception e){}
	}
	
	protected void keyReleased(int keyCode) {
		switch (keyCode) {
		}
	}



	/**
	 * Glyph table: entries 0 to 9 are cut from statusimg[1], 10 to 15 from statusimg[2], 16 to 23
	 * from statusimg[3], and 24 to 27 from mainimg[24]. Each entry gives an offset inside its
	 * sheet and a width and height, used by toyDrawImage.
	 */
	private void initImage() {
		setImage(DRAW_STATUS_IMG_0,0,0,7,7);
		setImage(DRAW_STATUS_IMG_1,7,0,5,7);
		setImage(DRAW_STATUS_IMG_2,12,0,7,7);
		setImage(DRAW_STATUS_IMG_3,19,0,7,7);
		setImage(DRAW_STATUS_IMG_4,26,0,8,7);
		setImage(DRAW_STATUS_IMG_5,34,0,7,7);
		setImage(DRAW_STATUS_IMG_6,41,0,7,7);
		setImage(DRAW_STATUS_IMG_7,48,0,7,7);
		setImage(DRAW_STATUS_IMG_8,55,0,7,7);
		setImage(DRAW_STATUS_IMG_9,62,0,7,7);
		setImage(DRAW_STATUS_IMG_10,0,0,5,7);
		setImage(DRAW_STATUS_IMG_11,5,0,7,7);
		setImage(DRAW_STATUS_IMG_12,12,0,7,7);
		setImage(DRAW_STATUS_IMG_13,19,0,8,7);
		setImage(DRAW_STATUS_IMG_14,27,0,7,7);
		setImage(DRAW_STATUS_IMG_15,34,0,7,7);		
		setImage(DRAW_TEXT_IMG_0,  0,0,10,16);
		setImage(DRAW_TEXT_IMG_1, 10,0,14,16);
		setImage(DRAW_TEXT_IMG_2, 24,0,13,16);
		setImage(DRAW_TEXT_IMG_3, 37,0,14,16);
		setImage(DRAW_TEXT_IMG_4, 51,0,14,16);
		setImage(DRAW_TEXT_IMG_5, 65,0,13,16);
		setImage(DRAW_TEXT_IMG_6, 78,0,13,16);
		setImage(DRAW_TEXT_IMG_7, 91,0,13,16);
		setImage(DRAW_MISSILE_IMG_20,  0,0,9,6);
		setImage(DRAW_MISSILE_IMG_21,  9,0,6,7);
		setImage(DRAW_MISSILE_IMG_22, 15,0,6,7);
		setImage(DRAW_MISSILE_IMG_23, 21,0,8,7);		
	}
	private void setImage(int num,int x,int y,int w,int h)
	{
		img_width[num] = w;
		img_height [num] = h;
		img_x[num] = x;
		img_y[num] = y;
	}
	
	/**
	 * Draws glyph num by clipping to the glyph's rectangle and drawing the whole sheet shifted so
	 * only that part shows. The clip is left in place, which is why callers reset it with setClip
	 * afterward. num must lie within 0 to 27, the size of the glyph tables.
	 */
	private void toyDrawImage(int x, int y, int num)
	{
		g.setClip(x, y, img_width[num], img_height[num]);
		if (num >= 0 && num <= 9) {
				g.drawImage(statusimg[1], x-img_x[num], y-img_y[num], Graphics.LEFT | Graphics.TOP);
		}
		else if(num >= 10 && num <= 15) {
				g.drawImage(statusimg[2], x-img_x[num], y-img_y[num], Graphics.LEFT | Graphics.TOP);
		}
		else if(num >= 16 && num <= 23) {
				g.drawImage(statusimg[3], x-img_x[num], y-img_y[num], Graphics.LEFT | Graphics.TOP);
		}
		else if(num >= 24 && num <= 27) {
				g.drawImage(mainimg[24], x-img_x[num], y-img_y[num], Graphics.LEFT | Graphics.TOP);
		}
	}
	
	/**
	 * Current screen, static and read by paint and keyPressed. tempgs holds the play state to
	 * return to after a pause.
	 */
	private static byte gamestat;
	private static byte tempgs;
	private static final byte GAME_INTRO = 1;
	private static final byte GAME_MENU = 2;
	private static final byte GAME_LOAD = 4;
	private static final byte BOSS_INTRO =5;
	private static final byte GAME_MISSION = 6;
	private static final byte GAME_STAGE = 7;
	private static final byte GAME_MAIN = 8;
	private static final byte GAME_POP = 9;
	private static final byte GAME_BOSS = 10;
	private static final byte GAME_DEATH = 11;
	private static final byte GAME_OVER_I = 12;
	private static final byte GAME_PASS = 13;
	private static final byte BOSS_DEATH = 14;
	private static final byte BOSS_ENDING = 15;
	private static final byte GAME_CONTINUE = 20;
	private static final byte GAME_HELP = 21;
	private static final byte GAME_OPTION = 22;
	 
	// image group flags for LoadImage / FreeImage
	private final int IDX_INTRO = 0x0001;
	/**
	 * Bits selecting image groups for LoadImage and FreeImage; several can be combined with a
	 * bitwise OR in one call.
	 */
	private final int IDX_MENU = 0x0002;
	private final int IDX_WITTY = 0x0004;
	private final int IDX_TEXT = 0x0008;
	private final int IDX_STATUS = 0x0010;
	private final int IDX_MISSILE = 0x0040;
	private final int IDX_MAP = 0x0080;
	private final int IDX_MAIN = 0x0100;
	private final int IDX_BOSS = 0x0200;
	private final int IDX_ENV = 0x0400;

		
	private static Random randBuff = new Random();
	private static final byte INTRO_IMAGE_MAX = 2;
	private static final byte WITTY_IMAGE_MAX = 12;
	private static final byte MENU_IMAGE_MAX = 11;
	private static final byte MAIN_IMAGE_MAX = 25;
	private static final byte TEXT_IMAGE_MAX = 23;
	private static final byte STATUS_IMAGE_MAX = 14;
	private static final byte MISSILE_IMAGE_MAX = 24;
	private static final byte MAP_IMAGE_MAX = 20;
	private static final byte BOSS_IMAGE_MAX = 12;
	private static final byte POP_IMAGE_MAX = 2;
	 
	/**
	 * Each image array is filled by run from resources numbered 0 to the group's MAX - 1; indexes
	 * used by the draw code must stay below those sizes.
	 */
	private Image intro[] = new Image[INTRO_IMAGE_MAX];
	private Image wittyimg[] = new Image[WITTY_IMAGE_MAX];
	private Image menuimg[] = new Image[MENU_IMAGE_MAX];
	private Image mainimg[] = new Image[MAIN_IMAGE_MAX];
	private Image textimg[] = new Image[TEXT_IMAGE_MAX];
	private Image statusimg[] = new Image[STATUS_IMAGE_MAX];
	private Image missileimg[] = new Image[MISSILE_IMAGE_MAX];
	private Image mapimg[] = new Image[MAP_IMAGE_MAX];
	private Image bossimg[] = new Image[BOSS_IMAGE_MAX];
	private Image popimg[] = new Image[POP_IMAGE_MAX];
	 
	public Graphics g = null;
	public int IMAGE_MAX = 131;
	 
	Thread kick;
	/**
	 * Written by keyPressed and paint on the UI thread and by the loader thread; loading is true
	 * from the start of run until it ends.
	 */
	public int img_idx;
	public boolean loading;
	private static final int WIDE_IMG_MAX = 28;
	private int[] img_width = new int[WIDE_IMG_MAX];
	private int[] img_height = new int[WIDE_IMG_MAX];
	private int[] img_x = new int[WIDE_IMG_MAX];
	private int[] img_y = new int[WIDE_IMG_MAX];
	private int loadBar = 0;
	private int bar_x;
	private int bar_y;
	/**
	 * Images loaded during the current run of the loader (groups other than intro and witty), used
	 * for the loading bar width.
	 */
	private int loadcnt = 0;
	
	// app value
	private Timer timer_aqua;
	private AquaTimer timer_task;
	int SCREEN_WIDTH, SCREEN_HEIGHT;	
	PantechAudio pa_back;
	PantechAudio pa_openning;
	private int vol = 3;
	short app_iTimercnt;
	/**
	 * One row per spawned map column, 11 cells each, sized for the largest stage of 171 rows.
	 */
	char app_mapdata[][] = new char[171][11];
	int app_stagesave;
	int app_state_map_x;
	int app_index;	 
	short app_speed;
	/**
	 * Slot 0 is the world y at the top of the view and slot 1 at the bottom; slots 2 and 3 are the
	 * candidate window that change_scope tests before copying.
	 */
	short app_screen_scope[] = new short[4];
	short app_option_speed;
	short app_option_volume;
	
	short app_iTimeout;
	short app_time_count;
	short app_pang_count;
	short app_option_count;
	short app_option_sound;
	short app_option_fire;
	short app_key_count;
	byte app_keycount;
	short app_repeat;
	
	short env_ball_count;
	short env_ball_total;
	int env_pop_count; 
	/**
	 * Eight background objects as x and y: 0 to 2 scenery, 3 to 5 rising bubbles, 6 and 7 floor
	 * objects.
	 */
	short env_bg_obj[][] = new short[8][2];
	
	short env_progress_map;	
	short env_toggle_item;	
	short env_toggle_pause;	
	short env_time_count;
	/**
	 * Scroll phase from 1 to 3; a map row is spawned and O2 drained when it reaches 3.
	 */
	short env_pang_map_x;
	short env_percent;
	short env_clear_bonus;
	short env_index;
	short env_death_ani_option;
	short env_death_ani_delay;
	
	// witty_*
	short witty_score;
	short witty_old_score;	
	short witty_x;
	short witty_y;
	short witty_Nuclear;
	short witty_Nuclear_on;
	short witty_life;
	short witty_O2;
	// witty_death_*
	short witty_death_ani_option;
	short witty_death_ani_delay;
	// missile type
	short witty_missile; 	
	short witty_missile_time;
	short witty_direction;
	short witty_move_count;
	short witty_laser_count;
	short witty_laser_type;
	short witty_stage_count;
	
	short map_count;
	// map_class[]
	// x = 0~14 portion_heigth
	// x = 15~35 block
	private static final byte MAP_MAX = 70;
	/**
	 * Parallel arrays for tiles and pickups, compacted by remove_map; map_count is the number of
	 * live entries.
	 */
	short map_x[] = new short[MAP_MAX];
	short map_y[] = new short[MAP_MAX];
	short map_class[] = new short[MAP_MAX];
	
	short enemy_count;
	private static final byte ENEMY_MAX = 20;
	/**
	 * Parallel arrays for enemies; enemy_pattern is each class's private phase or frame counter,
	 * reset to 0 on spawn.
	 */
	short enemy_x[] = new short[ENEMY_MAX];
	short enemy_y[] = new short[ENEMY_MAX];
	short enemy_class[] = new short[ENEMY_MAX];
	short enemy_pattern[] = new short[ENEMY_MAX];
	
	short fire_count;
	private static final byte FIRE_MAX = 10;
	/**
	 * Enemy shots: position, per-frame step set by compute_fire, and a 0 to 3 animation frame.
	 */
	short fire_x[] = new short[FIRE_MAX];
	short fire_y[] = new short[FIRE_MAX];
	short fire_move_x[] = new short[FIRE_MAX];
	short fire_move_y[] = new short[FIRE_MAX];
	short fire_class[] = new short[FIRE_MAX];
	
	short ink_count;
	private static final byte INK_MAX = 4;
	short ink_x[] = new short[INK_MAX];
	short ink_y[] = new short[INK_MAX];
	
	short missile_on_x;
	short missile_on_y;
	short missile_width_count;
	short missile_height_count;
	/**
	 * Dropping shots as x, y and a 0/1 animation toggle; forward shots as x, y, age and type 0 to
	 * 5.
	 */
	short missile_height[][] = new short[3][3];
	short missile_width[][] = new short[15][4]; 
	
	short boss_x;
	short boss_y;
	short boss_energy;
	short boss_direct;
	
	short Boss_missile_count;
	short Boss_missile_on;
	/**
	 * Boss shots as x, y, age and type 0 to 2.
	 */
	short Boss_missile[][] = new short[18][4];
	
	
	private static final byte EXPLOSION_MAX = 30;
	short explosion_front,explosion_rear;
	/**
	 * Explosion ring buffer entries as x, screen y and stage 0 to 3.
	 */
	short missile_explosion[][] = new short[EXPLOSION_MAX][3];

	private final static byte DRAW_STATUS_IMG_0 = 0;
	private final static byte DRAW_STATUS_IMG_1 = 1;
	private final static byte DRAW_STATUS_IMG_2 = 2;
	private final static byte DRAW_STATUS_IMG_3 = 3;
	private final static byte DRAW_STATUS_IMG_4 = 4;
	private final static byte DRAW_STATUS_IMG_5 = 5;
	private final static byte DRAW_STATUS_IMG_6 = 6;
 	private final static byte DRAW_STATUS_IMG_7 = 7;
 	private final static byte DRAW_STATUS_IMG_8 = 8;
 	private final static byte DRAW_STATUS_IMG_9 = 9;
 	private final static byte DRAW_STATUS_IMG_10 = 10;
 	private final static byte DRAW_STATUS_IMG_11 = 11;
 	private final static byte DRAW_STATUS_IMG_12 = 12;
	private final static byte DRAW_STATUS_IMG_13 = 13;
	private final static byte DRAW_STATUS_IMG_14 = 14;
	private final static byte DRAW_STATUS_IMG_15 = 15;
	
	private final static byte DRAW_TEXT_IMG_0 = 16;
	private final static byte DRAW_TEXT_IMG_1 = 17;
	private final static byte DRAW_TEXT_IMG_2 = 18;
	private final static byte DRAW_TEXT_IMG_3 = 19;
	private final static byte DRAW_TEXT_IMG_4 = 20;
	private final static byte DRAW_TEXT_IMG_5 = 21;
	private final static byte DRAW_TEXT_IMG_6 = 22;
	private final static byte DRAW_TEXT_IMG_7 = 23;
	
	/**
	 * These four glyphs are cut from mainimg[24] and drawn as enemy shot frames 24 to 27.
	 */
	private final static byte DRAW_MISSILE_IMG_20 = 24;
	private final static byte DRAW_MISSILE_IMG_21 = 25;
	private final static byte DRAW_MISSILE_IMG_22 = 26;
	private final static byte DRAW_MISSILE_IMG_23 = 27;
	
	
	private final static byte DRAW_BOSS_IMG_4 = 4;
	private final static byte DRAW_BOSS_IMG_8 = 8;
	private final static byte DRAW_BOSS_IMG_10 = 10;
	private final static byte DRAW_BOSS_IMG_11 = 11;

}
