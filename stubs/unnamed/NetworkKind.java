// Stand-in for the CCT NetworkConnectionInfo.NetworkType enum (code = ordinal, NONE = -1).
package unnamed;

public enum NetworkKind {
    MOBILE, WIFI, MOBILE_MMS, MOBILE_SUPL, MOBILE_DUN, MOBILE_HIPRI, WIMAX, BLUETOOTH, DUMMY, ETHERNET,
    MOBILE_FOTA, MOBILE_IMS, MOBILE_CBS, WIFI_P2P, MOBILE_IA, MOBILE_EMERGENCY, PROXY, VPN, NONE;

    public static NetworkKind fromCode(Integer code) {
        if (code == null) return null;
        if (code == -1) return NONE;
        return code >= 0 && code < NONE.ordinal() ? values()[code] : null;
    }
}
