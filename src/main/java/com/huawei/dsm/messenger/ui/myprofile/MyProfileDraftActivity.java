/*
 * Shows the stored drafts in a list that switches between a normal mode and an edit mode with
 * cancel, select-all and delete buttons. onResume reloads drafts from DraftManager, and setData
 * builds a fresh DraftListAdapter from drafts, accountId and editMode, so a change to editMode
 * only shows after setData runs again. The click listeners are built with this activity, and the
 * static accessors at the end expose its private fields, including drafts, selectedDrafts and
 * draftPosition.
 */
package com.huawei.dsm.messenger.ui.myprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DraftEditClickListener;
import unnamed.DraftCancelEditListener;
import unnamed.DraftDeleteClickListener;
import unnamed.DraftSelectAllListener;
import unnamed.DraftItemClickListener;
import unnamed.DraftListAdapter;
import unnamed.MyProfileViewBuilder;
import unnamed.DraftManager;

public class MyProfileDraftActivity extends AppStoreActivity {
	private Button editButton;// listView处于编辑状态的Button
	private ListView listView;
	private LinearLayout bottomLayout;// 底部全选，删除按钮布局
	private Button cancelButton;// 取消编辑状态的按钮
	private Button selectButton;// 选择全部按钮
	private Button deleteButton;// 删除多条草稿按钮
	/**
	 * Read by setData when it builds the adapter, and by onKeyDown to decide whether Back leaves
	 * edit mode or closes the screen.
	 */
	private boolean editMode = false;
	private List selectedDrafts = new ArrayList();
	private DraftListAdapter adapter;
	/**
	 * Null until the first onResume; onActivityResult and setData both assume it has been loaded.
	 */
	private List drafts;
	private String accountId;
	/**
	 * Set from outside through setDraftPosition; onActivityResult removes the draft at this index.
	 */
	private int draftPosition;
	public static final String SENDTOBLOGIDKEY = "idcontent";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned result removes the draft at draftPosition, whatever its request or result
		// code. The emptiness check covers an empty list, but draftPosition must still be below
		// the list size or remove throws. onResume runs after this and reloads the list.
		if (!drafts.isEmpty()) {
			drafts.remove(draftPosition);
		}
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Field initialisers run before onCreate, so these listeners receive the activity before any
	 * view exists.
	 */
	private View.OnClickListener editListener = new DraftEditClickListener(this);

	private View.OnClickListener cancelListener = new DraftCancelEditListener(this);
	private View.OnClickListener deleteListener = new DraftDeleteClickListener(
			this);
	private View.OnClickListener selectListener = new DraftSelectAllListener(
			this);
	
	
	
	private AdapterView.OnItemClickListener itemClickListener = new DraftItemClickListener(this);

	private void initViews() {
		editButton = (Button) findViewById(R.id.draft_edit);
		editButton.setOnClickListener(editListener);
		listView = (ListView) findViewById(R.id.draft_listview);

		bottomLayout = (LinearLayout) findViewById(R.id.me_draft_bottom);

		cancelButton = (Button) findViewById(R.id.draft_cancel);
		cancelButton.setOnClickListener(cancelListener);

		selectButton = (Button) findViewById(R.id.draft_select);
		selectButton.setTag("allSelected");
		selectButton.setOnClickListener(selectListener);

		deleteButton = (Button) findViewById(R.id.draft_delete);
		deleteButton.setOnClickListener(deleteListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since Android rejects window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myprofile_draft);
		// Fixed for the life of the activity and passed to every adapter that setData builds.
		accountId = MyProfileViewBuilder.getInstance().getHeadImageUrl();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. In edit mode it restores the edit button, hides the bottom bar
		// and rebuilds the list in normal mode; otherwise it closes the screen. Other keys go to
		// the superclass.
		boolean flag = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (editMode) {
				editButton.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.GONE);
				editMode = false;
				setData(MyProfileDraftActivity.this); // 非编辑状态
				flag = true;
			} else {
				finish();
				flag = true;
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onResume() {
		drafts = DraftManager.listDrafts(MyProfileDraftActivity.this);
		setData(MyProfileDraftActivity.this);
		super.onResume();
	}

	public void setData(Context ctx) {
		// A new adapter is built on each call and holds editMode as it is at that moment;
		// getAdapter returns whichever adapter was built last.
		adapter = new DraftListAdapter(ctx, drafts, accountId, editMode);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);
	}

	// 供监听器类访问的状态
	public static int setDraftPosition(MyProfileDraftActivity activity, int draftPosition) {
		activity.draftPosition = draftPosition;
		return draftPosition;
	}

	public static List getDrafts(MyProfileDraftActivity activity) {
		return activity.drafts;
	}

	public static List setDrafts(MyProfileDraftActivity activity, List drafts) {
		activity.drafts = drafts;
		return drafts;
	}

	public static boolean setEditMode(MyProfileDraftActivity activity, boolean editMode) {
		activity.editMode = editMode;
		return editMode;
	}

	public static Button getEditButton(MyProfileDraftActivity activity) {
		return activity.editButton;
	}

	public static LinearLayout getBottomLayout(MyProfileDraftActivity activity) {
		return activity.bottomLayout;
	}

	public static Button getSelectButton(MyProfileDraftActivity activity) {
		return activity.selectButton;
	}

	public static List getSelectedDrafts(MyProfileDraftActivity activity) {
		return activity.selectedDrafts;
	}

	public static DraftListAdapter getAdapter(MyProfileDraftActivity activity) {
		return activity.adapter;
	}

	public static boolean isEditMode(MyProfileDraftActivity activity) {
		return activity.editMode;
	}

}
