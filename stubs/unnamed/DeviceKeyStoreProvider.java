// Stand-in for the device keystore ("AndroidKeyStore"), which Robolectric lacks: keys are kept in memory.
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceKeyStoreProvider extends Provider {
    static final Map<String, Key> KEYS = Collections.synchronizedMap(new LinkedHashMap<>());

    public DeviceKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "In-memory device keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Aes.class.getName());
    }

    // Forgets every key (call between tests).
    public static void reset() { KEYS.clear(); }

    public static final class Store extends KeyStoreSpi {
        public Key engineGetKey(String a, char[] p) { return KEYS.get(a); }
        public Certificate[] engineGetCertificateChain(String a) { return null; }
        public Certificate engineGetCertificate(String a) { return null; }
        /**
         * Certificates and creation dates are always null in this stub, whereas AndroidKeyStore
         * records a creation date for each entry.
         */
        public Date engineGetCreationDate(String a) { return null; }
        public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { KEYS.put(a, k); }
        public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) throws KeyStoreException { throw new KeyStoreException("unsupported"); }
        /**
         * Certificate entries are refused in this stub; AndroidKeyStore can hold trusted
         * certificates.
         */
        public void engineSetCertificateEntry(String a, Certificate c) throws KeyStoreException { throw new KeyStoreException("unsupported"); }
        public void engineDeleteEntry(String a) { KEYS.remove(a); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(new ArrayList<>(KEYS.keySet())); }
        public boolean engineContainsAlias(String a) { return KEYS.containsKey(a); }
        public int engineSize() { return KEYS.size(); }
        public boolean engineIsKeyEntry(String a) { return KEYS.containsKey(a); }
        public boolean engineIsCertificateEntry(String a) { return false; }
        public String engineGetCertificateAlias(Certificate c) { return null; }
        public void engineStore(OutputStream o, char[] p) { throw new UnsupportedOperationException(); }
        public void engineLoad(InputStream i, char[] p) {
            if (i != null) throw new IllegalArgumentException("InputStream not supported");
        }
    }

    // AES keys from a KeyGenParameterSpec, stored under its alias (StrongBox requests are accepted as is).
    public static final class Aes extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        protected void engineInit(SecureRandom r) { throw new UnsupportedOperationException("KeyGenParameterSpec required"); }
        protected void engineInit(int size, SecureRandom r) { engineInit(r); }

        protected void engineInit(AlgorithmParameterSpec s, SecureRandom r) throws InvalidAlgorithmParameterException {
            if (!(s instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            // Only the alias and key size of the spec are used here. AndroidKeyStore also binds
            // the block modes, paddings, purposes and user-authentication rule to the key, and
            // enforces them when a Cipher is initialised.
            spec = (KeyGenParameterSpec) s;
        }

        protected SecretKey engineGenerateKey() {
            if (spec == null) throw new IllegalStateException("Not initialized");
            try {
                KeyGenerator g = KeyGenerator.getInstance("AES");
                g.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                // The key bytes stay readable through getEncoded in this stub, unlike
                // AndroidKeyStore keys, whose getEncoded returns null.
                SecretKey k = new SecretKeySpec(g.generateKey().getEncoded(), "AES");
                KEYS.put(spec.getKeystoreAlias(), k);
                return k;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
