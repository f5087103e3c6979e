package render;

import android.graphics.RectF;

import java.util.ArrayList;

import quanovex.biz.alienswarm.game.Enemy;

/**
 * Enemies are kept in insertion order. All of them share one bounds rectangle, which startFormation
 * hands to each enemy.
 */
public class EnemyGroup {

    private final ArrayList<Enemy> enemies;
    private final RectF bounds;

    public EnemyGroup() {
        this.enemies = new ArrayList<>();
        this.bounds = new RectF();
    }

    public void addEnemy(Enemy enemy) {
        this.enemies.add(enemy);
    }

    public void startFormation() {
        for (int i = 0; i < this.enemies.size(); i++) {
            this.enemies.get(i).startFormation(this.bounds);
        }
    }

    /**
     * Takes a width and height, not right and bottom. For example, left 10 and width 50 give right
     * 60.
     */
    public void setBounds(float left, float top, float width, float height) {
        this.bounds.set(left, top, left + width, top + height);
    }

    public int getCount() {
        return this.enemies.size();
    }
}
