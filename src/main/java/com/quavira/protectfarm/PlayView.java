/*
 * Runs a shooting game on a SurfaceView with its own loop thread. The loop calls update and then
 * draw, and sleeps to hold about FPS frames a second; when it falls behind it runs extra updates
 * without drawing. update spawns hawks, wolves and bears on frame counters, moves stones and
 * explosions, applies hits and coin rewards, and drops finished entities. draw paints everything
 * into an off-screen bitmap and copies it to the surface. Touch input buys items, fires stones and
 * changes launch velocity; update and onTouchEvent are synchronized on the view, and the volatile
 * running and paused flags let either thread stop or freeze the loop.
 */
package com.quavira.protectfarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

public class PlayView extends SurfaceView implements Runnable {
	/**
	 * Read only once, in init, to compute period, so changing it after construction has no effect
	 * on a running view.
	 */
	public static int FPS = 30;
	/**
	 * Caps how many catch-up updates one loop pass may run, so a long stall cannot trigger an
	 * unbounded burst of updates.
	 */
	private static final int MAX_FRAME_SKIPS = 5;
	/**
	 * After this many frames in a row without sleeping, the loop yields so other threads still get
	 * CPU time.
	 */
	private static final int NO_DELAYS_PER_YIELD = 16;

	public static final int GRAVITY = 5;
	public static final int MIN_VELOCITY = 10;
	public static final int MAX_VELOCITY = 100;
	/**
	 * The three frequencies are counted in update calls, not milliseconds; at 30 FPS a hawk
	 * interval of 401 updates is about 13 seconds.
	 */
	public static final int HAWK_FREQUENCE = 400;
	public static final int WOLF_FREQUENCE = 800;
	public static final int BEAR_FREQUENCE = 2000;
	
	private Context context;
	private MediaManager mediaManager;
	private BitmapManager bitmapManager;
	
	private Background background;
	private Chicken chicken;
	private Dog dog;

	private ArrayList<Stone> stones;
	private ArrayList<Hawk> hawks;
	private ArrayList<Blood> bloods;
	private ArrayList<Explode> explodes;

	private ArrayList<Wolf> wolfs;
	private ArrayList<Bear> bears;

	private GameButton exitButton;
	private GameButton pauseButton;
	private GameButton shootButton;
	private GameButton upButton;
	private GameButton downButton;
	
	private GameItem chickenItem;
	private GameItem hpItem;
	private GameItem damageItem;
	private GameItem dynamiteItem;
	
	private Thread thread;
	private Bitmap bufferBitmap;
	private Canvas bufferCanvas;
	private Canvas mainCanvas;
	private Paint paint;
	private Random random;
	
	private SurfaceHolder surfaceHolder;
	
	private long period;

	private volatile boolean running = false;
	private volatile boolean paused = false;
	private volatile boolean gameOver = false;

	private int screenWidth;
	private int screenHeight;

	private float scale;

	/**
	 * Kept within MIN_VELOCITY..MAX_VELOCITY by the clamps in onTouchEvent and in the launch
	 * listener.
	 */
	private int velocity = MIN_VELOCITY;
	private int acceleration = 2;
	
	/**
	 * Starting coins; purchases subtract an item's price and kills add rewards.
	 */
	private int nCoins = 300;
	private int nChickens = 5;
	private int nDynamites = 0;

	public static int DEFAULT_DENSITY_DPI = 160;
	
	private int DEFAULT_SCREEN_WIDTH = 1024;
	private int DEFAULT_SCREEN_HEIGHT = 552;

	/**
	 * Spawn counters start part way to their thresholds, so the first foes come sooner: a hawk
	 * after 268 updates (133 to 401), a wolf after 535 (266 to 801) and a bear after 1335 (666 to
	 * 2001).
	 */
	private int hawkDuration = 133;
	private int wolfDuration = 266;
	private int bearDuration = 666;

	private int densityDpi;
	
	/**
	 * Builds all game objects in init and then starts the loop thread right away, even before the
	 * surface may exist; draw copes with this by checking that the surface is valid.
	 */
	public PlayView(Context context, int screenWidth, int screenHeight, int densityDpi, MediaManager mediaManager,
			BitmapManager bitmapManager) {
		super(context);
		this.context = context;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.densityDpi = densityDpi;
		this.mediaManager = mediaManager;
		this.bitmapManager = bitmapManager;
		
		init();
		start();
	}

