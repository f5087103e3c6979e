/*
 * Keeps a six-by-ten grid of enemies, lays it out on screen, moves it and checks collisions each
 * frame, and schedules attacks on an Android Handler. reset fills the grid and must run before
 * layout, update, draw or start, because the first constructor leaves every cell null; a parceled
 * swarm arrives with its grid already filled. After layout, updateEnemies and draw run every
 * frame, while AttackScheduler reposts itself every delay milliseconds to send one enemy diving or
 * along a path, or a pair in formation once its counter reaches eight. Screen size, offsets and
 * sprites are not parceled, so a restored swarm needs setSprites, the offset setters and
 * restoreLayout again.
 */
package quanovex.biz.alienswarm.game;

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
import java.util.Random;

import app.util.graphics.FloatPair;
import render.DifficultySettings;
import render.EnemyGroup;
import render.SpriteSheet;

public class EnemySwarm implements Parcelable {
	/**
	 * Holds the swarm only weakly, so a pending post on the handler does not keep a discarded
	 * swarm alive; once the swarm is collected, run returns without reposting. Each run that
	 * continues reposts itself with the swarm's current delay, so changes from setDelay or
	 * accelerate take effect on the next tick.
	 */
	private static class AttackScheduler implements Runnable {
		/**
		 * Counts attacks since the last group attempt; when it reaches eight, the next run tries a
		 * formation pair and resets it to zero.
		 */
		private int attacksSinceGroup;
		/**
		 * Set by start when resuming, so the first run only waits one delay instead of attacking
		 * at once.
		 */
		private boolean delayFirst;
		private final WeakReference swarmRef;

		public AttackScheduler(EnemySwarm swarm) {
			swarmRef = new WeakReference(swarm);
			attacksSinceGroup=0;
		}

