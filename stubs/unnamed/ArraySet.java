// Stand-in for androidx.collection's ArraySet storage.
package unnamed;

public final class ArraySet {
    public int size;
    public int[] hashes;
    public Object[] values;
}
