package render;

/**
 * Events the game reports to its host. Score updates also carry the kill count and survival time.
 */
public interface GameCallbacks {

    void onPause2();

    void onStart2();

    void onReset();

    void onStop2();

    void onWaveStart();

    void onResume2();

    void onScoreChanged(int score, int killedEnemies, long survivalTime);

    void setSoundEnabled(boolean enabled);

    void onGameOver();

    void setMusicEnabled(boolean enabled);

    void onLevelComplete();
}
