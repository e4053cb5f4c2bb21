// Stand-in for the transport runtime's EncodedPayload.
package unnamed;

public final class EncodedData {
    public final EncodingName encoding;
    public final byte[] bytes;

    public EncodedData(EncodingName encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
