/*
 * Immutable value object: the constructor fixes the five values and the getters only read them
 * back. Swarm builds these cells for each boss phase.
 */
package entities;

/**
 * One slot of the boss phase's minion grid: the alien type (2 to 5, as the rows of the normal
 * swarm), its sprite variant, the minion's health, whether the slot holds a minion, and whether
 * that minion shows a health bar.
 */
public class SwarmCell {

    private final int type;
    private final int variant;
    /**
     * Swarm gives 1 to minions without a health bar and 2 to 4 to those with one.
     */
    private final int health;
    /**
     * false marks an empty slot; Swarm only ever sets true.
     */
    private final boolean alive;
    private final boolean hasHealthBar;

    public SwarmCell(int type, int variant, int health, boolean alive, boolean hasHealthBar) {
        this.type = type;
        this.variant = variant;
        this.health = health;
        this.alive = alive;
        this.hasHealthBar = hasHealthBar;
    }

    public int getType() {
        return type;
    }

    public int getVariant() {
        return variant;
    }

    public int getHealth() {
        return health;
    }

    public boolean isAlive() {
        return alive;
    }

    /**
     * @return whether the minion has a health bar
     */
    public boolean hasHealthBar() {
        return hasHealthBar;
    }
}
