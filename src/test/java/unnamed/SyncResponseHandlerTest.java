/*
 * Feeds hand-written SyncML server answers through SyncResponseHandler by way of XmlParserHelper
 * and checks the SyncResponse it builds. The first answer has a header with a response URI, two
 * Status commands, an Alert and Final. The second has only a Sync block with one Add, one Replace
 * and one Delete, and no RespURI or Final, so it also checks what the response holds when those
 * are absent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a SyncML server answer is read: statuses, the session URL, the alert and the server's changes. */
@RunWith(RobolectricTestRunner.class)
public class SyncResponseHandlerTest {

    /**
     * Encodes the body as UTF-8 and lets XmlParserHelper drive the handler over it before casting
     * getResult(). Any parse error propagates and fails the calling test.
     */
    private static SyncResponse parse(String body) throws Exception {
        SyncResponseHandler handler = new SyncResponseHandler();
        XmlParserHelper.parse(new ByteArrayInputStream(body.getBytes("UTF-8")), handler);
        return (SyncResponse) handler.getResult();
    }

    @Test
    public void initAnswerGivesStatusesSessionUrlAndSyncMode() throws Exception {
        SyncResponse r = parse("<SyncML><SyncHdr><SessionID>1</SessionID><MsgID>1</MsgID>"
                + "<RespURI>http://127.0.0.1:18080/sync?s=7</RespURI></SyncHdr><SyncBody>"
                + "<Status><CmdID>1</CmdID><MsgRef>1</MsgRef><CmdRef>0</CmdRef><Cmd>SyncHdr</Cmd><Data>212</Data></Status>"
                + "<Status><CmdID>2</CmdID><MsgRef>1</MsgRef><CmdRef>4</CmdRef><Cmd>Alert</Cmd><Data>200</Data></Status>"
                + "<Alert><CmdID>3</CmdID><Data>205</Data><Item><Meta><Anchor><Next>42</Next></Anchor></Meta></Item></Alert>"
                + "<Final/></SyncBody></SyncML>");
        assertEquals("http://127.0.0.1:18080/sync?s=7", r.getUri());
        // Only the Status commands land in getItems(): two here, in document order, so index 0 is
        // the one whose Cmd is SyncHdr and whose Data is 212.
        assertEquals(2, r.getItems().size());
        SyncCount hdr = (SyncCount) r.getItems().get(0);
        assertEquals("SyncHdr", hdr.getName());
        assertEquals(212, hdr.getCount());
        // The Alert becomes the header: its CmdID 3 comes back as getName() and its Data 205 as
        // getSize(). The nested anchor is not checked.
        assertEquals("3", r.getHeader().getName());
        assertEquals(205, r.getHeader().getSize());
        // The empty Final element is what sets this; the second test has none and expects false.
        assertTrue(r.isFinished());
    }

    @Test
    public void serverChangesAreCollectedPerCommand() throws Exception {
        SyncResponse r = parse("<SyncML><SyncHdr><MsgID>2</MsgID></SyncHdr><SyncBody>"
                + "<Sync><CmdID>5</CmdID><NumberOfChanges>3</NumberOfChanges>"
                + "<Add><CmdID>6</CmdID><Meta><Type>text/x-vcard</Type></Meta><Item><Source><LocURI>g1</LocURI></Source>"
                + "<Data><![CDATA[BEGIN:VCARD\nN:Doe;John\nEND:VCARD]]></Data></Item></Add>"
                + "<Replace><CmdID>7</CmdID><Item><Target><LocURI>12</LocURI></Target><Data><![CDATA[BEGIN:VCARD\nEND:VCARD]]></Data></Item></Replace>"
                + "<Delete><CmdID>8</CmdID><Item><Target><LocURI>13</LocURI></Target></Item></Delete>"
                + "</Sync></SyncBody></SyncML>");
        // The Sync command's CmdID 5 becomes the change set's name and its NumberOfChanges 3 its
        // count, while each child command goes to its own list.
        SyncChangeSet changes = r.getChanges();
        assertEquals("5", changes.getName());
        assertEquals(3, changes.getCount());
        SyncText add = (SyncText) changes.getAdded().get(0);
        assertEquals("g1", add.getValue());
        // The CDATA content is kept verbatim, newlines included, and the Add's Source LocURI g1
        // becomes the entry's value.
        assertEquals("BEGIN:VCARD\nN:Doe;John\nEND:VCARD", add.getText());
        // Replace and Delete items are read by their Target LocURI: 12 comes back through
        // getType() on the replaced entry, and 13 through getRemoteUri() on the deleted one.
        assertEquals("12", ((SyncData) changes.getReplaced().get(0)).getType());
        assertEquals("13", ((SyncTarget) changes.getDeleted().get(0)).getRemoteUri());
        // Without RespURI and Final, the URI stays null and isFinished is false.
        assertNull(r.getUri());
        assertFalse(r.isFinished());
    }
}
