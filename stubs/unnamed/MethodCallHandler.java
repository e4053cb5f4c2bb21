// Stand-in for the Flutter embedding's MethodChannel.MethodCallHandler.
package unnamed;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public interface MethodCallHandler {
    /**
     * Flutter's onMethodCall declares no checked exceptions.
     */
    void onMethodCall(MethodCall call, MethodResult result)
            throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException;
}