		@Override
		public void run() {
			EnemySwarm enemySwarm = (EnemySwarm)swarmRef.get();
			if(enemySwarm == null)
				return;
			if(delayFirst) {
				delayFirst = false;
				enemySwarm.handler.postDelayed(this, enemySwarm.delay);
				return;
			}
			// Width stays zero until layoutEnemies or restoreLayout runs, so until then the task
			// only polls and picks no enemies.
			if(enemySwarm.width <= 0) {
				enemySwarm.handler.postDelayed(this, enemySwarm.delay);
				return;
			}
			// With no enemies left, the task clears everything queued on the handler and does not
			// repost, which ends the chain until start is called again.
			if(enemySwarm.isCleared()) {
				attacksSinceGroup = 0;
				enemySwarm.handler.removeCallbacksAndMessages(null);
				return;
			}
			if(this.attacksSinceGroup == 8) {
				this.attacksSinceGroup = 0;
				// Formation attack; if the random row has no adjacent idle live pair, the group is
				// empty and a single-enemy attack is made instead.
				EnemyGroup group = enemySwarm.findFormationPair();
				if(group.getCount() > 0) {
					Log.d("Galaxian", "Group attack!");
					group.startFormation();
					enemySwarm.handler.postDelayed(this, enemySwarm.delay);
				} else {
					Enemy enemy = enemySwarm.pickRandomEnemy();
					// An enemy that is already attacking is not restarted; the tick is spent and
					// the full delay applies before the next try.
					if(enemy.isMoving() || enemy.isReturning()) {
						enemySwarm.handler.postDelayed(this, enemySwarm.delay);
						return;
					}
					// nextInt may be negative, so the remainder is -1, 0 or 1; only 0 picks a
					// dive, which happens about half the time.
					if(enemySwarm.random.nextInt() % 2 == 0) {
						enemy.startDive();
					} else {
						Point shipPosition = enemySwarm.sprites.getShipPosition();
						int shipOffsetY = enemySwarm.sprites.getShipOffsetY();
						// X is drawn from [0, width - enemyWidth - offsetX) and pushed right of
						// the margin when it lands in it: with width 1080, enemyWidth 60 and
						// offsetX 20, a draw of 15 becomes 80.
						int startX = enemySwarm.random.nextInt(enemySwarm.width - enemySwarm.enemyWidth - enemySwarm.offsetX);
						if(enemySwarm.offsetX > 0 && startX <= enemySwarm.offsetX)
							startX = enemySwarm.offsetX + enemySwarm.enemyWidth;
						// The start is below the swarm and more than shipOffsetY above the ship's
						// top.
						int startY = enemySwarm.offsetY + enemySwarm.swarmHeight + enemySwarm.random.nextInt((shipPosition.y - (enemySwarm.offsetY + enemySwarm.swarmHeight)) - shipOffsetY);
						int endX = enemySwarm.random.nextInt(enemySwarm.width - enemySwarm.enemyWidth - enemySwarm.offsetX);
						if(enemySwarm.offsetX > 0 && endX <= enemySwarm.offsetX)
							endX = enemySwarm.offsetX + enemySwarm.enemyWidth;
						// endY comes from the same gap but is not shifted down by the swarm base:
						// with offsetY 100, swarmHeight 360, ship y 1500 and shipOffsetY 200 the
						// bound is 840, so startY lies in [460, 1300) and endY in [0, 840).
						// nextInt throws if that gap is not positive, so the ship must sit more
						// than shipOffsetY below the swarm.
						int endY = enemySwarm.random.nextInt((shipPosition.y - (enemySwarm.offsetY + enemySwarm.swarmHeight)) - shipOffsetY);
						Point virtualEnd = new Point(shipPosition.x, shipPosition.y + shipOffsetY);
						enemy.startPath(new Point(startX, startY), new Point(endX, endY), virtualEnd);
						this.attacksSinceGroup = attacksSinceGroup+1;
					}
					enemySwarm.handler.postDelayed(this, enemySwarm.delay);
				}
			} else {
				// This is the ordinary tick: it makes the same single-enemy attack as above, and
				// the counter rises after either a dive or a path, moving toward the next group
				// attempt.
				Enemy enemy = enemySwarm.pickRandomEnemy();
				if(enemy.isMoving() || enemy.isReturning()) {
					enemySwarm.handler.postDelayed(this, enemySwarm.delay);
					return;
				}
				if(enemySwarm.random.nextInt() % 2 == 0) {
					enemy.startDive();
				} else {
					Point shipPosition = enemySwarm.sprites.getShipPosition();
					int shipOffsetY = enemySwarm.sprites.getShipOffsetY();
					int startX = enemySwarm.random.nextInt(enemySwarm.width - enemySwarm.enemyWidth - enemySwarm.offsetX);
					if(enemySwarm.offsetX > 0 && startX <= enemySwarm.offsetX)
						startX = enemySwarm.offsetX + enemySwarm.enemyWidth;
					int startY = enemySwarm.offsetY + enemySwarm.swarmHeight + enemySwarm.random.nextInt((shipPosition.y - (enemySwarm.offsetY + enemySwarm.swarmHeight)) - shipOffsetY);
					int endX = enemySwarm.random.nextInt(enemySwarm.width - enemySwarm.enemyWidth - enemySwarm.offsetX);
					if(enemySwarm.offsetX > 0 && endX <= enemySwarm.offsetX)
						endX = enemySwarm.offsetX + enemySwarm.enemyWidth;
					int endY = enemySwarm.random.nextInt((shipPosition.y - (enemySwarm.offsetY + enemySwarm.swarmHeight)) - shipOffsetY);
					Point virtualEnd = new Point(shipPosition.x, shipPosition.y + shipOffsetY);
					enemy.startPath(new Point(startX, startY), new Point(endX, endY), virtualEnd);
				}
				this.attacksSinceGroup = attacksSinceGroup+1;
				enemySwarm.handler.postDelayed(this, enemySwarm.delay);
			}
		}
	}
	
