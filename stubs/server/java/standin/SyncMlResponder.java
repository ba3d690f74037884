/*
 * Stand-in for the SyncML contacts server (backup 203, restore 205, two-way 200, slow 201), part of the stand-in
 * server process. Keeps each account's vCards in memory; the account comes from the service token in the first
 * header's credentials. Speaks the subset of SyncML 1.1 that the app's client writes and reads.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SyncMlResponder {

    /** One account's address book: GUID to vCard, and the client's ids to GUIDs. */
    static final class Book {
        final Map<String, String> cards = new LinkedHashMap<String, String>();
        final Map<String, String> guids = new HashMap<String, String>();
    }

    static final class Session {
        String account;
        int mode;
        int msgId;
        boolean sent;
    }

    private final Map<String, Book> books = new HashMap<String, Book>();
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private int nextGuid = 1;
    private int nextSession = 1;

    void reset() {
        books.clear();
        sessions.clear();
    }

    String dump(String account) {
        Book b = books.get(account);
        return b == null ? "" : String.join("\n", b.cards.values());
    }

    private static String first(String xml, String regex) {
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : null;
    }

    String respond(String xml, String url, StandInServer server) {
        String sessionKey = first(xml, "<RespURI>.*?\\?s=(\\d+)") ;
        String target = first(xml, "<Target>\\s*<LocURI>([^<]*)</LocURI>");
        if (target != null && target.contains("?s=")) {
            sessionKey = target.substring(target.indexOf("?s=") + 3);
        }
        Session s = sessionKey == null ? null : sessions.get(sessionKey);
        String msgRef = first(xml, "<MsgID>([^<]*)</MsgID>");
        boolean authorised = true;
        if (s == null) {
            s = new Session();
            sessionKey = String.valueOf(nextSession++);
            sessions.put(sessionKey, s);
            String cred = first(xml, "<Cred>.*?<Data>([^<]*)</Data>");
            String token = null;
            if (cred != null) {
                String plain = new String(Base64.getMimeDecoder().decode(cred), StandardCharsets.UTF_8);
                token = first(plain, "serviceToken=([^&]*)");
            }
            StandInServer.Account a = token == null ? null : server.byToken(token);
            authorised = a != null;
            s.account = a == null ? null : a.userId;
        } else if (s.account == null) {
            authorised = false;
        }
        StringBuilder out = new StringBuilder("<SyncML><SyncHdr><VerDTD>1.1</VerDTD><VerProto>SyncML/1.1</VerProto>");
        out.append("<SessionID>").append(first(xml, "<SessionID>([^<]*)</SessionID>")).append("</SessionID>");
        out.append("<MsgID>").append(++s.msgId).append("</MsgID>");
        out.append("<Target><LocURI>111111111111111</LocURI></Target><Source><LocURI>").append(url).append("</LocURI></Source>");
        out.append("<RespURI>").append(url).append("?s=").append(sessionKey).append("</RespURI></SyncHdr><SyncBody>");
        int cmd = 1;
        out.append(status(cmd++, msgRef, "0", "SyncHdr", authorised ? 200 : 401));
        if (!authorised) {
            return out.append("<Final/></SyncBody></SyncML>").toString();
        }
        Book book = books.get(s.account);
        if (book == null) {
            book = new Book();
            books.put(s.account, book);
        }
        String alert = first(xml, "<Alert>\\s*<CmdID>\\d+</CmdID>\\s*<Data>(\\d+)</Data>");
        if (alert != null) {
            s.mode = Integer.parseInt(alert);
            out.append(status(cmd++, msgRef, first(xml, "<Alert>\\s*<CmdID>(\\d+)</CmdID>"), "Alert", 200));
            if (s.mode == 203) {
                // refresh from the client: its copy replaces what is stored
                book.cards.clear();
                book.guids.clear();
            }
            // The Next anchor is only the current clock time, and the client's Last anchor is
            // never read. So an anchor mismatch never forces a slow sync here, as a SyncML server
            // does with status 508.
            out.append("<Alert><CmdID>").append(cmd++).append("</CmdID><Data>").append(s.mode).append("</Data><Item>")
                    .append("<Target><LocURI>./contact</LocURI></Target><Source><LocURI>./contact</LocURI></Source>")
                    .append("<Meta><Anchor><Next>").append(System.currentTimeMillis()).append("</Next></Anchor></Meta></Item></Alert>");
        }
        Matcher items = Pattern.compile("<(Add|Replace|Delete)>\\s*<CmdID>(\\d+)</CmdID>(.*?)</\\1>", Pattern.DOTALL).matcher(xml);
        boolean sync = xml.contains("<Sync>");
        if (sync) {
            out.append(status(cmd++, msgRef, first(xml, "<Sync>\\s*<CmdID>(\\d+)</CmdID>"), "Sync", 200));
        }
        while (items.find()) {
            String luid = first(items.group(3), "<LocURI>([^<]*)</LocURI>");
            String card = first(items.group(3), "<!\\[CDATA\\[(.*?)\\]\\]>");
            String guid = book.guids.get(luid);
            if ("Delete".equals(items.group(1))) {
                if (guid != null) {
                    book.cards.remove(guid);
                    book.guids.remove(luid);
                }
            } else {
                if (guid == null) {
                    guid = "g" + (nextGuid++);
                    book.guids.put(luid, guid);
                }
                book.cards.put(guid, card == null ? "" : card);
            }
            // A Delete for a client id with no stored card still gets 200 here, where SyncML
            // defines 211 for an item that was not deleted.
            out.append(status(cmd++, msgRef, items.group(2), items.group(1), "Add".equals(items.group(1)) ? 201 : 200));
        }
        Matcher map = Pattern.compile("<MapItem>\\s*<Target>\\s*<LocURI>([^<]*)</LocURI>.*?<Source>\\s*<LocURI>([^<]*)</LocURI>", Pattern.DOTALL).matcher(xml);
        while (map.find()) {
            book.guids.put(map.group(2), map.group(1));
        }
        if (alert == null && !sync) {
            // the client's "request" and "map" messages: each answer carries the server's changes, all of them
            // in the first answer of a restore or two-way session (for two-way only those no client id maps to),
            // none after that
            List<String> send = new ArrayList<String>();
            if (!s.sent && (s.mode == 200 || s.mode == 201 || s.mode == 205)) {
                s.sent = true;
                for (String guid : book.cards.keySet()) {
                    if (s.mode == 205 || !book.guids.containsValue(guid)) {
                        send.add(guid);
                    }
                }
            }
            // The server's answer only ever carries Add commands. Cards the client already maps
            // are never sent back as Replace or Delete, unlike the server side of a SyncML two-way
            // or slow sync.
            out.append("<Sync><CmdID>").append(cmd++).append("</CmdID><Target><LocURI>./contact</LocURI></Target>")
                    .append("<Source><LocURI>./contact</LocURI></Source><NumberOfChanges>").append(send.size()).append("</NumberOfChanges>");
            for (String guid : send) {
                out.append("<Add><CmdID>").append(cmd++).append("</CmdID><Meta><Type>text/x-vcard</Type></Meta><Item><Source><LocURI>")
                        .append(guid).append("</LocURI></Source><Data><![CDATA[").append(book.cards.get(guid)).append("]]></Data></Item></Add>");
            }
            out.append("</Sync>");
        }
        return out.append("<Final/></SyncBody></SyncML>").toString();
    }

    private static String status(int cmdId, String msgRef, String cmdRef, String cmd, int code) {
        return "<Status><CmdID>" + cmdId + "</CmdID><MsgRef>" + msgRef + "</MsgRef><CmdRef>" + cmdRef + "</CmdRef><Cmd>" + cmd
                + "</Cmd><Data>" + code + "</Data></Status>";
    }
}
