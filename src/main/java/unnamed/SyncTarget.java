/*
 * Pairs a local and a remote URI; only the remote one can be read back.
 */
package unnamed;

public class SyncTarget {

	private String localUri;
	
	private String remoteUri;

	public String getRemoteUri() {
		return remoteUri;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public void setRemoteUri(String remoteUri) {
		this.remoteUri = remoteUri;
	}
}
