/*
 * Cycles through three bosses with a counter that only grows until reset. Each call returns a new
 * Boss whose first constructor argument is 20, 30 or 40, so no boss state carries over between
 * phases.
 */
package entities;

import quanovex.biz.alienswarm.game.boss.Boss;

import resources.IdRes;

/**
 * Hands out the boss of each boss phase: the first, second and third boss in turn, each new and
 * at full health, and then the first again. The boss kind is its drawable. reset begins a new
 * game with the first boss.
 */
public class BossController {

    private int next;

    public void reset() {
        next = 0;
    }

    public Boss getBoss() {
        // A counter of 4 gives index 1, the second boss.
        int index = next % 3;
        next++;
        switch (index) {
            case 0:
                return new Boss(20, IdRes.firstBoss);
            case 1:
                return new Boss(30, IdRes.secondBoss);
            default:
                return new Boss(40, IdRes.thirdBoss);
        }
    }
}
