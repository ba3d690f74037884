package unnamed;

import java.io.Serializable;

/**
 * Receives contact text through onMessage and a completion signal; serializable.
 */
public interface ResultCallback2 extends Serializable {
    void onComplete();

    void onMessage(String contacts);
}
