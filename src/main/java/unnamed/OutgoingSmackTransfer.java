package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.filetransfer.StreamNegotiator;

/**
 * An outgoing file transfer whose steps (negotiation, copying, status) FileSendTask drives itself,
 * so that the app's own thread can follow and cancel it.
 */
public class OutgoingSmackTransfer extends OutgoingFileTransfer {
    static final String TAG = "OutgoingSmackTransfer";

    /** how long the peer may take to accept the stream */
    private static final int RESPONSE_TIMEOUT = 60 * 1000;

    /** the negotiated stream, set by FileSendTask */
    OutputStream outputStream;

    private final String initiator;

    OutgoingSmackTransfer(String initiator, String target, String streamID, FileTransferNegotiator negotiator) {
        super(initiator, target, streamID, negotiator);
        this.initiator = initiator;
    }

    /** Offers the file to the peer and opens the stream it accepted. */
    OutputStream negotiateStream(String fileName, long fileSize, String description) throws XMPPException {
        if (!updateStatus(Status.initial, Status.negotiating_transfer)) {
            throw new XMPPException("Illegal state change");
        }
        StreamNegotiator streamNegotiator = negotiator.negotiateOutgoingTransfer(getPeer(), streamID, fileName, fileSize,
                description, RESPONSE_TIMEOUT);
        if (streamNegotiator == null) {
            setStatus(Status.error);
            setError(Error.no_response);
            return null;
        }
        if (!updateStatus(Status.negotiating_transfer, Status.negotiating_stream)) {
            throw new XMPPException("Illegal state change");
        }
        OutputStream stream = streamNegotiator.createOutgoingStream(streamID, initiator, getPeer());
        if (!updateStatus(Status.negotiating_stream, Status.negotiated)) {
            throw new XMPPException("Illegal state change");
        }
        return stream;
    }

    /** A refusal of the peer ends the transfer as refused, any other failure as an error. */
    void handleXMPPException(XMPPException e) {
        if (e.getXMPPError() != null && e.getXMPPError().getCode() == 403) {
            setStatus(Status.refused);
            return;
        }
        setException(e);
        setStatus(Status.error);
    }

    @Override
    protected boolean updateStatus(Status oldStatus, Status newStatus) {
        return super.updateStatus(oldStatus, newStatus);
    }

    @Override
    protected void setStatus(Status status) {
        super.setStatus(status);
    }

    @Override
    protected void setError(Error type) {
        super.setError(type);
    }

    @Override
    protected void setException(Exception exception) {
        super.setException(exception);
    }

    @Override
    protected void writeToStream(InputStream in, OutputStream out) throws XMPPException {
        super.writeToStream(in, out);
    }
}
