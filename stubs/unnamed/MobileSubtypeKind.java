// Stand-in for the CCT NetworkConnectionInfo.MobileSubtype enum (code = ordinal, COMBINED = 100).
package unnamed;

public enum MobileSubtypeKind {
    UNKNOWN_MOBILE_SUBTYPE, GPRS, EDGE, UMTS, CDMA, EVDO_0, EVDO_A, RTT, HSDPA, HSUPA, HSPA, IDEN, EVDO_B, LTE,
    EHRPD, HSPAP, GSM, TD_SCDMA, IWLAN, LTE_CA, COMBINED;

    public static MobileSubtypeKind fromCode(Integer code) {
        if (code == null) return null;
        if (code == 100) return COMBINED;
        return code >= 0 && code < COMBINED.ordinal() ? values()[code] : null;
    }
}
