/*
 * Singleton encoder that declares field descriptors for tags 1 and 2 when the class loads; its
 * encode method never writes and always throws the encoding error CommonUtil builds for the
 * object.
 */
package unnamed;

public final class ProtoEventEncoderCopy implements Encoder {
  public static final ProtoEventEncoderCopy INSTANCE = new ProtoEventEncoderCopy();

  static {
    CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(1, IntEncodingKind.DEFAULT)));
    CommonUtil.fieldDescriptor(CommonUtil.withAnnotation(ProtoTag.class, new ProtoTagValue(2, IntEncodingKind.DEFAULT)));
  }

  @Override
  public final void encode(Object obj, Object writer) {
    throw CommonUtil.encodingError(obj);
  }
}
