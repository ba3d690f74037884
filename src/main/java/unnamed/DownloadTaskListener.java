/*
 * Serializable callback a download task calls on completion and with string messages.
 */
package unnamed;

import java.io.Serializable;

public interface DownloadTaskListener extends Serializable {
    void onComplete();

    void onMessage(String contacts);
}