	public void init() {
		// Reference coordinates assume a 552-pixel-high screen, so a 1104-pixel-high screen gives
		// scale 2.0, and every scaled position and size is doubled.
		this.scale = (float)screenHeight / DEFAULT_SCREEN_HEIGHT;
		// Velocity step per touch, scaled by density and screen size; at 320 dpi with scale 2 it
		// is round(2 * 2 * 2) = 8. On small, low-density screens it can round down to 0.
		this.acceleration = Math.round(acceleration * ((float)densityDpi / DEFAULT_DENSITY_DPI) * scale);
		
		// Integer division, so 30 FPS gives a 33 ms period, which is slightly faster than 30
		// frames a second.
		this.period = 1000 / FPS;

		this.surfaceHolder = getHolder();
		this.paint = new Paint();

		// The off-screen buffer matches the screen size; every frame is composed here and then
		// drawn to the surface in one call.
		bufferBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		bufferBitmap.setDensity(DEFAULT_DENSITY_DPI);
		bufferCanvas = new Canvas(bufferBitmap);

		background = new Background(bitmapManager.getBitmap("background"), screenWidth, screenHeight);

		// Chicken and dog stand on the same reference ground line, y = 331, before scaling.
		chicken = new Chicken(bitmapManager.getBitmap("chicken"), 10, 322 + 9, scale);
		dog = new Dog(bitmapManager.getBitmap("dog"), 0, 322 + 9, scale, 2000);

		// Weapon
		stones = new ArrayList<Stone>();
		// Stone.DAMAGE is static and the damage item raises it, so it is reset here for each new
		// game.
		Stone.DAMAGE = 10;
		
		// Foes
		hawks = new ArrayList<Hawk>();
		bloods = new ArrayList<Blood>();
		explodes = new ArrayList<Explode>();
		
		wolfs = new ArrayList<Wolf>();
		bears = new ArrayList<Bear>();
		
		// Buttons

		exitButton = new GameButton(bitmapManager.getBitmap("exit"), Math.round((screenWidth - 51 * scale) / scale), 10, scale);
		pauseButton = new GameButton(bitmapManager.getBitmap("pause"), Math.round((screenWidth - 101 * scale) / scale), 10, scale);
		shootButton = new GameButton(bitmapManager.getBitmap("shoot"), Math.round((screenWidth - 120 * scale) / scale),
				Math.round((screenHeight - 117 * scale) / scale), scale);
		downButton = new GameButton(bitmapManager.getBitmap("down"), Math.round((screenWidth - 320 * scale) / scale),
				Math.round((screenHeight - 100 * scale) / scale), scale);
		upButton = new GameButton(bitmapManager.getBitmap("up"), Math.round((screenWidth - 220 * scale) / scale),
				Math.round((screenHeight - 100 * scale) / scale), scale);

		// Item
		chickenItem = new GameItem(bitmapManager.getBitmap("item_chicken_enabled"), bitmapManager.getBitmap("item_chicken_disabled"), 10, 80, scale, 100);
		hpItem = new GameItem(bitmapManager.getBitmap("item_hp_enabled"), bitmapManager.getBitmap("item_hp_disabled"), 10, 140, scale, 50);
		damageItem = new GameItem(bitmapManager.getBitmap("item_damage_enabled"), bitmapManager.getBitmap("item_damage_disabled"), 10, 200, scale, 300);
		dynamiteItem = new GameItem(bitmapManager.getBitmap("item_dynamite_enabled"), bitmapManager.getBitmap("item_dynamite_disabled"), 10, 260, scale, 100);
		
		random = new Random();
	}

	private void start() {
		// running becomes true only inside run, so this check does not see a thread that has
		// started but has not reached that line yet.
		if (thread == null || !running) {
			thread = new Thread(this);
			thread.start();
		}
	}

