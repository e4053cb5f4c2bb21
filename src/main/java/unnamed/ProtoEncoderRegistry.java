package unnamed;

public final class ProtoEncoderRegistry implements lv0 {
    /**
     * Shared instance. The static block registers the four fields once, when the class loads.
     */
    public static final ProtoEncoderRegistry INSTANCE = new ProtoEncoderRegistry();

    static {
        mt.C(mt.v(tw1.class, new zv1(1, rw1.DEFAULT)));
        mt.C(mt.v(tw1.class, new zv1(2, rw1.DEFAULT)));
        mt.C(mt.v(tw1.class, new zv1(3, rw1.DEFAULT)));
        mt.C(mt.v(tw1.class, new zv1(4, rw1.DEFAULT)));
    }

    @Override // unnamed.lv0
    public final void encode(Object obj, Object obj2) {
        // Always throws and never encodes.
        throw mt.h(obj);
    }
}
