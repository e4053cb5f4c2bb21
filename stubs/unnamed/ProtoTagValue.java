// Stand-in for Firebase encoders' AtProtobuf: a @Protobuf annotation value built in code.
package unnamed;

import java.lang.annotation.Annotation;

/**
 * Uses identity equality, unlike AtProtobuf's annotation equals and hashCode.
 */
public final class ProtoTagValue implements ProtoTag {
    private final int tag;
    private final IntEncodingKind intEncoding;

    public ProtoTagValue(int tag, IntEncodingKind intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public IntEncodingKind intEncoding() {
        return intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ProtoTag.class;
    }
}
