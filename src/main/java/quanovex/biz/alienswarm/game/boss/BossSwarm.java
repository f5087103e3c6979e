/*
 * Runs a boss wave: a boss ship above a grid of minions. update() moves both and checks them for
 * hits against the player ship every frame, and draw() renders them. init() builds the minions
 * from a SwarmCell grid and DifficultySettings. layout() must then run to size the grid slots,
 * place the boss and minions, and find the lead row's leftmost and rightmost live minions, which
 * the turning check in updateMinions reads. A Handler-driven ticker started by startTicking sends
 * one random live minion on a dive or a path every tickDelay milliseconds, and sets idle once none
 * is left so the boss steps down.
 */
package quanovex.biz.alienswarm.game.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Random;

import app.util.graphics.FloatPair;
import entities.SwarmCell;
import core.Sprite;
import render.DifficultySettings;
import render.SpriteSheet;

import quanovex.biz.alienswarm.game.Bullet;
import quanovex.biz.alienswarm.game.Enemy;
import quanovex.biz.alienswarm.game.SpaceShip;

/**
 * Saved through writeToParcel and rebuilt by the Parcel constructor, which reads the fields in the
 * same order; fields marked transient are not written and must be set again through the setters
 * and layout().
 */
public class BossSwarm implements Parcelable {
	
	private Boss boss;
	/**
	 * Indexed [row][column]; loops take the column count from row 0, and init always builds a
	 * rectangular grid from data[0].length.
	 */
	private BossMinion[][] minions;
	
	/**
	 * Slide direction shared by every minion in the grid; flipped at the margins at the end of
	 * updateMinions.
	 */
	private boolean movingRight;
	/**
	 * Chosen at random in layout(), which also places the boss at the matching screen edge.
	 */
	private boolean bossMovingRight;
	
	// screen dimensions
	transient private int width;
	transient private int height;
	
	/**
	 * Horizontal inset used for slot placement, the turn checks and random path x values; set by
	 * setMargin before layout().
	 */
	transient private int margin;
	/**
	 * Y of the swarm's top edge: the boss sits here and minion rows start below it, or here when
	 * there is no boss.
	 */
	transient private int top;
	
	// this height is calculated when layout() is called
	private int swarmHeight;
	
	// dimensions of the boss sprite
	private int bossWidth;
	private int bossHeight;
	
	/**
	 * Set by the ticker when no live minion is left to pick; while true, updateBoss steps the boss
	 * down, and it is passed to boss.draw.
	 */
	private boolean idle;
	
	// number of minions still alive
	private int aliveCount;
	/**
	 * Cell specs handed to init(), read only by initMinions to build each minion.
	 */
	transient private SwarmCell[][] spec;
	
	// minion slots in screen coordinates
	transient private RectF[][] slots;
	
	/**
	 * Row that had the most live minions when layout() ran; its outermost live minions decide when
	 * the whole grid turns.
	 */
	transient private int leadRow;
	/**
	 * Column indexes are kept so the Parcel constructor can find the same two minion objects
	 * again.
	 */
	transient private int leftmostCol;
	transient private int rightmostCol;
	transient private BossMinion leftmostMinion;
	transient private BossMinion rightmostMinion;
	/**
	 * Milliseconds between ticker picks, and also the delay before the boss is activated by
	 * scheduleBossStart.
	 */
	private int tickDelay;
	/**
	 * The default Handler constructors bind these handlers to the Looper of the thread that builds
	 * the swarm, so ticks and the boss start run on that thread.
	 */
	private final BossSwarm.TickHandler tickHandler;
	private final SwarmTickRunnable swarmTicker;
	private final DelayHandler delayHandler;
	private final Random random;
	transient private SpriteSheet resources;
	
	/**
	 * Starts sliding right; there is no grid until init() and no positions until layout().
	 */
	public BossSwarm(SpriteSheet resources) {
		this.movingRight = true;
		
		this.resources = resources;
		this.random = new Random();
		this.swarmTicker = new SwarmTickRunnable(this);
		this.tickHandler = new TickHandler();
		this.delayHandler = new DelayHandler();
	}
	
