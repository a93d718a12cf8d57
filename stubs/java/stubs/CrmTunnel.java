// Stands in for the HTTPS hosts: the backend's (EndPoints.API_URL, https://pg-api.example/) and the
// CRM's (https://crm.example/..., hard-coded in the app's ConsumerModel): the app reaches them
// through the JVM's https.proxyHost, i.e. with a CONNECT to this server, which then speaks TLS as
// that host with the key the run trusts
// (target/android/crm-keystore.p12, made by android/prepare.sh; javax.net.ssl.trustStore), and
// serves the requests inside the tunnel like any other.
package stubs;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class CrmTunnel {

    private static SSLContext context;

    private CrmTunnel() {}

    /** The key store: the run's trust store (it holds the hosts' key), or backend.keystore. */
    private static synchronized SSLContext context() throws IOException {
        if (context != null) return context;
        String file = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore", "target/android/crm-keystore.p12"));
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            KeyStore keyStore = KeyStore.getInstance(System.getProperty("javax.net.ssl.trustStoreType", "PKCS12"));
            keyStore.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            context = ctx;
            return ctx;
        } catch (GeneralSecurityException e) {
            throw new IOException("CRM key store " + file + ": " + e, e);
        }
    }

    /** The server side of TLS over an accepted CONNECT tunnel. */
    static SSLSocket accept(Socket tunnel) throws IOException {
        SSLSocket tls = (SSLSocket) context().getSocketFactory()
                .createSocket(tunnel, tunnel.getInetAddress().getHostAddress(), tunnel.getPort(), true);
        tls.setUseClientMode(false);
        tls.startHandshake();
        return tls;
    }
}