	@Override
	public void run() {
		// Music loops for as long as the loop runs; it is stopped in onGameOver or onExit.
		mediaManager.loop("music_playing");
		
		long beginTime = 0;
		long deltaTime = 0;
		long overSleepingTime = 0;
		long excessTime = 0;
		int noDelays = 0;

		beginTime = System.currentTimeMillis();
		running = true;
		while (running) {
			update();
			draw();

			long afterTime = System.currentTimeMillis();
			deltaTime = afterTime - beginTime;
			// The oversleep measured on the previous frame is taken off this sleep; for example, a
			// 20 ms frame after a 2 ms oversleep sleeps 33 - 20 - 2 = 11 ms.
			long sleepTime = period - deltaTime - overSleepingTime;

			if (sleepTime > 0) {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}

				// Measures how much longer the actual sleep was than requested, so the next frame
				// can make up for it.
				overSleepingTime = (System.currentTimeMillis() - afterTime) - sleepTime;
			} else {
				// sleepTime is negative here, so this adds the overrun; a 50 ms frame adds 17 ms
				// to excessTime.
				excessTime -= sleepTime;
				overSleepingTime = 0;
				noDelays++;

				if (noDelays >= NO_DELAYS_PER_YIELD) {
					Thread.yield();
					noDelays = 0;
				}
			}

			beginTime = System.currentTimeMillis();

			// If frame animation is taking too long, update the game state
			// without rendering it, to get the updates/sec nearer to the
			// required FPS. This not recommended,
			// but it is better than more and more time being needed to render
			// each frame.

			int skips = 0;
			// Each whole period of stored overrun buys one update without a draw, at most five per
			// pass, so game time keeps pace with real time.
			while (excessTime > period && skips < MAX_FRAME_SKIPS) {
				excessTime -= period;
				update();
				skips++;
			}
		}
		
