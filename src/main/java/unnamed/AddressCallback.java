/*
 * Receives one address string that a reverse geocoding lookup produced.
 */
package unnamed;

public interface AddressCallback {
    void onAddressResult(String address);
}
