package render;

/**
 * Events the game reports to its host. The game over event carries the swarm and boss kills and
 * the score.
 */
public interface GameCallbacks {

    void onHighScore();

    void onGamePaused();

    void onGameResumed();

    void onShipHit();

    void onEnemyKilled();

    void onRegionHit();

    void onGameOver(int swarmKills, int bossKills, long score);

    void onMusicToggled(boolean enabled);

    void onExtraShip();

    void onSoundToggled(boolean enabled);

    void onLevelComplete();
}
