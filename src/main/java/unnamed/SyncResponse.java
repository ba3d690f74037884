/*
 * Carries one parsed server reply: header, item list, change set, URI and a finished flag.
 * SyncTask loops on isFinished to decide whether more messages are needed and logs the change
 * count from getChanges.
 */
package unnamed;

import java.util.List;

 public class SyncResponse {

	private SyncHeader header;
	
	private List items;
	
	private SyncChangeSet changes;

	private String uri;
	
	private boolean finished;
	
	public List getItems() {
		return items;
	}

	public void setHeader(SyncHeader header) {
		this.header = header;
	}

	public void setChanges(SyncChangeSet changes) {
		this.changes = changes;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setItems(List items) {
		this.items = items;
	}
	
	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public SyncHeader getHeader() {
		return header;
	}

	public SyncChangeSet getChanges() {
		return changes;
	}

	public String getUri() {
		return uri;
	}

	public boolean isFinished() {
		return finished;
	}
}