	/**
	 * Order per frame: idle descent, the boss's two gun bullets against the ship, the horizontal
	 * move and turn, then the player's bullet against the boss.
	 */
	private void updateBoss(SpaceShip ship) {
		// update boss position and its bullets
		if(boss == null || boss.isDead()) {
			return;
		}
		
		/* once all minions are gone the boss moves down until it reaches the swarm's bottom */
		if(idle) {
			// The target y is the swarm's bottom edge; idle clears once stepDown reports true.
			if(boss.stepDown(top+swarmHeight)) {
				idle = false;
			}
		}
		
		// A gun bullet hits only if it overlaps the ship and resources.missileHitsShip accepts it;
		// it is then deactivated so the same bullet cannot hit again next frame.
		Bullet leftGunBullet = boss.getLeftGun();
		if(leftGunBullet != null && !leftGunBullet.isInactive()) {
			if(ship.collidesWith(leftGunBullet.getBounds())) {
				if(resources.missileHitsShip(1, leftGunBullet.getBounds(), boss.getKind())) {
					leftGunBullet.setInactive(true);
					resources.onShipHit(ship.getBounds(), null, false);
				}
			}
		}
		Bullet rightGunBullet = boss.getRightGun();
		if(rightGunBullet != null && !rightGunBullet.isInactive()) {
			if(ship.collidesWith(rightGunBullet.getBounds())) {
				if(resources.missileHitsShip(1, rightGunBullet.getBounds(), boss.getKind())) {
					rightGunBullet.setInactive(true);
					resources.onShipHit(ship.getBounds(), null, false);
				}
			}
		}
		// Example with width 480, margin 10 and bossWidth 60: at left 415 the right edge is 475 >
		// 470, so the boss turns left; at left 10 with its right edge at 70, it turns right.
		boss.move(bossMovingRight);
		if(boss.getBounds().left <= margin && boss.getBounds().left +bossWidth < width-margin) {
			bossMovingRight = true;
		}
		if(boss.getBounds().left +bossWidth > width-margin) {
			bossMovingRight = false;
		}
		// takeHit returning false means the hit was fatal, scored with a 1000-point popup;
		// otherwise only damage is shown. Either way the bullet is used up.
		Bullet bullet = ship.getBullet();
		if(bullet != null && !bullet.isInactive()) {
			if(boss.intersects(bullet.getBounds())) {
				if(!boss.takeHit()) {
					/* hit, dead */
					bullet.setInactive(true);
					resources.onAlienKilledWithPopup(boss.getBounds(), 1000);
				}
				else {
					bullet.setInactive(true);
					resources.onAlienDamaged(boss.getBounds(), 0);
				}
			}
		}
		
	}
	
