/*
 * Stand-in support for tests and the start: brings up the stand-in server process (StandInServer) on 127.0.0.1
 * once, with a self-signed certificate for "localhost" made by the JDK's keytool, and makes this JVM trust that
 * certificate for HTTPS, as a device would trust a user-installed CA. control() calls the test-only /standin/ API.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class StandIn {

    public static final int HTTP_PORT = 18080;
    public static final int HTTPS_PORT = 18443;

    private static Process process;

    private StandIn() {
    }

    /** Starts the stand-in server unless one already listens; idempotent. */
    public static synchronized void start() {
        try {
            File dir = new File(System.getProperty("java.io.tmpdir"), "standin-" + System.getProperty("user.name"));
            File keystore = new File(dir, "localhost.p12");
            if (!keystore.exists()) {
                dir.mkdirs();
                run(new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
                        "-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost",
                        "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                        "-keystore", keystore.getPath(), "-storepass", "changeit", "-keypass", "changeit"));
            }
            if (!listening(HTTP_PORT)) {
                ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                        "-cp", classes(), StandInServer.class.getName(), String.valueOf(HTTP_PORT), String.valueOf(HTTPS_PORT),
                        keystore.getPath());
                pb.redirectErrorStream(true);
                pb.redirectOutput(new File(dir, "server.log"));
                process = pb.start();
                Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
                long until = System.currentTimeMillis() + 20000;
                while (!listening(HTTP_PORT) || !listening(HTTPS_PORT)) {
                    if (System.currentTimeMillis() > until || !process.isAlive()) {
                        throw new IllegalStateException("stand-in server did not start; see " + new File(dir, "server.log"));
                    }
                    Thread.sleep(100);
                }
            }
            trust(keystore);
        } catch (IOException | InterruptedException | java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the XMPP stand-in (prosody, stubs/xmpp/start.sh) unless it already listens; idempotent. */
    public static synchronized void startXmpp() {
        File script = new File("stubs/xmpp/start.sh");
        if (listening(15222) || !script.exists()) {
            return;
        }
        try {
            run(new ProcessBuilder("bash", script.getPath()));
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Calls /standin/ACTION?QUERY on the stand-in and returns the answer's text. */
    public static String control(String actionAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + HTTP_PORT + "/standin/" + actionAndQuery).openConnection();
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String classes() {
        try {
            java.security.CodeSource src = StandIn.class.getProtectionDomain().getCodeSource();
            if (src != null && src.getLocation() != null && new File(src.getLocation().toURI()).isDirectory()) {
                return new File(src.getLocation().toURI()).getPath();
            }
        } catch (java.net.URISyntaxException | IllegalArgumentException e) {
            // fall back to the build's folder
        }
        String own = StandIn.class.getName().replace('.', '/') + ".class";
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (new File(entry, own).exists()) {
                return entry;
            }
        }
        return new File("target/test-classes").getAbsolutePath();
    }

    private static boolean listening(int port) {
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", port), 300);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void trust(File keystore) throws IOException, java.security.GeneralSecurityException {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        // Afterwards HttpsURLConnection in this JVM trusts only the certificate in this keystore,
        // because the JDK's own CAs are not in it. On a device, a user-installed CA is trusted
        // alongside the system ones.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    private static void run(ProcessBuilder pb) throws IOException, InterruptedException {
        pb.redirectErrorStream(true);
        Process p = pb.start();
        byte[] out = p.getInputStream().readAllBytes();
        if (p.waitFor() != 0) {
            throw new IOException(new String(out, StandardCharsets.UTF_8));
        }
    }
}
