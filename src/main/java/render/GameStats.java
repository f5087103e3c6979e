package render;

import java.io.Serializable;

/**
 * Counters for one game run. It is Serializable and holds only primitives.
 */
public final class GameStats implements Serializable {

    private long score;
    private long highScore;
    private long savedHighScore;
    private short lives;
    private int swarmKills;
    private int wave;
    private short wavesLeft;
    private int bossKills;
    private boolean paused;
    private int bonusTarget;
    private boolean gameOver;
    private int bonusPoints;

    /**
     * Starts from a full reset, so the high scores are 0, lives 3, and wave and waves left 1.
     */
    public GameStats() {
        this.reset(true);
    }

    public void setSavedHighScore(long highScore) {
        this.savedHighScore = highScore;
    }

    public void setLives(short lives) {
        this.lives = lives;
    }

    public void setBonusTarget(int target) {
        this.bonusTarget = target;
    }

    public void setWavesLeft(short wavesLeft) {
        this.wavesLeft = wavesLeft;
    }

    public void addScore(long points) {
        this.score += points;
    }

    public void addHighScore(long points) {
        this.highScore += points;
    }

    public void addBonusPoints(int points) {
        this.bonusPoints += points;
    }

    public void addWaves(int waves) {
        this.wave += waves;
    }

    public boolean isTargetReached() {
        // A bonus target of 0, the default, counts as reached right away.
        return this.bonusPoints >= this.bonusTarget;
    }

    public void loseLife() {
        // Nothing stops at zero here, so lives can go negative. hasLives only reports lives above
        // 0.
        this.lives--;
    }

    public void useWaves(short waves) {
        this.wavesLeft -= waves;
    }

    public int getBossKills() {
        return this.bossKills;
    }

    public long getScore() {
        return this.score;
    }

    public long getHighScore() {
        return this.highScore;
    }

    public long getSavedHighScore() {
        return this.savedHighScore;
    }

    public short getLives() {
        return this.lives;
    }

    public int getSwarmKills() {
        return this.swarmKills;
    }

    public int getWave() {
        return this.wave;
    }

    public boolean hasLives() {
        return this.lives > 0;
    }

    public void addBossKill() {
        this.bossKills++;
    }

    public void gainLife() {
        this.lives = (short)(this.lives + 1);
    }

    public void addSwarmKill() {
        this.swarmKills++;
    }

    public boolean isOutOfWaves() {
        // Only exactly zero counts as out. useWaves can take the waves left below zero, and then
        // this returns false.
        return this.wavesLeft == 0;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isGameOver() {
        return this.gameOver;
    }

    /**
     * With resetHighScore false, the high scores carry over. The score, the bonus points and the
     * pause flag restart, with wave and waves left at 1 and lives at 3. Swarm and boss kills, the
     * bonus target and the game-over flag are never touched here.
     */
    public void reset(boolean resetHighScore) {
        this.score = 0L;
        if (resetHighScore) {
            this.highScore = 0L;
            this.savedHighScore = 0L;
        }

        this.wave = 1;
        this.wavesLeft = 1;
        this.lives = 3;
        this.bonusPoints = 0;
        this.paused = false;
    }

    public void resetBonusPoints() {
        this.bonusPoints = 0;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setGameOver(boolean gameOver) {
        this.gameOver = gameOver;
    }

    public void setHighScore(long highScore) {
        this.highScore = highScore;
    }
}
