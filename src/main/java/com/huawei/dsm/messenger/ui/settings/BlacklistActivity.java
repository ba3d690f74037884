/*
 * Shows the user's blacklist as a scrolling list under a header with add and view-SMS buttons,
 * loading the entries from BlacklistManager in onCreate. Adding starts SelectContactsActivity,
 * reads the picked entries back in onActivityResult and asks for confirmation in a dialog whose OK
 * listener receives this activity and the picked list. Each row's button opens a remove dialog,
 * and on confirm removeContactsFromList drops the entry from blacklistItems and rebuilds the
 * views. The static methods give listener classes a way to reach the private list, the rebuild and
 * the remove dialog.
 */
package com.huawei.dsm.messenger.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlacklistEntry;
import unnamed.BlacklistHolder;
import unnamed.BlacklistManager;
import unnamed.ConfirmRemoveContactsListener;
import unnamed.DismissDialogListener;
import unnamed.IgnoreDialogListener;
import unnamed.MessageUtil;
import unnamed.RefreshBlacklistListener;
import unnamed.RemoveBlacklistClickListener;
import unnamed.SelectContactsClickListener;
import unnamed.TaskHandle;
import unnamed.ViewSmsClickListener;

public class BlacklistActivity
  extends AppStoreActivity
{
  /**
   * Request code for the contact picker; onActivityResult compares the result code, not the
   * request code, against this value.
   */
  public static final int SELECT_CONTACTS = 1;
  private static TaskHandle sharedStore;
  /**
   * Entries currently shown; the rows are rebuilt from this list after each removal.
   */
  private List blacklistItems = new ArrayList();
  private LayoutInflater inflater;
  private LinearLayout headerLayout;
  private LinearLayout contentLayout;
  private ScrollView scrollView;

  public static List getItems(BlacklistActivity activity)
  {
    return activity.blacklistItems;
  }

  public static TaskHandle setSharedStore(TaskHandle store)
  {
    BlacklistActivity.sharedStore = store;
    return store;
  }

  public static void refreshItems(BlacklistActivity activity, List items)
  {
    activity.rebuildLayout(items);
  }

  public static void promptRemove(BlacklistActivity activity, BlacklistEntry entry)
  {
    activity.showRemoveDialog(entry);
  }

  /**
   * True for null or whitespace-only text, so a name of "  " counts as missing.
   */
  private boolean isBlank(String value)
  {
    return value == null ? true : TextUtils.isEmpty(value.trim());
  }

  private void showAddDialog(List contacts)
  {
    String msg = DsmApp.getResourceContext().getResources().getString(R.string.sure_to_add);
    new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(getResources().getString(R.string.ok), new RefreshBlacklistListener(this, contacts)).setNegativeButton(DsmApp.getResourceContext().getResources().getString(R.string.cancel), new IgnoreDialogListener(this)).show();
  }

  /**
   * Builds one container holding a row per entry, in list order; an empty list returns null so
   * callers add nothing below the header.
   */
  private View createItemList(List items)
  {
    if (items.isEmpty())
    {
      return null;
    }
    View result = inflater.inflate(R.layout.black_list_all_item, null);
    LinearLayout listHost = (LinearLayout)result.findViewById(R.id.all_list_items);

    int total = items.size();
    for (int i = 0; i < total; i++)
    {
      BlacklistEntry entry = (BlacklistEntry)items.get(i);
      View item = createItemView(entry);
      if (i == total - 1)
      {
        // the last row has no divider below it
        ImageView divider = (ImageView)item.findViewById(R.id.list_line);
        // The divider takes no space at all.
        divider.setVisibility(View.GONE);
      }
      listHost.addView(item, i);
    }

    return result;
  }

  /**
   * Builds one row; when the name is blank or equals the number, both text fields show the number,
   * e.g. name "Ann" with number "123" shows "Ann" over "123", while a null name shows "123" twice.
   * The row's button opens the remove dialog for this entry.
   */
  private View createItemView(BlacklistEntry entry)
  {
    View result = inflater.inflate(R.layout.blacklist_item, null);
    TextView nameView = (TextView)result.findViewById(R.id.blacklist_info_name);
    TextView numberView = (TextView)result.findViewById(R.id.blacklist_info_number);
    Button actionBtn = (Button)result.findViewById(R.id.blacklist_info_operation);

    String displayName = entry.getName();
    String number = entry.getOldNumber();

    if (isBlank(displayName))
    {
      nameView.setText(number);
      numberView.setText(number);
    }
    else if (displayName.equals(number))
    {
      nameView.setText(number);
      numberView.setText(number);
    }
    else
    {
      nameView.setText(displayName);
      numberView.setText(number);
    }

    actionBtn.setOnClickListener(new RemoveBlacklistClickListener(this, entry));

    return result;
  }

  /**
   * contentLayout is detached from the scroll view before it is re-added, since a ScrollView holds
   * a single child and a view that still has a parent cannot be added again; the header is always
   * index 0 and any list index 1.
   */
  private void rebuildLayout(List items)
  {
    scrollView.removeAllViews();
    contentLayout.removeAllViews();
    contentLayout.addView(headerLayout, 0);

    View itemList = createItemList(items);
    if (itemList != null)
    {
      contentLayout.addView(itemList, 1);
    }

    scrollView.addView(contentLayout);
  }

  private void showRemoveDialog(BlacklistEntry entry)
  {
    // Falls back to the number only when the name is null or empty, unlike isBlank, so a
    // whitespace-only name is used as is; every "-" in the message text is replaced with this
    // label.
    String label = TextUtils.isEmpty(entry.getName()) ? entry.getOldNumber() : entry.getName();
    String msg = getResources().getString(R.string.sure_to_remove).replace("-", label);

    new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(DsmApp.getResourceContext().getResources().getString(R.string.ok), new ConfirmRemoveContactsListener(this, entry)).setNegativeButton(DsmApp.getResourceContext().getResources().getString(R.string.cancel), new DismissDialogListener(this)).show();
  }

  /**
   * Sets the static MessageUtil.enabled flag, removes the entry by equals (no change if it is
   * absent), rebuilds the rows, then passes the entry and this activity to
   * BlacklistManager.addBlacklistEntry.
   */
  public void removeContactsFromList(BlacklistEntry entry)
  {
    MessageUtil.enabled = true;
    blacklistItems.remove(entry);
    rebuildLayout(blacklistItems);
    BlacklistManager.addBlacklistEntry(entry, this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A null intent skips the confirm dialog entirely.
    if (data != null)
    {
      List selected = new ArrayList();
      switch (resultCode)
      {
        case SELECT_CONTACTS:
          // The "addblacklist" extra picks the payload: 1 means one entry under key "1", 2 means a
          // BlacklistHolder under key "2"; any other value leaves the list empty, yet the confirm
          // dialog still opens with it.
          int source = data.getIntExtra("addblacklist", 0);
          if (source == 1)
          {
            selected.add((BlacklistEntry)data.getSerializableExtra("1"));
          }
          else if (source == 2)
          {
            BlacklistHolder holder = (BlacklistHolder)data.getSerializableExtra("2");

            List fromHolder = holder.getItems();
            Log.d("--total--", new StringBuilder().append("----").append(fromHolder.size()).toString());
            selected.addAll(fromHolder);
          }
          break;
      }
      Log.d("BlacklistActivity", new StringBuilder().append("---have select  ").append(selected.size()).append("   contacts").toString());
      showAddDialog(selected);
    }
  }

  public void selectCotacts()
  {
    Intent intent = new Intent();
    intent.setAction("addblacklist");
    intent.setClass(this, SelectContactsActivity.class);
    // The picked contacts come back through onActivityResult.
    startActivityForResult(intent, SELECT_CONTACTS);
  }

  public void viewSMS()
  {
    Intent forward = new Intent();
    forward.setClass(this, ViewInterceptSMS.class);
    startActivity(forward);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.blacklist_mian_view);
    // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
    inflater = ((LayoutInflater)getSystemService("layout_inflater"));
    scrollView = ((ScrollView)findViewById(R.id.scrollview));
    scrollView.setScrollbarFadingEnabled(true);

    // The header is inflated once and kept, so rebuildLayout re-adds this same instance at index
    // 0.
    headerLayout = ((LinearLayout)inflater.inflate(R.layout.blacklist, null));
    headerLayout.findViewById(R.id.addName).setOnClickListener(new SelectContactsClickListener(this));
    headerLayout.findViewById(R.id.view_sms).setOnClickListener(new ViewSmsClickListener(this));

    contentLayout = ((LinearLayout)inflater.inflate(R.layout.blacklist_linear_layout, null));
    contentLayout.addView(headerLayout, 0);

    // Entries are added to blacklistItems, so later removals change that list and not the
    // holder's.
    BlacklistHolder holder = BlacklistManager.loadBlacklist(this);
    blacklistItems.addAll(holder.getItems());
    View itemList = createItemList(blacklistItems);
    if (itemList != null)
    {
      contentLayout.addView(itemList, 1);
    }

    scrollView.addView(contentLayout);
  }
}
