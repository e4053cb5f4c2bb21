package unnamed;

import java.util.ConcurrentModificationException;

public abstract class ArraySetUtils {
    /**
     * Finds obj among entries whose hashes equal i, with hashes kept sorted. Returns its index, or
     * the bitwise complement of the insertion point.
     */
    public static final int indexOf(ArraySet arraySet, Object obj, int i) {
        int i2 = arraySet.size;
        if (i2 == 0) {
            return -1;
        }
        int iBinarySearch;
        try {
            iBinarySearch = BinarySearchHelper.binarySearch(i2, i, arraySet.hashes);
        } catch (IndexOutOfBoundsException unused) {
            // An index outside the arrays means size and hashes disagree, which happens when the
            // set changed during the lookup.
            throw new ConcurrentModificationException();
        }
        if (iBinarySearch < 0 || ObjectUtils.equal(obj, arraySet.values[iBinarySearch])) {
            return iBinarySearch;
        }
        // Equal hashes form one run, so the search scans forward and then backward from the
        // binary-search hit.
        int i3 = iBinarySearch + 1;
        while (i3 < i2 && arraySet.hashes[i3] == i) {
            if (ObjectUtils.equal(obj, arraySet.values[i3])) {
                return i3;
            }
            i3++;
        }
        for (int i4 = iBinarySearch - 1; i4 >= 0 && arraySet.hashes[i4] == i; i4--) {
            if (ObjectUtils.equal(obj, arraySet.values[i4])) {
                return i4;
            }
        }
        // Insert after the run: with hashes [3,5,5,7] and no match for hash 5, i3 ends at 3,
        // giving ~3 = -4.
        return ~i3;
    }
}
