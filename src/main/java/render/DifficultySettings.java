/*
 * Holds one difficulty preset: enemy, bullet and spawn counts, fire rate, health, lives, sizes,
 * speeds, wave size, bonus score, time limit, spawn delay and scale. Callers get a filled instance
 * from forLevel, which picks one of four private builders. Each builder creates an empty object
 * and fills every field through the setters. After that the object is a serializable value read
 * through the getters. The setters stay public, so a caller can still change a field.
 */
package render;

import java.io.Serializable;

public class DifficultySettings implements Serializable {

    private int enemyCountLimit;
    private int bulletCountLimit;
    private int fireRate;
    private int spawnCount;
    private int health;
    private float speedX;
    private float speedY;
    private float width;
    private float height;
    private float radius;
    private int lives;
    private int waveSize;
    private int bonusScore;
    private int timeLimit;
    private int levelIndex;
    private int spawnDelayMs;
    private float scale;

    /**
     * Levels 0 to 3 map to the easy, casual, normal and hard presets in that order. The casual
     * builder comes last in the file but is level 1, so forLevel(1) returns 11 enemies and a 3,000
     * spawn delay.
     */
    public static DifficultySettings forLevel(int level) {
        switch(level) {
            case 0: {
                return DifficultySettings.createEasy();
            }
            case 1: {
                return DifficultySettings.createCasual();
            }
            case 2: {
                return DifficultySettings.createNormal();
            }
            case 3: {
                return DifficultySettings.createHard();
            }
        }
        // Any other level, including negatives and 4 or more, gets null, so a caller has to check
        // before reading a getter.
        return null;
    }

    /**
     * Easiest preset: the longest spawn delay (4,000), the largest time limit (15), the fewest
     * enemies (9) and 3 lives. Height, width, radius, both speeds and the level index of 1 are the
     * same in all four presets.
     */
    private static DifficultySettings createEasy() {
        DifficultySettings config = new DifficultySettings();
        config.setSpawnDelayMs(4_000);
        config.setTimeLimit(15);
        config.setLevelIndex(1);
        config.setScale(1.3f);
        config.setEnemyCount(9);
        config.setHeight(1.5f);
        config.setWidth(2.0f);
        config.setRadius(3.0f);
        config.setSpeedX(2.0f);
        config.setSpeedY(3.0f);
        config.setShotDelay(8);
        config.setBulletCount(7);
        config.setSpawnCount(6);
        config.setHealth(5);
        config.setLives(3);
        config.setBonusScore(3500);
        config.setWaveSize(3);
        return config;
    }

    /**
     * Level 2: spawn delay 2,000, 13 enemies, health 9, 2 lives, bonus score 6,000 and time limit
     * 5.
     */
    private static DifficultySettings createNormal() {
        DifficultySettings config = new DifficultySettings();
        config.setSpawnDelayMs(2_000);
        config.setTimeLimit(5);
        config.setLevelIndex(1);
        config.setScale(1.9f);
        config.setEnemyCount(13);
        config.setHeight(1.5f);
        config.setWidth(2.0f);
        config.setRadius(3.0f);
        config.setSpeedX(2.0f);
        config.setSpeedY(3.0f);
        config.setShotDelay(12);
        config.setBulletCount(10);
        config.setSpawnCount(9);
        config.setHealth(9);
        config.setLives(2);
        config.setBonusScore(6000);
        config.setWaveSize(3);
        return config;
    }

    /**
     * Hardest preset: the shortest spawn delay (1,500), 14 enemies, a time limit of 0 and the
     * smallest wave size, 2. Its health and lives equal the normal preset's.
     */
    private static DifficultySettings createHard() {
        DifficultySettings config = new DifficultySettings();
        config.setSpawnDelayMs(1_500);
        config.setTimeLimit(0);
        config.setLevelIndex(1);
        config.setScale(2.3f);
        config.setEnemyCount(14);
        config.setHeight(1.5f);
        config.setWidth(2.0f);
        config.setRadius(3.0f);
        config.setSpeedX(2.0f);
        config.setSpeedY(3.0f);
        config.setShotDelay(13);
        config.setBulletCount(11);
        config.setSpawnCount(10);
        config.setHealth(9);
        config.setLives(2);
        config.setBonusScore(7000);
        config.setWaveSize(2);
        return config;
    }

    /**
     * Each value lies within the range from easy to normal, for example a spawn delay of 3,000
     * between 4,000 and 2,000.
     */
    private static DifficultySettings createCasual() {
        DifficultySettings config = new DifficultySettings();
        config.setSpawnDelayMs(3_000);
        config.setTimeLimit(10);
        config.setLevelIndex(1);
        config.setScale(1.7f);
        config.setEnemyCount(11);
        config.setHeight(1.5f);
        config.setWidth(2.0f);
        config.setRadius(3.0f);
        config.setSpeedX(2.0f);
        config.setSpeedY(3.0f);
        config.setShotDelay(10);
        config.setBulletCount(9);
        config.setSpawnCount(8);
        config.setHealth(7);
        config.setLives(3);
        config.setBonusScore(5000);
        config.setWaveSize(3);
        return config;
    }

    /**
     * Stored in enemyCountLimit and read back by getEnemyCount.
     */
    public void setEnemyCount(int count) {
        this.enemyCountLimit = count;
    }

    public void setBulletCount(int count) {
        this.bulletCountLimit = count;
    }

    /**
     * The value passed here is what getFireRate returns. The presets raise it from 8 on easy to 13
     * on hard.
     */
    public void setShotDelay(int delay) {
        this.fireRate = delay;
    }

    public void setSpawnCount(int count) {
        this.spawnCount = count;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public void setSpeedX(float speedX) {
        this.speedX = speedX;
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public void setWaveSize(int size) {
        this.waveSize = size;
    }

    public void setBonusScore(int bonus) {
        this.bonusScore = bonus;
    }

    public int getTimeLimit() {
        return this.timeLimit;
    }

    public int getLevelIndex() {
        return this.levelIndex;
    }

    public int getSpawnDelayMs() {
        return this.spawnDelayMs;
    }

    public float getScale() {
        return this.scale;
    }

    public int getEnemyCount() {
        return this.enemyCountLimit;
    }

    public int getBulletCountLimit() {
        return this.bulletCountLimit;
    }

    public int getFireRate() {
        return this.fireRate;
    }

    public int getSpawnCount() {
        return this.spawnCount;
    }

    public int getHealth() {
        return this.health;
    }

    public float getSpeedX() {
        return this.speedX;
    }

    public float getSpeedY() {
        return this.speedY;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public float getRadius() {
        return this.radius;
    }

    public int getLives() {
        return this.lives;
    }

    public int getWaveSize() {
        return this.waveSize;
    }

    public int getBonusScore() {
        return this.bonusScore;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public void setLevelIndex(int levelIndex) {
        this.levelIndex = levelIndex;
    }

    public void setSpawnDelayMs(int spawnDelayMs) {
        this.spawnDelayMs = spawnDelayMs;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
