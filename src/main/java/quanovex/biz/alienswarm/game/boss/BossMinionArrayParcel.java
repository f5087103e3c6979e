package quanovex.biz.alienswarm.game.boss;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Boss minion array wrapping parcel for saving and restoring grid states.
 */
public class BossMinionArrayParcel implements Parcelable {

    public static final Parcelable.Creator<BossMinionArrayParcel> CREATOR = new Parcelable.Creator<BossMinionArrayParcel>() {
        public BossMinionArrayParcel createFromParcel(Parcel source) {
            return new BossMinionArrayParcel(source);
        }

        public BossMinionArrayParcel[] newArray(int size) {
            return new BossMinionArrayParcel[size];
        }
    };
    private BossMinion[][] minions;

    public BossMinionArrayParcel(BossMinion[][] minions) {
        // The array is kept by reference, not copied.
        this.minions = minions;
    }

    public BossMinion[][] getMinions() {
        return minions;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation. For example, if the object will include a
     * file descriptor in the output of {@link #writeToParcel(Parcel, int)}, the return value
     * of this method must include the
     * {@link #CONTENTS_FILE_DESCRIPTOR} bit.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (minions == null) {
            // A null grid is written as 0 by 0 and restores as null.
            dest.writeInt(0);
            dest.writeInt(0);
        } else {
            // Column count comes from row 0, so the grid must have at least one row and every row
            // the same length; the reader expects exactly rows times cols entries.
            int rows = minions.length, cols = minions[0].length;

            // Stores the array dimensions
            dest.writeInt(rows);
            dest.writeInt(cols);
            // Write minions
            for (int i = 0; i < minions.length; ++i) {
                for (int j = 0; j < minions[i].length; ++j) {
                    // Null cells are written as null and read back as null.
                    dest.writeParcelable(minions[i][j], flags);
                }
            }
        }
    }

    public BossMinionArrayParcel(Parcel in) {
        int rows = in.readInt(), cols = in.readInt();
        // Any zero dimension leaves minions null, so an empty grid also comes back as null.
        if (rows == 0 || cols == 0) {
            return;
        }

        minions = new BossMinion[rows][cols];
        for (int i = 0; i < minions.length; ++i) {
            for (int j = 0; j < minions[i].length; ++j) {
                minions[i][j] = in.readParcelable(BossMinion.class.getClassLoader());
            }
        }
    }
}
