package name.belvilia.andutil.collections;

/**
 * A list over a fixed array that is larger than needed, so adding never allocates. The first
 * mUsed entries of mArray are in use.
 */
public class OversizedArray<T> {

    public final T[] mArray;
    public int mUsed;

    public OversizedArray(T[] array) {
        mArray = array;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the array is full.
     */
    public void add(T item) {
        mArray[mUsed++] = item;
    }

    /**
     * Empties the list without clearing the references it held.
     */
    public void softClear() {
        mUsed = 0;
    }

}
