// Stand-in for the CCT NetworkConnectionInfo message.
package unnamed;

public final class NetworkInfo {
    public final NetworkKind networkType;
    public final MobileSubtypeKind mobileSubtype;

    public NetworkInfo(NetworkKind networkType, MobileSubtypeKind mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
}