	/**
	 * Per minion, in this order: a moving minion chases the ship, shoots, and is tested for
	 * ramming and bullet hits; a lingering bullet is advanced; the minion slides; then the
	 * player's bullet is tested against it.
	 */
	private void updateMinions(SpaceShip ship) {
		RectF bounds;
		
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				BossMinion minion = minions[i][k];
				
				if(minion.isMoving()) {
					// Moving minions are steered toward the current ship position from resources
					// on every frame.
					minion.update(resources.getShipPosition(), resources.getShipOffsetY());
					
					minion.advanceShot();
					
					/* see if the player ship should explode */
					bounds = minion.getCurrentBounds();
					// Ramming costs the minion its life as well as hitting the ship, so aliveCount
					// drops here too.
					if(RectF.intersects(bounds, ship.getBounds())) {
						if(resources.alienHitsShip(minion.getType(), bounds, 0)) {
							minion.setAlive(false);
							minion.setMoving(false);
							resources.onAlienKilled(bounds, true, 0);
							resources.onShipHit(ship.getBounds(), bounds, true);
							aliveCount--;
						}
					}
					
					/* check minion bullets */
					Bullet bullet = minion.getBullet();
					if(bullet != null && !bullet.isInactive()) {
						if(ship.collidesWith(bullet.getBounds())) {
							if(resources.missileHitsShip(minion.getType(), bullet.getBounds(), 0)) {
								// Once its bullet lands, the minion is held and stops shooting.
								minion.hold();
								minion.setShooting(false);
								bullet.setInactive(true);
								resources.onShipHit(ship.getBounds(), null, false);
							}
						}
					}
				}
				
				// A minion killed while shooting keeps its bullet in flight; advanceBullet
				// returning false ends the linger.
				if(minion.isBulletLingering()) {
					/* see if still moving? */
					if(minion.advanceBullet()) {
						/* check minion bullets */
						Bullet bullet = minion.getBullet();
						if(bullet != null && !bullet.isInactive()) {
							if(ship.collidesWith(bullet.getBounds())) {
								if(resources.missileHitsShip(minion.getType(), bullet.getBounds(), 0)) {
									bullet.setInactive(true);
									resources.onShipHit(ship.getBounds(), null, false);
								}
							}
						}
					}
					else {
						minion.setBulletLingering(false);
					}
				}
				
				// Every minion slides, live, dead or moving, with the same direction each frame.
				minion.slide(movingRight);
					
				/* collision test with player bullet */
				Bullet bullet = ship.getBullet();
				if(bullet != null && !bullet.isInactive()) {
					if(minion.intersects(bullet.getBounds())) {
						// Only live minions absorb the bullet; a dead one lets it pass on to the
						// others.
						if(minion.isAlive()) {
							
							RectF minionBounds = minion.getHitBounds();
							
							// Minions with a health bar survive until takeHit returns false and
							// give double points; the others die on the first hit.
							if(minion.hasHealthBarFlag()) {
								/* does it have any health left? */
								if(!minion.takeHit()) {
									/* no, its dead */
									minion.setAlive(false);
									minion.setMoving(false);
									
									if(minion.isShooting()) {
										minion.setBulletLingering(true);
									}
									
									resources.onAlienKilledWithPopup(minionBounds, minion.getPoints()*2);
									aliveCount--;
								}
								else {
									resources.onAlienDamaged(minionBounds, 0);
								}
								/* disable the bullet */
								bullet.setInactive(true);
							}
							else {
								/* kill it and disable the bullet */
								minion.setAlive(false);
								minion.setMoving(false);
								
								if(minion.isShooting()) {
									minion.setBulletLingering(true);
								}
								
								resources.onAlienKilled(minionBounds, true, minion.getPoints());
								
								bullet.setInactive(true);
								aliveCount--;
							}
						}
					}
				}
			}
		}
		
		// Turn right only while the right edge still fits. The left-turn check runs second, so if
		// both edges are outside, the swarm ends up moving left.
		if(leftmostMinion.getHomeBounds().left <= margin && rightmostMinion.getHomeBounds().left + rightmostMinion.getWidth() < width-margin) {
			// Home bounds are used, so a minion out on a dive or path does not change the grid's
			// turning; leftmostMinion and rightmostMinion must already be set by layout().
			movingRight = true;
		}
		if(rightmostMinion.getHomeBounds().left + rightmostMinion.getWidth() > width-margin) {
			movingRight = false;
		}
	}
	
	/**
	 * Returns null only when aliveCount is zero; otherwise it keeps drawing random cells until it
	 * lands on a live one, so it relies on aliveCount matching the live minions.
	 */
	private BossMinion pickAliveMinion() {
		BossMinion minion;
		if(isEmpty()) {
			return null;
		}
		int rand_i = random.nextInt(minions.length);
		int rand_k = random.nextInt(minions[0].length);
		minion = minions[rand_i][rand_k];
		while(!minion.isAlive()) {
			rand_i = random.nextInt(minions.length);
			rand_k = random.nextInt(minions[0].length);
			minion = minions[rand_i][rand_k];
		}
		
		return minion;
	}
	
	/**
	 * Uses a strict greater-than, so ties go to the earliest row: alive counts [3,5,5] give row 1.
	 * Returns -1 when no minion is alive.
	 */
	private int findBusiestRow() {
		int busiestRow = -1;
		int aliveInRow = 0;
		int maxAlive = 0;
		
		for(int i=0; i < minions.length; i++) {
			aliveInRow = 0;
			for(int k=0; k < minions[i].length; k++) {
				if(minions[i][k].isAlive()) {
					aliveInRow++;
				}
			}
			if(aliveInRow > maxAlive) {
				busiestRow = i;
				maxAlive = aliveInRow;
			}
		}
		return busiestRow;
	}
	
	/**
	 * The bar height of the first health-bar minion in the row, or 0 if the row has none; layout()
	 * reserves this space above the row's slots.
	 */
	private float getRowBarHeight(int row) {
		for(int i=0; i < minions[row].length; i++) {
			if(minions[row][i].hasHealthBarFlag()) {
				return minions[row][i].getBarHeight();
			}
		}
		return 0;
	}
	
	/**
	 * aliveCount starts at the full grid size in init() and drops here once for each cell whose
	 * spec says dead.
	 */
	private void initMinions(DifficultySettings info) {
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				SwarmCell spec = this.spec[i][k];
				
				int variant = spec.getVariant();
				int maxHealth = spec.getHealth();
				boolean alive = spec.isAlive();
				int type = spec.getType();
				
				final Sprite sprite = resources.getAlienAnimation(type, variant);
				
				minions[i][k] = new BossMinion(maxHealth, spec.hasHealthBar());
				if(!alive) {
					aliveCount--;
				}
				minions[i][k].setAlive(alive);
				minions[i][k].setType(type);
				minions[i][k].setSprite(sprite);
				minions[i][k].setBaseSlideDistance(info.getHeight());
				minions[i][k].setBaseChaseY(info.getWidth());
				minions[i][k].setBasePathStep(info.getRadius());
				minions[i][k].setBaseDiveStep(info.getSpeedX());
				minions[i][k].setBaseSwoopStep(info.getSpeedY());
				
				// Types 2 to 5 set points and bullet speed; any other type keeps the BossMinion
				// defaults.
				switch(spec.getType()) {
				case 2:
					minions[i][k].setPoints(200);
					minions[i][k].setBulletSpeed(info.getFireRate());
					break;
				case 3:
					minions[i][k].setPoints(150);
					minions[i][k].setBulletSpeed(info.getBulletCountLimit());
					break;
				case 4:
					minions[i][k].setPoints(100);
					minions[i][k].setBulletSpeed(info.getSpawnCount());
					break;
				case 5:
					minions[i][k].setPoints(50);
					minions[i][k].setBulletSpeed(info.getHealth());
					break;
				}
				
				// Slots are empty here; layout() gives them their size.
				slots[i][k] = new RectF();
			}
		}
	}
	
	/**
	* Returns whether this swarm is empty.
	* There will be a case when all minions
	* are destroyed, but the boss didn't even
	* appear yet - this case is not handled
	* by this method.
	*
	**/
	public boolean isEmpty() {
		return aliveCount == 0;
	}
	
	/**
	 * Deactivates the boss without changing its health or its place.
	 */
	public void stopBoss() {
		if(boss == null) {
			return;
		}
		boss.setActive(false);
	}
	
	/**
	 * The boss is drawn from type 1 with its kind as variant; minions get variant 0 here.
	 */
	public void reloadBitmaps()
	{
		if(boss != null) {
			boss.setAnimation(resources.getAlienAnimation(1, boss.getKind()));
		}
		if(minions == null) {
			return;
		}
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				final Enemy enemy = minions[i][k];
				enemy.setSprite(resources.getAlienAnimation(enemy.getType(), 0));
			}
		}
	}
	
	/**
	 * Uses the tickDelay in force at call time; BossStartRunnable reads swarm.boss, which this
	 * null check ensures is set.
	 */
	public void scheduleBossStart() {
		if(boss == null) {
			return;
		}
		delayHandler.postDelayed(new BossStartRunnable(this), this.tickDelay);
	}
	
	public void setTickDelay(int value) {
		Log.d("Galaxian", "setting tick of " + value);
		this.tickDelay = value;
	}
	
	/**
	 * Must run after init(), setMargin and setTop, since it reads the grid, margin and top.
	 */
	public void layout(int width, int height, FloatPair conv, float barHeight) {
		
		this.width = width;
		this.height = height;
		
		int startX = margin;
		/* top is already known */
		int startY = top;
		
		int[] rowWidths = new int[minions.length];
		int[] rowHeights = new int[minions.length];
		
		if(boss != null) {
			
			this.bossWidth = resources.getAlienWidth(1, boss.getKind());
			this.bossHeight = resources.getAlienHeight(1, boss.getKind());
			
			boss.applyStepScale(this.width, this.height, conv);
			
			// nextInt can be negative, and a negative odd value gives -1 from % 2, so only even
			// values pick right: about half the time.
			bossMovingRight = (this.random.nextInt() %2) == 0;
			if(bossMovingRight) {
				this.boss.setBounds(margin, top, bossWidth, bossHeight, (int) barHeight);
			}
			else {
				this.boss.setBounds(this.width-margin-bossWidth, top, bossWidth, bossHeight, (int) barHeight);
			}
			
			
			// Both guns take their size from the boss's missile bitmap.
			Bitmap bitmap = resources.getMissileBitmap(1, boss.getKind());
			this.boss.setLeftGunSize(bitmap.getWidth(), bitmap.getHeight());
			this.boss.setRightGunSize(bitmap.getWidth(), bitmap.getHeight());
			// Minion rows begin right below the boss.
			startY += this.bossHeight;
		}
		
		int maxWidth = 0;
		int maxHeight = 0;
			
		// Each row records its widest and tallest sprite.
		for(int k=0; k < minions.length; k++) {
			maxWidth = 0;
			maxHeight = 0;
			for(int m=0; m < minions[k].length; m++) {
				BossMinion minion = minions[k][m];
				if(minion.hasHealthBarFlag()) {
					minion.setBarHeight(barHeight);
				}
				int spriteWidth = resources.getAlienWidth(minion.getType(), 0);
				int spriteHeight = resources.getAlienHeight(minion.getType(), 0);
				if(spriteWidth > maxWidth) maxWidth = spriteWidth;
				if(spriteHeight > maxHeight) maxHeight = spriteHeight;
			}
			rowWidths[k] = maxWidth;
			rowHeights[k] = maxHeight;
		}
		
		// Sorting leaves the largest values last, so each slot is as wide as the widest sprite and
		// as tall as the tallest of all rows: row widths [40,32,48] give 48.
		Arrays.sort(rowWidths);
		Arrays.sort(rowHeights);
		
		int slotWidth = rowWidths[rowWidths.length-1];
		int slotHeight = rowHeights[rowHeights.length-1];
		
		// A row's height is its bar height plus slotHeight, and the slot starts below the bar.
		// With startY 100, bar 6 and slotHeight 40, the slot spans 106 to 146 and the next row
		// starts at 146.
		for(int k=0; k < minions.length; k++) {
			float rowBarHeight = getRowBarHeight(k);
			int heightForRow = ((int)rowBarHeight) + slotHeight;
			for(int m=0; m < minions[k].length; m++) {
				RectF slot = slots[k][m];
				
				slot.set(startX, startY + rowBarHeight, startX+slotWidth, startY + heightForRow);
				
				startX += slotWidth;
			}
			startX = margin;
			startY += heightForRow;
		}
		
		for(int k=0; k < minions.length; k++) {
			for(int m=0; m < minions[k].length; m++) {
				BossMinion minion = minions[k][m];
				
				int spriteWidth = resources.getAlienWidth(minion.getType(), 0);
				int spriteHeight = resources.getAlienHeight(minion.getType(), 0);
				
				// center the image inside its slot - add the half width of that image
				minion.setBounds((int)slots[k][m].centerX()-spriteWidth/2, (int)slots[k][m].top, spriteWidth, spriteHeight);
				
				// apply the given conversion to the minion's speeds
				minion.applyScreen(width, height, margin, conv);
				
				// Only live minions get a bullet size.
				if(minion.isAlive()) {
					// get the bullet size used when an attack is launched
					Bitmap bitmap = resources.getMissileBitmap(minion.getType(), 0);
					minion.setBulletSize(bitmap.getWidth(), bitmap.getHeight());
				}
			}
		}
		
		// determine swarm height, including the boss ship
		
		if(boss != null) {
			// This height is the boss's step-down target and the upper limit of the y range for
			// random path starts.
			this.swarmHeight = minions.length*slotHeight + this.bossHeight;
		}
		else {
			this.swarmHeight = minions.length*slotHeight;
		}
		
		Log.d("Galaxian", "Swarm height: "+this.swarmHeight);
		
		// With no live minion, the lead row and edge minions stay as they were.
		int row = findBusiestRow();
		if(row == -1) {
			return;
		}
		
		/* lead row */
		this.leadRow = row;
		
		/* find leftmost */
		for(int i=0; i < minions[0].length; i++) {
			BossMinion minion = minions[row][i];
			if(minion.isAlive()) {
				leftmostMinion = minion;
				leftmostCol = i;
				break;
			}
		}
		
		/* find rightmost */
		for(int i=minions[0].length-1; i >= 0; i--) {
			BossMinion minion = minions[row][i];
			if(minion.isAlive()) {
				rightmostMinion = minion;
				rightmostCol = i;
				break;
			}
		}
	}
	
	/*
	* Layout resize.
	**/
	public void resize(int width, int height, FloatPair conv) {
		this.width = width;
		this.height = height;
		if(boss != null) {
			boss.applyStepScale(width, height, conv);
		}
		if(minions == null) {
			return;
		}
		
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[i].length; k++) {
				minions[i][k].applyScreen(this.width, this.height, margin, conv);
			}
		}
	}
	
	public void setResources(SpriteSheet resources) {
		this.resources = resources;
	}
	
	
	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	public void setTop(int top) {
		this.top = top;
	}
	
	/*
	* Starts the ticker. When startDelayInitial is true, the first
	* minion is picked only after one tick delay.
	**/
	public void startTicking(boolean startDelayInitial) {
		Log.d("Galaxian", "boss - startEnemyRunnable() - tick: "+this.tickDelay);
		
		stopTicking();
		
		this.swarmTicker.initialSignalDelay = startDelayInitial;
		/* run once */
		this.swarmTicker.run();
	}
	
	/*
	* This will not kill the boss, rather will clear the pending ticks.
	**/
	public void stopTicking() {
		// Only the tick queue is cleared; a boss start pending on delayHandler still runs.
		tickHandler.removeCallbacksAndMessages(null);
	}
	
	public void update(SpaceShip ship) {
		updateBoss(ship);
		updateMinions(ship);
	}
	
	public void speedUp(int amount) {
		// Lowering stops once tickDelay is 10 or less, but one step can pass that limit: 12 with
		// amount 5 gives 7.
		if(tickDelay > 10 && amount > 0) {
			tickDelay -= amount;
		}
	}
	
	/*
	* The boss is drawn first, then the minions in the swarm, then the moving ones.
	**/
	public void draw(Canvas canvas) {
		if(boss != null) {
			Bitmap bitmap = resources.getAlienBitmap(1, boss.getKind());
			Bitmap leftGunBitmap = resources.getMissileBitmap(1, boss.getKind());
			Bitmap rightGunBitmap = resources.getMissileBitmap(1, boss.getKind());
			
			boss.draw(canvas, bitmap, leftGunBitmap, rightGunBitmap, idle);
		}
		
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				BossMinion minion = minions[i][k];
				// Minions in the grid are drawn with their alien and missile bitmaps; moving ones
				// are drawn afterwards with drawSprite, so they appear on top.
				if(!minion.isMoving()) {
					minion.draw(canvas,	resources.getAlienBitmap(minion.getType(), 0), resources.getMissileBitmap(minion.getType(), 0));
				}
			}
		}
		
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				BossMinion minion = minions[i][k];
				if(minion.isMoving()) {
					minion.drawSprite(canvas, resources.getMissileBitmap(minion.getType(), 0));
				}
			}
		}
	}
	
	public void stopShooting() {
		for(int i=0; i < minions.length; i++) {
			for(int k=0; k < minions[0].length; k++) {
				BossMinion minion = minions[i][k];
				minion.stopShooting();
			}
		}
	}
	
	/*
	* (re)initializes the swarm.
	**/
	public void init(SwarmCell[][] data, Boss boss, DifficultySettings info) {
		// Expects a non-empty rectangular grid, since data[0] sets the column count.
		this.spec = data;
		this.boss = boss;
		this.idle = false;
		this.minions = new BossMinion[data.length][data[0].length];
		// Every cell counts as alive at first; initMinions subtracts the dead ones.
		this.aliveCount = data.length*data[0].length;
		
		/* prepare grid slots
		* the size of the slots is set later in layout() */
		this.slots = new RectF[data.length][data[0].length];
		
		initMinions(info);
	}
	
	/* the tick delay from current settings */
	public int getTickDelay() {
		return tickDelay;
	}
	
	
	
