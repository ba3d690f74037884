package unnamed;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;

/**
 * This class simplifies the process of file transfering.
 */
public class CustomFileTransferManager extends FileTransferManager
{

	/** the connection established between client and server. */
	private Connection connection;

	/**
	 * the file transfer negotiator which helps establish file transferring connection.
	 */
	private final FileTransferNegotiator negotiator;

	/**
	 * the constructor with the specified connection.
	 * 
	 * @param connection
	 *            The connection to use
	 */
	public CustomFileTransferManager(Connection connection)
	{
		super(connection);
		this.connection = connection;
		negotiator = FileTransferNegotiator.getInstanceFor(connection);
	}

	/**
	 * Creates a new outgoing file transfer to the specified user.
	 * 
	 * @param userID
	 *            The fully-qualified XMPP ID, e.g. jdoe@example.com, of the user that will receive the file.
	 * @return The new outgoing file transfer.
	 */
	public OutgoingSmackTransfer newOutgoingTransfer(String userID)
	{
		// The sender is the connection's current user, so the connection should be logged in. Each
		// transfer takes a fresh stream id from the negotiator.
		return new OutgoingSmackTransfer(connection.getUser(), userID, negotiator.getNextStreamID(), negotiator);
	}

	/**
	 * Routes the base class's factory through OutgoingSmackTransfer, so callers using the Smack
	 * API also get that type.
	 */
	@Override
	public OutgoingFileTransfer createOutgoingFileTransfer(String userID)
	{
		return this.newOutgoingTransfer(userID);
	}

}
