package unnamed;

import java.util.ConcurrentModificationException;

public abstract class ArraySetUtils {
    /**
     * Finds obj among entries whose hashes equal hash, with hashes kept sorted. Returns its index, or
     * the bitwise complement of the insertion point.
     */
    public static final int indexOf(ArraySet arraySet, Object obj, int hash) {
        int size = arraySet.size;
        if (size == 0) {
            return -1;
        }
        int index;
        try {
            index = BinarySearchHelper.binarySearch(size, hash, arraySet.hashes);
        } catch (IndexOutOfBoundsException unused) {
            // An index outside the arrays means size and hashes disagree, which happens when the
            // set changed during the lookup.
            throw new ConcurrentModificationException();
        }
        if (index < 0 || ObjectUtils.equal(obj, arraySet.values[index])) {
            return index;
        }
        // Equal hashes form one run, so the search scans forward and then backward from the
        // binary-search hit.
        int end = index + 1;
        while (end < size && arraySet.hashes[end] == hash) {
            if (ObjectUtils.equal(obj, arraySet.values[end])) {
                return end;
            }
            end++;
        }
        for (int i = index - 1; i >= 0 && arraySet.hashes[i] == hash; i--) {
            if (ObjectUtils.equal(obj, arraySet.values[i])) {
                return i;
            }
        }
        // Insert after the run: with hashes [3,5,5,7] and no match for hash 5, end stops at 3,
        // giving ~3 = -4.
        return ~end;
    }
}
