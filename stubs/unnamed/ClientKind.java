// Stand-in for the CCT ClientInfo.ClientType enum.
package unnamed;

public enum ClientKind {
    /**
     * Only ANDROID_FIREBASE exists in this stub; the CCT ClientType enum also has UNKNOWN.
     */
    ANDROID_FIREBASE
}
