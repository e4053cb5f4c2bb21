// Stand-in for the CCT ClientInfo message.
package unnamed;

public final class ClientData {
    public final ClientKind clientType;
    public final AndroidClientData androidClientInfo;

    public ClientData(ClientKind clientType, AndroidClientData androidClientInfo) {
        this.clientType = clientType;
        this.androidClientInfo = androidClientInfo;
    }
}
