/*
 * Runs a single-screen arcade shooter on an OpenGL ES 2.0 surface as a stage machine keyed on
 * nStage: title, difficulty select, per-life setup, play, death, stage clear, game over and
 * initials entry. Touch callbacks map each touch into a 768 by 1280 virtual space with y pointing
 * up, and they only set static flags, the difficulty or tap counts. onDrawFrame measures deltaTime
 * and calls render, which dispatches to per-stage create, show, collision and update methods;
 * these read those flags and move objects held in static lists. All game state lives in static
 * fields, so it is shared by every instance and outlives surface recreation. onSurfaceCreated must
 * run before the first frame because it loads the textures, sounds, object lists and high-score
 * table, and most timers advance 30 units per second of deltaTime, so a threshold of 60 means two
 * seconds.
 */
package com.gmail.p129561.spiders;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class myRenderer implements GLSurfaceView.Renderer, View.OnTouchListener 
{		
	 /**
	  * Handles every touch event for the game, but draws and moves nothing itself: the draw loop
	  * polls the flags written here. Each branch maps the action's pointer into virtual
	  * coordinates, stores it and hit-tests it against the same rectangles the draw code uses for
	  * that stage. Returning true keeps the view sending the rest of the gesture, the moves and
	  * the final up, to this listener.
	  */
	 @Override		
		public boolean onTouch(View v, MotionEvent event) 
		{								
			// pointerIndex is the pointer that caused this action. For ACTION_MOVE it is index 0,
			// so a move stores only the first finger's position.
			int pointerIndex = event.getActionIndex();
			int pointerID = event.getPointerId(pointerIndex);
			int maskAction = event.getActionMasked();
	    	
	        // The map is replaced on every event, so it only ever holds the one pointer stored
	        // below. The loops over getPointerCount therefore find a point only for that pointer
	        // id, and the removal for POINTER_UP and CANCEL acts on a fresh map.
	        mActivePointers = new SparseArray<PointF>();

		    switch (maskAction) 
		    {						       	        

		    // ACTION_DOWN falls through into ACTION_POINTER_DOWN, so first and later fingers share
		    // this code. Each button test also requires getAction() to equal ACTION_DOWN, which
		    // only the first finger's press satisfies, because later fingers arrive as
		    // POINTER_DOWN with their index packed into the action.
		    case MotionEvent.ACTION_DOWN:			
				
			case MotionEvent.ACTION_POINTER_DOWN:
				
				if (nStage == 0)
				{
					PointF f = new PointF();
					// The touch is normalised by the real surface size, then scaled and flipped.
					// On a 1080 by 1920 surface, a touch at (540, 1440) becomes x = 540/1080*768 =
					// 384 and y = (1 - 1440/1920)*1280 = 320.
					f.x = ((event.getX(pointerIndex)/surfaceWidth)*768);
					f.y = ((1-event.getY(pointerIndex)/surfaceHeight)*1280);
					mActivePointers.put(pointerID, f);	
				    
				    for(int i = 0; i < event.getPointerCount(); i++)
				    {
						PointF point = mActivePointers.get(event.getPointerId(i));
						
						if (point != null) 
						{
							// 162..606 by 189..411 is the 445 by 222 start button box centred at
							// (384, 300), where showStartScreen draws it (640 - 340 = 300). The
							// press only lights the button; showStartScreen moves on after its own
							// delay.
							if (point.x >= 162 && point.x <= 606 && point.y >= 189 && point.y <= 411 && 
									event.getAction() == MotionEvent.ACTION_DOWN) 
							{							
								bPlaybutton = true;												
							}																									
						}	
				    }
				}
				
				// Difficulty buttons on the select screen. Each band sets the multiplier that
				// setDifficulty applies to every spawn rate and speed, and sets nDifficulty, which
				// writeScores turns into a label. bSelectButton locks the choice until
				// showSelectScreen clears it after the star burst.
				if (nStage == 6)
				{
					PointF f = new PointF();
					f.x = ((event.getX(pointerIndex)/surfaceWidth)*768);
					f.y = ((1-event.getY(pointerIndex)/surfaceHeight)*1280);
					mActivePointers.put(pointerID, f);	
				    
				    for(int i = 0; i < event.getPointerCount(); i++)
				    {
						PointF point = mActivePointers.get(event.getPointerId(i));
						
						if (point != null) 
						{
							// The three bands are centred on y 832, 576 and 320, the heights where
							// showSelectScreen places the star burst for difficulties 1, 2 and 3.
							if (point.x >= 128 && point.x <= 640 && point.y >= 768 && point.y <= 896 && 
									event.getAction() == MotionEvent.ACTION_DOWN && bSelectButton == false) 
							{							
								fDifficultyRate = 0.7f;
								nDifficulty = 1;
								bSelectButton = true;												
							}		
							
							if (point.x >= 128 && point.x <= 640 && point.y >= 512 && point.y <= 640 && 
									event.getAction() == MotionEvent.ACTION_DOWN && bSelectButton == false) 
							{							
								fDifficultyRate = 0.85f;
								nDifficulty = 2;
								bSelectButton = true;												
							}			
							
							if (point.x >= 128 && point.x <= 640 && point.y >= 256 && point.y <= 384 && 
									event.getAction() == MotionEvent.ACTION_DOWN && bSelectButton == false) 
							{							
								fDifficultyRate = 1.0f;
								nDifficulty = 3;
								bSelectButton = true;												
							}	
						}	
				    }
				}				
		        
				break;
		        
			// ACTION_UP arrives only when the last finger lifts. During setup, play and stage
			// clear it stops steering, and while the player is webbed each release counts one tap
			// toward breaking free.
			case MotionEvent.ACTION_UP:				
			
			   if (nStage == 1 || nStage == 2 || nStage == 4)
			   {
				   PointF f = new PointF();
				   f.x = ((event.getX(pointerIndex)/surfaceWidth)*768);
				   f.y = ((1-event.getY(pointerIndex)/surfaceHeight)*1280);
				   mActivePointers.put(pointerID, f);
				
					for(int i = 0; i < event.getPointerCount(); i++)
				    {
		        		PointF point = mActivePointers.get(event.getPointerId(i));
		        	
			        	if (point != null && event.getAction() == MotionEvent.ACTION_UP) 
			        	{
			        		bArrowLeft = false;
			        		bArrowRight = false;
							
			        		// checkCollision breaks the web once nWebBreak reaches 10, so ten
			        		// releases within the web's four seconds free the player early.
			        		if (bWebShot == true) nWebBreak++;
				        }	
					}
			   }	
				
			   // Initials screen: each rectangle is a 256 by 256 arrow drawn by
			   // showInitialsScreen. For example, the first up arrow at (170, 700) gives x 42..298
			   // and y 572..828. The flags are set on release and consumed once in the next frame,
			   // so one tap steps a letter by one.
			   if (nStage == 7)
			   {
				   PointF f = new PointF();
				   f.x = ((event.getX(pointerIndex)/surfaceWidth)*768);
				   f.y = ((1-event.getY(pointerIndex)/surfaceHeight)*1280);
				   mActivePointers.put(pointerID, f);
				
					for(int i = 0; i < event.getPointerCount(); i++)
				    {
		        		PointF point = mActivePointers.get(event.getPointerId(i));
		        	
			        	if (point != null) 
			        	{
			        		if (point.x >= 42 && point.x <= 298 && point.y >= 572 && point.y <= 828  && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bUpArrow0 = true;															
							}					        			   			        		
			        		
			        		if (point.x >= 42 && point.x <= 298 && point.y >= 372 && point.y <= 628 && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bDownArrow0 = true;			        			
							}						        			        			   
			        		
			        		if (point.x >= 256 && point.x <= 512 && point.y >= 572 && point.y <= 828  && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bUpArrow1 = true;															
							}					        			   			        		
			        		
			        		if (point.x >= 256 && point.x <= 512 && point.y >= 372 && point.y <= 628 && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bDownArrow1 = true;			        			
							}						        			        			   
			        		
			        		if (point.x >= 470 && point.x <= 726 && point.y >= 572 && point.y <= 828  && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bUpArrow2 = true;															
							}					        			   			        		
			        		
			        		if (point.x >= 470 && point.x <= 726 && point.y >= 372 && point.y <= 628 && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bDownArrow2 = true;			        			
							}					        			  
			        		
			        		// 328..772 by 39..261 is the 445 by 222 done button box drawn at (550,
			        		// 150). The flag makes showInitialsScreen save the entry and return to
			        		// the title.
			        		if (point.x >= 328 && point.x <= 772 && point.y >= 39 && point.y <= 261 && 
									event.getAction() == MotionEvent.ACTION_UP) 
							{							
			        			bDonebutton = true;			        			
							}					        			  
			        	}			        			        				        
				   }		
			    }
				
				break;
						
			case MotionEvent.ACTION_MOVE:
				
				// Steering is set only by move events, so a finger that touches an arrow without
				// sliding does not steer. Stage 4 also requires bControlArrows.
				if (nStage == 1 || nStage == 2 || (nStage ==4 && bControlArrows == true))
				{
					PointF f = new PointF();
					f.x = ((event.getX(pointerIndex)/surfaceWidth)*768);
					f.y = ((1-event.getY(pointerIndex)/surfaceHeight)*1280);
					mActivePointers.put(pointerID, f);
						
				    for(int i = 0; i < event.getPointerCount(); i++)
				    {
						PointF point = mActivePointers.get(event.getPointerId(i));
						
						if (point != null && event.getAction() == MotionEvent.ACTION_MOVE) 
						{													
							// These boxes are the 256 by 256 arrows that showDirArrows draws at
							// (80, 320) and (690, 320), each partly off-screen. The else-if keeps
							// the two flags exclusive, and a finger moving outside both boxes
							// leaves the previous flags as they were.
							if (point.x >= -48 && point.x <= 208 && point.y >= 192 && point.y <= 448) 
							{
								bArrowLeft = true;	
								bArrowRight = false;																												
							}															
							else if (point.x >= 562 && point.x <= 818 && point.y >= 192 && point.y <= 448) 
							{
								bArrowRight = true;
								bArrowLeft = false;																						
							}
						}										
					}	
			   }
				
				break;
				
			// CANCEL falls through to POINTER_UP. Neither clears the steering flags; only
			// ACTION_UP resets them.
			case MotionEvent.ACTION_CANCEL:
				
			case MotionEvent.ACTION_POINTER_UP:
				
				mActivePointers.remove(pointerID);												
				
				break;
					
			default:
				break;
				
			}			
			return true;		
		}
				
		/**
		 * Real surface size in pixels, set by onSurfaceChanged and used only to normalise touches.
		 * Before the first call both are 0, so float division yields infinity or NaN and no hit
		 * test matches.
		 */
		static float surfaceWidth;
		static float surfaceHeight;
		
		/**
		 * Maps a pointer id to its point in virtual space, so each finger's last position can be
		 * looked up by id.
		 */
		private static SparseArray<PointF> mActivePointers;
		
		/**
		 * One pool serves every sound effect through the ids below. The three music players are
		 * created and destroyed as the game moves between title, play and game over, and the
		 * public bPlayMusic flags record which one is live.
		 */
		static SoundManager soundManager;
		
		static SoundManager MPSpider1; //Music Player	
		static SoundManager MPSpider2; //Music Player	
		static SoundManager MPSpider3; //Music Player	

		/**
		 * Each TextureManager keeps a GL texture handle in nTexture. All of them are rebuilt in
		 * onSurfaceCreated because GL objects do not survive a lost context. Pairs ending in 01
		 * and 02 are swapped to show a pressed, glowing or blinking state.
		 */
		TextureManager arrowLTexture01;
		TextureManager arrowLTexture02;
		TextureManager arrowRTexture01;
		TextureManager arrowRTexture02;
		TextureManager lifePlus1Texture;
		TextureManager shieldPlus1Texture;
		TextureManager starTexture01;
		TextureManager powerPlus1Texture;
		TextureManager collisionTexture;
		TextManager aFont64;
		TextManager bFont64;
		TextureManager startScreenTexture;
		TextureManager selectScreenTexture;
		TextureManager startButtonTexture01;
		TextureManager startButtonTexture02;
		TextureManager doneButtonTexture01;
		TextureManager doneButtonTexture02;
		TextureManager displayTexture01;
		TextureManager displayTexture02;
		TextureManager displayTexture03;
		TextureManager backgroundTexture01;
		TextureManager backgroundTexture02;
		TextureManager backgroundTexture03;
		TextureManager backgroundTexture04;
		TextureManager backgroundTexture05;
		TextureManager boardTexture01;
		TextureManager shieldPwrTexture01;
		TextureManager spiderAnimTexture01;
		TextureManager missileAnimTexture01;
		TextureManager webBulletTexture;
		TextureManager electrowebTexture;
		TextureManager explosionAnimTexture01;
		TextureManager playerTexture01;
		TextureManager lifeupTexture01;
		TextureManager shieldupTexture01;
		TextureManager weaponupTexture01;
		TextureManager noShieldTexture01;
		TextureManager noShieldTexture02;
		TextureManager getReadyTexture01;
		TextureManager getReadyTexture02;
		TextureManager particleTexture01;
		TextureManager particleTexture02;
		TextureManager bubbleTexture;
		TextureManager arrowUTexture01;
		TextureManager arrowUTexture02;
		TextureManager arrowDTexture01;
		TextureManager arrowDTexture02;
		TextureManager webBreakTexture;
		TextureManager webShotTexture01;
		TextureManager webShotTexture02;
		TextureManager haloTexture01;
		TextureManager mushroomTexture01;
		TextureManager stageCompleteTexture01;
		TextureManager ladybugTexture01;
		TextureManager gameOverTexture01;
		
		/**
		 * Sprites carry position, scale, state and timer fields. Several are drawn more than once
		 * per frame by calling update then render again at a new position, such as shieldPwr for
		 * each icon and upArrow for each letter. startButton and startScreen are reused for the
		 * done button and the select screen.
		 */
		SpriteObject electroweb;
		SpriteObject collisionbox;
		SpriteObject startScreen;
		SpriteObject startButton;
		SpriteObject displayBox;
		SpriteObject background;
		SpriteObject board;
		SpriteObject shieldPwr;
		SpriteObject noShield;
		SpriteObject getReady;
		SpriteObject player;
		SpriteObject bonus;
		SpriteObject bubble;
		SpriteObject rightArrow;
		SpriteObject leftArrow;
		SpriteObject upArrow;
		SpriteObject downArrow;
		SpriteObject halo;
		SpriteObject bonusUp;
		SpriteObject webBreak;
		SpriteObject webShot;
		SpriteObject web;
		SpriteObject stagecomplete;
		SpriteObject gameover;
		
		/**
		 * playerExplosion is built in update when the shield runs out and is drawn by
		 * showPlayerDeath. starBurst is built on the select screen once a difficulty is chosen.
		 */
		ParticleObject playerExplosion;
		ParticleObject starBurst;							
		
		private ProgressDialog progressDialog;
									
		/**
		 * Wall-clock milliseconds. deltaTime is the gap between frames in seconds, and it scales
		 * every movement and timer.
		 */
		private long time;
		private long lastTime;
		private float deltaTime;	
		
		/**
		 * Live game objects. The lists are replaced with empty ones in onSurfaceCreated and
		 * cleared by setup, and they are walked with Iterators so finished items can be removed
		 * mid-walk.
		 */
		static private ArrayList<SpriteObject> playerBulletList;
		static private ArrayList<SpriteObject> spiderList;
		static private ArrayList<SpriteObject> spiderBulletList;
		static private ArrayList<SpriteObject> explosionList;
		static private ArrayList<ParticleObject> particleList;
		static private ArrayList<SpriteObject> ladybugList;
		static private ArrayList<SpriteObject> mushroomList;
		static private ArrayList<String> scoresList;
												
		/**
		 * General timers shared between stages. fTimer0 and fTimer1 drive the title, the start
		 * delay and the get-ready banner; fTimer2 is the one-second countdown tick; fTimer3 times
		 * double fire, game over and stage clear. Code that hands over to another stage zeroes
		 * them first, as update does on death and on stage clear.
		 */
		static private float fTimer0 = 0.0f;
		static private float fTimer1 = 0.0f;
		static private float fTimer2 = 0.0f;
		static private float fTimer3 = 0.0f;
		
		/**
		 * fFade0 is the alpha of the title info panels. fFadeTime moves it 3 per second, from 0 to
		 * 1 in a third of a second. fShowTime is the rate of the title's 180-unit panel cycle.
		 */
		static private float fFade0 = 0.0f;
		static private float fFadeTime = 3.0f;		
		static private float fShowTime = 7.0f;
											
		/**
		 * fPlayerBulletTimer gains 30 units per second and fires a bullet when it reaches
		 * fPlayerBulletRate. That rate is fBulletRate, or half of it under double fire.
		 */
		static private float fPlayerBulletTimer = 0.0f;
		static private float fBulletRate = 30.0f;			
						
		static private float fScoreTimer = 0.0f;
		
		/**
		 * Stage flow: 0 goes to 6 after the start button, and 6 goes to 1. Stage 1 goes to 2 when
		 * the get-ready banner ends. Stage 2 goes to 3 when the shield is lost, or to 4 when the
		 * countdown ends with no spiders left. Stage 3 goes back to 1 or to 5, and 4 goes to 1 on
		 * the next level. Stage 5 goes to 0, or to 7 for a qualifying score, and 7 returns to 0.
		 */
		static private int nStage = 0; // 0 = Title Screen
									   // 1 = Setup
									   // 2 = Game Playing
									   // 3 = Player Death
									   // 4 = Stage Complete
									   // 5 = Game Over
									   // 6 = Select Screen
									   // 7 = Initials Screen
				
		static private int nGameState = 0; // 0 = Do Nothing
		
		/**
		 * Chosen at random from 1..3 before each level by showSelectScreen and showStageComplete.
		 * At its initial 0, showBackground draws nothing.
		 */
		static private int nBackgroundChoice = 0;
		/**
		 * nLives starts at 1 for a new game, so one death without a heart bonus ends the game.
		 */
		static private int nLevel = 1;
		static private int nLives = 1;
		/**
		 * Shield charges: 3 is full, and 0 still lets play continue with the warning shown. update
		 * kills the player once a hit drives the value to -1, so a full shield absorbs three hits
		 * and the player dies on the fourth.
		 */
		static private int nShield = 3;
		static private int nScore = 0;
		/**
		 * Tens and ones digits of the stage countdown shown by showDisplay. 6 and 0 read as 60
		 * seconds.
		 */
		static private int nTimer1 = 6;
		static private int nTimer0 = 0;
		/**
		 * Remaining bonus drops of each kind for the current life. Setup's tables set them and
		 * createBonus spends them.
		 */
		static private int nBonusHeart = 1;
		static private int nBonusShield = 1;
		static private int nBonusWeapon = 1;	
		/**
		 * 1, 2 or 3 from the select screen, and 0 until a choice is made.
		 */
		static private int nDifficulty = 0;
		/**
		 * Releases counted while webbed. It is reset by setup and whenever the web ends.
		 */
		static private int nWebBreak = 0;
		/**
		 * Index in scoresList where checkScore found the new score belongs. writeScores inserts
		 * the entry there.
		 */
		static private int nScorePosition = 0;
		
		/**
		 * Playback volumes, each passed as both the left and the right level of its effect.
		 */
		static private float fBombdropLvl = 0.8f;
		static private float fMushroomhitLvl = 0.8f;
		static private float fSpiderwalkLvl = 0.8f;
		static private float fExplosionLvl = 1.0f;
		static private float fBulletLvl = 0.8f;
		static private float fShieldhitLvl = 0.9f;
		static private float fChordringLvl = 0.8f;
		static private float fGetReadyLvl = 0.8f;
		static private float fClickLvl = 1.0f;
		static private float fStagecompleteLvl = 0.7f;
		static private float fAlarmLvl = 0.3f;
		static private float fPowerupLvl = 0.5f;
		static private float fBubblepopLvl = 0.7f;
		static private float fWebBreakLvl = 0.7f;
		static private float fShieldDownLvl = 0.7f;
		static private float fMusicLvl = 0.3f;
		
		static private float xpos = 0.0f;
		static private float ypos = 0.0f;
		
		/**
		 * Starting heights above the 1280-unit screen for the falling banners. Each banner's code
		 * resets its value when it finishes, so the next drop starts from the top again.
		 */
		static private float getReadyY = 1400.0f;
		static private float gameOverY = 1600.0f;
		static private float stageCompleteSz = 0.0f;
		/**
		 * The player starts at the bottom centre. showPlayer keeps x within 30..738 and y within
		 * 50..300.
		 */
		static private float playerX = 384.0f;
		static private float playerY = 100.0f;
		static private float getR = 700.0f;
		/**
		 * Player velocities in units per second, changed in fixed steps each frame by showPlayer.
		 */
		static private float playerXaccel = 0.0f;
		static private float playerYaccel = 0.0f;
		
		/**
		 * A spider fires only while the player's x is within this many units of its own.
		 */
		static private float fAccuracy = 100.0f;
		/**
		 * These rates are per-frame probabilities compared with Random.nextFloat, and the speeds
		 * are in units per second. setDifficulty refills the spider, ladybug and electro values on
		 * every frame of setup.
		 */
		static private float fSpiderBulletRate = 0.0f;
		static private float fSpiderCreateRate = 0.0f;
		static private float fBlackSpiderCreateRate = 0.0f;
		static private float fSpiderBulletSpeed = 0.0f;
		static private float fSpiderMoveSpeed = 0.0f;
		static private float fBlackSpiderMoveSpeed = 0.0f;
		/**
		 * Per-frame chance to roll for a bonus drop while none is falling.
		 */
		static private float fBonusRate = 0.015f;
		static private float fPlayerBulletRate = 30.0f;
		static private float fLadybugCreateRate = 0.0f;
		static private float fLadybugMoveSpeed = 0.0f;
		static private float fLadybugDropRate = 0.0f;
		/**
		 * Difficulty multiplier of 0.7, 0.85 or 1.0, set on the select screen. Left at 0, it would
		 * zero every value setDifficulty scales.
		 */
		static private float fDifficultyRate = 0.0f;
		static private float fElectroSpiderCreateRate = 0.0f;
		static private float fElectroSpiderMoveSpeed = 0.0f;
				
		/**
		 * Boxed Booleans, compared with == true or == false, which unboxes them. Most act as
		 * one-shot latches; the sound flags, for example, stop a sound from repeating every frame
		 * while a state lasts.
		 */
		static private Boolean bPlaybutton = false;
		static private Boolean bDonebutton = false;
		static private Boolean bPlaybuttonsound = false;
		static private Boolean bArrowLeft = false;
		static private Boolean bArrowRight = false;	
		static private Boolean bHaloShield = false;
		static private Boolean bWebShot = false;
		static private Boolean bControlArrows = true;
		static private Boolean bBonus = false;
		static private Boolean bDoubleFire = false;
		static private Boolean bLives = true;
		static private Boolean bSize = false;
		static private Boolean b2ndTime = false;
		static private Boolean bSpiderIdle = false;
		static private Boolean bSelectButton = false;
		static private Boolean bLoaded = false;
		static private Boolean bStarBurst = false;
		/**
		 * Public flags that record which music player is playing. The select-screen and game-over
		 * switches destroy the previous player before starting the next one.
		 */
		public static Boolean bPlayMusic1 = false;
		public static Boolean bPlayMusic2 = false;
		public static Boolean bPlayMusic3 = false;
		static private Boolean bGetReadysound = false;
		static private Boolean bStageCompletesound = false;
		static private Boolean bWebBreak = false;
		/**
		 * Set by touch releases on the initials arrows. showInitialsScreen clears each one after a
		 * single step, so each release changes a letter once.
		 */
		static private Boolean bUpArrow0 = false;
		static private Boolean bDownArrow0 = false;
		static private Boolean bUpArrow1 = false;
		static private Boolean bDownArrow1 = false;
		static private Boolean bUpArrow2 = false;
		static private Boolean bDownArrow2 = false;
		static private Boolean bShieldDownSound = false;
		
		/**
		 * Letters being edited on the initials screen, kept between 'A' and 'Z'. getInitials joins
		 * them into sInitials.
		 */
		static private String sInitials = "AAA";
		static private char c0 = 'A';
		static private char c1 = 'A';
		static private char c2 = 'A';
		
		Context context;
		
		/**
		 * Ids returned by soundManager.loadSound. They are reassigned each time onSurfaceCreated
		 * reloads the pool.
		 */
		private static int bombdropId;
		private static int mushroomhitId;
		private static int spiderwalkId;
		private static int explosionId;
		private static int bulletId;
		private static int shieldhitId;
		private static int alarmId;
		private static int powerupId;
		private static int chordringId;
		private static int getreadyId;
		private static int stagecompleteId;
		private static int bubblepopId;
		private static int shielddownId;
		private static int webbreakId;
		private static int clickId;
		
		/**
		 * Stores the context used for assets, toasts and music. All GL loading waits for
		 * onSurfaceCreated.
		 */
		public myRenderer(Context contextIncoming)
		{			
			this.context = contextIncoming;
		
			// Calling run() executes the loader's body on the constructing thread, which shows the
			// loading toast.
			LoadThread loader = new LoadThread();
			loader.run();
		}
	
		/**
		 * Shows the loading toast and loads nothing itself.
		 */
		public class LoadThread extends Thread 
		{
			@Override
			public void run()
			{
				Toast.makeText(context, "Loading....", Toast.LENGTH_SHORT).show();
			}
		}
				
	/**
	 * Records the real surface size for touch mapping. The viewport covers the whole surface while
	 * all drawing stays in the fixed 768 by 1280 space.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{	
		surfaceWidth = width;
		surfaceHeight = height;
	
		GLES20.glViewport( 0, 0, width, height );				
	}
	
	/**
	 * Builds every GL and audio resource on the GL thread, since textures need the current
	 * context, then recreates the object lists and reads the score table. Static game fields such
	 * as nStage and nLevel are not reset, so a recreated surface resumes the same stage with
	 * emptied lists.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{		
		// Taken before the loading work, so the first frame's deltaTime also covers the time spent
		// loading.
		lastTime = System.currentTimeMillis();
		
		// Both fonts are sized for the same 768 by 1280 space as the sprites. aFont64 prints
		// scores and labels, and bFont64 prints the countdown.
		aFont64 = new TextManager(768.0f, 1280.0f);
		aFont64.loadFontBitMap("afont64.png", context.getAssets());
		bFont64 = new TextManager(768.0f, 1280.0f);
		bFont64.loadFontBitMap("bfont64.png", context.getAssets());
		
		startScreen = new SpriteObject(768.0f, 1280.0f, 768.0f, 1280.0f);
		startScreenTexture = new TextureManager();		
		startScreenTexture.loadBitMap("startscreen.png", context.getAssets());
		
		selectScreenTexture = new TextureManager();		
		selectScreenTexture.loadBitMap("selectscreen.png", context.getAssets());
		
		// 445 by 222 is the box that onTouch tests for the start button. The same sprite later
		// draws the done button.
		startButton = new SpriteObject(768.0f, 1280.0f, 445.0f, 222.0f);
		startButtonTexture01 = new TextureManager();		
		startButtonTexture01.loadBitMap("start.png", context.getAssets());
		
		startButtonTexture02 = new TextureManager();		
		startButtonTexture02.loadBitMap("startgl.png", context.getAssets());
		
		doneButtonTexture01 = new TextureManager();		
		doneButtonTexture01.loadBitMap("done.png", context.getAssets());
		
		doneButtonTexture02 = new TextureManager();		
		doneButtonTexture02.loadBitMap("donegl.png", context.getAssets());
		
		displayBox = new SpriteObject(768.0f, 1280.0f, 768.0f, 500.0f);
		displayTexture01 = new TextureManager();		
		displayTexture01.loadBitMap("display1.png", context.getAssets());
		displayTexture02 = new TextureManager();		
		displayTexture02.loadBitMap("display2.png", context.getAssets());
		displayTexture03 = new TextureManager();		
		displayTexture03.loadBitMap("display3.png", context.getAssets());
			
		background = new SpriteObject(768.0f, 1280.0f, 768.0f, 1280.0f);
		backgroundTexture01 = new TextureManager();		
		backgroundTexture01.loadBitMap("background1.png", context.getAssets());
		backgroundTexture02 = new TextureManager();		
		backgroundTexture02.loadBitMap("background2.png", context.getAssets());
		backgroundTexture03 = new TextureManager();		
		backgroundTexture03.loadBitMap("background3.png", context.getAssets());
		backgroundTexture04 = new TextureManager();		
		backgroundTexture04.loadBitMap("background4.png", context.getAssets());
		backgroundTexture05 = new TextureManager();		
		backgroundTexture05.loadBitMap("background5.png", context.getAssets());
				
		board = new SpriteObject(768.0f, 1280.0f, 600.0f, 128.0f);
		boardTexture01 = new TextureManager();		
		boardTexture01.loadBitMap("board.png", context.getAssets());
		
		shieldPwr = new SpriteObject(768.0f, 1280.0f, 64.0f, 64.0f);
		shieldPwrTexture01 = new TextureManager();		
		shieldPwrTexture01.loadBitMap("shieldpwr.png", context.getAssets());
		
		noShield = new SpriteObject(768.0f, 1280.0f, 320.0f, 128.0f);
		noShieldTexture01 = new TextureManager();		
		noShieldTexture01.loadBitMap("noshield1.png", context.getAssets());
		noShieldTexture02 = new TextureManager();		
		noShieldTexture02.loadBitMap("noshield2.png", context.getAssets());
		
		getReadyTexture01 = new TextureManager();		
		getReadyTexture01.loadBitMap("getready1.png", context.getAssets());
		getReadyTexture02 = new TextureManager();		
		getReadyTexture02.loadBitMap("getready2.png", context.getAssets());
		getReady = new SpriteObject(768.0f, 1280.0f, 512.0f, 128.0f);
		
		playerTexture01 = new TextureManager();		
		playerTexture01.loadBitMap("gem.png", context.getAssets());
		player = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		
		spiderAnimTexture01 = new TextureManager();		
		spiderAnimTexture01.loadBitMap("spiderAnim.png", context.getAssets());
		
		collisionTexture = new TextureManager();		
		collisionTexture.loadBitMap("collisionbox.png", context.getAssets());
		collisionbox = new SpriteObject(768.0f, 1280.0f, 100.0f, 110.0f);	
		
		missileAnimTexture01 = new TextureManager();		
		missileAnimTexture01.loadBitMap("missileAnim.png", context.getAssets());
		
		webBulletTexture = new TextureManager();		
		webBulletTexture.loadBitMap("webbullet.png", context.getAssets());
		
		explosionAnimTexture01 = new TextureManager();		
		explosionAnimTexture01.loadBitMap("explosionAnim.png", context.getAssets());
		
		particleTexture01 = new TextureManager();		
		particleTexture01.loadBitMap("particle1.png", context.getAssets());
		particleTexture02 = new TextureManager();		
		particleTexture02.loadBitMap("particle2.png", context.getAssets());
		
		arrowLTexture01 = new TextureManager();		
		arrowLTexture01.loadBitMap("arrowleft.png", context.getAssets());
		arrowRTexture01 = new TextureManager();		
		arrowRTexture01.loadBitMap("arrowright.png", context.getAssets());
		arrowLTexture02 = new TextureManager();		
		arrowLTexture02.loadBitMap("arrowleftGlow.png", context.getAssets());
		arrowRTexture02 = new TextureManager();		
		arrowRTexture02.loadBitMap("arrowrightGlow.png", context.getAssets());
		leftArrow = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		rightArrow = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		
		arrowUTexture01 = new TextureManager();		
		arrowUTexture01.loadBitMap("arrowup.png", context.getAssets());
		arrowDTexture01 = new TextureManager();		
		arrowDTexture01.loadBitMap("arrowdown.png", context.getAssets());
		arrowUTexture02 = new TextureManager();		
		arrowUTexture02.loadBitMap("arrowupGlow.png", context.getAssets());
		arrowDTexture02 = new TextureManager();		
		arrowDTexture02.loadBitMap("arrowdownGlow.png", context.getAssets());
		upArrow = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		downArrow = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		
		haloTexture01 = new TextureManager();		
		haloTexture01.loadBitMap("halo.png", context.getAssets());
		halo = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		web = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		
		webShot = new SpriteObject(768.0f, 1280.0f, 320.0f, 128.0f);
		webShotTexture01 = new TextureManager();		
		webShotTexture01.loadBitMap("webshot1.png", context.getAssets());
		webShotTexture02 = new TextureManager();		
		webShotTexture02.loadBitMap("webshot2.png", context.getAssets());
		
		bonus = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);
		lifeupTexture01 = new TextureManager();		
		lifeupTexture01.loadBitMap("lifeup.png", context.getAssets());
		shieldupTexture01 = new TextureManager();		
		shieldupTexture01.loadBitMap("shieldup.png", context.getAssets());
		weaponupTexture01 = new TextureManager();		
		weaponupTexture01.loadBitMap("weaponup.png", context.getAssets());
		
		stagecomplete = new SpriteObject(768.0f, 1280.0f, 512.0f, 128.0f);
		stageCompleteTexture01 = new TextureManager();		
		stageCompleteTexture01.loadBitMap("stagecomp.png", context.getAssets());
		
		gameover = new SpriteObject(768.0f, 1280.0f, 512.0f, 512.0f);
		gameOverTexture01 = new TextureManager();		
		gameOverTexture01.loadBitMap("gameover.png", context.getAssets());
		
		ladybugTexture01 = new TextureManager();		
		ladybugTexture01.loadBitMap("ladybug.png", context.getAssets());
		
		mushroomTexture01 = new TextureManager();		
		mushroomTexture01.loadBitMap("mushroom.png", context.getAssets());
		
		bubble = new SpriteObject(768.0f, 1280.0f, 512.0f, 512.0f);		
		bubbleTexture = new TextureManager();		
		bubbleTexture.loadBitMap("bubble.png", context.getAssets());
		
		lifePlus1Texture = new TextureManager();		
		lifePlus1Texture.loadBitMap("life1.png", context.getAssets());
		
		powerPlus1Texture = new TextureManager();		
		powerPlus1Texture.loadBitMap("pwrup.png", context.getAssets());
		
		shieldPlus1Texture = new TextureManager();		
		shieldPlus1Texture.loadBitMap("shield1.png", context.getAssets());
		
		starTexture01 = new TextureManager();		
		starTexture01.loadBitMap("star.png", context.getAssets());
		
		bonusUp = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);		
		
		webBreak = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
		webBreakTexture = new TextureManager();		
		webBreakTexture.loadBitMap("webbreak.png", context.getAssets());
		
		// Tall and narrow so that, drawn 740 units above an electro spider, it reaches from the
		// spider up past the top of the screen.
		electroweb = new SpriteObject(768.0f, 1280.0f, 32.0f, 1400.0f);
		electrowebTexture = new TextureManager();		
		electrowebTexture.loadBitMap("electroweb.png", context.getAssets());
		
		// Releases the old effects pool before a new one replaces it, so a recreated surface keeps
		// a single pool.
		if (soundManager != null) soundManager.Destroy();
		soundManager = new SoundManager();					
		bombdropId = soundManager.loadSound("bombdrop.ogg", context.getAssets());	
		mushroomhitId = soundManager.loadSound("mushroomhit.ogg", context.getAssets());	
		spiderwalkId = soundManager.loadSound("spiderwalk.ogg", context.getAssets());	
		explosionId = soundManager.loadSound("explosion.ogg", context.getAssets());	
		bulletId = soundManager.loadSound("bullet.ogg", context.getAssets());
		shieldhitId = soundManager.loadSound("shieldhit.ogg", context.getAssets());
		alarmId = soundManager.loadSound("alarm.ogg", context.getAssets());
		powerupId = soundManager.loadSound("powerup.ogg", context.getAssets());
		chordringId = soundManager.loadSound("chordring.ogg", context.getAssets());
		getreadyId = soundManager.loadSound("getready.ogg", context.getAssets());
		stagecompleteId = soundManager.loadSound("stagecomplete.ogg", context.getAssets());
		bubblepopId = soundManager.loadSound("bubblepop.ogg", context.getAssets());
		shielddownId = soundManager.loadSound("shielddown.ogg", context.getAssets());
		webbreakId = soundManager.loadSound("webbreak.ogg", context.getAssets());
		clickId = soundManager.loadSound("click.ogg", context.getAssets());
		
		playerBulletList = new ArrayList<SpriteObject>();
		spiderList = new ArrayList<SpriteObject>();
		spiderBulletList = new ArrayList<SpriteObject>();
		explosionList = new ArrayList<SpriteObject>();
		particleList = new ArrayList<ParticleObject>();
		ladybugList = new ArrayList<SpriteObject>();
		mushroomList = new ArrayList<SpriteObject>();
		// The new list drops every entry from before, including any score added this session, and
		// readScores then reloads it from the asset.
		scoresList = new ArrayList<String>();
		scoresList.clear();
		// Appends each line of the scores asset. showStartScreen and checkScore read the first
		// eight.
		readScores();
		
		bLoaded = true;
	}

	/**
	 * Called once per frame on the GL thread. Everything the game does runs through render from
	 * here.
	 */
	@Override
	public void onDrawFrame(GL10 gl) 
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// The clear colour set here takes effect at the next glClear, so the first frame clears
		// with GL's default colour.
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		
		time = System.currentTimeMillis();
		// Seconds since the last frame: 17 ms gives 0.017, so a timer adding 30 * deltaTime gains
		// about 0.5 that frame.
		deltaTime = (time - lastTime) / 1000.0f;
		lastTime = time;
		
		render();
	}
	
	/**
	 * Draws and advances one frame of the current stage. Methods set nStage themselves, so a new
	 * stage starts drawing on the next frame.
	 */
	public void render()
	{			
		switch (nStage)
		{
		// showStartScreen returns 0 to stay or 6 once the start delay ends. Clearing mushrooms on
		// every title frame means a new game starts with none.
		case 0: nStage = showStartScreen();
		
				mushroomList.clear();
				break;
				
		// Setup runs every frame until showGetReady switches to stage 2. It refills the bonus
		// budget, clears the lists and state, refreshes the difficulty and draws the waiting
		// scene. b2ndTime is false on a fresh level and true after a death on the same level.
		case 1: if (b2ndTime == false)
				{
					// A fresh level gets 3 shield drops and 4 weapon drops, plus one heart on odd
					// levels. Levels 1..9 spell this out and the default case repeats it by
					// parity, so level 12 gets no heart and level 13 gets one.
					switch (nLevel)
					{
					case 1: nBonusHeart = 1;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 2: nBonusHeart = 0;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 3: nBonusHeart = 1;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 4: nBonusHeart = 0;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 5: nBonusHeart = 1;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 6: nBonusHeart = 0;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 7: nBonusHeart = 1;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 8: nBonusHeart = 0;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					case 9: nBonusHeart = 1;
							nBonusShield = 3;
							nBonusWeapon = 4;
							break;
							
					default:
						
							if (nLevel % 2 == 0)
							{
								nBonusHeart = 0;
								nBonusShield = 3;
								nBonusWeapon = 4;
							}
							else
							{
								nBonusHeart = 1;
								nBonusShield = 3;
								nBonusWeapon = 4;
							}
						
							break;
					}
				}
				
				// A retry after losing a life on the same level gets a smaller budget at every
				// level: 2 shield drops, 3 weapon drops and no heart.
				if (b2ndTime == true)
				{
					switch (nLevel)
					{
					case 1: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 2: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 3: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 4: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 5: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 6: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 7: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 8: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
							
					case 9: nBonusHeart = 0;
							nBonusShield = 2;
							nBonusWeapon = 3;
							break;
						
					default: nBonusHeart = 0;
							 nBonusShield = 2;
							 nBonusWeapon = 3;							
							 break;
					}
				}
				
				// showPlayerDeath recomputes bLives from nLives. It is set back to true here so a
				// later death starts from true.
				bLives = true;
				
				spiderBulletList.clear();			
				playerBulletList.clear();
				ladybugList.clear();
				
				// Mushrooms survive a retry on the same level but are cleared for a new level.
				if (b2ndTime == false) 
				{
					mushroomList.clear();
				}
				spiderList.clear();
				explosionList.clear();
				particleList.clear();
				
				// The countdown restarts at 60 seconds for every life and every level.
				nTimer1 = 6;
				nTimer0 = 0;
				
				playerXaccel = 0.0f;
				
				playerX = 384.0f;
				playerY = 100.0f;
				
				bonus.nState = 0;
				bBonus = false;
				
				bArrowLeft = false;
				bArrowRight = false;
				
				bWebShot = false;
				bWebBreak = false;
				bDoubleFire = false;
								
				bonusUp.nState = 0;	
				
				nWebBreak = 0;
				
				c0 = 'A'; c1 = 'A'; c2 = 'A';
				
				// setDifficulty must run here, after nLevel changes, because the play stage only
				// reads the rates. showGetReady is what ends this stage.
				setDifficulty();
				showBackground();
				showDisplay();		
				showMushroom();
				showGetReady();
				showPlayer();
				showDirArrows();	
				break;
			
		// Each creator runs before its drawer, and checkCollision runs after all the drawers, so
		// hits are tested against this frame's positions. update comes last and may switch to
		// death or stage clear.
		case 2: showBackground();		
				showPlayer();				
				createMushroom();
				showMushroom();
				createPlayerBullet();
				showPlayerBullet();
				createSpiderBullet();
				showSpiderBullet();
				createSpiders();
				showSpiders();
				createBonus();
				showBonus();
				createLadybug();
				showLadybug();
				checkCollision();				
				showExplosion();				
				showBonusUp();					
				showDisplay();
				showDirArrows();
				update();
				break;
			
		// No update or creators run here, so the countdown and spawning stop while the death
		// explosion plays.
		case 3: showBackground();
				showDisplay();
				showMushroom();
				showPlayerDeath();				
				showDirArrows();
				break;
			
		// showPlayer still applies steering here, because it only blocks stage 1.
		case 4: showBackground();
				showDisplay();
				showMushroom();
				showStageComplete();
				showPlayer();			
				showDirArrows();
				break;
				
		// Game over. showGameOver moves to the title, or to initials entry through checkScore.
		case 5: showBackground();
				showDisplay();
				showMushroom();
				showGameOver();
				break;
				
		// The select screen returns 6 to stay, or 1 once the chosen difficulty's star burst
		// finishes.
		case 6: nStage = showSelectScreen();
				break;
		
		// Initials entry is drawn over the final game scene. showInitialsScreen sets nStage back
		// to 0 when done is pressed.
		case 7: showBackground();
				showDisplay();
				showMushroom();
				showInitialsScreen();
				break;
		
		default: break;
		}	
	}
	
	/**
	 * Title screen: starts the title music, cycles three info panels that fade in and out, and
	 * shows the start button. It returns the next stage for render.
	 */
	public int showStartScreen()
	{	
		// bPlayMusic1 stays true while the title track exists, so the track is created once per
		// visit to the title rather than every frame.
		if (bPlayMusic1 == false) 
		{
			MPSpider1 = new SoundManager();
			MPSpider1.loadMusic("spiders1.ogg", true, context.getAssets());	
			fMusicLvl = 0.3f;		
			MPSpider1.setVolume(fMusicLvl);			
			MPSpider1.playMusic();		
			bPlayMusic1 = true;	
			bPlayMusic2 = false;
		}
		
		startScreen.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
		startScreen.render(1.0f, startScreenTexture.nTexture);
		
		// fShowTime makes fTimer1 gain 7 units per second. Each 60-unit panel therefore lasts
		// about 8.6 s, and the whole 180-unit cycle about 25.7 s.
		fTimer1 += fShowTime * deltaTime;		
		// Panel 1 fades in during its first 10 units (about 1.4 s) and out during its last 10.
		// fFade0 moves 3 per second, so each fade completes within a third of a second and then
		// holds at its clamp.
		if (fTimer1 > 0.0f && fTimer1 < 60.0f)
		{
			if (fTimer1 > 0.0f && fTimer1 < 10.0f)
			{
				fFade0 += fFadeTime * deltaTime;
				if  (fFade0 >= 1.0f)  { fFade0 = 1.0f; }
			}
			
			if (fTimer1 > 50.0f && fTimer1 < 60.0f)
			{
				fFade0 -= fFadeTime * deltaTime;
				if  (fFade0 <= 0.0f)  { fFade0 = 0.0f; }
			}
			
			displayBox.update(1.0f, 0.0f, (768.0f/2.0f), (1100.0f/2.0f));
			displayBox.render(fFade0, displayTexture01.nTexture);
		}	

		// Panel 2 repeats the same in and out windows from 60 to 120. Because the comparisons are
		// strict, a frame landing exactly on 60 or 120 draws no panel.
		if (fTimer1 > 60.0f && fTimer1 < 120.0f)
		{				
			if (fTimer1 > 60.0f && fTimer1 < 70.0f)
			{
				fFade0 += fFadeTime * deltaTime;
				if  (fFade0 >= 1.0f)  { fFade0 = 1.0f; }
			}
			
			if (fTimer1 > 110.0f && fTimer1 < 120.0f)
			{
				fFade0 -= fFadeTime * deltaTime;
				if  (fFade0 <= 0.0f)  { fFade0 = 0.0f; }
			}
					
			displayBox.update(1.0f, 0.0f, (768.0f/2.0f), (1100.0f/2.0f));
			displayBox.render(fFade0, displayTexture02.nTexture);				
		}	
			
		// Panel 3 shows the high-score table over the info panel.
		if (fTimer1 > 120.0f && fTimer1 < 180.0f)
		{
			if (fTimer1 > 120.0f && fTimer1 < 130.0f)
			{
				fFade0 += fFadeTime * deltaTime;
				if  (fFade0 >= 1.0f)  { fFade0 = 1.0f; }
			}
			
			if (fTimer1 > 170.0f && fTimer1 < 180.0f)
			{
				fFade0 -= fFadeTime * deltaTime;
				if  (fFade0 <= 0.0f)  { fFade0 = 0.0f; }
			}
			
			displayBox.update(1.0f, 0.0f, (768.0f/2.0f), (1100.0f/2.0f));
			displayBox.render(fFade0, displayTexture03.nTexture);	
			
			// These locals hide the static xpos and ypos for the rest of this block.
			float xpos = 60.0f;		
			float ypos = 760.0f;		
			
			// The table needs at least 8 lines, each with at least 4 space-separated fields:
			// level, difficulty, score and initials. If there are fewer, get() or the index into
			// fields throws.
			for (int a = 0; a < 8; a++)
			{
				// Splitting on runs of spaces turns a line such as "03 Hard 0004200 ABC" into
				// level, difficulty, score and initials. The rows step down 45 units from y 710.
				String[] fields = scoresList.get(a).split("[ ]+");                       			
				aFont64.printText(2.0f, xpos, ypos-50, fields[0], 1.0f);
				aFont64.printText(2.0f, xpos + 150, ypos-50, fields[1], 1.0f);
				aFont64.printText(2.0f, xpos + 350.0f, ypos-50, fields[2], 1.0f);
				aFont64.printText(2.0f, xpos + 580.0f, ypos-50, fields[3], 1.0f);
				ypos -= 45;
			}
		}					
		
		// Wraps the cycle so panel 1 fades in again from zero.
		if (fTimer1 >= 180.0f)
		{
			fTimer1 = 0.0f;			
			fFade0 = 0.0f;
		}
		
		if (bPlaybutton == false)
		{
			startButton.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f) - 340.0f);
			startButton.render(1.0f, startButtonTexture01.nTexture);
			bPlaybuttonsound = false;
		}
		
		// A press shows the glowing button and plays the chord once. The switch to the select
		// screen waits until fTimer0 reaches 60, about 2 seconds.
		if (bPlaybutton == true)
		{
			startButton.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f) - 340.0f);
			startButton.render(1.0f, startButtonTexture02.nTexture);
			
			if (bPlaybuttonsound == false)
			{
				soundManager.playSound(chordringId, fChordringLvl, fChordringLvl, 1, 0, 1.0f);
				bPlaybuttonsound = true;
			}
			
			// This reset starts a new game: level 1, one life, full shield, a 60-second countdown
			// and zero score. b2ndTime is false, so setup uses the fresh-level bonus table.
			fTimer0 += 30.0f * deltaTime;
			if (fTimer0 >= 60.0f)
			{
				fTimer0 = 0.0f;
				fTimer1 = 0.0f;
				fFade0 = 0.0f;				
				bPlaybutton = false;
				b2ndTime = false;
				nLives = 1;
				nLevel = 1;
				nShield = 3;
				nTimer1 = 6;
				nTimer0 = 0;
				nScore = 0;				
				return 6;
			}
		}		
	
		aFont64.printText(2.0f, 80.0f, 60.0f, "Acme Studio (C) 2016", 1.0f);
		
		return 0;
	}
	
	/**
	 * Select screen: draws the background until onTouch locks a difficulty, then plays the star
	 * burst over the chosen button and fades the title music. After that it starts the game music
	 * and returns 1.
	 */
	public int showSelectScreen()
	{
		if (bSelectButton == false)
		{
			startScreen.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
			startScreen.render(1.0f, selectScreenTexture.nTexture);	
		}
		
		if (bSelectButton == true)
		{
			startScreen.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
			startScreen.render(1.0f, selectScreenTexture.nTexture);	
			
			// bStarBurst makes the burst and chord happen once per selection. The burst's own
			// fTimer3 then times the two seconds.
			if (bStarBurst == false)
			{
				// Each y is the button's bottom plus 64, which is its centre: 832, 576 or 320,
				// matching the bands in onTouch.
				if (nDifficulty == 1) 
					starBurst = new ParticleObject(25, 0.7f, ParticleType.STARBURST, 384.0f, 768.0f + 64.0f, 768.0f, 1280.0f, 265.0f, 256.0f);	
				
				if (nDifficulty == 2) 
					starBurst = new ParticleObject(25, 0.7f, ParticleType.STARBURST, 384.0f, 512.0f + 64.0f, 768.0f, 1280.0f, 265.0f, 256.0f);
				
				if (nDifficulty == 3) 
					starBurst = new ParticleObject(25, 0.7f, ParticleType.STARBURST, 384.0f, 256.0f + 64.0f, 768.0f, 1280.0f, 265.0f, 256.0f);
				
				soundManager.playSound(chordringId, fChordringLvl, fChordringLvl, 1, 0, 1.0f);
				bStarBurst = true;
			}
			
			starBurst.update(deltaTime);
			starBurst.render(starTexture01.nTexture);	
			
			starBurst.fTimer3 += 30.0f * deltaTime;
			
			if (bPlayMusic1 == true) 
			{
				// Falling from 0.3 at 0.2 per second, the title music reaches silence after 1.5 s,
				// shortly before the two-second burst ends.
				fMusicLvl -= 0.2f * deltaTime;
				if (fMusicLvl <= 0.0f) { fMusicLvl = 0.0f; }
				MPSpider1.setVolume(fMusicLvl);
			}
			
			if (starBurst.fTimer3 >= 60.0f)
			{
				starBurst.fTimer3 = 0.0f;
				bSelectButton = false;
				bStarBurst = false;
				
				//Set Random Background
    			Random random = new Random();
    			random.setSeed(System.nanoTime());
    			// nextInt(3) gives 0..2, so the background is 1, 2 or 3.
    			nBackgroundChoice = random.nextInt(3) + 1;
    			
    			// Switches from the title track to the game track only when the title track is
    			// live, destroying it first.
    			if (bPlayMusic1 == true)
				{
					MPSpider1.Destroy();	
					
					MPSpider2 = new SoundManager();
					MPSpider2.loadMusic("spiders2.ogg", true, context.getAssets());	
					fMusicLvl = 0.3f;		
					MPSpider2.setVolume(fMusicLvl);			
					MPSpider2.playMusic();		
					bPlayMusic1 = false;	
					bPlayMusic2 = true;	
					bPlayMusic3 = false;
				}    			
				
				return 1;
			}
		}
		return 6;
	}
	
	/**
	 * Draws the chosen full-screen background. Any value outside 1..4, including the initial 0,
	 * draws nothing.
	 */
	public void showBackground()
	{	
		switch (nBackgroundChoice)
		{				
		case 1: background.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
				background.renderBackground(1.0f, backgroundTexture01.nTexture);	
				break;
				
		case 2: background.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
				background.renderBackground(1.0f, backgroundTexture02.nTexture);	
				break;
				
		case 3: background.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
				background.renderBackground(1.0f, backgroundTexture03.nTexture);	
				break;
				
		case 4: background.update(1.0f, 0.0f, (768.0f/2.0f), (1280.0f/2.0f));
				background.renderBackground(1.0f, backgroundTexture04.nTexture);	
				break;
		}		
	}
	
	/**
	 * Initials entry: draws the three up and down arrows and applies any pending tap by stepping
	 * its letter and clicking. It then draws the letters and the done button.
	 */
	public void showInitialsScreen()
	{				
		if (bUpArrow0 == false)
		{			
			upArrow.update(1.0f, 0.0f, 128.0f + 42.0f, 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture01.nTexture);	
		}
		else
		{
			upArrow.update(1.0f, 0.0f, 128.0f + 42.0f, 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture02.nTexture);	
			// Char arithmetic steps through the alphabet. 'Z' + 1 gives '[', which the clamps
			// below pull back to 'Z'.
			c0++;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bUpArrow0 = false;
		}
		
		if (bDownArrow0 == false)
		{			
			downArrow.update(1.0f, 0.0f, 128.0f + 42.0f, 1280.0f/2.0f - 140.0f);			
			downArrow.render(1.0f, arrowDTexture01.nTexture);	
		}
		else
		{
			downArrow.update(1.0f, 0.0f, 128.0f + 42.0f, 1280.0f/2.0f - 140.0f);
			downArrow.render(1.0f, arrowDTexture02.nTexture);	
			c0--;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bDownArrow0 = false;			
		}
		
		if (bUpArrow1 == false)
		{			
			upArrow.update(1.0f, 0.0f, (768.0f/2.0f), 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture01.nTexture);	
		}
		else
		{
			upArrow.update(1.0f, 0.0f, (768.0f/2.0f), 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture02.nTexture);	
			c1++;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bUpArrow1 = false;
		}
		
		if (bDownArrow1 == false)
		{			
			downArrow.update(1.0f, 0.0f, (768.0f/2.0f), 1280.0f/2.0f - 140.0f);
			downArrow.render(1.0f, arrowDTexture01.nTexture);	
		}
		else
		{
			downArrow.update(1.0f, 0.0f, (768.0f/2.0f), 1280.0f/2.0f - 140.0f);
			downArrow.render(1.0f, arrowDTexture02.nTexture);	
			c1--;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bDownArrow1 = false;
		}
		
		if (bUpArrow2 == false)
		{			
			upArrow.update(1.0f, 0.0f, 768.0f/2.0f + 214.0f, 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture01.nTexture);	
		}
		else
		{
			upArrow.update(1.0f, 0.0f, 768.0f/2.0f + 214.0f, 1280.0f/2.0f + 60.0f);
			upArrow.render(1.0f, arrowUTexture02.nTexture);	
			c2++;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bUpArrow2 = false;
		}
		
		if (bDownArrow2 == false)
		{			
			downArrow.update(1.0f, 0.0f, 768.0f/2.0f + 214.0f, 1280.0f/2.0f - 140.0f);
			downArrow.render(1.0f, arrowDTexture01.nTexture);	
		}
		else
		{
			downArrow.update(1.0f, 0.0f, 768.0f/2.0f + 214.0f, 1280.0f/2.0f - 140.0f);
			downArrow.render(1.0f, arrowDTexture02.nTexture);	
			c2--;
			soundManager.playSound(clickId, fClickLvl, fClickLvl, 1, 0, 1.0f);
			bDownArrow2 = false;
		}
		
		// The clamps run after all six arrows, so an out-of-range step such as 'A' - 1 = '@' never
		// reaches the printed letter or sInitials.
		if (c0 <= 'A') { c0 = 'A'; } if (c0 >= 'Z') { c0 = 'Z'; }
		if (c1 <= 'A') { c1 = 'A'; } if (c1 >= 'Z') { c1 = 'Z'; }
		if (c2 <= 'A') { c2 = 'A'; } if (c2 >= 'Z') { c2 = 'Z'; }
		
		aFont64.printText(3.0f, 128.0f + 42.0f, 1280.0f/2.0f - 40.0f, String.valueOf(c0), 1.0f);
		aFont64.printText(3.0f, 768.0f/2.0f, 1280.0f/2.0f - 40.0f, String.valueOf(c1), 1.0f);
		aFont64.printText(3.0f, 768.0f/2.0f + 214.0f, 1280.0f/2.0f - 40.0f, String.valueOf(c2), 1.0f);
	
		
		if (bDonebutton == false)
		{
			startButton.update(1.0f, 0.0f, 550.0f, 150.0f);
			startButton.render(1.0f, doneButtonTexture01.nTexture);
			startButton.fTimer3 = 0.0f;
						
		}
		
		// On done, the chord plays, the entry is inserted, the stage returns to the title and the
		// game-over music stops. The flag is cleared so this runs only once.
		if (bDonebutton == true)
		{
			startButton.update(1.0f, 0.0f, 550.0f, 150.0f);
			startButton.render(1.0f, doneButtonTexture02.nTexture);
			
			soundManager.playSound(chordringId, fChordringLvl, fChordringLvl, 1, 0, 1.0f);			
			
			nStage = getInitials();			
			if (bPlayMusic3 == true)
			{
				MPSpider3.Destroy();
				bPlayMusic3 = false;
			}
			bDonebutton = false;						
		}
	}		
	
	/**
	 * Fills the spawn rates and speeds for nLevel, each scaled by fDifficultyRate. Level 1 on
	 * Normal gives fSpiderCreateRate = 0.026 * 0.85 = 0.0221, about 1.3 spawn rolls a second at 60
	 * frames a second. Levels 1..11 use fixed values and later levels use a formula.
	 */
	public void setDifficulty()
	{
		switch (nLevel)
		{
		case 1:	fSpiderBulletRate = 0.026f * fDifficultyRate;
				// The negative speed makes spider bullets fall, since y grows upward.
				fSpiderBulletSpeed = -500 * fDifficultyRate; 
				fSpiderCreateRate = 0.026f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.0f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 0.0f * fDifficultyRate;
				// The ladybug rate is zero on levels 1, 2 and 5, so those levels have no ladybugs
				// and therefore no new mushrooms.
				fLadybugCreateRate = 0.0f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.091f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 2:	fSpiderBulletRate = 0.027f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.027f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.0f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 0.0f * fDifficultyRate;				
				fLadybugCreateRate = 0.0f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.092f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 3:	fSpiderBulletRate = 0.028f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.028f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.0f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 0.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0091f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.093f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 4:	fSpiderBulletRate = 0.029f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.029f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.0f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0092f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.094f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 5:	fSpiderBulletRate = 0.03f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.03f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.095f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 6:	fSpiderBulletRate = 0.031f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.03f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0093f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.095f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 7:	fSpiderBulletRate = 0.032f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.03f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				// Level 7's black-spider rate is 0, so it spawns only normal and electro spiders.
				// The electro fields are set only from level 7 up, and createSpiders ignores them
				// below level 7.
				fBlackSpiderCreateRate = 0.0f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fElectroSpiderCreateRate = 0.15f * fDifficultyRate;
				fElectroSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0094f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.095f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 8:	fSpiderBulletRate = 0.033f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.03f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fElectroSpiderCreateRate = 0.18f * fDifficultyRate;
				fElectroSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.0095f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.095f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 9:	fSpiderBulletRate = 0.033f * fDifficultyRate;
				fSpiderBulletSpeed = -500 * fDifficultyRate;
				fSpiderCreateRate = 0.03f * fDifficultyRate;
				fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fElectroSpiderCreateRate = 0.2f * fDifficultyRate;
				fElectroSpiderMoveSpeed = 260.0f * fDifficultyRate;
				fLadybugCreateRate = 0.01f * fDifficultyRate;
				fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				fLadybugDropRate = 0.095f * fDifficultyRate;
				fBulletRate = 15.0f;
				break;
				
		case 10: fSpiderBulletRate = 0.035f * fDifficultyRate;
				 fSpiderBulletSpeed = -500 * fDifficultyRate;
				 fSpiderCreateRate = 0.031f * fDifficultyRate;
				 fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				 fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				 fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				 fElectroSpiderCreateRate = 0.2f * fDifficultyRate;
				 fElectroSpiderMoveSpeed = 260.0f * fDifficultyRate;
				 fLadybugCreateRate = 0.01f * fDifficultyRate;
				 fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				 fLadybugDropRate = 0.096f * fDifficultyRate;
				 fBulletRate = 15.0f;
				 break;
			
		case 11: fSpiderBulletRate = 0.038f * fDifficultyRate;
				 fSpiderBulletSpeed = -500 * fDifficultyRate;
				 fSpiderCreateRate = 0.031f * fDifficultyRate;
				 fSpiderMoveSpeed = 250.0f * fDifficultyRate;
				 fBlackSpiderCreateRate = 0.25f * fDifficultyRate;
				 fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate;
				 fElectroSpiderCreateRate = 0.2f * fDifficultyRate;
				 fElectroSpiderMoveSpeed = 260.0f * fDifficultyRate;
				 fLadybugCreateRate = 0.01f * fDifficultyRate;
				 fLadybugMoveSpeed = 330.0f * fDifficultyRate;
				 fLadybugDropRate = 0.097f * fDifficultyRate;
				 fBulletRate = 15.0f;
				 break;
		
		// Beyond level 11 each value grows with nLevel. For level 12 on Hard, fSpiderBulletRate =
		// 0.04 + 12 * 0.0002 = 0.0424 and fSpiderBulletSpeed = -500 + 2.4 = -497.6.
		default: fSpiderBulletRate = 0.04f * fDifficultyRate + (nLevel * 0.0002f);
				 fSpiderBulletSpeed = -500 * fDifficultyRate + (nLevel * 0.2f);
				 fSpiderCreateRate = 0.035f * fDifficultyRate + (nLevel * 0.0002f);
				 fSpiderMoveSpeed = 250.0f * fDifficultyRate + (nLevel * 0.2f);
				 fBlackSpiderCreateRate = 0.25f * fDifficultyRate + (nLevel * 0.002f);
				 fBlackSpiderMoveSpeed = 260.0f * fDifficultyRate + (nLevel * 0.2f);
				 fElectroSpiderCreateRate = 0.22f * fDifficultyRate + (nLevel * 0.002f);
				 fElectroSpiderMoveSpeed = 265.0f * fDifficultyRate + (nLevel * 0.2f);
				 fLadybugCreateRate = 0.012f * fDifficultyRate + (nLevel * 0.0002f);
				 fLadybugMoveSpeed = 330.0f * fDifficultyRate + (nLevel * 0.2f);
				 fLadybugDropRate = 0.099f * fDifficultyRate + (nLevel * 0.0002f);
				 fBulletRate = 15.0f;
				 
				 break;
		}	
	}
	
	/**
	 * Draws the top board with score, lives, level, countdown and shield icons, plus the blinking
	 * warnings for an empty shield and for being webbed.
	 */
	public void showDisplay()
	{		
		float fBase = 190.0f;
		
		board.update(1.0f, 0.0f, 290.0f, 1100.0f);
		board.render(1.0f, boardTexture01.nTexture);										

    	// Zero-padded to seven digits, so 1250 prints as 0001250.
    	aFont64.printText(2.0f, fBase, 1137.0f, String.format("%1$07d", nScore), 1.0f);	
    	aFont64.printText(2.0f, fBase + 400.0f, 1137.0f, String.valueOf(nLives), 1.0f);
    	aFont64.printText(2.0f, fBase, 1070.0f, String.valueOf(nLevel), 1.0f);
    	
    	// The two countdown digits are printed 60 units apart as separate strings.
    	bFont64.printText(3.6f, 364.0f, 1000.0f, String.valueOf(nTimer1), 1.0f);
    	bFont64.printText(3.6f, 424.0f, 1000.0f, String.valueOf(nTimer0), 1.0f);
    	
    	// Shield icons sit 64 units apart from x 605, one per charge.
    	if (nShield == 3)
    	{
        	shieldPwr.update(1.0f, 0.0f, 605.0f, 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);											

        	shieldPwr.update(1.0f, 0.0f, 605.0f + 64.0f, 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);											

        	shieldPwr.update(1.0f, 0.0f, 605.0f + (64.0f * 2.0f), 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);		
    		
    		bShieldDownSound = false;
    	}
    	else if (nShield == 2)
    	{
    		shieldPwr.update(1.0f, 0.0f, 605.0f, 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);											

        	shieldPwr.update(1.0f, 0.0f, 605.0f + 64.0f, 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);		
    		
    		bShieldDownSound = false;
    	}
    	else if (nShield == 1)
    	{
        	shieldPwr.update(1.0f, 0.0f, 605.0f, 1075.0f);
    		shieldPwr.render(1.0f, shieldPwrTexture01.nTexture);	
    		
    		bShieldDownSound = false;
    	}
	    else
	    {
	    	// Covers a shield of 0, and negative values until update reacts. The warning sound
	    	// plays once per drop to empty and is re-armed whenever one of the branches above
	    	// runs.
	    	noShield.update(1.0f, 0.0f, 605.0f + 10.0f, 1000.0f);
	    	
	    	if (bShieldDownSound == false)
	    	{
	    		soundManager.playSound(shielddownId, fShieldDownLvl, fShieldDownLvl, 1, 0, 1.0f);
	    		bShieldDownSound = true;
	    	}
	    	
	    	// Gaining 20 units per second, switching at 10 and wrapping at 20 alternates the two
	    	// images every half second.
	    	noShield.fTimer3 += 20.0f * deltaTime;
	    	
	    	if (noShield.fTimer3 <= 10.0f)
	    		noShield.render(1.0f, noShieldTexture01.nTexture);
	    		    	
	    	if (noShield.fTimer3 >= 10.0f)
	    		noShield.render(1.0f, noShieldTexture02.nTexture);
	    	
	    	if (noShield.fTimer3 >= 20.0f)
	    	{
	    		noShield.fTimer3 = 0.0f;
	    	}
	    }
	    
	    // The webbed indicator uses the same half-second blink.
	    if (bWebShot == true)
	    {
	    	webShot.update(1.0f, 0.0f, 155.0f, 1000.0f);
			
		    webShot.fTimer3 += 20.0f * deltaTime;
	    	
	    	if (webShot.fTimer3 <= 10.0f)
	    		webShot.render(1.0f, webShotTexture01.nTexture);
	    		    	
	    	if (webShot.fTimer3 >= 10.0f)
	    		webShot.render(1.0f, webShotTexture02.nTexture);
	    	
	    	if (webShot.fTimer3 >= 20.0f)
	    	{
	    		webShot.fTimer3 = 0.0f;
	    	}
	    }
	}
	
	/**
	 * Get-ready banner for setup: falls from y 1400 at 300 units per second and stops at the
	 * centre, 640, after about 2.5 s. It plays its sound once there, and when fTimer0 reaches 80
	 * (about 2.7 s) it sets stage 2 and resets itself for next time.
	 */
	public void showGetReady()
	{
		getReadyY -= 300.0f * deltaTime;
		fTimer1 += (20.0f * deltaTime);
		if (getReadyY <= 640.0f)
		{
			getReadyY = 640.0f;
			
			if (bGetReadysound == false)
			{
				soundManager.playSound(getreadyId, fGetReadyLvl, fGetReadyLvl, 1, 0, 1.0f);
				bGetReadysound = true;
			}
			
			fTimer0 += 30.0f * deltaTime;
			
			if (fTimer0 >= 80.0f)
			{
				fTimer0 = 0.0f;
				fTimer1 = 0.0f;
				getReadyY = 1400.0f;
				bGetReadysound = false;
				nStage = 2;
			}
		}
		
		getReady.update(1.0f, 0.0f, 768.0f/2.0f, getReadyY);

		// fTimer1 gains 20 per second and wraps at 20, so the two images alternate each half
		// second. A value of exactly 10 draws neither image that frame.
		if (fTimer1 < 10.0f)
			getReady.render(1.0f, getReadyTexture01.nTexture);

		if (fTimer1 > 10.0f)
			getReady.render(1.0f, getReadyTexture02.nTexture);

		if (fTimer1 >= 20.0f)  
		{
			fTimer1 = 0.0f;
		}
	}
	
	/**
	 * Moves and draws the player from the steering flags, using per-frame velocity steps. Steering
	 * is ignored in setup and while webbed.
	 */
	public void showPlayer()
	{		
		 // Holding an arrow adds 80 per frame and the friction below takes away 20, a net 60 per
		 // frame. From rest the velocity runs 60, 120 and so on to 420; on the eighth frame it
		 // caps at 450, then friction leaves 430, so held steering settles at 430 units per
		 // second.
		 if (bArrowLeft == true && bWebShot == false && nStage != 1) 
		 { 
			 playerXaccel -= 80.0f; 
			 
			 if (playerXaccel <= -450.0f)  { playerXaccel = -450.0f; }
		 }
		 if (bArrowRight == true && bWebShot == false && nStage != 1) 
		 { 
			 playerXaccel += 80.0f; 
			 
			 if (playerXaccel >= 450.0f) { playerXaccel = 450.0f; }
			 
		 }
		 
		 // The web freezes horizontal movement at once rather than letting the player slide out.
		 if (bWebShot == true) { playerXaccel = 0.0f; }
		 
		 // Friction moves the velocity 20 toward zero each frame and snaps anything between -40
		 // and 40 to zero. Released steering at 430 therefore stops after about 20 frames.
		 if (playerXaccel >= 40.0f) { playerXaccel -= 20.0f; }
		 if (playerXaccel <= -40.0f) { playerXaccel += 20.0f; }		
		 if (playerXaccel > -40.0f && playerXaccel < 40.0f) { playerXaccel = 0.0f; }	
		 
		 playerX += (playerXaccel * deltaTime);		
		 
		 if (playerYaccel >= 40.0f) { playerYaccel -= 20.0f; }
		 if (playerYaccel <= -40.0f) { playerYaccel += 20.0f; }		
		 if (playerYaccel > -40.0f && playerYaccel < 40.0f) { playerYaccel = 0.0f; }	
		 
		 playerY += (playerYaccel * deltaTime);
		 
		 // Keeps the player's centre 30 units inside each side and within the bottom band.
		 if (playerX <= 30.0f) { playerX = 30.0f; }
		 if (playerX >= 768.0f - 30.0f) { playerX = 768.0f - 30.0f; }
		 
		 if (playerY <= 50.0f) { playerY = 50.0f; }
		 if (playerY >= 300.0f) { playerY = 300.0f; }
		
		 player.update(1.0f, 0.0f, playerX, playerY);
		 player.render(1.0f, playerTexture01.nTexture);						
	}
	
	/**
	 * Fires one player bullet each time the fire timer reaches the current rate, unless the player
	 * is webbed. 15 units is half a second, and 7.5 under double fire is a quarter second.
	 */
	public void createPlayerBullet()
	{		
		if (bWebShot == false)
		{
			if (bDoubleFire == true)
			{
				fPlayerBulletRate = fBulletRate / 2.0f;
				
				fTimer3 += 30.0f * deltaTime;
				
				// fTimer3 is zeroed when the weapon bonus is collected, so double fire lasts 300
				// units, which is 10 seconds.
				if (fTimer3 >= 300.0f)
				{
					bDoubleFire = false;
				}
			}
			else
			{
				fPlayerBulletRate = fBulletRate;
			}
		
			fPlayerBulletTimer += 30.0f * deltaTime;
		
			if (fPlayerBulletTimer >= fPlayerBulletRate)
			{
				SpriteObject playerBullet = new SpriteObject(768.0f, 1280.0f, 64.0f, 64.0f);
			
				playerBullet.nState = 1;
				playerBullet.xpos = playerX + 2;
				playerBullet.ypos = playerY + 64;
				playerBullet.fVelocity = 600.0f;
			
				playerBulletList.add(playerBullet);	    		
		
				fPlayerBulletTimer = 0.0f;
				
				soundManager.playSound(bulletId, fBulletLvl, fBulletLvl, 1, 0, 1.0f);
			}
		}
	}
	
	/**
	 * Moves each live bullet up at 600 units per second, draws it, and removes it above y 1300.
	 * Spent bullets, in state 0 after a hit, are skipped here and leave the list when setup clears
	 * it.
	 */
	public void showPlayerBullet()
	{				
        Iterator<SpriteObject> iterator = playerBulletList.iterator();	    	
        
        while (iterator.hasNext()) 
        {                         
            SpriteObject temp = iterator.next();
            
            if (temp.nState == 1)
            {            	
            	temp.ypos += temp.fVelocity * deltaTime;				
            	temp.update(1.0f, 0.0f, temp.xpos, temp.ypos);	  
            	temp.renderAnimation(1.0f, 24.0f, 0, 15, true, deltaTime, missileAnimTexture01.nTexture);
	          	if (temp.ypos >= 1300)  {iterator.remove();}	
			}
        }	
	}
	
	/**
	 * Gives each walking or paused spider that is roughly above the player a per-frame chance to
	 * drop a missile or a web.
	 */
	public void createSpiderBullet()
	{		
		//Check spider list for potential bullet creation
		Iterator<SpriteObject> iterator = spiderList.iterator();	    	
						
		while (iterator.hasNext())
		{        			   
				SpriteObject temp = iterator.next();	
						
				// State 1 walks and state 3 is the black spider's pause, so paused spiders still
				// fire. Dying spiders, in state 2, do not.
				if (temp.nState == 1 || temp.nState == 3)
				{
					//Check that the spider is in line with the player
					if (player.xpos >= temp.xpos - fAccuracy && player.xpos <= temp.xpos + fAccuracy)
					{      					  
						Random random = new Random();
						random.setSeed(System.nanoTime());
						float fRandom = random.nextFloat();
						
			        	// fSpiderBulletRate is a chance per spider per frame. At level 1 on Easy
			        	// it is 0.026 * 0.7 = 0.0182.
			        	if (fRandom <= fSpiderBulletRate)
			        	{
			        		SpriteObject spiderBullet = new SpriteObject(768.0f, 1280.0f, 64.0f, 64.0f);
			        		
			        		spiderBullet.nState = 1;
			        		spiderBullet.nType = 1;
			        		spiderBullet.xpos = temp.xpos;
			        		spiderBullet.ypos = temp.ypos;
			        		spiderBullet.fVelocity = fSpiderBulletSpeed;	
			        		
			        		random.setSeed(System.nanoTime());
							// About half the bullets become webs (type 2), which immobilise the
							// player instead of hitting the shield.
							if (random.nextFloat() <= 0.5f) spiderBullet.nType = 2;
			        		
					        // The new bullet is dropped if any existing one is within 64 units of
					        // its height, which keeps bullets spaced vertically.
					        Boolean bCreate = true;
					        
					        Iterator<SpriteObject> iterator1 = spiderBulletList.iterator();							
							while (iterator1.hasNext())
							{        			   
									SpriteObject bullet = iterator1.next();
								
									if (spiderBullet.ypos >= bullet.ypos - 64 && spiderBullet.ypos <= bullet.ypos + 64)
									{
										bCreate = false;
									}														
							}
			        		
			        		if (bCreate == true)
			        		{			        					        						
			        			spiderBulletList.add(spiderBullet);
			        					   
			        			if (spiderBullet.nType == 1) 
			        			{
			        				soundManager.playSound(bombdropId, fBombdropLvl, fBombdropLvl, 1, 0, 1.0f);
			        			}	        			        			
			        		}
			        	}
					}
				}
		}		
	}
	
	/**
	 * Moves spider bullets by their negative velocity, drawing missiles (type 1) animated and webs
	 * (type 2) as a still image. Each is removed once it falls below y -64.
	 */
	public void showSpiderBullet()
	{
		Iterator<SpriteObject> iterator = spiderBulletList.iterator();	    	
		
		while (iterator.hasNext())
		{                                  
			SpriteObject temp = iterator.next();			
					
			if (temp.nState == 1)
			{
				temp.ypos += temp.fVelocity * deltaTime;		
					
				if (temp.nType == 1)
				{
					temp.update(1.0f, 0.0f, temp.xpos, temp.ypos);	  
		        	temp.renderAnimation(1.0f, 24.0f, 16, 31, true, deltaTime, missileAnimTexture01.nTexture);
				}
				
				if (temp.nType == 2)
				{
					temp.update(1.0f, 0.0f, temp.xpos, temp.ypos);
					temp.render(1.0f, webBulletTexture.nTexture);
				}
				
				if (temp.ypos <= -64)  {iterator.remove();}					
			}
		}
	}
	
	/**
	 * Rolls once per frame to create a spider and picks its type, side, height and number of
	 * turns. The spider is kept only if it would not crowd an existing one.
	 */
	public void createSpiders()
	{
		Random random = new Random();
		random.setSeed(System.nanoTime());
		float fRandom = random.nextFloat();
		
		if (fRandom <= fSpiderCreateRate)
		{
			SpriteObject spider = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
			
			spider.nState = 1;			
			spider.nType = 1; 						
			
			fRandom = random.nextFloat();
			// One roll decides the type, and the electro test comes last. At level 8 on Hard, a
			// roll of 0.1 passes both tests and gives an electro spider, 0.2 passes only the 0.25
			// black test, and 0.3 stays normal. That makes 18% electro, 7% black and 75% normal.
			if (nLevel >= 4 && fRandom <= fBlackSpiderCreateRate) spider.nType = 2;
			if (nLevel >= 7 && fRandom <= fElectroSpiderCreateRate) spider.nType = 3;
			
			spider.nDamage = 1;						
			// nCount is 0..2, and showSpiders lets a spider turn while the count is 0 or more. A
			// spider therefore turns one to three times before walking off.
			spider.nCount = random.nextInt(3);			
			
			fRandom = random.nextFloat();
			
			if (spider.nType == 1 || spider.nType == 2)
			{
				if (fRandom >= 0.5f)
				{
					// Walkers enter from just off either side, at 896 or -128. Both are inside the
					// removal limits in showSpiders (900 and -130), so the spider is not dropped
					// on its first frame.
					spider.xpos = 768 + 128;
					// Walkers cross at heights from 400 to 1050.
					spider.ypos = (650 * random.nextFloat()) + 400;				
					spider.fVelocity = -fSpiderMoveSpeed;	
					if (spider.nType == 2) spider.fVelocity = -fBlackSpiderMoveSpeed;
				}
				else
				{
					spider.xpos = -128;
					spider.ypos = (650 * random.nextFloat()) + 400;									
					spider.fVelocity = fSpiderMoveSpeed;
					if (spider.nType == 2) spider.fVelocity = fBlackSpiderMoveSpeed;
				}		
			}	
			
			if (spider.nType == 3)
			{
				random.setSeed(System.nanoTime());
				// Electro spiders start above the screen, at x 134..634, and descend.
				spider.xpos = (500 * random.nextFloat()) + 134;
				spider.ypos = 1400.0f;		
				spider.fVelocity = fElectroSpiderMoveSpeed;		
			}
			
			// A new spider is rejected if it is within 128 units in height of any listed spider.
			// Two electro spiders must also be 128 units apart in x.
			Iterator<SpriteObject> iterator = spiderList.iterator();	 
			Boolean bCreate = true;		
			while (iterator.hasNext()) 
			{                         
				SpriteObject temp = iterator.next();
								
				if (spider.ypos >= temp.ypos - 128 &&
					spider.ypos <= temp.ypos + 128)
				{
					bCreate = false;
				}
				
				if (spider.nType == 3 && temp.nType == 3)
				{					
					if (spider.xpos >= temp.xpos - 128 &&
						spider.xpos <= temp.xpos + 128)
					{
						bCreate = false;
					}
				}
			}
			if (bCreate == true) 
			{					
				spiderList.add(spider);
				soundManager.playSound(spiderwalkId, fSpiderwalkLvl, fSpiderwalkLvl, 1, 3, 1.0f);
			}
		}		
	}
	
	/**
	 * Drives each spider by its state: 1 moves, 2 plays the death animation then removes it, and 3
	 * is the black spider's pause. Types 1 and 2 walk sideways; type 3 descends trailing an
	 * electric web.
	 */
	public void showSpiders()	
	{								
		Iterator<SpriteObject> iterator = spiderList.iterator();	    	
		
		while (iterator.hasNext()) 
		{                         
			SpriteObject temp = iterator.next();
						
			if (temp.nState == 1 && temp.nType == 2)
			{           									
				// A walking black spider inside the playfield has a 0.5% chance per frame to pause
				// (state 3) for about 3.3 s.
				if (temp.xpos >= 100.0f && temp.xpos <= 668.0f)
				{
					Random random = new Random();
					random.setSeed(System.nanoTime());
					
					if (random.nextFloat() <= 0.005f)
					{
						temp.nState = 3;
						temp.fTimer3 = 0.0f;
					}
				}
			} 			
			
			if (temp.nState == 1 && (temp.nType == 1 || temp.nType == 2))
			{           					
				// At an edge, a spider with turns left reverses and is snapped to x 100 or 668.
				// With nCount 0 it turns once and the count becomes -1, after which it walks
				// off-screen and is removed.
				if (temp.fVelocity < 0 && temp.nCount >= 0)
				{
					if (temp.xpos <= 100.0f) 
					{									
						temp.fVelocity *= -1;							
						temp.xpos = 100.0f;
						temp.nCount--;
					}
				}		
	
				if (temp.fVelocity > 0 && temp.nCount >= 0)
				{
					if (temp.xpos >= 768.0f - 100.0f) 
					{								
						temp.fVelocity *= -1;
						temp.xpos = 768.0f - 100.0f;
						temp.nCount--;
					}
				}
				
				temp.xpos += temp.fVelocity * deltaTime;	
				if (temp.xpos <= -130 || temp.xpos >= 900) {iterator.remove();}
				
				if (temp.nType == 1)
				{
					temp.update(1.2f, 0.0f, temp.xpos, temp.ypos);
					temp.renderAnimation(1.0f, 48.0f, 47, 67, true, deltaTime, spiderAnimTexture01.nTexture);
				}
				
				if (temp.nType == 2)
				{
					temp.update(1.4f, 0.0f, temp.xpos, temp.ypos);
					temp.renderAnimation(1.0f, 48.0f, 139, 164, true, deltaTime, spiderAnimTexture01.nTexture);
				}
			}
			
			// Descends to y -100, waits there 90 units (3 s) and is removed.
			if (temp.nState == 1 && temp.nType == 3)
			{
				temp.ypos -= temp.fVelocity * deltaTime;	
				if (temp.ypos <= -100.0f) 
				{
					temp.ypos = -100.0f;				
					temp.fTimer3 += 30.0f * deltaTime;					
					
					if (temp.fTimer3 >= 90.0f) {iterator.remove();}
				}								
									
				// electroweb is one shared sprite, so its alpha rises once per electro spider per
				// frame and wraps from 1 back to 0.3. With two such spiders alive it pulses twice
				// as fast.
				electroweb.fAlpha += 1.0f * deltaTime;				
				if (electroweb.fAlpha >= 1.0f) { electroweb.fAlpha = 0.3f; }				
				electroweb.update(1.0f, 0.0f, temp.xpos-5, temp.ypos + 740.0f);
				electroweb.render(electroweb.fAlpha, electrowebTexture.nTexture);
							
				temp.update(1.4f, 0.0f, temp.xpos, temp.ypos);
				temp.renderAnimation(1.0f, 48.0f, 165, 180, true, deltaTime, spiderAnimTexture01.nTexture);
				
			} 			
							
			// The death animation runs 30 units (1 s) before removal. Type 3 spiders in this state
			// draw nothing and are removed on the same timer.
			if (temp.nState == 2)
			{
				temp.fTimer3 += 30.0f * deltaTime;									
					
				if (temp.nType == 1)
				{
					temp.update(1.2f, 0.0f, temp.xpos, temp.ypos);
					temp.renderAnimation(1.0f, 48.0f, 0, 25, false, deltaTime, spiderAnimTexture01.nTexture);
				}
				
				if (temp.nType == 2)
				{
					temp.update(1.4f, 0.0f, temp.xpos, temp.ypos);
					temp.renderAnimation(1.0f, 48.0f, 87, 112, false, deltaTime, spiderAnimTexture01.nTexture);
				}
									
				if (temp.fTimer3 >= 30.0f)
				{
					temp.fTimer3 = 0.0f;				
					iterator.remove();
				}
			}
			
			// A paused black spider stays in place, and after 100 units it walks again.
			if (temp.nState == 3)
			{
				temp.fTimer3 += 30.0f * deltaTime;									
					
				if (temp.nType == 2)
				{
					temp.update(1.4f, 0.0f, temp.xpos, temp.ypos);
					temp.renderAnimation(1.0f, 48.0f, 113, 138, true, deltaTime, spiderAnimTexture01.nTexture);
				}
				
				if (temp.fTimer3 >= 100.0f)
				{
					temp.nState = 1;
					temp.fTimer3 = 0.0f;			
				}
			}
		}	
	}
	
	/**
	 * While no bonus is on screen, rolls fBonusRate (1.5%) each frame, then picks a kind with
	 * nextInt(4). A 0 gives nothing; 1 (heart), 2 (shield) or 3 (weapon) drops only if that kind
	 * still has budget, which the drop then spends.
	 */
	public void createBonus()
	{
		if (bBonus == false)
		{
			Random random = new Random();
			random.setSeed(System.nanoTime());
			float fRandom = random.nextFloat();
			
			if (fRandom <= fBonusRate)
			{
				random.setSeed(System.nanoTime());
								
				// A drop starts at y 1400, at x 64..664, and falls 280 units per second.
				int nType = random.nextInt(4);				
												
				if (nType == 1 && nBonusHeart > 0)
				{
					bonus.nState = 1;
					bonus.fTimer3 = 0.0f;
					bonus.nType = 1;
					bonus.fVelocity = 280.0f;					
					bonus.xpos = 64 + (600 * random.nextFloat());
					bonus.ypos = 1400.0f;	
					bBonus = true;
					nBonusHeart--;
				}
				
				if (nType == 2 && nBonusShield > 0)
				{
					bonus.nState = 1;
					bonus.fTimer3 = 0.0f;
					bonus.nType = 2;
					bonus.fVelocity = 280.0f;					
					bonus.xpos = 64 + (600 * random.nextFloat());
					bonus.ypos = 1400.0f;	
					bBonus = true;
					nBonusShield--;
				}
				
				if (nType == 3 && nBonusWeapon > 0)
				{
					bonus.nState = 1;
					bonus.fTimer3 = 0.0f;
					bonus.nType = 3;
					bonus.fVelocity = 280.0f;					
					bonus.xpos = 64 + (600 * random.nextFloat());
					bonus.ypos = 1400.0f;	
					bBonus = true;
					nBonusWeapon--;
				}
			}			
		}
	}
	
	/**
	 * Moves the falling bonus down and frees the single bonus slot once it falls below y -64.
	 * Unless it is picked up, that takes about 5.2 s.
	 */
	public void showBonus()
	{
		if (bBonus == true)
		{
			if (bonus.nState == 1)
			{
				if (bonus.nType == 1)
				{					
					bonus.ypos -= bonus.fVelocity * deltaTime;				
					bonus.update(0.7f, 0.0f, bonus.xpos, bonus.ypos);
					bonus.render(1.0f, lifeupTexture01.nTexture);	
					
					if (bonus.ypos <= -64) 
					{
						bonus.nState = 0;
						bBonus = false;						
					}			
				}
								
				if (bonus.nType == 2)
				{					
					bonus.ypos -= bonus.fVelocity * deltaTime;				
					bonus.update(0.7f, 0.0f, bonus.xpos, bonus.ypos);
					bonus.render(1.0f, shieldupTexture01.nTexture);	
					
					if (bonus.ypos <= -64) 
					{
						bonus.nState = 0;
						bBonus = false;						
					}			
				}
				
				if (bonus.nType == 3)
				{					
					bonus.ypos -= bonus.fVelocity * deltaTime;				
					bonus.update(0.7f, 0.0f, bonus.xpos, bonus.ypos);
					bonus.render(1.0f, weaponupTexture01.nTexture);	
					
					if (bonus.ypos <= -64) 
					{
						bonus.nState = 0;
						bBonus = false;						
					}			
				}
			}			
		}
	}
	
	/**
	 * Rolls once per frame to drop a ladybug from y 1400 at x 84..684. From level 4 every ladybug
	 * is bubbled (type 2) and needs two hits.
	 */
	public void createLadybug()
	{
		Random random = new Random();
		random.setSeed(System.nanoTime());
		float fRandom = random.nextFloat();
		
		if (fRandom <= fLadybugCreateRate)
		{
			SpriteObject ladybug = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
			
			ladybug.nState = 1;
			ladybug.nType = 1;
			
			if (nLevel >=4) ladybug.nType = 2;
			
			ladybug.fScale = 0.8f;
			ladybug.fVelocity = fLadybugMoveSpeed;
			
			ladybug.fTimer3 = 0.0f;
			
			ladybug.ypos = 1400.0f;
			ladybug.xpos = 84 + (600 * random.nextFloat());
			
			// A ladybug within 128 units horizontally of any listed one is rejected, whatever its
			// height.
			Boolean bCreate = true;
			Iterator<SpriteObject> iterator = ladybugList.iterator();	 
					
			while (iterator.hasNext()) 
			{                         
				SpriteObject temp = iterator.next();
								
				if (ladybug.xpos >= temp.xpos - 128 &&
					ladybug.xpos <= temp.xpos + 128)
				{
					bCreate = false;
				}								
			}
			if (bCreate == true) ladybugList.add(ladybug);
		}
				
	}
	
	/**
	 * Moves each live ladybug down by its speed and removes it below y -200. Bubbled ladybugs also
	 * draw the bubble on top.
	 */
	public void showLadybug()
	{
		Iterator<SpriteObject> iterator = ladybugList.iterator();	    	
        
        while (iterator.hasNext()) 
        {                         
            SpriteObject temp = iterator.next();
            
            if (temp.nState == 1)
            {
            	if (temp.nType == 1)
            	{
		        	// The position is updated inside the argument, so ypos changes before update
		        	// reads it.
		        	temp.update(temp.fScale, 0.0f, temp.xpos, temp.ypos -= temp.fVelocity * deltaTime);	
		        	temp.renderAnimation(1.0f, 200.0f, 70, 86, true, deltaTime, spiderAnimTexture01.nTexture);
            	}
            	
            	if (temp.nType == 2)
            	{
		        	temp.update(temp.fScale, 0.0f, temp.xpos, temp.ypos -= temp.fVelocity * deltaTime);	
		        	temp.renderAnimation(1.0f, 200.0f, 70, 86, true, deltaTime, spiderAnimTexture01.nTexture);		        	
		        	bubble.update(0.4f, 0.0f, temp.xpos, temp.ypos);
		        	bubble.render(1.0f, bubbleTexture.nTexture);
            	}
            	
	        	if (temp.ypos <= -200.0f)  {iterator.remove();}
            }
        }	
	}
	
	/**
	 * Each live ladybug in the band y 390..890 drops a mushroom at its own position with per-frame
	 * chance fLadybugDropRate. The drop is skipped if another mushroom already lies within 64
	 * units in both x and y.
	 */
	public void createMushroom()
	{
		//Check ladybug list for potential mushroom creation
		Iterator<SpriteObject> iterator = ladybugList.iterator();	    	
		
		while (iterator.hasNext()) 
		{                         
			SpriteObject temp = iterator.next();
						
			if (temp.nState == 1)
			{
				if (temp.ypos >= 390.0f && temp.ypos <= 890.0f)
				{
					// Unlike the other rolls, this Random is not reseeded; the default constructor
					// picks its own seed.
					Random random = new Random();
					float fRandom = random.nextFloat();
					
			        if (fRandom <= fLadybugDropRate)
			        {
			        	Boolean bCreate = true;
			        	
			        	//Create a mushroom			        	
			        	SpriteObject mushroom = new SpriteObject(768.0f, 1280.0f, 256.0f, 256.0f);
			        	
			        	mushroom.nState = 1;
			        	mushroom.xpos = temp.xpos;
			        	mushroom.ypos = temp.ypos;	
			        	mushroom.fTimer3 = 0.0f;
			        	mushroom.fScale = 0.5f;
			        	mushroom.fVelocity = 0.0f;
			        	
			        	Iterator<SpriteObject> tempIterator = mushroomList.iterator();	 
						
						while (tempIterator.hasNext()) 
						{                         
							SpriteObject mushroomTemp = tempIterator.next();
											
							if (mushroom.xpos >= mushroomTemp.xpos - 64.0f &&
								mushroom.xpos <= mushroomTemp.xpos + 64.0f &&
								
								mushroom.ypos >= mushroomTemp.ypos - 64.0f &&
								mushroom.ypos <= mushroomTemp.ypos + 64.0f)
							{
								bCreate = false;
							}								
						}
						
			        	if (bCreate == true)
			        	{
			        		mushroomList.add(mushroom);
			        	}		        	
			        }				
				}
			}
		}		
	}
	
	/**
	 * Mushrooms stay still. checkCollision removes the ones that are hit, and the rest stay until
	 * setup clears the list for a new level.
	 */
	public void showMushroom()
	{
		Iterator<SpriteObject> iterator = mushroomList.iterator();
		
		while (iterator.hasNext())
        {                         
            SpriteObject temp = iterator.next();
            
            if (temp.nState == 1)	
        	{	        
            	temp.update(temp.fScale, 0.0f, temp.xpos, temp.ypos);	
		    	temp.render(1.0f, mushroomTexture01.nTexture);
        	}	            	
	    }	
	}
		
	/**
	 * Resolves the frame's hits in four passes. First, player bullets against spiders, mushrooms
	 * and ladybugs; second, spider bullets, ladybugs and electro spiders against the player.
	 * Third, the bonus pickup; fourth, the halo, web and web-break effects those hits started.
	 */
	public void checkCollision()
	{
		Iterator<SpriteObject> iteratorBullet = playerBulletList.iterator();   	
        
        while (iteratorBullet.hasNext()) 
        {                         
            SpriteObject bullet = iteratorBullet.next();
            
            if (bullet.nState == 1)
            {          
		        // Fresh iterators for each bullet let each target list be walked once per bullet,
		        // and let mushrooms and ladybugs be removed as they are hit.
		        Iterator<SpriteObject> iteratorSpider = spiderList.iterator();
		        Iterator<SpriteObject> iteratorMushroom = mushroomList.iterator();
		        Iterator<SpriteObject> iteratorLadyBug = ladybugList.iterator();
		        
		        while (iteratorSpider.hasNext()) 
		        {                         
		            SpriteObject spider = iteratorSpider.next();
	
					if (bullet.xpos >= (spider.xpos - 35.0f) && bullet.xpos <= (spider.xpos + 35.0f) &&
						bullet.ypos >= (spider.ypos - 40.0f) && bullet.ypos <= (spider.ypos + 40.0f))
					{   
						// Both states are checked again, so a bullet that has already hit (state
						// 0) cannot hit a second time, and a dying or paused spider is ignored.
						// Spiders are tested first, so they take the bullet ahead of a mushroom in
						// the same spot.
						if (spider.nState == 1 && bullet.nState == 1)
						{																						
							SpriteObject explosion = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);					
							explosion.nState = 1;
							explosion.xpos = spider.xpos;
							explosion.ypos = spider.ypos;
							explosion.fTimer3 = 0.0f;
							explosionList.add(explosion);
							
							spider.fTimer3 = 0.0f;
							spider.nState = 2;
																											
							bullet.nState = 0;											
							// Scoring: 50 for a normal spider and 100 for a black one. A type 3
							// spider is set to state 2 but adds no score.
							soundManager.playSound(explosionId, fExplosionLvl, fExplosionLvl, 1, 0, 1.0f);
							
							//Add to score
							if (spider.nType == 1) nScore += 50;
							if (spider.nType == 2) nScore += 100;
							
							ParticleObject particle = new ParticleObject(15, 1.0f, ParticleType.EXPLOSION, spider.xpos, spider.ypos, 
											   768.0f, 1280.0f, 64.0f, 64.0f);
							particle.fTimer3 = 0.0f;
							particleList.add(particle);	
						}
					}
		        }	
		        
		        while (iteratorMushroom.hasNext()) 
		        {                         
		            SpriteObject mushroom = iteratorMushroom.next();	

					if (bullet.xpos >= (mushroom.xpos - 50.0f) && bullet.xpos <= (mushroom.xpos + 50.0f) &&
						bullet.ypos >= (mushroom.ypos - 55.0f) && bullet.ypos <= (mushroom.ypos + 55.0f))
					{
						// A mushroom absorbs the bullet and is removed for 10 points, so fields of
						// mushrooms shield spiders from fire.
						if (mushroom.nState == 1 && bullet.nState == 1)
						{																			
							bullet.nState = 0;
							mushroom.nState = 0;
							nScore += 10;
							
							//Particle Effects
							ParticleObject particle = new ParticleObject(3, 1.0f, ParticleType.EXPLOSION, mushroom.xpos, mushroom.ypos, 
																		 768.0f, 1280.0f, 64.0f, 64.0f);
							particle.fTimer3 = 0.0f;
							particleList.add(particle);	
							
							soundManager.playSound(mushroomhitId, fMushroomhitLvl, fMushroomhitLvl, 1, 0, 1.0f);
							iteratorMushroom.remove();
						}
					}
		        }
		        
		        while (iteratorLadyBug.hasNext()) 
		        {                         
		            SpriteObject ladybug = iteratorLadyBug.next();	

					// A bubbled ladybug (type 2) loses its bubble and becomes type 1 on the first
					// hit. Only a second hit destroys it, for 25 points.
					if (bullet.xpos >= (ladybug.xpos - 50.0f) && bullet.xpos <= (ladybug.xpos + 50.0f) &&
						bullet.ypos >= (ladybug.ypos - 55.0f) && bullet.ypos <= (ladybug.ypos + 55.0f) &&
						ladybug.nState == 1 && bullet.nState == 1)
					{
						if (ladybug.nType == 1)
						{													
							ladybug.nState = 0;
							bullet.nState = 0;
							nScore += 25;
							
							SpriteObject explosion = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);					
							explosion.nState = 1;
							explosion.xpos = ladybug.xpos;
							explosion.ypos = ladybug.ypos;
							explosion.fTimer3 = 0.0f;
							explosionList.add(explosion);
							
							//Particle Effects
							ParticleObject particle = new ParticleObject(3, 1.0f, ParticleType.EXPLOSION, ladybug.xpos, ladybug.ypos, 
									   768.0f, 1280.0f, 64.0f, 64.0f);
							particle.fTimer3 = 0.0f;
							particleList.add(particle);
							
							soundManager.playSound(explosionId, fExplosionLvl, fExplosionLvl, 1, 0, 1.0f);
							
							iteratorLadyBug.remove();
						}
						
						// The type 1 branch runs first, so a bubble popped here is not destroyed
						// in the same pass.
						if (ladybug.nType == 2)
						{							
							ladybug.nType = 1;
							bullet.nState = 0;
							
							soundManager.playSound(bubblepopId, fBubblepopLvl, fBubblepopLvl, 1, 0, 1.0f);
						}
					}
		        }	            	
            } 
        }     
        
        //Check if spider bullet hits player
        iteratorBullet = spiderBulletList.iterator();
        
        while (iteratorBullet.hasNext())
		{        			   
        	SpriteObject temp = iteratorBullet.next();
        	
        	// A missile within 40 units across and 64 up or down starts the halo, which costs one
        	// shield charge when it ends. The missile is removed.
        	if (temp.nType == 1) //Missile
        	{
        		if (temp.xpos >= playerX - 40 && temp.xpos <= playerX + 40 && 
        			temp.ypos >= playerY - 64 && temp.ypos <= playerY + 64)
        		{    
        			bHaloShield = true;
        			halo.fTimer3 = 0.0f;
        			halo.fScale = 0.5f;        			
        			temp.nState = 0;	
        			soundManager.playSound(shieldhitId, fShieldhitLvl, fShieldhitLvl, 1, 0, 1.0f);
        			iteratorBullet.remove();        			
        		}
        	}
        	
        	if (temp.nType == 2) //Web
        	{
        		// A web catches only a player who is not already webbed, and it tests a point 32
        		// units above its own y. It freezes steering and cancels double fire; webs
        		// arriving while the player is webbed pass by.
        		if (bWebShot == false && 
        			temp.xpos >= playerX - 40 && temp.xpos <= playerX + 40 && 
        			temp.ypos + 32 >= playerY - 64 && temp.ypos + 32 <= playerY + 64)
        		{    
        			bWebShot = true;        			
        			webShot.fTimer3 = 0.0f;
        			web.fTimer3 = 0.0f;
        			web.nState = 1;
        			web.fScale = 0.0f;
        			web.xpos = playerX;
        			web.ypos = playerY;
        			temp.nState = 0;		
        			bDoubleFire = false;
        			soundManager.playSound(alarmId, fAlarmLvl, fAlarmLvl, 1, 0, 1.0f);
        			iteratorBullet.remove();
        		}
        	}
		}
        
        //Check if ladybug hits player
        Iterator<SpriteObject> iteratorLadyBug = ladybugList.iterator();
        
        while (iteratorLadyBug.hasNext())
		{        			   
        	SpriteObject temp = iteratorLadyBug.next();
        	
        	if (temp.nType == 1) //Ladybug
        	{
        		// Touching a ladybug also costs shield. Bubbled ladybugs have the wider reach of
        		// 100 units.
        		if (temp.xpos >= playerX - 80 && temp.xpos <= playerX + 80 && 
        			temp.ypos >= playerY - 64 && temp.ypos <= playerY + 64 && temp.nState == 1)
        		{
        			//Add explosion
					SpriteObject explosion = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);					
					explosion.nState = 1;
					explosion.xpos = temp.xpos;
					explosion.ypos = temp.ypos;
					explosion.fTimer3 = 0.0f;
					explosionList.add(explosion);										
										
					ParticleObject particle = new ParticleObject(3, 1.0f, ParticleType.EXPLOSION, temp.xpos, temp.ypos, 
							   768.0f, 1280.0f, 64.0f, 64.0f);
					particle.fTimer3 = 0.0f;
					particleList.add(particle);
        			
        			bHaloShield = true;
        			halo.fTimer3 = 0.0f;
        			halo.fScale = 0.5f;
        			temp.nState = 0;	
        			
        			soundManager.playSound(shieldhitId, fShieldhitLvl, fShieldhitLvl, 1, 0, 1.0f);
        			iteratorLadyBug.remove(); 
        		}        			
        	}
        	
        	if (temp.nType == 2) //Bubbled ladybug
        	{
        		if (temp.xpos >= playerX - 100 && temp.xpos <= playerX + 100 && 
        			temp.ypos >= playerY - 64 && temp.ypos <= playerY + 64 && temp.nState == 1)
        		{
        			//Add explosion
					SpriteObject explosion = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);					
					explosion.nState = 1;
					explosion.xpos = temp.xpos;
					explosion.ypos = temp.ypos;
					explosion.fTimer3 = 0.0f;
					explosionList.add(explosion);										
					
					ParticleObject particle = new ParticleObject(3, 1.0f, ParticleType.EXPLOSION, temp.xpos, temp.ypos, 
											   768.0f, 1280.0f, 64.0f, 64.0f);
					particle.fTimer3 = 0.0f;
					particleList.add(particle);
					
        			bHaloShield = true;
        			halo.fTimer3 = 0.0f;
        			halo.fScale = 0.5f;
        			temp.nState = 0;	
        			
        			soundManager.playSound(shieldhitId, fShieldhitLvl, fShieldhitLvl, 1, 0, 1.0f);
        			iteratorLadyBug.remove(); 
        		}        			
        	}
		}
        
        //Check if ElectroSpider hits player
        Iterator<SpriteObject> iteratorElectroSpider = spiderList.iterator();
        
        while (iteratorElectroSpider.hasNext())
		{        			   
        	SpriteObject temp = iteratorElectroSpider.next();
        	
        	if (temp.nType == 3) //Electro Spider
        	{
        		// The electro spider hurts the player when it is within 40 units across and
        		// between 200 units below and 50 units above the player's height, that is, as it
        		// descends past. It is then removed.
        		if (temp.xpos >= playerX - 40 && temp.xpos <= playerX + 40 && 
        			playerY >= temp.ypos - 50 && playerY <= temp.ypos + 200)
        		{
        			//Add explosion
					SpriteObject explosion = new SpriteObject(768.0f, 1280.0f, 128.0f, 128.0f);					
					explosion.nState = 1;
					explosion.xpos = temp.xpos;
					explosion.ypos = temp.ypos;
					explosion.fTimer3 = 0.0f;
					explosionList.add(explosion);										
					
					ParticleObject particle = new ParticleObject(3, 1.0f, ParticleType.EXPLOSION, temp.xpos, temp.ypos, 
											   768.0f, 1280.0f, 64.0f, 64.0f);
					particle.fTimer3 = 0.0f;
					particleList.add(particle);
					
        			bHaloShield = true;
        			halo.fTimer3 = 0.0f;
        			halo.fScale = 0.5f;
        			temp.nState = 0;	
        			
        			soundManager.playSound(shieldhitId, fShieldhitLvl, fShieldhitLvl, 1, 0, 1.0f);
        			iteratorElectroSpider.remove(); 
        		}        			
        	}
		}
        
        // The pickup sound plays on any overlap, then the kind takes effect. A heart adds a life
        // with no cap, a shield adds a charge up to 3, and a weapon starts 10 seconds of double
        // fire; each shows its floating +1 badge.
        if (bBonus == true && bWebShot == false)
        {
	        if (bonus.xpos >= playerX-40 && bonus.xpos <= playerX+40 && 
	        	bonus.ypos >= playerY-64 && bonus.ypos <= playerY+64)
	        {        		
	        	soundManager.playSound(powerupId, fPowerupLvl, fPowerupLvl, 1, 0, 1.0f);
	        	
	        	if (bonus.nType == 1 && bonus.nState == 1)
	        	{
	        		nLives++;
	        		bonus.nState = 0;	
	        		bBonus = false;
	        		bonusUp.nState = 1;
	        		bonusUp.nType = 1;
	        		bonusUp.xpos = playerX;
	        		bonusUp.ypos = playerY;
	        		bonusUp.fTimer3 = 0.0f;
	        	}
	        	
	        	if (bonus.nType == 2 && bonus.nState == 1)
	        	{
	        		nShield++;
	        		if (nShield >= 3) {nShield = 3;}
	        		bonus.nState = 0;	
	        		bBonus = false;
	        		bonusUp.nState = 1;
	        		bonusUp.nType = 2;
	        		bonusUp.xpos = playerX;
	        		bonusUp.ypos = playerY;
	        		bonusUp.fTimer3 = 0.0f;
	        	}
	        	
	        	if (bonus.nType == 3 && bonus.nState == 1)
	        	{
	        		bDoubleFire = true;
	        		fTimer3 = 0.0f;
	        		bonus.nState = 0;	
	        		bBonus = false;
	        		bonusUp.nState = 1;
	        		bonusUp.nType = 3;
	        		bonusUp.xpos = playerX;
	        		bonusUp.ypos = playerY;
	        		bonusUp.fTimer3 = 0.0f;
	        	}
	        }    
        }        
        
        // The halo shows for 10 units, a third of a second, and removes one charge when it ends.
        // Another hit during that time only restarts it, so overlapping hits cost a single charge.
        if (bHaloShield ==  true)
        {
        	halo.fTimer3 += 30.0f * deltaTime;
        	halo.fScale += 1.0f * deltaTime;        	
        	// The scale follows 1.2 * sin(fScale). Starting from 0.5 it is 1.2 * 0.479, about
        	// 0.58, and it grows to about 0.89 as fScale reaches 0.83 over the third of a second.
        	halo.update((float)Math.sin(halo.fScale) * 1.2f, 0.0f, playerX, playerY);	
        	halo.render(0.6f, haloTexture01.nTexture);         
        	if (halo.fTimer3 >= 10.0f) 
        	{ 
        		bHaloShield = false;
        		nShield--; 
        		
        	}
        }	        
        
        // The web lasts 120 units (4 s) unless ten releases break it first. Breaking it launches
        // the web-break effect at the web's position.
        if (bWebShot == true)
        {
        	web.fTimer3 += 30.0f * deltaTime;
        	
        	if (nWebBreak >= 10)
        	{
        		nWebBreak = 0;
        		
        		bWebShot = false;
        		web.nState = 0;
        		web.fTimer3 = 0.0f;
        		
        		webBreak.nState = 1;
        		webBreak.fTimer3 = 0.0f;
        		webBreak.xpos = web.xpos;
        		webBreak.ypos = web.ypos;
        		webBreak.fScale = 0.0f;
        		
        		soundManager.playSound(webbreakId, fWebBreakLvl, fWebBreakLvl, 1, 0, 1.0f);        		
        		bWebBreak = true;
        	}
        	
        	// The web grows at 4 per second and reaches full size in a quarter second. It shrinks
        	// back over the last 5 units before it expires.
        	if (web.fTimer3 <= 30.0f)
        	{
        		web.fScale += 4.0f * deltaTime;
        		if (web.fScale >= 1.0f) { web.fScale = 1.0f; }
        	}
        	
        	if (web.fTimer3 >= 115.0f)
        	{
        		web.fScale -= 4.0f * deltaTime;
        		if (web.fScale <= 0.0f) { web.fScale = 0.0f; }
        	}
        	
        	web.update(web.fScale, 0.0f, web.xpos, web.ypos);        	
        	web.renderAnimation(1.0f, 12.0f, 68, 69, true, deltaTime, spiderAnimTexture01.nTexture);
        	
        	if (web.fTimer3 >= 120.0f) { bWebShot = false; web.nState = 0; nWebBreak = 0; }
        }	        
        
        // The broken web rises 150 units per second and grows to 1.2 in about a quarter second. It
        // clears itself after two seconds.
        if (bWebBreak == true)
        {
        	webBreak.fTimer3 += 30.0f * deltaTime;
        	webBreak.fScale += 5.0f * deltaTime; 
        	webBreak.ypos += 150.0f * deltaTime; 
        	
        	if(webBreak.fScale >= 1.2f) { webBreak.fScale = 1.2f; }
        	
        	webBreak.update(webBreak.fScale, 0.0f, webBreak.xpos, webBreak.ypos);	 
        	webBreak.render(1.0f, webBreakTexture.nTexture);         	
        	if (webBreak.fTimer3 >= 60.0f) 
        	{ 
        		webBreak.fTimer3 = 0.0f;        		
        		webBreak.fScale = 0.0f;
        		webBreak.nState = 0;
        		bWebBreak = false; 
        	}
        }	        
	}
	
	/**
	 * The +1 badge floats up 150 units per second. After 1 s its alpha drops 10 per second,
	 * reaching 0 in a tenth of a second, and at 2 s the badge ends with alpha restored to 1 for
	 * the next pickup.
	 */
	public void showBonusUp()
	{
		if (bonusUp.nState == 1)
		{
			bonusUp.update(1.0f, 0.0f, bonusUp.xpos, bonusUp.ypos);
			bonusUp.fTimer3 += 30.0f * deltaTime;
			bonusUp.ypos += (150.0f * deltaTime);
			
			if (bonusUp.nType == 1)
				bonusUp.render(bonusUp.fAlpha, lifePlus1Texture.nTexture);

			if (bonusUp.nType == 2)
				bonusUp.render(bonusUp.fAlpha, shieldPlus1Texture.nTexture);
			
			if (bonusUp.nType == 3)
				bonusUp.render(bonusUp.fAlpha, powerPlus1Texture.nTexture);
			
			if (bonusUp.fTimer3 >= 30.0f)
			{
				bonusUp.fAlpha -= 10.0f * deltaTime;
				if (bonusUp.fAlpha <= 0.0f) { bonusUp.fAlpha = 0.0f; }
			}
			
			if (bonusUp.fTimer3 >= 60.0f)
			{
				bonusUp.nState = 0;
				bonusUp.fTimer3 = 0.0f;
				bonusUp.fAlpha = 1.0f;
			}
		}
	}
	
	/**
	 * Each explosion sprite and particle burst lives 30 units (1 s) and is then removed. Particles
	 * are removed on this timer whatever their own state.
	 */
	public void showExplosion()
	{	
		Iterator<SpriteObject> iteratorExplosion = explosionList.iterator();
		
		while (iteratorExplosion.hasNext()) 
		{                         
			SpriteObject explosion = iteratorExplosion.next();
					
			if (explosion.nState == 1) 
			{                         				
				explosion.update(2.0f, 0.0f, explosion.xpos, explosion.ypos);	          		
	    		explosion.renderAnimation(0.7f, 48.0f, 0, 23, true, deltaTime, explosionAnimTexture01.nTexture);	 
	    		explosion.fTimer3 += 30.0f * deltaTime;
	    		
	    		if (explosion.fTimer3 >= 30.0f) 
	    		{
	    			explosion.fTimer3 = 0.0f;	    				    		
	    			iteratorExplosion.remove();
	    		}
			}			
		}
		
		Iterator<ParticleObject> iteratorParticle = particleList.iterator();
		
		while (iteratorParticle.hasNext())
		{                         
			ParticleObject particle = iteratorParticle.next();	    					
	    					
				particle.update(deltaTime);				
		    	particle.render(particleTexture01.nTexture);		    	
			    particle.fTimer3 += 30.0f * deltaTime;
			    
			    if (particle.fTimer3 >= 30.0f)
			    {
			    	particle.fTimer3 = 0.0f;
			    	iteratorParticle.remove();
			    }			    
			}	    			
	}
	
	/**
	 * Each steering arrow swaps to its glow image while its flag is set.
	 */
	public void showDirArrows()
	{
		if (bControlArrows == true)
		{
			if (bArrowLeft == true)
			{
				leftArrow.update(1.0f, 0.0f, 80.0f, 320.0f);
				leftArrow.render(0.8f, arrowLTexture02.nTexture);
			}
			else
			{
				leftArrow.update(1.0f, 0.0f, 80.0f, 320.0f);
				leftArrow.render(0.8f, arrowLTexture01.nTexture);
			}
			
			if (bArrowRight == true)
			{
				rightArrow.update(1.0f, 0.0f, 768.0f - 78, 320.0f);
				rightArrow.render(0.8f, arrowRTexture02.nTexture);
			}
			else
			{
				rightArrow.update(1.0f, 0.0f, 768.0f - 78, 320.0f);
				rightArrow.render(0.8f, arrowRTexture01.nTexture);
			}	
		}
	}
	
	/**
	 * Plays the player's explosion for 100 units, about 3.3 s. It then returns to setup with a
	 * full shield and the retry flag, or goes to game over when no lives remain.
	 */
	public void showPlayerDeath()
	{
		playerExplosion.update(deltaTime);
		playerExplosion.render(particleTexture02.nTexture);
		
		playerExplosion.fTimer3 += 30.0f * deltaTime;
		
		// update has already decremented nLives, so reaching 0 here means that was the last life.
		if (nLives <= 0) 
		{
			nLives = 0;
			bLives = false;
		}
		
		if (playerExplosion.fTimer3 >= 100.0f) 
		{ 
			if (bLives == true)
			{
				nStage = 1;
				nShield = 3;
				b2ndTime = true;
			}
			else
			{
				nStage = 5;
			}
		}
	}
	
	/**
	 * Drops the game-over banner from 1600 to the centre, which takes about 3.2 s at 300 per
	 * second, and fades the game music. After 150 units (5 s) it returns to the title with the
	 * game-over track playing and checks the score.
	 */
	public void showGameOver()
	{
		fTimer3 += 30.0f * deltaTime;
		
		gameOverY -= 300.0f * deltaTime;
		
		if (bPlayMusic2 == true) 
		{
			fMusicLvl -= 0.1f * deltaTime;
			if (fMusicLvl <= 0.0f) { fMusicLvl = 0.0f; }
			MPSpider2.setVolume(fMusicLvl);
		}
		
		if (gameOverY <= 640.0f)
		{
			gameOverY = 640.0f;
		}
		
		gameover.update(1.8f, 0.0f, 768.0f/2.0f, gameOverY);		
		gameover.render(1.0f, gameOverTexture01.nTexture);
		
		if (fTimer3 >= 150.0f)
		{
			gameOverY = 1600.0f;
			nStage = 0;
			fTimer3 = 0.0f;
		
			if (bPlayMusic2 == true)
			{
				MPSpider2.Destroy();
				
				MPSpider3 = new SoundManager();
				MPSpider3.loadMusic("spiders3.ogg", true, context.getAssets());	
				fMusicLvl = 0.3f;		
				MPSpider3.setVolume(fMusicLvl);			
				MPSpider3.playMusic();
				
				bPlayMusic1 = false;	
				bPlayMusic2 = false;	
				bPlayMusic3 = true;	
			}	
		
			// This runs after nStage is set to 0, so a qualifying score overrides the stage with
			// 7.
			checkScore();
		}
	}
	
	/**
	 * Stage-clear banner: grows to scale 2.5 in about 0.8 s, settles back to 1.6 and plays its
	 * sound once. After 5 s it moves to the next level's setup with a new random background.
	 */
	public void showStageComplete()
	{
		fTimer3 += 30.0f * deltaTime;	
		
		if (bSize == false) 
		{ 
			stageCompleteSz += 3.0f * deltaTime; 
		}
		if (stageCompleteSz >= 2.5f) { bSize = true; }			
		if (bSize == true) 
		{ 
			stageCompleteSz -= 2.0f * deltaTime;
			if (stageCompleteSz <= 1.6f) { stageCompleteSz = 1.6f; }
		}
		
		if (bStageCompletesound == false)
		{
			soundManager.playSound(stagecompleteId, fStagecompleteLvl, fStagecompleteLvl, 1, 0, 1.0f);
			bStageCompletesound = true;
		}
		
		stagecomplete.update(stageCompleteSz, 0.0f, 768.0f/2.0f, 1280.0f/2.0f);		
		stagecomplete.render(1.0f, stageCompleteTexture01.nTexture);
		
		if (fTimer3 >= 150.0f)
		{
			nLevel++;
			nStage = 1;
			fTimer3 = 0.0f;
			bSize = false;
			stageCompleteSz = 0.0f;
			// With b2ndTime false, the next level gets the fresh-level bonus table.
			b2ndTime = false;
			bStageCompletesound = false;
			Random random = new Random();			
	    	random.setSeed(System.nanoTime());	    	
	    	nBackgroundChoice = random.nextInt(3) + 1;		    
		}
	}
	
	/**
	 * Per-frame rules during play: it turns a shield below zero into a death, and it runs the
	 * one-second countdown that ends the stage.
	 */
	public void update()
	{
  		 // A shield of -1 means a hit landed with no charge left. One life is lost, all timers are
  		 // reset for the death stage, and the explosion is created for showPlayerDeath.
  		 if (nShield <= -1) 
  		 {         			
  			 nLives--;
  			 nStage = 3; 
  			 fTimer0 = 0.0f;
  			 fTimer1 = 0.0f;
  			 fTimer2 = 0.0f;
  			 fTimer3 = 0.0f;

  			 nShield = 0;
  			
  			 bWebShot = false;  		 
  			 
  			 playerExplosion = new ParticleObject(20, 2.0f, ParticleType.EXPLOSION, playerX, playerY, 
  							   768.0f, 1280.0f, 64.0f, 64.0f);
  			 
  			 playerExplosion.bState = true;
  			 playerExplosion.fTimer3 = 0.0f;
  			 
  			 soundManager.playSound(explosionId, fExplosionLvl + 0.3f, fExplosionLvl + 0.3f, 1, 0, 0.6f);
  		 }
  		 		 
  		 // fTimer2 wraps every 30 units, so the countdown ticks once per second.
  		 fTimer2 += 30.0f * deltaTime;
  		 
  		 if (fTimer2 >= 30.0f)
  		 {
  			fTimer2 = 0.0f;
  			nTimer0--;
  			// The digits borrow like a subtraction: from 6 and 0 the first tick gives 5 and 9, so
  			// 60 becomes 59.
  			if (nTimer0 < 0) 
  			{
  		  	    nTimer1--; 
  		  	    nTimer0 = 9;		  	    	 
  		  	    // Past zero the display pins at 00, and spider spawning and firing stop while
  		  	    // ladybugs keep coming. The stage ends on a tick when no spiders remain and no
  		  	    // bonus is falling, so the check repeats each second until the field is clear.
  		  	    if (nTimer1 < 0) 
  		  	    { 
  		  	    	nTimer1 = 0; 
  		  	    	nTimer0 = 0; 
  		  	    	fSpiderBulletRate = 0.0f;
  		  	    	fSpiderCreateRate = 0.0f;

  		  	    	int nCount = spiderList.size(); 
  		  	    	if (nCount <= 0 && bBonus == false)
  		  	    	{ 
  		  	    		fTimer0 = 0.0f; 
  		  	    		fTimer1 = 0.0f; 
  		  	    		fTimer2 = 0.0f; 
  		  	    		fTimer3 = 0.0f; 
  		  	    		nStage = 4; 
  		  	    	} 
  		  	    }
  		  	}
  		 }
	}
	
	/**
	 * Reads the bundled scores asset line by line into scoresList. If the asset cannot be opened,
	 * the list stays empty.
	 */
	public void readScores()
	{	    	
		InputStream inputStream = null;	    	
		AssetManager assets = context.getAssets();
		
		try 
		{
			inputStream = assets.open("scores");
			
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String receiveString = "";
			
			// readLine strips line endings, so each stored entry is a bare four-field line.
			while ( (receiveString = bufferedReader.readLine()) != null) 
			{		            	
		    	scoresList.add(receiveString);		                
		    }						    
		}
		catch (IOException e) 
		{
		    Log.d("readScores", "Could not open file.");
		}   
		finally 
		{
			if (inputStream != null) 
			{
	            try 
	            {
	            	inputStream.close();
	            } 
	            catch (IOException e) 
	            {
	            	Log.d("readScores", "Could not close file");
	            }
	        }
		}    	
	}
	
	/**
	 * Finds the first of the top eight entries whose score the new score matches or beats, and
	 * sends the game to initials entry with that index. Ties place the new score above the old
	 * one, so with top scores 5000, 3000 and 2000, a score of 3000 takes index 1.
	 */
	public void checkScore()
	{
		for (int a = 0; a < 8; a++)
		{
			String[] fields = scoresList.get(a).split("[ ]+");
			
			// The third field is the seven-digit score, which parseInt reads as a number, so
			// "0004200" becomes 4200.
			if (nScore >= Integer.parseInt(fields[2]))
			{
				nStage = 7;
				nScorePosition = a;
				break;
			}
			else
			{
				// When no entry qualifies, the game-over music is stopped here, after the last
				// comparison.
				if (bPlayMusic3 == true && a == 7)
				{
					MPSpider3.Destroy();
					bPlayMusic3 = false;
				}
			}
		}	
	}
	
	/**
	 * Builds an entry in the table's four-field format and inserts it at nScorePosition. Lower
	 * entries move down, so the old eighth entry drops out of the top eight shown; the change is
	 * kept only in memory.
	 */
	public void writeScores()
	{		
		String sDifficulty = null;
		if (nDifficulty == 1) { sDifficulty = "Easy"; }
		if (nDifficulty == 2) { sDifficulty = "Normal"; }
		if (nDifficulty == 3) { sDifficulty = "Hard"; }
		
		// For example, level 3 on Normal with 1250 points and initials ABC gives "03 Normal
		// 0001250 ABC".
		String sEntry = String.format("%1$02d", nLevel) + " " + sDifficulty + " " + 
					  String.format("%1$07d", nScore) + " " + sInitials;
		
		//Insert the new score into the list
		scoresList.add(nScorePosition, sEntry); 
	}
	
	/**
	 * Joins the three letters, saves the entry and returns 0, so the caller goes back to the
	 * title.
	 */
	public int getInitials()
	{
		sInitials = String.valueOf(c0) + String.valueOf(c1) + String.valueOf(c2);	
		
		writeScores();
		return 0;		
	}
}
