/*
 * Wraps a two-dimensional Enemy grid so it can travel in a Parcel. writeToParcel stores the row
 * and column counts and then each cell, row by row. The Parcel constructor reads them back in that
 * order into a new rectangular array, and CREATOR is the hook Android uses to call it.
 */
package quanovex.biz.alienswarm.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Enemy array wrapping parcel for saving and restoring the swarm's grid, the twin of
 * BossMinionArrayParcel.
 */
public class EnemyArrayParcel implements Parcelable {

    /**
     * Required by Parcelable; newArray only allocates, so every element is left null.
     */
    public static final Parcelable.Creator<EnemyArrayParcel> CREATOR = new Parcelable.Creator<EnemyArrayParcel>() {
        public EnemyArrayParcel createFromParcel(Parcel source) {
            return new EnemyArrayParcel(source);
        }

        public EnemyArrayParcel[] newArray(int size) {
            return new EnemyArrayParcel[size];
        }
    };
    private Enemy[][] enemies;

    public EnemyArrayParcel(Enemy[][] enemies) {
        // The array is kept by reference, not copied.
        this.enemies = enemies;
    }

    public Enemy[][] getEnemies() {
        return enemies;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A non-null grid needs at least one row, because the column count is taken from row 0.
        if (enemies == null) {
            // A null grid is written as 0 by 0 and restores as null.
            dest.writeInt(0);
            dest.writeInt(0);
        } else {
            // Every row must be as long as row 0.
            int rows = enemies.length, cols = enemies[0].length;

            // Rows first, then columns, the order the Parcel constructor reads them in.
            dest.writeInt(rows);
            dest.writeInt(cols);
            for (int i = 0; i < enemies.length; ++i) {
                for (int j = 0; j < enemies[i].length; ++j) {
                    // Each cell is written through its own Parcelable, rows outer and columns
                    // inner, matching the reading loop.
                    dest.writeParcelable(enemies[i][j], flags);
                }
            }
        }
    }

    public EnemyArrayParcel(Parcel in) {
        int rows = in.readInt(), cols = in.readInt();
        // A grid with zero rows or zero columns leaves enemies null, just as a null grid does.
        if (rows == 0 || cols == 0) {
            return;
        }

        enemies = new Enemy[rows][cols];
        for (int i = 0; i < enemies.length; ++i) {
            for (int j = 0; j < enemies[i].length; ++j) {
                // Enemy's class loader is passed so the cell's own creator can be found.
                enemies[i][j] = in.readParcelable(Enemy.class.getClassLoader());
            }
        }
    }
}