		// The loop ends either because update saw the game lost or because exit or stop cleared
		// running; gameOver decides which screen comes next.
		if (gameOver) {
			onGameOver();
		} else {
			onExit();
		}
		
	}

	/**
	 * Synchronized with onTouchEvent so purchases and launches cannot change coins, counts or
	 * lists while a frame is being computed.
	 */
	public synchronized void update() {
		// While paused, nothing advances, not even the spawn counters.
		if (paused)
			return;
		
		// Only clears running, so the rest of this frame still runs before the loop exits.
		if ((nChickens <= 0) || (dog.getHp() <= 0)) {
			running = false;
			gameOver = true;
		}
		
		// Enabled state is recomputed every frame from the coin total, and onTouchEvent allows a
		// purchase only when the item is enabled.
		if (nCoins >= chickenItem.getPrice()) {
			chickenItem.enable();
		} else {
			chickenItem.disable();
		}
	
		if (nCoins >= hpItem.getPrice()) {
			hpItem.enable();
		} else {
			hpItem.disable();
		}
		
		if (nCoins >= damageItem.getPrice()) {
			damageItem.enable();
		} else {
			damageItem.disable();
		}
		
		if (nCoins >= dynamiteItem.getPrice()) {
			dynamiteItem.enable();
		} else {
			dynamiteItem.disable();
		}
		
		hawkDuration++;
		if (hawkDuration > HAWK_FREQUENCE) {
			// Chooses one of five preset hawk start setups; the default case cannot be reached
			// because nextInt(5) returns only 0 to 4.
			switch (random.nextInt(5)) {
			case 0:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, 0, scale, 10, 5, 2, screenWidth, screenHeight, 305, 171));
				break;
			case 1:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, -75, scale, 10, 5, 3, screenWidth, screenHeight, 305, 171));
				break;
			case 2:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, 100, scale, 10, 5, 1, screenWidth, screenHeight, 100, 171));
				break;
			case 3:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, 50, scale, 10, 5, 1, screenWidth, screenHeight, 400, 171));
				break;
			case 4:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, 0, scale, 10, 5, 1, screenWidth, screenHeight, 700, 171));
				break;
			default:
				hawks.add(new Hawk(bitmapManager.getBitmap("hawk"), 920, 0, scale, 10, 5, 2, screenWidth, screenHeight, 305, 171));
			}
			
			hawkDuration = 0;
		}
		
		wolfDuration++;
		if (wolfDuration > WOLF_FREQUENCE) {
			wolfs.add(new Wolf(bitmapManager.getBitmap("wolf"), 800, 322 + 9, scale, 20, 2));
			wolfDuration = 0;
		}
		
		bearDuration++;
		if (bearDuration > BEAR_FREQUENCE) {
			bears.add(new Bear(bitmapManager.getBitmap("bear"), 800, 322 + 9, scale, 100, 1));
			bearDuration = 0;
		}

		// Update stones status
		if (!stones.isEmpty()) {
			for (int i = 0; i < stones.size(); i++) {
				Stone s = stones.get(i);
				if (s.isVisible()) {
					s.update();
					// Check stone collide hawks
					if (!hawks.isEmpty()) {
						for (int j = 0; j < hawks.size(); j++) {
							Hawk h = hawks.get(j);
							// After a hit the stone is hidden, but the loop carries on with the
							// remaining hawks, wolves and bears this frame, so one stone can hit
							// several overlapping foes.
							if (h.collide(s)) {
								h.decreaseHp(Stone.DAMAGE);
								s.hide();
								if (h.isDead()) {
									// Stone kill rewards are 10 coins for a hawk, 20 for a wolf
									// and 100 for a bear; blood is placed at the foe's position
									// converted back to unscaled units, plus a per-foe offset.
									nCoins += 10;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), 195 + Math.round(h.getX() / scale),
											75 + Math.round(h.getY() / scale), scale));
								}
							}
						}
					}
					// Check stone collide wolfs
					if (!wolfs.isEmpty()) {
						for (int j = 0; j < wolfs.size(); j++) {
							Wolf w = wolfs.get(j);
							if (w.collide(s)) {
								w.decreaseHp(Stone.DAMAGE);
								s.hide();
								if (w.isDead()) {
									nCoins += 20;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), Math.round(w.getX() / scale), -70 + Math.round(w.getY() / scale),
											scale));
								}
							}
						}
					}
					
					// Check stone collide bears
					if (!bears.isEmpty()) {
						for (int j = 0; j < bears.size(); j++) {
							Bear b = bears.get(j);
							if (b.collide(s)) {
								b.decreaseHp(Stone.DAMAGE);
								s.hide();
								if (b.isDead()) {
									nCoins += 100;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), Math.round(b.getX() / scale), -70 + Math.round(b.getY() / scale),
											scale));
								}
							}
						}
					}

					
				} else {
					if (nDynamites > 0) {
						nDynamites--;
						mediaManager.play("sound_explode");
						// The explosion is drawn 40 units above the stone if it stopped above
						// Stone.LAND, otherwise 96 units above.
						if (s.getY() < Stone.LAND) {
							explodes.add(new Explode(bitmapManager.getBitmap("explode"), Math.round(s.getX() / scale), Math
									.round((s.getY() / scale) - 40), scale));
						} else {
							explodes.add(new Explode(bitmapManager.getBitmap("explode"), Math.round(s.getX() / scale), Math
									.round((s.getY() / scale) - 96), scale));
						}
					}
					// Removing shifts the next element into index i, so i is stepped back to avoid
					// skipping it.
					stones.remove(i);
					i--;
				}
			}
		}
		
		// Update explodes status
		if (!explodes.isEmpty()) {
			// Unlike stones, an explosion is not hidden when it hits, so it damages every
			// overlapping foe on every frame while it stays visible.
			for (int i = 0; i < explodes.size(); i++) {
				Explode e = explodes.get(i);
				if (e.isVisible()) {
					e.update();
					
					// Check explode collide hawks
					if (!hawks.isEmpty()) {
						for (int j = 0; j < hawks.size(); j++) {
							Hawk h = hawks.get(j);
							if (h.collide(e)) {
								h.decreaseHp(Explode.DAMAGE);
								if (h.isDead()) {
									nCoins += 10;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), 195 + Math.round(h.getX() / scale),
											75 + Math.round(h.getY() / scale), scale));
								}
							}
						}
					}
					// Check explode collide wolfs
					if (!wolfs.isEmpty()) {
						for (int j = 0; j < wolfs.size(); j++) {
							Wolf w = wolfs.get(j);
							if (w.collide(e)) {
								w.decreaseHp(Explode.DAMAGE);
								if (w.isDead()) {
									// Explosion kills give a wolf 10 coins, not the 20 a stone
									// kill gives.
									nCoins += 10;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), Math.round(w.getX() / scale), -70 + Math.round(w.getY() / scale),
											scale));
								}
							}
						}
					}
					
					// Check explode collide bears
					if (!bears.isEmpty()) {
						for (int j = 0; j < bears.size(); j++) {
							Bear b = bears.get(j);
							if (b.collide(e)) {
								b.decreaseHp(Explode.DAMAGE);
								if (b.isDead()) {
									nCoins += 100;
									mediaManager.play("sound_blood");
									bloods.add(new Blood(bitmapManager.getBitmap("blood"), Math.round(b.getX() / scale), -70 + Math.round(b.getY() / scale),
											scale));
								}
							}
						}
					}
					
				} else {
					explodes.remove(i);
					i--;
				}
			}
		}
		
		// Update wolfs status
		if (!wolfs.isEmpty()) {
			// Dead wolves are removed here, one frame after the kill that produced their blood.
			for (int i = 0; i < wolfs.size(); i++) {
				Wolf w = wolfs.get(i);
				if (!w.isDead()) {
					w.update();
					// Check wolf collide dog
					if (w.getActiveSprite().getName().equals("wolf_bite")) {
						dog.decreaseHp(10);
					}
				} else {
					wolfs.remove(i);
					i--;
				}
			}
		}
		
		// Update bears status
		if (!bears.isEmpty()) {
			for (int i = 0; i < bears.size(); i++) {
				Bear b = bears.get(i);
				if (!b.isDead()) {
					b.update();
					// Check bear collide dog
					if (b.getActiveSprite().getName().equals("bear_bite")) {
						dog.decreaseHp(50);
					}
				} else {
					bears.remove(i);
					i--;
				}
			}
		}


		// Update hawks status
		if (!hawks.isEmpty()) {
			for (int i = 0; i < hawks.size(); i++) {
				Hawk h = hawks.get(i);
				// A hawk leaves this branch once it is invisible or dead, and is then removed.
				if (h.isVisible() && !h.isDead()) {
					h.update();
					// Check hawk collide chicken
					if (h.getActiveSprite().getName().equals("hawk_catch_up")) {
						if (chicken.isVisible()) {
							chicken.hide();
						}
					}
				} else {
					// A hawk that is removed while still showing its catch sprite counts as one
					// lost chicken; the chicken reappears only if some remain, otherwise the next
					// update ends the game.
					if (h.getActiveSprite().getName().equals("hawk_catch_up")) {
						nChickens--;
						if (nChickens > 0) {
							chicken.show();
						}
					}
					hawks.remove(i);
					i--;
				}
			}
		}

		// Update bloods status
		if (!bloods.isEmpty()) {
			for (int i = 0; i < bloods.size(); i++) {
				Blood b = bloods.get(i);
				if (b.isVisible()) {
					b.update();
				} else {
					bloods.remove(i);
					i--;
				}
			}
		}

		// The chicken is updated only while shown, so it stays frozen while a hawk has it.
		if (chicken.isVisible()) {
			chicken.update();
		}
		dog.update();
		background.update();
	}

	/**
	 * Fills the whole buffer white, so nothing from the previous frame shows through.
	 */
	public void clear(Canvas canvas, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(255, 255, 255, 255));
		canvas.drawRect(new Rect(0, 0, screenWidth, screenHeight), paint);
	}

	public void draw() {
		// While paused the surface is not redrawn, so the last frame stays on screen.
		if (paused)
			return;
		// Drawing order sets layering: background, chicken, stones, hawks, wolves, bears, blood
		// and explosions, then the dog, the status bar, buttons and items on top.
		if (surfaceHolder.getSurface().isValid()) {
			mainCanvas = surfaceHolder.lockCanvas();
			clear(bufferCanvas, paint);
			background.draw(bufferCanvas, paint);
			
			chicken.draw(bufferCanvas, paint);

			
			if (!stones.isEmpty()) {
				for (int i = 0; i < stones.size(); i++) {
					Stone s = stones.get(i);
					s.draw(bufferCanvas, paint);
				}
			}

			
			if (!hawks.isEmpty()) {
				for (int i = 0; i < hawks.size(); i++) {
					Hawk h = hawks.get(i);
					h.draw(bufferCanvas, paint);
				}
			}
			
			if (!wolfs.isEmpty()) {
				for (int i = 0; i < wolfs.size(); i++) {
					Wolf w = wolfs.get(i);
					w.draw(bufferCanvas, paint);
				}
			}
			
			if (!bears.isEmpty()) {
				for (int i = 0; i < bears.size(); i++) {
					Bear b = bears.get(i);
					b.draw(bufferCanvas, paint);
				}
			}
			
			if (!bloods.isEmpty()) {
				for (int i = 0; i < bloods.size(); i++) {
					Blood b = bloods.get(i);
					b.draw(bufferCanvas, paint);
				}
			}
			
			if (!explodes.isEmpty()) {
				for (int i = 0; i < explodes.size(); i++) {
					Explode e = explodes.get(i);
					e.draw(bufferCanvas, paint);
				}
			}
			
			dog.draw(bufferCanvas, paint);
			statistic(bufferCanvas, paint);

			exitButton.draw(bufferCanvas, paint);

			pauseButton.draw(bufferCanvas, paint);
			shootButton.draw(bufferCanvas, paint);
			upButton.draw(bufferCanvas, paint);
			downButton.draw(bufferCanvas, paint);
			
			chickenItem.draw(bufferCanvas, paint);
			hpItem.draw(bufferCanvas, paint);
			damageItem.draw(bufferCanvas, paint);
			dynamiteItem.draw(bufferCanvas, paint);
			
			// The finished buffer is copied to the locked surface in one call and posted, so a
			// partly drawn frame is never shown.
			mainCanvas.drawBitmap(bufferBitmap, 0, 0, paint);
			surfaceHolder.unlockCanvasAndPost(mainCanvas);
		}
	}
	
	/**
	 * Draws each counter as an icon at 10 * scale from the top, scaled by scale, followed by its
	 * value in text as tall as the scaled icon, with the baseline at (6 + icon height) * scale;
	 * icons sit at x 10, 100, 250, 400 and 550 and the text at 50, 150, 300, 450 and 590.
	 */
	public void statistic(Canvas canvas, Paint paint) {
		// Draw statistic chicken
		Bitmap bitmapChicken = bitmapManager.getBitmap("statistic_chicken");
		Bitmap bitmapCoin = bitmapManager.getBitmap("statistic_coin");
		Bitmap bitmapHp = bitmapManager.getBitmap("statistic_hp");
		Bitmap bitmapDamage = bitmapManager.getBitmap("statistic_damage");
		Bitmap bitmapDynamite = bitmapManager.getBitmap("statistic_dynamite");
		
		int widthChicken = bitmapChicken.getWidth();
		int heightChicken= bitmapChicken.getHeight();
		
		Rect src = new Rect(0, 0, widthChicken, heightChicken);
		int destLeft = Math.round(10 * scale);
		int destTop = Math.round(10 * scale);
		int destWidth = Math.round(widthChicken * scale);
		int destHeight = Math.round(heightChicken * scale);
		
		Rect dst = new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
		
		canvas.drawBitmap(bitmapChicken, src, dst, paint);
		
		paint.setColor(Color.argb(255, 91, 57 ,38));
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(bitmapChicken.getHeight() * scale);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("" + nChickens, 50 * scale, (6 + (bitmapChicken.getHeight())) * scale,
				paint);
		
		// Draw statistic coin
		int widthCoin = bitmapCoin.getWidth();
		int heightCoin= bitmapCoin.getHeight();
		
		src = new Rect(0, 0, widthCoin, heightCoin);
		destLeft = Math.round(100 * scale);
		destTop = Math.round(10 * scale);
		destWidth = Math.round(widthCoin * scale);
		destHeight = Math.round(heightCoin * scale);
		
		dst = new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
		
		canvas.drawBitmap(bitmapCoin, src, dst, paint);
		
		paint.setColor(Color.argb(255, 91, 57 ,38));
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(bitmapCoin.getHeight() * scale);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("" + nCoins, 150 * scale, (6 + (bitmapCoin.getHeight()) ) * scale,
				paint);
		
		// Draw statistic hp
		int widthHp = bitmapHp.getWidth();
		int heightHp= bitmapHp.getHeight();
		
		src = new Rect(0, 0, widthHp, heightHp);
		destLeft = Math.round(250 * scale);
		destTop = Math.round(10 * scale);
		destWidth = Math.round(widthHp * scale);
		destHeight = Math.round(heightHp * scale);
		
		dst = new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
		
		canvas.drawBitmap(bitmapHp, src, dst, paint);
		
		paint.setColor(Color.argb(255, 91, 57 ,38));
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(bitmapHp.getHeight() * scale);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("" + dog.getHp(), 300 * scale, (6 + (bitmapHp.getHeight())) * scale,
				paint);
		
		// Draw statistic damage
		int widthDamage = bitmapDamage.getWidth();
		int heightDamage = bitmapDamage.getHeight();
		
		src = new Rect(0, 0, widthDamage, heightDamage);
		destLeft = Math.round(400 * scale);
		destTop = Math.round(10 * scale);
		destWidth = Math.round(widthDamage * scale);
		destHeight = Math.round(heightDamage * scale);
		
		dst = new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
		
		canvas.drawBitmap(bitmapDamage, src, dst, paint);
		
		paint.setColor(Color.argb(255, 91, 57 ,38));
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(bitmapDamage.getHeight() * scale);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("" + Stone.DAMAGE, 450 * scale, (6 + (bitmapDamage.getHeight())) * scale,
				paint);
		
		// Draw statistic dynamite
		int widthDynamite = bitmapDynamite.getWidth();
		int heightDynamite = bitmapDynamite.getHeight();
		
		src = new Rect(0, 0, widthDynamite, heightDynamite);
		destLeft = Math.round(550 * scale);
		destTop = Math.round(10 * scale);
		destWidth = Math.round(widthDynamite * scale);
		destHeight = Math.round(heightDynamite * scale);
		
		dst = new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight);
		
		canvas.drawBitmap(bitmapDynamite, src, dst, paint);
		
		paint.setColor(Color.argb(255, 91, 57 ,38));
		paint.setTypeface(Typeface.create("Arial", Typeface.BOLD));
		paint.setTextSize(bitmapDynamite.getHeight() * scale);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText("" + nDynamites, 590 * scale, (6 + (bitmapDynamite.getHeight())) * scale,
				paint);
		
		
		// Velocity bar: a 200 by 15 track, scaled, 20 * scale above the bottom edge, whose orange
		// fill covers the share of the range used.
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(255, 248, 248, 248));
		destLeft = Math.round(350 * scale);
		destTop = Math.round((screenHeight - 20 * scale));
		destWidth = Math.round(200 * scale);
		destHeight = Math.round(15 * scale);
		
		canvas.drawRect(new Rect(destLeft, destTop, destLeft + destWidth, destTop + destHeight), paint);
		
		paint.setColor(Color.argb(255, 246, 182, 76));
		// For example, velocity 55 gives (55 - 10) / 90 = 0.5, a fill of 100 * scale pixels;
		// MIN_VELOCITY gives an empty bar.
		int velocityWidth = (int) (destWidth * ((float)(velocity - MIN_VELOCITY) / (MAX_VELOCITY - MIN_VELOCITY)));
		canvas.drawRect(new Rect(destLeft, destTop, destLeft + velocityWidth, destTop + destHeight), paint);
 	}

	/**
	 * Called on the loop thread after it ends; it relies on context being an Activity so it can
	 * finish it.
	 */
	public void onGameOver() {
		mediaManager.stop();
		Intent in = new Intent(context, AdsActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(in);
		((Activity)context).finish();
	}
	
	public void onExit() {
		mediaManager.stop();
		Intent in = new Intent(context, MainActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(in);
		((Activity)context).finish();
	}
	
	/**
	 * Only sets the flag; the loop keeps running and sleeping each period, but update and draw do
	 * nothing.
	 */
	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/**
	 * The loop exits after its current pass and then calls onExit, unless the game was already
	 * lost.
	 */
	public void stop() {
		running = false;
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		switch (e.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (exitButton.isContain(x, y)) {
				// Clearing running ends the loop, which then goes to onExit because gameOver is
				// still false.
				running = false;
			} else if (pauseButton.isContain(x, y)) {
				paused = !paused;
			} else if (chickenItem.isContain(x, y)) {
				if (chickenItem.isEnabled()) {
					// Purchases: a chicken adds one life, hp adds 100 to the dog, damage raises
					// the global stone damage by 10, and dynamite adds one charge that the next
					// spent stone uses up.
					nCoins -= chickenItem.getPrice();
					nChickens++;
				}
			} else if (hpItem.isContain(x, y)) {
				if (hpItem.isEnabled()) {
					nCoins -= hpItem.getPrice();
					dog.increaseHp(100);
				}
			} else if (damageItem.isContain(x, y)) {
				if (damageItem.isEnabled()) {
					nCoins -= damageItem.getPrice();
					Stone.DAMAGE += 10;
				}
			} else if (dynamiteItem.isContain(x, y)) {
				if (dynamiteItem.isEnabled()) {
					nCoins -= dynamiteItem.getPrice();
					nDynamites++;
				}
			} else if (shootButton.isContain(x, y)) {
				// A shot starts only when the dog reports it is reloaded. The stone is added in
				// the listener once the launch sprite ends, using the velocity at that moment,
				// which may differ from the velocity when it was pressed.
				if (dog.isReloaded()) {
					dog.setActiveSprite("dog_launch");
					mediaManager.play("sound_catapult_release");
					dog.launch();
					dog.getActiveSprite().setSpriteListener(new SpriteListener() {
						@Override
						public void onFinish() {
							if (velocity > MAX_VELOCITY) {
								velocity = MAX_VELOCITY;
							} else if (velocity < MIN_VELOCITY) {
								velocity = MIN_VELOCITY;
							}
							stones.add(new Stone(bitmapManager.getBitmap("stone"), 140, 322 + 4, scale, screenWidth,
									screenHeight, velocity, 45, GRAVITY));
							mediaManager.play("sound_stone_fly");
							dog.setActiveSprite("dog_finish");
						}
					});
				}
			} else if (upButton.isContain(x, y)) {
				// Each press moves velocity by one acceleration step, clamped to MAX_VELOCITY or
				// MIN_VELOCITY.
				velocity += acceleration;
				if (velocity >= MAX_VELOCITY) {
					velocity = MAX_VELOCITY;
				}
			} else if (downButton.isContain(x, y)) {
				velocity -= acceleration;
				if (velocity < MIN_VELOCITY) {
					velocity = MIN_VELOCITY;
				}
			}
			break;
		// Dragging across up or down changes velocity on every move event, and dragging onto shoot
		// can fire. This path plays the release sound but not the stone-fly sound.
		case MotionEvent.ACTION_MOVE:
			if (upButton.isContain(x, y)) {
				velocity += acceleration;
				if (velocity >= MAX_VELOCITY) {
					velocity = MAX_VELOCITY;
				}
			} else if (downButton.isContain(x, y)) {
				velocity -= acceleration;
				if (velocity < MIN_VELOCITY) {
					velocity = MIN_VELOCITY;
				}
			} else if (shootButton.isContain(x, y)) {
				if (dog.isReloaded()) {
					dog.setActiveSprite("dog_launch");
					mediaManager.play("sound_catapult_release");
					dog.launch();
					dog.getActiveSprite().setSpriteListener(new SpriteListener() {
						@Override
						public void onFinish() {
							if (velocity > MAX_VELOCITY) {
								velocity = MAX_VELOCITY;
							} else if (velocity < MIN_VELOCITY) {
								velocity = MIN_VELOCITY;
							}
							stones.add(new Stone(bitmapManager.getBitmap("stone"), 140, 322 + 4, scale, screenWidth,
									screenHeight, velocity, 45, GRAVITY));
							dog.setActiveSprite("dog_finish");
						}
					});
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning true consumes every event, so the view keeps receiving the move events of the
		// same gesture.
		return true;
	}
}
