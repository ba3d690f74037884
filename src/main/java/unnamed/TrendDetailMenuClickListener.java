package unnamed;

import android.content.DialogInterface;

class TrendDetailMenuClickListener
  implements DialogInterface.OnClickListener
{
  final TrendDetailLongClickListener listener;

  TrendDetailMenuClickListener(TrendDetailLongClickListener trendlongclicklistener)
  {
    listener = trendlongclicklistener;
  }

  /**
   * Index 0 copies text, 1 shares, and 2 calls addRecentContact; other indices do nothing. This
   * order must match both menu arrays.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      this.listener.copyText();
      return;
    case 1:
      TrendDetailLongClickListener.shareContent(this.listener.context, this.listener.text, this.listener.imageUrl, this.listener.pictures);
      return;
    case 2:
    }
    // Case 2 does nothing when blogContent is null.
    if (this.listener.blogContent != null)
      MessageUtil.addRecentContact(this.listener.blogId, this.listener.blogContent, 2);
  }
}