	/**
	 * Rebuilds a swarm through the Parcel constructor, which reads fields in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<EnemySwarm> CREATOR = new Parcelable.Creator<EnemySwarm>() {
		@Override
		public EnemySwarm createFromParcel(Parcel parcel) {
			return new EnemySwarm(parcel);
		}

		@Override
		public EnemySwarm[] newArray(int i) {
			return new EnemySwarm[i];
		}
	};
	/**
	 * Milliseconds between scheduler ticks; it is zero until setDelay runs, and it is parceled so
	 * a restored game keeps its pace.
	 */
	private int delay;
	/**
	 * Live enemy count; every kill in updateEnemies lowers it by one, and isCleared tests it
	 * against zero.
	 */
	private int remaining;
	/**
	 * Six rows by ten columns with row 0 at the top; after reset no cell is null, and dead cells
	 * stay in place.
	 */
	private final Enemy enemies[][];
	private final int enemyWidth;
	private final int enemyHeight;
	/**
	 * The margins, screen size and swarmHeight come from the setters and layout calls and are not
	 * written to the parcel.
	 */
	private transient int offsetX;
	private transient int offsetY;
	private transient int swarmHeight;
	private transient int width;
	private transient int height;
	/**
	 * Current slide direction, passed to every enemy's slide and flipped at the margins at the end
	 * of updateEnemies.
	 */
	private boolean movingRight;
	private final Random random;
	private final AttackScheduler attackTask;
	private final SwarmHandler handler;
	private transient SpriteSheet sprites;
	/**
	 * Chosen at random on construction and on each reset; true lays the formation out from the
	 * left margin, false lays it flush against the right margin.
	 */
	private boolean mirrored;
	
	public EnemySwarm(SpriteSheet sprites, int enemyWidth, int enemyHeight) {
		remaining = 60;
		movingRight = true;
		this.enemyWidth = enemyWidth;
		this.enemyHeight = enemyHeight;
		Log.d("Galaxian", "Enemy width: " + enemyWidth + " height: " + enemyHeight);
		enemies = new Enemy[6][10];
		this.sprites = sprites;
		random = new Random();
		this.mirrored = random.nextInt() % 2 == 0;
		this.attackTask = new AttackScheduler(this);
		this.handler = new SwarmHandler();
	}

	/**
	 * Redraws random cells until one is alive, so it returns only if at least one live enemy
	 * exists; the scheduler calls it only after isCleared has returned false.
	 */
	private Enemy pickRandomEnemy() {
		int row = random.nextInt(6);
		int column = random.nextInt(10);
		Enemy enemy;
		for(enemy = enemies[row][column]; !enemy.isAlive(); enemy = enemies[row][column]) {
			row = random.nextInt(6);
			column = random.nextInt(10);
		}

		return enemy;
	}

	/**
	 * Picks one random row and scans it left to right for the first two adjacent enemies that are
	 * both alive and neither moving nor returning. The second enemy gets an offset equal to the
	 * first one's width, and the group spans both widths at the first one's home position. If no
	 * pair qualifies, the group comes back empty and no other row is tried.
	 */
	private EnemyGroup findFormationPair() {
		int row = random.nextInt(6);
		EnemyGroup group = new EnemyGroup();
		for(int column = 0; column < enemies[row].length; column++) {
			Enemy firstEnemy = enemies[row][column];
			if(firstEnemy.isAlive() && !firstEnemy.isMoving() && !firstEnemy.isReturning()) {
				if(column + 1 < enemies[row].length) {
					Enemy secondEnemy = enemies[row][column + 1];
					if(secondEnemy.isAlive() && !firstEnemy.isMoving() && !firstEnemy.isReturning() && !secondEnemy.isMoving() && !secondEnemy.isReturning()) {
						firstEnemy.setFormationOffset(0);
						group.addEnemy(firstEnemy);
						secondEnemy.setFormationOffset(firstEnemy.getWidth());
						group.addEnemy(secondEnemy);
						group.setBounds(firstEnemy.getHomeBounds().left, firstEnemy.getHomeBounds().top, firstEnemy.getWidth() + secondEnemy.getWidth(), firstEnemy.getHeight());
						return group;
					}
				}
			}
		}

		return group;
	}

