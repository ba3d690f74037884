package unnamed;

import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;

/**
 * Accepts the files that peers send, each in its own thread.
 */
class ChatSession implements FileTransferListener {
    final ThirdPartyImManager manager;

    ChatSession(ThirdPartyImManager manager) {
        this.manager = manager;
    }

    public void fileTransferRequest(FileTransferRequest request) {
        new Thread(new ReceiveFileTask(this, request)).start();
    }
}
