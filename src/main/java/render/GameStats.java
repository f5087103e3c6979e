package render;

import java.io.Serializable;

/**
 * Counters for one game run. It is Serializable and holds only primitives.
 */
public final class GameStats implements Serializable {

    private long elapsedTime;
    private long score;
    private long startTime;
    private short lives;
    private int shots;
    private int hits;
    private short ammo;
    private int deaths;
    private boolean paused;
    private int killTarget;
    private boolean gameOver;
    private int kills;

    /**
     * Starts from a full reset, so score and start time are 0, lives 3, and hits and ammo 1.
     */
    public GameStats() {
        this.reset(true);
    }

    public void setStartTime(long time) {
        this.startTime = time;
    }

    public void setLives(short lives) {
        this.lives = lives;
    }

    public void setKillTarget(int target) {
        this.killTarget = target;
    }

    public void setAmmo(short ammo) {
        this.ammo = ammo;
    }

    public void addElapsedTime(long elapsed) {
        this.elapsedTime += elapsed;
    }

    public void addScore(long points) {
        this.score += points;
    }

    public void addKills(int kills) {
        this.kills += kills;
    }

    public void addHits(int hits) {
        this.hits += hits;
    }

    public boolean isTargetReached() {
        // A kill target of 0, the default, counts as reached right away.
        return this.kills >= this.killTarget;
    }

    public void loseLife() {
        // Nothing stops at zero here, so lives can go negative. hasLives only reports lives above
        // 0.
        this.lives--;
    }

    public void useAmmo(short ammo) {
        this.ammo -= ammo;
    }

    public int getDeaths() {
        return this.deaths;
    }

    public long getElapsedTime() {
        return this.elapsedTime;
    }

    public long getScore() {
        return this.score;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public short getLives() {
        return this.lives;
    }

    public int getShots() {
        return this.shots;
    }

    public int getHits() {
        return this.hits;
    }

    public boolean hasLives() {
        return this.lives > 0;
    }

    public void addDeath() {
        this.deaths++;
    }

    public void gainLife() {
        this.lives = (short)(this.lives + 1);
    }

    public void addShot() {
        this.shots++;
    }

    public boolean isOutOfAmmo() {
        // Only exactly zero counts as out. useAmmo can take ammo below zero, and then this returns
        // false.
        return this.ammo == 0;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isGameOver() {
        return this.gameOver;
    }

    /**
     * With resetScore false, score and start time carry over. Elapsed time, kills and the pause
     * flag restart, with hits and ammo at 1 and lives at 3. Shots, deaths, kill target and the
     * game-over flag are never touched here.
     */
    public void reset(boolean resetScore) {
        this.elapsedTime = 0L;
        if (resetScore) {
            this.score = 0L;
            this.startTime = 0L;
        }

        this.hits = 1;
        this.ammo = 1;
        this.lives = 3;
        this.kills = 0;
        this.paused = false;
    }

    public void resetKills() {
        this.kills = 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public void setScore(long score) {
        this.score = score;
    }
}
