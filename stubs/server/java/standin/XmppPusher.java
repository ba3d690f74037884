/*
 * Stand-in support: the server's pushes over XMPP (friend requests, new followers, comments, feeds). The stand-in
 * joins the private prosody instance as an external component (XEP-0114) and sends each push as a message from
 * the component to the user's bare JID; prosody keeps it offline for users who are not online. Without a running
 * prosody the push is dropped and the HTTP answer is the same.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class XmppPusher {

    static final String DOMAIN = System.getProperty("standin.xmpp.domain", "chat.example");
    static final String COMPONENT = "events." + DOMAIN;
    static final String SECRET = System.getProperty("standin.xmpp.secret", "standin-events");
    static final int PORT = Integer.getInteger("standin.xmpp.componentPort", 15347);

    private Socket socket;
    private OutputStream out;

    boolean isOnline(String uid) {
        return false;
    }

    /** Sends one extension element to uid@DOMAIN; false when prosody can't be reached. */
    synchronized boolean push(String uid, String extension) {
        String stanza = "<message from='" + COMPONENT + "' to='" + uid + "@" + DOMAIN + "' id='push" + System.nanoTime() + "'>" + extension + "</message>";
        for (int attempt = 0; attempt < 2; attempt++) {
            try {
                if (out == null) {
                    connect();
                }
                out.write(stanza.getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                close();
            }
        }
        return false;
    }

    private void connect() throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", PORT), 1000);
        socket.setSoTimeout(3000);
        OutputStream o = socket.getOutputStream();
        InputStream in = socket.getInputStream();
        o.write(("<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams' to='" + COMPONENT + "'>")
                .getBytes(StandardCharsets.UTF_8));
        o.flush();
        String header = readUntil(in, Pattern.compile("<stream:stream[^>]*>"));
        Matcher id = Pattern.compile("id=['\"]([^'\"]+)['\"]").matcher(header);
        if (!id.find()) {
            throw new IOException("no stream id from prosody");
        }
        o.write(("<handshake>" + sha1(id.group(1) + SECRET) + "</handshake>").getBytes(StandardCharsets.UTF_8));
        o.flush();
        readUntil(in, Pattern.compile("<handshake\\s*/>|<handshake>\\s*</handshake>|</stream:stream>|<stream:error"))
                .chars();
        socket.setSoTimeout(0);
        Thread drain = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                while (in.read(buf) >= 0) {
                    // answers from prosody (errors for unknown users) are not needed
                }
            } catch (IOException ignored) {
                // closed
            }
        }, "xmpp-push-drain");
        drain.setDaemon(true);
        drain.start();
        out = o;
    }

    private static String readUntil(InputStream in, Pattern end) throws IOException {
        StringBuilder sb = new StringBuilder();
        byte[] buf = new byte[1024];
        while (true) {
            Matcher m = end.matcher(sb);
            if (m.find()) {
                if (m.group().startsWith("</stream") || m.group().startsWith("<stream:error")) {
                    throw new IOException("prosody refused the component: " + sb);
                }
                return sb.toString();
            }
            int n = in.read(buf);
            if (n < 0) {
                throw new IOException("closed");
            }
            sb.append(new String(buf, 0, n, StandardCharsets.UTF_8));
        }
    }

    private static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
            // already closed
        }
        socket = null;
        out = null;
    }
}
