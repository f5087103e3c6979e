/*
 * Runs four boss phases through BossController and Swarm side by side. It checks that the boss
 * kind wraps back to the first after three, and that each grid keeps its row types and ties health
 * above 1 to the health bar. After reset, both start again at the first phase.
 */
package entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resources.IdRes;

@RunWith(RobolectricTestRunner.class)
public class BossPhasesTest {

    @Test
    public void eachBossPhaseBringsTheNextOfThreeBossesAndAFreshGridUntilANewGame() {
        Swarm swarm = new Swarm();
        BossController bosses = new BossController();
        int[] kinds = {IdRes.firstBoss, IdRes.secondBoss, IdRes.thirdBoss, IdRes.firstBoss};
        for (int phase = 0; phase < 4; phase++) {
            assertEquals(kinds[phase], bosses.getBoss().getKind());
            // four rows of the alien types 2 to 5, all alive; health bars on the top rows only,
            // and those minions take more than one hit
            SwarmCell[][] cells = swarm.getCells();
            assertEquals(4, cells.length);
            // Row 0 always has a bar because step is at least 0, and row 3 never does because step
            // is at most 2.
            assertTrue(cells[0][0].hasHealthBar() && !cells[3][0].hasHealthBar());
            for (int row = 0; row < 4; row++)
                for (SwarmCell cell : cells[row]) {
                    assertEquals(row + 2, cell.getType());
                    assertTrue(cell.isAlive());
                    // Health is step + 2 with a bar and 1 without, so a bar and health above 1
                    // always go together.
                    assertEquals(cell.hasHealthBar(), cell.getHealth() > 1);
                }
        }
        bosses.reset();
        swarm.reset();
        assertEquals(IdRes.firstBoss, bosses.getBoss().getKind());
        assertTrue(swarm.getCells()[0][0].hasHealthBar());
    }
}
