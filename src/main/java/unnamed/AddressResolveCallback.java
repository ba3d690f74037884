/*
 * Receives a reverse-geocoding result for coordinates captured at construction and forwards a
 * non-null address with them to GpsUtils.reportLocation; image results are ignored.
 */
package unnamed;

class AddressResolveCallback implements LocationInfoCallback {

	final LocationReceiver owner;
	final double latitude;
	final double longitude;

	AddressResolveCallback(LocationReceiver receiver, double latitude,
			double longitude) {
		this.owner = receiver;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void onAddressResult(AddressDetail address) {
		if (address != null) {
			GpsUtils.reportLocation(address, latitude, longitude);
		}
	}

	@Override
	public void onImageResult(byte[] data) {
	}
}