	/**
	 * Rows 0 to 2 are worth 200, 150 and 100 points and rows 3 to 5 are worth 50; each of these
	 * four row bands takes its bullet speed from a different settings value. Cells outside a
	 * widening pyramid are marked dead and counted off remaining: 6 in row 0, 4 in row 1 and 2 in
	 * row 2, which leaves 48 live enemies out of 60.
	 */
	private void createEnemies(DifficultySettings settings) {
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++) { 
				enemies[i][j] = new Enemy();
				enemies[i][j].setBaseSlideDistance(settings.getHeight());
				enemies[i][j].setBaseChaseY(settings.getWidth());
				enemies[i][j].setBasePathStep(settings.getRadius());
				enemies[i][j].setBaseDiveStep(settings.getSpeedX());
				enemies[i][j].setBaseSwoopStep(settings.getSpeedY());
				if(i == 0) {
					enemies[i][j].setType(2);
					enemies[i][j].setPoints(200);
					enemies[i][j].setSprite(sprites.getAlienAnimation(2, 0));
					enemies[i][j].setBulletSpeed(settings.getFireRate());
				} else if(i == 1) {
					enemies[i][j].setType(3);
					enemies[i][j].setPoints(150);
					enemies[i][j].setSprite(sprites.getAlienAnimation(3, 0));
					enemies[i][j].setBulletSpeed(settings.getBulletCountLimit());
				} else if(i == 2) {
					enemies[i][j].setType(4);
					enemies[i][j].setPoints(100);
					enemies[i][j].setSprite(sprites.getAlienAnimation(4, 0));
					enemies[i][j].setBulletSpeed(settings.getSpawnCount());
				} else {
					enemies[i][j].setType(5);
					enemies[i][j].setPoints(50);
					enemies[i][j].setSprite(sprites.getAlienAnimation(5, 0));
					enemies[i][j].setBulletSpeed(settings.getHealth());
				}
				// Row 0 keeps columns 3 to 6, row 1 keeps columns 2 to 7 and row 2 keeps columns 1
				// to 8.
				if(i == 0 && (j < 3 || j > 6)) {
					enemies[i][j].setAlive(false);
					remaining--;
				}
				if(i == 1 && (j < 2 || j > 7)) {
					enemies[i][j].setAlive(false);
					remaining--;
				}
				if(i == 2 && (j < 1 || j > 8)) {
					enemies[i][j].setAlive(false);
					remaining--;
				}
			}
		}
	}	

	/**
	 * Places each cell at its home rectangle, moving enemyHeight down per row and enemyWidth right
	 * per column, and records the screen size that the scheduler and the edge checks read.
	 * setOffsetX and setOffsetY must be called first, since the origin uses them.
	 */
	public void layoutEnemies(int width, int height, FloatPair pair) {
		this.width = width;
		this.height = height;
		int x;
		int y = offsetY;
		// A mirrored layout starts at the left margin; otherwise the ten columns end offsetX from
		// the right edge, so width 1080, enemyWidth 60 and offsetX 20 give x = 460.
		if(mirrored)
			x = offsetX;
		else
			x = width - enemyWidth * 10 - offsetX;
		this.swarmHeight = enemyHeight * 6;
		Log.d("Galaxian", "Swarm height: " + swarmHeight);
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++) {
				enemies[i][j].setBounds(x, y, enemyWidth, enemyHeight);
				enemies[i][j].applyScreen(this.width, this.height, offsetX, pair);
				// Bullet size depends on the missile bitmap for the enemy's type, so sprites must
				// be set before layout.
				Bitmap bullet = sprites.getMissileBitmap(enemies[i][j].getType(), 0);
				enemies[i][j].setBulletSize(bullet.getWidth(), bullet.getHeight());
				x = x + enemyWidth;
			}
			
			// Each row restarts at the same x, so the columns line up.
			x = mirrored ? offsetX : width - enemyWidth * 10 - offsetX;
			y = y + enemyHeight;
		}
	}

	/**
	 * Unlike layoutEnemies, it does not call setBounds on the cells; it only records the screen
	 * size and swarmHeight and reapplies screen scaling to each enemy.
	 */
	public void restoreLayout(int width, int height, FloatPair pair) {
		this.width = width;
		this.height = height;
		this.swarmHeight = enemyHeight * 6;
		Log.d("Galaxian", "Swarm height from restored state is: " + swarmHeight);
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++) {
				enemies[i][j].applyScreen(this.width, this.height, offsetX, pair);
			}
		}
	}

	public void setSprites(SpriteSheet sprites) {
		this.sprites = sprites;
	}
	
	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Clears any pending tick first so that calling start twice does not run two chains, then runs
	 * the first tick at once on the calling thread; when isResuming is true, that tick only
	 * reposts itself.
	 */
	public void start(boolean isResuming) {
		stop();
		attackTask.delayFirst = isResuming;
		attackTask.run();
	}

	/**
	 * Removes every pending callback and message, which halts the attack chain.
	 */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Runs one frame for every cell: it moves attacking enemies and checks them against the ship,
	 * advances bullets left by dead shooters, slides the formation and tests the ship's bullet,
	 * then turns the slide around at the margins.
	 */
	public void updateEnemies(SpaceShip ship) {
		// The outer cells of the top row serve as edge markers even though reset marks them dead;
		// slide is called on every cell, alive or not.
		Enemy leftEnemy = enemies[0][0];
		Enemy rightEnemy = enemies[0][enemies[0].length -1];
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++)  {
				Enemy enemy = enemies[i][j];
                if(enemy.isMoving()) {
                    enemy.update(sprites.getShipPosition(), sprites.getShipOffsetY());
                    enemy.advanceShot();
                    RectF bounds = enemy.getCurrentBounds();
                    // A ship rammed by an enemy kills that enemy and counts it off remaining, but
                    // awards 0 points.
                    if(RectF.intersects(bounds, ship.getBounds()) && sprites.alienHitsShip(enemy.getType(), bounds, 0)) {
                        enemy.setAlive(false);
                        enemy.setMoving(false);
                        sprites.onAlienKilled(bounds, true, 0);
                        sprites.onShipHit(ship.getBounds(), bounds, true);
                        remaining--;
                    }
                    Bullet bullet = enemy.getBullet();
                    if(bullet != null && !bullet.isInactive()) {
                        if(ship.collidesWith(bullet.getBounds()) && sprites.missileHitsShip(enemy.getType(), bullet.getBounds(), 0)) {
                            enemy.hold(); // on bullet-ship collision stop enemy immediately
                            enemy.setShooting(false);
                            bullet.setInactive(true);
                            sprites.onShipHit(ship.getBounds(), null, false);
                        }
                    }
                }
                // A lingering bullet belongs to a killed shooter; it keeps flying and can still
                // hit the ship until advanceBullet returns false.
                if(enemy.isBulletLingering()) {
                    if(enemy.advanceBullet()) {
                        Bullet bullet = enemy.getBullet();
                        if(bullet != null && !bullet.isInactive()) {
	                        if(ship.collidesWith(bullet.getBounds()) && sprites.missileHitsShip(enemy.getType(), bullet.getBounds(), 0)) {
	                        	bullet.setInactive(true);
	                            sprites.onShipHit(ship.getBounds(), null, false);
	                        }
                        }
                    } else {
                        enemy.setBulletLingering(false);
                    }
                }
                enemy.slide(movingRight);
                // The ship's bullet is marked inactive on its first hit, so one shot kills at most
                // one enemy per frame; the isAlive test skips dead cells.
                Bullet bullet = ship.getBullet();
                if(bullet != null && !bullet.isInactive()) {
                	if(enemy.intersects(bullet.getBounds()) && enemy.isAlive()) {
                		RectF hitBounds = enemy.getHitBounds();
                		enemy.setAlive(false);
                		enemy.setMoving(false);
                		// A shooter killed in the middle of a shot leaves its bullet lingering, so
                		// later frames still move and check it.
                		if(enemy.isShooting())
                			enemy.setBulletLingering(true);
                		bullet.setInactive(true);
                		remaining--;
                    	sprites.onAlienKilled(hitBounds, true, enemy.getPoints());
                	}
                }
			}

		}

		// With width 1080, offsetX 20 and enemyWidth 60, the swarm turns left once the right
		// marker's left edge passes 1000, and it turns right once the left marker reaches 20 or
		// less.
		if(leftEnemy.getHomeBounds().left <= offsetX && rightEnemy.getHomeBounds().left + enemyWidth < width - offsetX)
			movingRight = true;
		if(rightEnemy.getHomeBounds().left + enemyWidth > width - offsetX)
			movingRight = false;
	}

	/**
	 * Shortens the attack interval by step while delay is above 10; the check comes before the
	 * subtraction, so delay 12 with step 5 ends at 7. Zero or negative steps change nothing.
	 */
	public void accelerate(int step) {
		if(delay > 10) {
            if(step > 0)
                delay -= step;
		}
	}

	/**
	 * Formation enemies are drawn first and attacking ones second, so moving enemies paint over
	 * the formation; moving ones get only the missile bitmap, through drawSprite.
	 */
	public void draw(Canvas canvas) {
        for(int i = 0; i < enemies.length; i++) {
            for(int j = 0; j < enemies[0].length; j++)
                if(!enemies[i][j].isMoving()) {
                	Enemy enemy = enemies[i][j];
                    enemy.draw(canvas, sprites.getAlienBitmap(enemy.getType(), 0), sprites.getMissileBitmap(enemies[i][j].getType(), 0));
                }
        }
        for(int i = 0; i < enemies.length; i++) {
            for(int j = 0; j < enemies[0].length; j++)
            	if(enemies[i][j].isMoving()) {
                	Enemy enemy = enemies[i][j];
                    enemy.drawSprite(canvas, sprites.getMissileBitmap(enemy.getType(), 0));
            	}

        }
	}

	public void stopShooting() {
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++) {
				enemies[i][j].stopShooting(); // Cease bullet firing, if any
			}
		}
	}

	/**
	 * Restores the full count before createEnemies subtracts the 12 pyramid gaps, picks a new side
	 * for the formation and replaces every Enemy object; layoutEnemies must follow to give them
	 * positions.
	 */
	public void reset(DifficultySettings settings) {
		remaining = 6 * 10;
		this.mirrored = random.nextInt() %2 == 0;
		createEnemies(settings);
	}

	public int getDelay() {
		return delay;
	}

	/**
	 * Writes fields in exactly the order the Parcel constructor reads them, so any new field must
	 * go at the same position in both.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(enemyWidth);
		parcel.writeInt(enemyHeight);
		parcel.writeParcelable(new EnemyArrayParcel(enemies), i);
		parcel.writeInt(remaining);
		parcel.writeByte(movingRight ? (byte)1 : 0);
		parcel.writeByte(mirrored ? (byte)1 : (byte)0);
		parcel.writeInt(delay);
	}

	public boolean isCleared() {
		return remaining == 0;
	}

	/**
	 * Only used to post and remove the scheduler Runnable; the no-argument Handler constructor
	 * binds it to the Looper of the creating thread, so ticks run on that thread, which must have
	 * a Looper.
	 */
	private static class SwarmHandler extends Handler {
		private SwarmHandler() {
			
		}
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message); // should never be called
		}
	}

	/**
	 * Reassigns each enemy's animation from the current sheet according to its type, for use after
	 * setSprites swaps the sheet.
	 */
	public void refreshSprites() {
		for(int i = 0; i < enemies.length; i++) {
			for(int j = 0; j < enemies[0].length; j++) {
				enemies[i][j].setSprite(sprites.getAlienAnimation(enemies[i][j].getType(), 0));
			}
		}
	}

	/**
	 * Set delay in milliseconds. This is the time in between attacks.
	 * @param delay Time interval in milliseconds.
	 */
	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The transient fields stay zero and sprites stays null until the setters and restoreLayout
	 * run.
	 */
	public EnemySwarm(Parcel parcel) {
		this.random = new Random();
        this.movingRight = true;
        this.enemyWidth = parcel.readInt();
        this.enemyHeight = parcel.readInt();
		// The grid arrives wrapped in EnemyArrayParcel, matching how writeToParcel stores it.
		this.enemies = ((EnemyArrayParcel)parcel.readParcelable(quanovex.biz.alienswarm.game.EnemyArrayParcel.class.getClassLoader())).getEnemies();
		this.remaining = parcel.readInt();
		this.movingRight = parcel.readByte() != 0;
		this.mirrored = parcel.readByte() != 0;
		this.delay = parcel.readInt();
		this.attackTask = new AttackScheduler(this);
		this.handler = new SwarmHandler();
	}
}
