// Stand-in for androidx.collection's ContainerHelpers.binarySearch.
package unnamed;

public final class BinarySearchHelper {
    /** Index of hash among the first size entries, or the complement of its insertion point. */
    public static int binarySearch(int size, int hash, int[] hashes) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int midHash = hashes[mid];
            if (midHash < hash) {
                low = mid + 1;
            } else if (midHash > hash) {
                high = mid - 1;
            } else {
                return mid;
            }
        }
        return ~low;
    }
}
