/*
 * Receives a map image as bytes and a parsed address through separate callbacks.
 */
package unnamed;

public interface LocationInfoCallback {
	public abstract void onImageResult(byte[] image);

	public abstract void onAddressResult(AddressDetail address);
}
