/*
 * Shows a location message as a map tile with an address. A body holding the start marker launches
 * a background fix via LocationFetchTask; once coordinates are known, a map and address fetch
 * runs, and MapInfoCallback feeds setAddressInfo and then applyMapImage. Results are written into
 * the message and saved, and views are updated through LocationHandler. Static fields keep the
 * last fix, message and address so a new fix near the previous one can reuse them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ChatMessage;
import com.huawei.dsm.messenger.ui.widget.MsgDirection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class LocationAttachment extends AbsAttachment {

    /**
     * Shared by all instances and written from worker threads; together they let
     * restoreFromLastMessage reuse a finished result.
     */
    static Location lastLocation;
    static ChatMessage lastChatMessage;
    static String lastAddress;
    String address;
    /**
     * True only for an instance that started its own fix; only then are results recorded into the
     * static last message and address.
     */
    private boolean pendingMapFetch = false;
    private Handler handler = new LocationHandler(this);
    TextView addressView;

    protected LocationAttachment(MsgDirection direction, Context context, ChatMessage message, View convertView) {
        super(direction, context, message, convertView);
        text = "location";
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // Width is device width over 16/9 and height a quarter of device height, e.g. 1080 by 1920
        // gives 607 by 480; LocationFixListener repeats the same formula.
        layoutParams.width = (int) ((float) DsmApp.getDeviceWidth() / 1.7777778F);
        layoutParams.height = DsmApp.getDeviceHeight() / 4;
        ImageView imageView;
        if (this.direction == MsgDirection.RIGHT) {
            imageView = (ImageView) itemView.findViewById(R.id.wating_location_right);
            addressView = (TextView) itemView.findViewById(R.id.location_waitingright_name);
        } else {
            imageView = (ImageView) itemView.findViewById(R.id.wating_location_left);
            addressView = (TextView) itemView.findViewById(R.id.location_waitingleft_name);
        }
        // The waiting image and address text are sized to the map so the row keeps its size when
        // the map replaces the waiting view.
        imageView.getLayoutParams().width = layoutParams.width;
        imageView.getLayoutParams().height = layoutParams.height;
        addressView.getLayoutParams().width = layoutParams.width;
        convertView.findViewById(R.id.attach_localname).setVisibility(View.GONE);
        waitingLayout.setVisibility(View.VISIBLE);
        icon.setOnClickListener(this);
        icon.setVisibility(View.GONE);
        iconLayout.setVisibility(View.GONE);
        attachButton.setVisibility(View.GONE);
        String body = message.getMessage();
        // "1111.1" marks a location fetch already started, "1111.0" one still to be started
        if ("loc:1111.1,1111.1".equals(body)) {
            return;
        }
        if ("loc:1111.0,1111.0".equals(body)) {
            // The marker is switched before the thread starts, so a view rebuilt for the same
            // message takes the return above instead of starting a second fetch.
            pendingMapFetch = true;
            message.setMessage("loc:1111.1,1111.1");
            startLocationFetch();
            return;
        }
        // A finished body looks like "loc:lat,lon|address"; it is shown only when the file path is
        // "unknown" or names an existing file.
        int pipeIndex = body.indexOf("|");
        String filePath = message.getFilePath();
        if (pipeIndex != -1 && !TextUtils.isEmpty(filePath) && ("unknown".equals(filePath) || new File(filePath).exists())) {
            showMapView();
            setAddress(body.substring(pipeIndex + 1));
            setLocationName(body.substring(pipeIndex + 1));
        } else {
            Log.d("LocationAttachment", "CHAT FECH:" + message);
            Log.d("LocationAttachment", "CHAT BOOL:" + !message.getMessageType().equals("send"));
            // Only messages not of type "send" fetch again from their stored coordinates, e.g.
            // "loc:12.5,45.1" splits into "12.5" and "45.1".
            if (!message.getMessageType().equals("send")) {
                try {
                    String[] coords = message.getMessage().substring("loc:".length()).split(",");
                    LocationHelper.startFetch(Double.parseDouble(coords[0]), Double.parseDouble(coords[1]), new MapInfoCallback(this), Locale.getDefault().getLanguage(), layoutParams.width, layoutParams.height);
                } catch (NumberFormatException nfe) {
                    Log.e("LocationAttachment", nfe.toString());
                    String[] coords = message.getMessage().substring("loc:".length()).split(",");
                    Log.e("LocationAttachment", "latitude:" + coords[0] + " longititude:" + coords[1]);
                }
            }
        }

    }

    /** Shows the address under the waiting indicator of the map. */
    void setAddress(String text) {
        if (addressView != null) {
            addressView.setText(text);
        }
    }

    /**
     * Appends "|address" to the body once; a body that already has a pipe is left alone. With no
     * address, the unknown-position text and file path "unknown" are saved at once and what 0
     * refreshes the row; otherwise what 1 only sets the address text, and saving waits for
     * applyMapImage.
     */
    void setAddressInfo(AddressDetail addrDetail) {
        address = addrDetail == null ? null : addrDetail.address;
        String msg = message.getMessage();
        if (!msg.contains("|")) {
            msg = msg + "|";
            if (TextUtils.isEmpty(address)) {
                address = context.getString(R.string.unknown_position);
                msg += address;
                message.setMessage(msg);
                message.setFilePath("unknown");

                ChatMessageManager.getInstance().updateMessageContent(message.getId(), message.getMessage(), message.getFilePath());
                handler.sendEmptyMessage(0);
            } else {
                msg += address;
                message.setMessage(msg);
                handler.sendEmptyMessage(1);
            }
            if (pendingMapFetch) {
                lastChatMessage = message;
                lastAddress = address;
                Log.d("LocationAttachment", "mLastChatMessage:" + lastChatMessage);
            }
        }
    }

    /**
     * Decodes the map, drops 10 pixel rows at the top and 30 at the bottom (e.g. of 480 rows it
     * keeps rows 10 to 449), and writes the result as JPEG quality 80 to a private file named by
     * the current time. That file's path, or "unknown" on failure, becomes the message's file
     * path; then the message is saved and what 0 refreshes the row. Null bytes are only logged.
     */
    void applyMapImage(byte[] bytes) {
        if (bytes == null) {
            Log.e("LocationAttachment", "[onGetMap]error:bytes is null.");
        } else {
            Bitmap map = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            Bitmap crop = map == null ? null : Bitmap.createBitmap(map, 0, 10, map.getWidth(), map.getHeight() - 40);

            if (crop != null && bytes != null && bytes.length > 0) {
                File cacheFile = this.context.getFileStreamPath("maptemp_" + System.currentTimeMillis());
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                FileOutputStream fos = null;
                try {

                    cacheFile.createNewFile();
                    fos = new FileOutputStream(cacheFile);

                    crop.compress(Bitmap.CompressFormat.JPEG, 80, fos);

                    this.message.setFilePath(cacheFile.getPath());
                } catch (IOException ioe) {
                    Log.e("LocationAttachment", ioe.toString());
                    this.message.setFilePath("unknown");
                } finally {
                    ViewUtil.closeQuietly(fos);
                    if (!map.isRecycled()) {
                        map.recycle();
                    }
                    if (!crop.isRecycled()) {
                        crop.recycle();
                    }
                }
            } else {
                this.message.setFilePath("unknown");
            }

            if (this.pendingMapFetch) {
                lastChatMessage = this.message;
                Log.d("LocationAttachment", "mLastChatMessage:" + lastChatMessage);
            }

            ChatMessageManager.getInstance().updateMessageContent(this.message.getId(), this.message.getMessage(), this.message.getFilePath());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Scaled by 1000, each axis must differ by less than 10, i.e. under 0.01 degrees, so latitudes
     * 30.000 and 30.009 count as the same place.
     */
    final boolean isSameLocation(Location first, Location second) {
        return Math.abs(first.getLatitude() * 1000.D - second.getLatitude() * 1000.D) < 10.0D && Math.abs(first.getLongitude() * 1000.D - second.getLongitude() * 1000.D) < 10.0D;
    }

    private void startLocationFetch() {
        Thread updaterThread = new Thread(new LocationFetchTask(this));
        updaterThread.setName("GetLocationThread");
        updaterThread.start();
    }

    /**
     * A row whose view has no parent is handled by invalidating the whole list so it gets rebuilt;
     * otherwise address, name and map are applied in place.
     */
    final void refresh() {
        if (null == this.itemView.getParent() && this.listView != null) {
            this.listView.invalidateViews();
        } else {
            setAddress(this.address);
            setLocationName(this.address);
            showMapView();
            this.itemView.postInvalidate();
        }
    }

    /**
     * True when there is no last message or its file path or text is null, meaning it cannot be
     * reused.
     */
    final boolean hasIncompleteLastMessage() {
        Log.d("LocationAttachment", "MSG:" + lastChatMessage);
        return lastChatMessage == null || lastChatMessage != null && (lastChatMessage.getFilePath() == null || lastChatMessage.getMessage() == null);
    }

    /**
     * Copies the last finished body and map path into this message, saves it, and posts what 2 so
     * the handler restores the shared address and redraws.
     */
    final void restoreFromLastMessage() {
        this.message.setMessage(lastChatMessage.getMessage());
        this.message.setFilePath(lastChatMessage.getFilePath());
        ChatMessageManager.getInstance().updateMessageContent(this.message.getId(), this.message.getMessage(), this.message.getFilePath());
        handler.sendEmptyMessage(2);
    }

    private void showMapView() {
        this.iconLayout.setVisibility(View.VISIBLE);
        this.icon.setVisibility(View.VISIBLE);
        this.waitingLayout.setVisibility(View.GONE);

        // BitmapDrawable with a path decodes that file; "unknown" or an empty path shows a flat
        // colour instead.
        if (!"unknown".equals(this.message.getFilePath()) && !TextUtils.isEmpty(this.message.getFilePath())) {
            this.showIcon(new BitmapDrawable(this.message.getFilePath()));
        } else {
            this.showIcon(new ColorDrawable(0xFF99B3CC));
        }
    }

    @Override
    public void setStatus(MessageDeliveryStatus status) {
        // Null or unchanged statuses are ignored. The type test passes only for "im", so other
        // message types keep their status views as they are.
        if (status != null && this.status != status) {
            this.status = status;
            this.updateStatus(this.status);

            String messageType = this.message.getType();
            if (!"groupchat".equals(messageType) && "im".equals(messageType) && !"sms".equals(messageType)) {
                this.updateStatusViews(status);
                this.itemView.invalidate();
            }
        }
    }

    @Override
    protected void onAttachmentClick() {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        String msg = this.message.getMessage();
        int pipeIndex = msg.indexOf("|");
        // Only the part before the pipe goes into the query, e.g. "loc:1.2,3.4|Main St" becomes
        // "maps?q=loc:1.2,3.4".
        viewIntent.setData(Uri.parse(PlaceSearchRequest.mapsBase() + "maps?q=" + (pipeIndex != -1 ? msg.substring(0, pipeIndex) : msg)));
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.context.startActivity(Intent.createChooser(viewIntent, this.context.getString(R.string.me_edit_please_choose)));
    }

    @Override
    protected void updateStatus(MessageDeliveryStatus status) {
        // Every status gives the same button label.
        this.attachButton.setText(R.string.attach_view);
    }

}
