package unnamed;

import java.net.Socket;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

/** Client side of ADB TLS: offers the certificate and key that the KeyState keeps in its key store. */
public final class TlsKeyManager extends X509ExtendedKeyManager {
    public final KeyState config;

    public TlsKeyManager(KeyState config) {
        this.config = config;
    }

    @Override
    public String[] getClientAliases(String keyType, Principal[] issuers) {
        return new String[]{(String) config.keyAlias};
    }

    @Override
    public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
        return (String) config.keyAlias;
    }

    @Override
    public String chooseEngineClientAlias(String[] keyType, Principal[] issuers, SSLEngine engine) {
        return (String) config.keyAlias;
    }

    @Override
    public String[] getServerAliases(String keyType, Principal[] issuers) {
        return null;
    }

    @Override
    public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
        return null;
    }

    @Override
    public X509Certificate[] getCertificateChain(String alias) {
        try {
            return new X509Certificate[]{(X509Certificate) ((KeyStore) config.keyStore).getCertificate(alias)};
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public PrivateKey getPrivateKey(String alias) {
        try {
            return (PrivateKey) ((KeyStore) config.keyStore).getKey(alias, null);
        } catch (Exception e) {
            return null;
        }
    }
}
