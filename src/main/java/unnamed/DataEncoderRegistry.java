package unnamed;

public final class DataEncoderRegistry implements lv0 {
    /**
     * Shared instance. The static block registers the fields once, when the class first loads.
     */
    public static final DataEncoderRegistry INSTANCE = new DataEncoderRegistry();

    static {
        mt.C(mt.u(nu1.class, new xt1(1, ku1.DEFAULT)));
        mt.C(mt.u(nu1.class, new xt1(2, ku1.DEFAULT)));
        mt.C(mt.u(nu1.class, new xt1(3, ku1.DEFAULT)));
    }

    @Override // unnamed.lv0
    public final void encode(Object obj, Object obj2) {
        // Always throws. This registry never encodes a value.
        throw mt.h(obj);
    }
}
