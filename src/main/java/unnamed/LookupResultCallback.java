/*
 * Receives a looked-up address string together with an integer value.
 */
package unnamed;

public interface LookupResultCallback {
    void onLookupResult(String address, int byteBuffer);
}
