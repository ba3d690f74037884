/*
 * Shows one festival card at a time from a list passed in by the caller. The user can page through
 * the cards with the arrows or horizontal flings, edit the blessing text, and send or share the
 * card. Three inflated pages sit in a ViewFlipper and are rotated as a ring. flipper.showNext() or
 * showPrevious() is always called first; then showNextCard() or showPreviousCard() rotates the
 * page references and moves position, and showCurrentCard() rebinds the visible page. Sending and
 * sharing save a JPEG snapshot of the card view and attach it to the outgoing intent; onResume
 * restores the cursor and arrows that the snapshot hides.
 */
package com.huawei.dsm.messenger.ui.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.huawei.dsm.DsmApp;
import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;
import com.huawei.dsm.messenger.ui.message.SendBlessingActivity;
import com.huawei.dsm.messenger.ui.search.model.AppItemFestival;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AppPaths;
import unnamed.BitmapLoadTask;
import unnamed.CacheConfig;
import unnamed.CardListExtra;
import unnamed.UrlConstants;

/**
 * 节日贺卡展示页面
 * 
 */
public class CongratulationCard extends AppStoreActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener {
	/** 节日列表 */
	private List cards;
	/** 显示贺卡编辑状态的信封label */
	private TextView nameView;
	/** 信封贺卡主页面Rl */
	private RelativeLayout currentPage, swapPage, lastPage, firstPage;
	/** 贺卡文字信纸 */
	private CardEditText messageEdit;
	/** 贺卡信息 */
	private CardListExtra cardList;
	/** 贺卡图片 */
	private ImageView cardImage;
	/** 贺卡编辑状态的Flipper组件 */
	private ViewFlipper flipper;
	/** 发送贺卡图片到目前为止选中的位置 */
	private int position;
	/** 贺卡手势识别 */
	private GestureDetector gestureDetector;
	/** 发送贺卡按钮 */
	private LinearLayout sendLayout;
	/** 滑动的最小水平距离 */
	private final int minSwipeDistance = 50;
	/** 垂直偏移的最大误差 */
	private final int maxSwipeOffset = 50;
	/** 位于翻贺卡编辑状态下的互动页面上的分享按钮 */
	private LinearLayout shareLayout;
	/** 加载贺卡的异步线程 */
	private BitmapLoadTask imageLoader;
	/** 贺卡编辑状态的换复按钮 */
	private Button changeMsgButton;
	/** 切换贺卡时的左箭头 */
	private ImageView leftArrow;
	/** 切换贺卡时的右箭头 */
	private ImageView rightArrow;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is handed to the detector, which calls back
		// onFling and the other listener methods below.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 实现输入信纸控件 信封来回翻动后 响应事件
	 */
	private void showCurrentCard() {
		// Views are looked up again on each call because currentPage points at a different
		// inflated page after every rotation. At the end, the card images on the two neighbouring
		// pages are cleared so that only the current page shows a picture.
		cardImage = (ImageView) currentPage.findViewById(R.id.hekaicon);
		leftArrow = (ImageView) currentPage.findViewById(R.id.change_left);
		rightArrow = (ImageView) currentPage.findViewById(R.id.change_right);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setVisibility(View.VISIBLE);
		rightArrow.setVisibility(View.VISIBLE);

		// The left arrow advances and the right arrow goes back, so position 0 hides the right
		// arrow and the last index hides the left one. With a single card, both arrows are hidden.
		if (cards != null && cards.get(position) != null) {
			if (position == 0) {
				rightArrow.setVisibility(View.GONE);
			}

			if (position == cards.size() - 1) {
				leftArrow.setVisibility(View.GONE);
			}

			nameView.setText(((AppItemFestival) cards.get(position))
					.getCaption());
			imageLoader = new BitmapLoadTask(UrlConstants.serverHost
					+ ((AppItemFestival) cards.get(position)).getImgUrl(),
					"cards", ".jpg", cardImage);
			imageLoader.run();

			messageEdit.setText(((AppItemFestival) cards.get(position))
					.getNotes());
			// Moves the cursor after the card's default notes so that typing appends to them.
			messageEdit.setSelection(messageEdit.getText().length());
		}
		((ImageView) firstPage.findViewById(R.id.hekaicon))
				.setImageDrawable(null);
		((ImageView) lastPage.findViewById(R.id.hekaicon))
				.setImageDrawable(null);
	}

