/*
 * Exposes one shared Encoder instance whose class initializer builds field descriptors for proto
 * tags 1 to 4, each with default int encoding. encode writes nothing and always throws the error
 * that CommonUtil.encodingError builds from its first argument.
 */
package unnamed;

public final class ProtoEncoderRegistry implements Encoder {
    public static final ProtoEncoderRegistry INSTANCE = new ProtoEncoderRegistry();

    static {
        CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(1, IntEncodingKind.DEFAULT)));
        CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(2, IntEncodingKind.DEFAULT)));
        CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(3, IntEncodingKind.DEFAULT)));
        CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(4, IntEncodingKind.DEFAULT)));
    }

    @Override // unnamed.Encoder
    public final void encode(Object obj, Object obj2) {
        throw CommonUtil.encodingError(obj);
    }
}