/**
 * Reads in exactly the order of writeToParcel. Resources, margin, top and width are not restored,
 * and width 0 makes the ticker reschedule until layout() or resize() sets it.
 */
public BossSwarm(Parcel parcel) {
	this.movingRight = true;
	this.random = new Random();
	
	this.swarmHeight = parcel.readInt();
	this.boss = parcel.readParcelable(Boss.class.getClassLoader());
	this.bossMovingRight = parcel.readByte() != 0;
	this.bossWidth = parcel.readInt();
	this.bossHeight = parcel.readInt();
	this.idle = parcel.readByte() != 0;
	
	final BossMinionArrayParcel minionsParcel = parcel.readParcelable(BossMinionArrayParcel.class.getClassLoader());
	this.minions = minionsParcel.getMinions();
	// the grid slots are made again, empty, as init makes them; layout sizes them
	if(this.minions != null) {
		// Fresh empty slots, as init() makes them, for layout() to size.
		this.slots = new RectF[minions.length][minions[0].length];
		for(RectF[] row : slots) {
			for(int k=0; k < row.length; k++) {
				row[k] = new RectF();
			}
		}
	}
	this.leadRow = parcel.readInt();
	
	this.leftmostCol = parcel.readInt();
	this.rightmostCol = parcel.readInt();
	
	// The edge minions are looked up again by the stored columns, so the restored grid must have
	// the same shape.
	if(this.minions != null && minions.length > leadRow) {
		BossMinion[] row = minions[leadRow];
		this.leftmostMinion = row[leftmostCol];
		this.rightmostMinion = row[rightmostCol];
	}
	
	this.aliveCount = parcel.readInt();
	// Overwrites the default of true set at the start of this constructor.
	this.movingRight = parcel.readByte() != 0;
	Log.d("Galaxian", "Restored direction of minions is: "+
			(this.movingRight?"right":"left"));
	this.tickDelay = parcel.readInt();
	
	// New handlers start with empty queues; ticks pending before saving are not carried over.
	this.swarmTicker = new SwarmTickRunnable(this);
	this.tickHandler = new TickHandler();
	this.delayHandler = new DelayHandler();
}

