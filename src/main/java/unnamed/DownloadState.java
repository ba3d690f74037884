/*
 * Lists three download states: in progress, finished and paused.
 */
package unnamed;

public enum DownloadState {
	DOWNLOADING, FINISHED, PAUSE;
	
}
