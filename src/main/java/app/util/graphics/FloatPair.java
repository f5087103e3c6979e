/*
 * Holder of two floats, unchangeable after construction, whose toString prints them as
 * [first][second], for example [1.0][2.5].
 */
package app.util.graphics;

/**
 * Holds a pair of float values.
 */
public class FloatPair {
    private float first;
    private float second;

    public FloatPair(float first, float second)
    {
        this.first = first;
        this.second = second;
    }

    public float getSecond() { return second; }

    public float getFirst() { return first; }

    @Override
    public String toString() {
        return "[" + first + "][" + second + "]";
    }
}