/**
 * With no boss, clearing the minions is enough for victory.
 */
public boolean isBossDefeated() {
	if(this.boss != null) {
		return this.boss.isDead() && this.aliveCount == 0;
	}
	else {
		return this.aliveCount == 0;
	}
}
	
	/* **PARCELABLE** */

		@Override
		public void writeToParcel(Parcel parcel, int flags)
		{
			// The order here must match the Parcel constructor field by field.
			parcel.writeInt(swarmHeight);
			parcel.writeParcelable(boss, flags);
			parcel.writeByte((byte)(bossMovingRight?1:0));
			parcel.writeInt(bossWidth);
			parcel.writeInt(bossHeight);
			
			parcel.writeByte((byte)(idle?1:0));
			
			// The minion grid goes through its own Parcelable wrapper.
			final BossMinionArrayParcel minionsParcel = new BossMinionArrayParcel(minions);
			parcel.writeParcelable(minionsParcel, flags);
			
			parcel.writeInt(leadRow);
			parcel.writeInt(leftmostCol);
			parcel.writeInt(rightmostCol);
			
			parcel.writeInt(aliveCount);
			parcel.writeByte((byte)(movingRight?1:0));
			parcel.writeInt(tickDelay);
		}
		
		/**
		 * Android finds this field to rebuild swarms from a Parcel.
		 */
		public static final Creator<BossSwarm> CREATOR = new Creator<BossSwarm>() {
			@Override
			public BossSwarm createFromParcel(Parcel parcel)
			{
				return new BossSwarm(parcel);
			}

			@Override
			public BossSwarm[] newArray(int size)
			{
				return new BossSwarm[size];
			}
		};
		
		/**
		 * Returns 0: the parcel carries no file descriptors.
		 */
		@Override
		public int describeContents()
		{
			return 0;
		}
		
	/**
	 * Holds the swarm weakly, so a posted tick does not keep the swarm reachable; each run that
	 * does not stop posts itself again.
	 */
	private static class SwarmTickRunnable implements Runnable
	{
		private final WeakReference swarmRef;
		/**
		 * Set by startTicking; cleared after it delays the first pick once.
		 */
		private boolean initialSignalDelay;
		
		public SwarmTickRunnable(BossSwarm swarm)
		{
			this.swarmRef = new WeakReference(swarm);
		}
		
		/*
		* Picks a random alive minion and sends it on a dive or a path.
		**/
		@Override
		public void run()
		{
			BossSwarm swarm = (BossSwarm)swarmRef.get();
			if(swarm == null) {
				/* swarm is gone */
				return;
			}
			if(initialSignalDelay) {
				/* wait one tick delay before the first pick */
				initialSignalDelay = false;
				swarm.tickHandler.postDelayed(swarm.swarmTicker, swarm.tickDelay);
				return;
			}
			// No live minion: ticking stops and idle makes the boss descend.
			Enemy next = swarm.pickAliveMinion();
			if(next == null) {
				/* swarm is empty, stop the timer */
				swarm.tickHandler.removeCallbacksAndMessages(null);
				/* let the boss move down */
				swarm.idle = true;
				return;
			}
			// A busy pick uses up this tick; another minion is tried on the next one.
			if(next.isMoving() || next.isReturning()) {
				/* busy, another one will be picked in the next tick */
				swarm.tickHandler.postDelayed(swarm.swarmTicker, swarm.tickDelay);
				return;
			}
			/* if still the swarm is not fully initialized */
			if(swarm.width <= 0) {
				/* reschedule */
				swarm.tickHandler.postDelayed(swarm.swarmTicker, swarm.tickDelay);
				return;
			}
			/* pick a dive or a random path */
			if((swarm.random.nextInt() % 2) == 0) {
				next.startDive();
			}
			else {
				/* prepare the ship's position */
				Point shipPosition = swarm.resources.getShipPosition();
				int shipOffsetY = swarm.resources.getShipOffsetY();
				
				/* randomized starting x */
				int left = swarm.random.nextInt(swarm.width - next.getWidth() - swarm.margin);
				int right;
				if(swarm.margin > 0 && left <= swarm.margin) {
					left = swarm.margin + next.getWidth();
				}
				/* starting y lies between the bottom of the swarm and shipOffsetY above the ship */
				int bottom = shipPosition.y-swarm.top-swarm.swarmHeight-shipOffsetY;
				int top = swarm.top+swarm.swarmHeight+swarm.random.nextInt( bottom );
				/* prepare for ending target coordinates */
				right = swarm.random.nextInt(swarm.width - next.getWidth() - swarm.margin);
				if(swarm.margin > 0 && right <= swarm.margin) {
					right = swarm.margin + next.getWidth();
				}
				// The end y is drawn from 0 up to that room minus one, with no offset added.
				bottom = swarm.random.nextInt( bottom );
				// The aim point is shipOffsetY below the ship's reported position.
				Point aim = new Point(shipPosition.x, shipPosition.y+shipOffsetY);
				/* and start the random movement */
				next.startPath(new Point(left, top), new Point(right, bottom), aim);
			}
			/* and reschedule the timer */
			swarm.tickHandler.postDelayed(swarm.swarmTicker, swarm.tickDelay);
		}
	}
	
	/**
	 * Adds no message handling; it only carries the delayed boss start and its removal.
	 */
	private static class DelayHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message message)
		{
			super.handleMessage(message);
		}
	}
	
	/**
	 * Activates the boss and clears the delay queue, so a start posted more than once does not
	 * fire again.
	 */
	private static class BossStartRunnable implements Runnable
	{
		private final WeakReference swarmRef;
		
		public BossStartRunnable(BossSwarm swarm)
		{
			this.swarmRef = new WeakReference(swarm);
		}
		
		@Override
		public void run()
		{
			BossSwarm swarm = (BossSwarm)swarmRef.get();
			if(swarm == null) {
				return;
			}
			
			swarm.boss.setActive(true);
			swarm.delayHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * Adds no message handling; it only carries posted ticks and their removal in stopTicking.
	 */
	private static class TickHandler extends Handler
	{
		
		@Override
		public void handleMessage(Message message)
		{
			super.handleMessage(message);
		}
	}
	
}