	/**
	 * 在需要传递贺卡图片的情况下，设置intent相关属性
	 * 
	 * @param imagePath
	 *            贺卡图片路径
	 * @param intent
	 *            传递贺卡图片的意图
	 */
	private void attachImage(String imagePath, Intent intent) {
		// Null or empty paths, such as the null from a failed saveCardImage(), and paths whose
		// file does not exist leave the intent without EXTRA_STREAM, so only text goes out.
		if (!TextUtils.isEmpty(imagePath)) {
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
			}
		}
	}

	/**
	 * 贺卡向左翻动
	 */
	private void showNextCard() {
		// Forward rotation matching flipper.showNext(). The shown page becomes firstPage, lastPage
		// becomes current, and the old firstPage is reused as the next lastPage. position must
		// change before showCurrentCard(), which reads it.
		swapPage = currentPage;
		currentPage = lastPage;
		lastPage = firstPage;
		firstPage = swapPage;
		swapPage = null;

		position++;
		showCurrentCard();
	}

	/*
	 * 贺卡向右翻动
	 */
	private void showPreviousCard() {
		// Backward rotation matching flipper.showPrevious(): firstPage becomes current, the old
		// current becomes lastPage, and the old lastPage is reused as firstPage. With children A,
		// B, C showing B, this gives current A, first C, last B, and the next showPrevious() wraps
		// from A to C.
		swapPage = currentPage;
		currentPage = firstPage;
		firstPage = lastPage;
		lastPage = swapPage;
		swapPage = null;

		// Both callers return early at position 0 before flipping, so position does not go below
		// zero here.
		position--;
		showCurrentCard();
	}

	/*
	 * 将贺卡页面保存为图片文件，返回文件路径，失败时返回null
	 */
	private String saveCardImage() {
		// Resets selection, scroll and cursor so the snapshot shows the text from its first line
		// without a caret. The arrows are hidden for the same reason and stay hidden until
		// onResume.
		messageEdit.setSelection(0);
		messageEdit.scrollTo(0, 0);
		messageEdit.setCursorVisible(false);

		leftArrow.setVisibility(View.INVISIBLE);
		rightArrow.setVisibility(View.INVISIBLE);

		String file = null;
		View view = findViewById(R.id.cardpage);
		if (view == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			String dir;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// Uses external storage when it is mounted, otherwise the cache directory. dir is
				// joined directly to the file name, so it must end with a path separator.
				dir = AppPaths.trendsImagesDir;
			} else {
				dir = CacheConfig.cacheDir;
			}
			File tempdir = new File(dir);
			if (!tempdir.exists()) {
				tempdir.mkdirs();
			}
			// The millisecond timestamp gives each snapshot its own file name, so earlier
			// snapshots are not overwritten.
			file = dir + "card" + System.currentTimeMillis() + ".jpg";

			File cardFile = new File(file);
			if (!cardFile.exists()) {
				cardFile.createNewFile();
			}
			// Dropping the old cache first makes buildDrawingCache render the current text and the
			// hidden arrows instead of reusing an earlier bitmap.
			view.destroyDrawingCache();
			view.buildDrawingCache();
			out = new FileOutputStream(cardFile);
			// Compresses as JPEG at quality 80. Any exception here, including one from a null
			// drawing cache, makes the method return null, and the card is then sent without an
			// image.
			view.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file;
	}

	@Override
	/**
	 * 编辑状态下换复贺卡的回调操作
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches result code 2, not the request code. The picked blessing replaces the text only
		// when it is non-empty, and the cursor then goes to its end.
		if (resultCode == 2) {
			String str = null;
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					str = bundle.getString("send_blessing");
				}
			}

			if (str != null && !str.equals("")) {
				messageEdit.setText(str);
				messageEdit.setSelection(messageEdit.getText().length());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 响应编辑贺卡状态下的点击事件
	 */

	@Override
	public void onClick(View view) {
		// Ignores every click when no card list was passed in or the current slot is null.
		if (cards == null || cards.get(position) == null) {
			return;
		}

		switch (view.getId()) {
		case R.id.send:
			Intent intent = new Intent();
			// The send intent carries the text twice, as EXTRA_TEXT and as card_note, plus the
			// card's image URL and short URL, and goes to the contact picker.
			intent.setAction("festival card");
			intent.putExtra(Intent.EXTRA_TEXT, messageEdit.getText()
					.toString());
			intent.putExtra("card_url", ((AppItemFestival) cards.get(position))
					.getImgUrl());
			intent.putExtra("card_shorturl", ((AppItemFestival) cards.get(position))
					.getShortUrl());
			intent.putExtra("card_note", messageEdit.getText()
					.toString());

			attachImage(saveCardImage(), intent);
			intent.setClass(this, SelectContactsActivity.class);
			startActivity(intent);
			break;
		case R.id.share:
			Intent shareIntent = new Intent();
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing");
			shareIntent.putExtra(Intent.EXTRA_TEXT, messageEdit.getText()
					.toString());
			shareIntent.putExtra("compose_mode", true);
			shareIntent.putExtra("subject", "Sharing");
			shareIntent.putExtra("sms_body", messageEdit.getText()
					.toString());
			// This second setType replaces text/plain, so the chooser is built for image/jpeg.
			shareIntent.setType("image/jpeg");

			attachImage(saveCardImage(), shareIntent);
			shareIntent.setAction(Intent.ACTION_SEND);

			startActivity(Intent.createChooser(shareIntent, getResources()
					.getString(R.string.trends_share)));
			break;
		case R.id.change_left:
			// At the last card there is nothing to advance to; the flipper is left untouched so it
			// stays in step with the page references.
			if (position == cards.size() - 1) {
				return;
			}

			flipper.showNext();
			showNextCard();
			break;
		case R.id.change_right:
			if (position == 0) {
				return;
			}

			// Right-moving animations are set only for this flip, and the left-moving ones are
			// restored afterwards so later showNext() calls keep the default direction.
			flipper.setInAnimation(getApplicationContext(),
					R.anim.pust_right_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_right_out);
			flipper.showPrevious();
			flipper.setInAnimation(getApplicationContext(),
					R.anim.push_left_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_left_out);
			showPreviousCard();
			break;
		case R.id.change_msg:
			Intent intent1 = new Intent();
			intent1.setAction("change_blessing");
			intent1.setClass(DsmApp.getContext(), SendBlessingActivity.class);
			// Request code 2 opens the blessing picker; its answer arrives in onActivityResult.
			startActivityForResult(intent1, 2);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.congratulatiomcard);
		// 初始化页面数据
		sendLayout = (LinearLayout) findViewById(R.id.send);
		sendLayout.setOnClickListener(this);
		sendLayout.setBackgroundResource(R.drawable.festival_send_share_selector);
		shareLayout = (LinearLayout) findViewById(R.id.share);
		shareLayout
				.setBackgroundResource(R.drawable.festival_send_share_selector);
		shareLayout.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.nameview);
		// intent parameter passed from previous activity
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras, cards stays null, and the null checks in showCurrentCard, onClick,
			// onFling and onResume then skip all card work.
			cardList = (CardListExtra) bundle.getSerializable("list");
			cards = cardList.items;
			position = cardList.index;
		}

		messageEdit = (CardEditText) findViewById(R.id.hekamessage);

		// On screens 480 or more wide with density below 2, the message field is fixed at 150dp,
		// which is 225px at density 1.5.
		if (AppConfig.deviceWidth >= 480 && AppConfig.density < 2.0f) {
			int h = Math.round(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					150, getResources().getDisplayMetrics()));
			ViewGroup.LayoutParams lp = messageEdit.getLayoutParams();
			lp.height = h;
			messageEdit.setLayoutParams(lp);
		}

		changeMsgButton = (Button) findViewById(R.id.change_msg);
		changeMsgButton.setOnClickListener(this);

		flipper = (ViewFlipper) findViewById(R.id.view_filpper);
		// The activity is its own gesture listener, and onTouchEvent feeds the detector.
		gestureDetector = new GestureDetector(this);

		// 初始化贺卡的左右缓冲页面
		LayoutInflater inflater = LayoutInflater.from(this);
		firstPage = (RelativeLayout) inflater.inflate(
				R.layout.card_image_layout, null);
		currentPage = (RelativeLayout) inflater.inflate(
				R.layout.card_image_layout, null);
		lastPage = (RelativeLayout) inflater.inflate(
				R.layout.card_image_layout, null);
		// Children are added in the order first, current, last, and showNext() moves to the middle
		// one, so the displayed child is currentPage before the first bind.
		flipper.addView(firstPage);
		flipper.addView(currentPage);
		flipper.addView(lastPage);
		flipper.showNext();

		showCurrentCard();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (cards == null || cards.get(position) == null) {
			return false;
		}
		// A fling counts as leftward when it travels more than 50px horizontally with less than
		// 50px of vertical drift. For example, moving from x=300 to x=220 with 10px drift goes to
		// the next card; the mirrored swipe goes back.
		if ((e1.getX() - e2.getX() > minSwipeDistance)
				&& (Math.abs(e1.getY() - e2.getY()) < maxSwipeOffset)) {
			if (position == cards.size() - 1) {
				return false;
			}
			flipper.showNext();
			showNextCard();
		} else if (e2.getX() - e1.getX() > minSwipeDistance
				&& Math.abs(e1.getY() - e2.getY()) < maxSwipeOffset) {
			if (position == 0) {
				return false;
			}
			flipper.setInAnimation(getApplicationContext(),
					R.anim.pust_right_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_right_out);
			flipper.showPrevious();
			flipper.setInAnimation(getApplicationContext(),
					R.anim.push_left_in);
			flipper.setOutAnimation(getApplicationContext(),
					R.anim.push_left_out);
			showPreviousCard();
		}
		// Returns true once a card exists, whether or not either swipe test matched.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the caret hidden by saveCardImage and places it at the end of the text.
		messageEdit.setSelection(messageEdit.getText().length());
		messageEdit.setCursorVisible(true);
		if (cards == null || cards.get(position) == null) {
			return;
		}

		// Shows the arrows again after the snapshot hid them: the right arrow is gone on the first
		// card and the left arrow on the last.
		if (position == 0) {
			rightArrow.setVisibility(View.GONE);
			leftArrow.setVisibility(View.VISIBLE);
		} else if (position == cards.size() - 1) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
