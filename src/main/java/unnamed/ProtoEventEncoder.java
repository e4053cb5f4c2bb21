/*
 * Singleton encoder whose static block builds field descriptors for tags 1 and 2 with default
 * integer encoding; encode writes nothing and always throws CommonUtil's encoding error for the
 * object.
 */
package unnamed;

public final class ProtoEventEncoder implements Encoder {
  public static final ProtoEventEncoder INSTANCE = new ProtoEventEncoder();

  static {
    CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(1, IntEncodingKind.DEFAULT)));
    CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(2, IntEncodingKind.DEFAULT)));
  }

  @Override
  public final void encode(Object obj, Object writer) {
    throw CommonUtil.encodingError(obj);
  }
}
