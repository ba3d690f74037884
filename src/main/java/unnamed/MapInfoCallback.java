/*
 * Forwards a finished map and address fetch to its LocationAttachment.
 */
package unnamed;

import android.util.Log;

final class MapInfoCallback implements MessageCallback {
    final LocationAttachment attachment;

    MapInfoCallback(LocationAttachment locationAttachment) {
        attachment = locationAttachment;
    }

    public void onFetchResult(byte[] mapImage, AddressDetail addressDetail) {
        Log.d("LocationAttachment", "onGetMapInfo: address " + addressDetail + " bytes:" + mapImage);
        // The address goes first because it appends to the body that applyMapImage then saves.
        this.attachment.setAddressInfo(addressDetail);
        attachment.applyMapImage(mapImage);
    }
}
