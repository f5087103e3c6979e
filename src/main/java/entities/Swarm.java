/*
 * Builds a fresh four-by-eight SwarmCell grid on each call. A phase counter, growing until reset,
 * chooses which rows carry health bars and how much health they get.
 */
package entities;

/**
 * Builds the minion grid of each boss phase: four rows of eight, with the alien types 2 to 5 from
 * the top row down. The phases of a game follow the three bosses: in the first the top row has
 * health bars and 2 health, in the second the top two rows have them and 3 health, in the third
 * three rows and 4 health, and then it starts over. reset begins a new game at the first phase.
 */
public class Swarm {

    private static final int ROWS = 4;
    private static final int COLUMNS = 8;

    private int phase;

    public void reset() {
        phase = 0;
    }

    /**
     * @return a new grid for the next boss phase
     */
    public SwarmCell[][] getCells() {
        // step is always 0, 1 or 2. Phase 4 gives step 1, so rows 0 and 1 get health bars and
        // health 3, while rows 2 and 3 get health 1.
        int step = phase % 3;
        phase++;
        SwarmCell[][] cells = new SwarmCell[ROWS][COLUMNS];
        for (int row = 0; row < ROWS; row++) {
            boolean healthBar = row <= step;
            for (int column = 0; column < COLUMNS; column++) {
                // The type is row + 2, the variant is always 0, and every cell starts alive.
                cells[row][column] = new SwarmCell(row + 2, 0, healthBar ? step + 2 : 1, true, healthBar);
            }
        }
        return cells;
    }
}
