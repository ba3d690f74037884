/*
 * Receives the map image bytes and the parsed address together; either argument may be null.
 */
package unnamed;

public abstract interface MessageCallback {
	public abstract void onFetchResult(byte[] result, AddressDetail info);
}
