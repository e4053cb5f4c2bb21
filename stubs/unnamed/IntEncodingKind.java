// Stand-in for Firebase encoders' Protobuf.IntEncoding.
package unnamed;

public enum IntEncodingKind {
    /**
     * Only DEFAULT here; IntEncoding also has SIGNED and FIXED.
     */
    DEFAULT
}
