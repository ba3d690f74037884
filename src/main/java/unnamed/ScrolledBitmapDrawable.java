/*
 * Paints the activity's background bitmap behind the chat list so it stays fixed on screen while
 * the list's on-screen position changes. The first bounds change records where the list sat, and
 * later changes offset the drawing by how far the list has moved since.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.dsm.messenger.ui.im.GroupChatMessageActivity;

public class ScrolledBitmapDrawable extends BitmapDrawable {
	 final GroupChatMessageActivity activity;
	    private int anchorLeft;
	    private int anchorTop;
	    private Rect bounds;
	    private int offsetX;
	    private int offsetY;

	    public ScrolledBitmapDrawable(GroupChatMessageActivity chatwindow, Bitmap bitmap)
	    {
	    	
	        super(bitmap);
	        anchorLeft = -1;
	        anchorTop = -1;
	        activity = chatwindow;
	    }

	    @Override
	    public void draw(Canvas canvas)
	    {
	        int saveCount = canvas.save();
	        canvas.translate(offsetX, offsetY);
	        // The activity's background bitmap is drawn, not the one given to the constructor,
	        // stretched into the largest bounds seen so far.
	        canvas.drawBitmap(GroupChatMessageActivity.getBackgroundBitmap(activity), null, bounds, getPaint());
	        canvas.restoreToCount(saveCount);
	    }

	    @Override
	    protected void onBoundsChange(Rect rect)
	    {
	        Rect listRect = new Rect();
	        GroupChatMessageActivity.getChatList(activity).getGlobalVisibleRect(listRect);
	        // Bounds only grow, so a smaller rect keeps the earlier size. The anchor is taken
	        // once, at the first growth.
	        if (bounds == null || rect.width() > bounds.width() || rect.height() > bounds.height())
	        {
	            if (anchorLeft == -1 || anchorTop == -1)
	            {
	                anchorLeft = listRect.left;
	                anchorTop = listRect.top;
	            }
	            bounds = new Rect(rect);
	        }
	        // For example, with the anchor top at 100 and the list top now at 60, offsetY is 40,
	        // so the image is drawn 40 lower in list space and stays at screen row 100.
	        offsetX = anchorLeft - listRect.left;
	        offsetY = anchorTop - listRect.top;
	        super.onBoundsChange(rect);
	    }

}
