/*
 * Runs the finger-paint screen: a Page canvas with two layers, one for free drawing (page mode 1)
 * and one for handwritten text (page mode 2), switched by showing and hiding the matching toolbar
 * groups. onCreate builds the handwriting views, then the toolbar, then the page. Most clicks pass
 * through onClick, which forwards to the PageManager singleton or opens pickers. A picker callback
 * changes the shared paint in PaintUtil when no element is selected, and otherwise edits the
 * selected element. Sending saves the page and then either returns the image path to the caller or
 * opens contact selection. The overridden finish releases the shared managers and temp
 * directories.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.fingerpaint.FileManager;
import com.huawei.dsm.messenger.paint.fingerpaint.PageManager;
import com.huawei.dsm.messenger.paint.fingerpaint.command.CommandManager;
import com.huawei.dsm.messenger.paint.fingerpaint.handwrite.Handwriter;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.HandwritingTextOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.LayerOperator;
import com.huawei.dsm.messenger.paint.fingerpaint.operator.OperateManager;
import com.huawei.dsm.messenger.paint.layer.Layer;
import com.huawei.dsm.messenger.paint.page.fingerpaint.ShapeSelecter.onShapeSelectListener;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import com.huawei.dsm.messenger.paint.util.Util;
import com.huawei.dsm.messenger.ui.AppStoreActivity;
import com.huawei.dsm.messenger.ui.message.SelectContactsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig;
import unnamed.ImageUtil;
import unnamed.ImMessageUtils;

/**
 * <p>“手绘”主界面（activity），包含“手写”和“画图”两种模式，中部的Page区域作为画布<p>
 * <p>负责：<br/>
 * - 菜单图标的初始化
 */
public class FingerpaintActivity extends AppStoreActivity implements OnClickListener {
    /**
     * 手绘组件的存储目录 (on the external storage, which the chat reads the drawing from)
     */
    public static String mFingerPaintStorePath = Environment.getExternalStorageDirectory() + "/DsmMessenger/IM";
    /** 画布的工具栏 */
    private View toolBar;
    /** 画布顶部的标题栏 */
    private View topBar;
    /** 模式切换用的按钮，“画图”为自由绘制模式切换点，“手写”为手写模式切换点 */
    Button curveButton;
    /**
     * Takes the white left background when handwriting is active and the blue one when drawing is
     * active; see switchToHandwrite and switchToCurve.
     */
    private Button handwriteButton;
    /** “发送”和“关闭”的按钮 */
    private Button sendButton, closeButton;
    /**
     * 手写输入的控件
     */
    private Handwriter handwriter;
    /** 页面的操作管理器 */
    PageManager pageManager;
    /** 画图模式下的图层 */
    Layer paintLayer;
    /** 手写模式下的图层 */
    private Layer handwriteLayer;
    /** 手写操作器，处理手写工具栏的点击事件等 */
    private HandwritingTextOperator handwritingOperator;
    /** 橡皮擦开关按钮 */
    ImageButton eraserButton;
    /** “图形”的选择面板 */
    private ShapeSelecter shapeSelecter;
    /** 整个画布的页面，也是画布的全部图层的容器 */
    Page page;
    /** 保存后生成的图片路径 */
    private String bitmapPath;
    /** touch事件的手势检测监听器 */
    private GestureDetector gestureDetector;
    /** 拍照图像的临时文件 */
    private static File photoFile;
    /** 判断是否第一次手写，标记此中间变量 */
    private boolean isFirstHandwrite = true;

    /**
     * 临时图片的文件名
     */
    public final static String TEMPFILENAME = "temporary_photo.png";

    /**
     * Receives clicks from the four title-bar buttons and from the toolbar. A toolbar tool has a
     * wrapper layout id and an inner button id that share one case, so tapping either one acts the
     * same. initPage also calls this directly with curveButton to enter drawing mode at startup.
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_close: // 关闭
                // Closing always asks first, because the close dialog deletes the registered
                // files.
                createCloseDialog().show();
                break;
            case R.id.btn_handwrite: // 手写模式
                switchToHandwrite();
                break;
            case R.id.btn_curve: // 画图模式
                // switchToCurve flips edit mode on every call, so tapping the drawing button again
                // while drawing toggles edit mode rather than doing nothing.
                switchToCurve();
                break;
            case R.id.btn_send: // 保存并返回
                // Page mode 1 is the drawing mode set by switchToCurve. Mode 2 is the handwriting
                // mode set by switchToHandwrite. For any other mode the send button does nothing.
                if (pageManager.getPageMode() == 1) {
                    // In drawing mode, a page with nothing unsaved is not sent: a toast is shown
                    // and revertPage deletes the page files and puts the page back into edit mode.
                    if (pageManager.hasUnsavedChanges()) {
                        // Disabling the button before saving keeps a second tap from starting
                        // another save while this one finishes the activity.
                        sendButton.setClickable(false);
                        saveAndReturn();
                    } else {
                        Toast.makeText(this, R.string.send_paint_not_null, Toast.LENGTH_LONG).show();
                        revertPage();
                    }
                } else if (pageManager.getPageMode() == 2) {
                    // In handwriting mode, the only test is whether the handwriting operator holds
                    // text; drawn content is not checked here.
                    if (handwritingOperator.hasText()) {
                        sendButton.setClickable(false);
                        saveAndReturn();
                    } else {
                        Toast.makeText(this, R.string.send_handwrite_not_null, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.undo_layout:
            case R.id.undo: // 撤销
                // Undo and redo go to the PageManager singleton; nothing in this class tracks the
                // history.
                pageManager.undo();
                break;
            case R.id.redo_layout:
            case R.id.redo: // 重做
                pageManager.redo();
                break;
            case R.id.clear_layout:
            case R.id.clear: // 清除
                // Clearing asks first; the actual reset happens in the dialog's positive button.
                createClearDialog().show();
                break;
            case R.id.delete_layout:
            case R.id.delete:
                pageManager.applyOperation();
                break;
            case R.id.text_layout:
            case R.id.text: // 插入文字
                // Starts a text element with empty content. The drawing button takes the mid blue
                // background, as it also does after inserting a picture or photo, on reset and on
                // save.
                pageManager.insertText("");
                curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
                break;
            case R.id.paint_width_layout:
            case R.id.paint_width:// 画笔宽度设置
                // The selected element may be null. paintSizeCallback then treats the width as the
                // default for new strokes rather than as an edit.
                new PaintWidthSetting(
                        this,
                        pageManager.getSelectedColoredElement(),
                        paintSizeCallback).show();
                break;
            case R.id.paint_mode_layout:
            case R.id.paint_mode:
                new PaintModeSetting(
                        this,
                        pageManager.getSelectedColoredElement(),
                        paintModeListener).show();
                break;
            case R.id.shape_layout:
            case R.id.shape:// the shape panel
                // The shape panel is built on first use and reused, so later opens keep the same
                // ShapeSelecter.
                if (shapeSelecter == null)
                {
                    shapeSelecter = new ShapeSelecter(this, shapeSelectListener);
                }
                shapeSelecter.showDialog();
                break;
            case R.id.color_layout:
            case R.id.color: // 更改颜色
                // The colour picker gets the screen size from AppConfig, the same size that
                // onTouchEvent and computeCanvasHeight use.
                new NPColorPickerDialog(this,
                        pageManager.getSelectedColoredElement(),
                        colorChangedListener, AppConfig.screenWidth, AppConfig.screenHeight).show();
                break;
            case R.id.eraser_layout:
            case R.id.eraser: // 橡皮开关
                // Eraser state lives in the global flag in PaintUtil, and the button background
                // mirrors it. Picking a shape and onCreate also turn the flag off.
                if (PaintUtil.isEraserMode()){
                    PaintUtil.setEraserMode(false);
                    eraserButton.setBackgroundResource(R.drawable.eraser);
                }else{
                    PaintUtil.setEraserMode(true);
                    eraserButton.setBackgroundResource(R.drawable.eraser_select);
                }
                break;
            case R.id.picture_layout:
            case R.id.insert_picture:
                /*
                 * 调起系统的图片选择应用，选择本地图片。
                 */
                curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for images that can be
                // opened as a stream; the chooser's result arrives in onActivityResult under
                // request code 1.
                final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Choose image"), 1);
                break;
            case R.id.photo_layout:
            case R.id.take_photo:
                // 拍照调用摄像头
                curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
                // takePhoto starts the camera with request code 2 and keeps the target file in the
                // static photoFile.
                takePhoto();
                break;
        }

    }
    /** 要处理手势的监听器 */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public void onShowPress(MotionEvent e) {// Ignore
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {// Ignore
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {// Ignore
            return false;
        }

        /**
         * 此处只处理滑动的手势，有未保存的内容时弹出保存对话框.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            Util.logNotepad(">>>>>>>>Fling<<<<<<<<, velocityX: " + velocityX);
            // A fling only reaches here when onTouchEvent passed the event on, that is when the
            // page is locked and the touch lies between the bars. The save dialog appears only
            // with unsaved changes, and the fling is reported as handled either way.
            if (pageManager.hasUnsavedChanges()) {
                createSaveDialog().show();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {// Ignore
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {// Ignore
        }
    };
    
    /** 形状操作的监听器 */
	private onShapeSelectListener shapeSelectListener = new onShapeSelectListener() {
		/** 调用形状板后处理形状 */
        @Override
        public void onShapeSelected(int type) {
            // Hands the chosen shape type to PageManager. The drawing button takes the right blue
            // background, and the eraser is switched off in both flag and icon so a shape is never
            // drawn as an erase.
            pageManager.setLayerState(type);
            curveButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
            eraserButton.setBackgroundResource(R.drawable.eraser);
            PaintUtil.setEraserMode(false);
        }
    };

    /** 画笔宽度的监听器。 */
    private PaintWidthSetting.PaintSizePickerCallBack paintSizeCallback = new PaintWidthSetting.PaintSizePickerCallBack() {
        @Override
        public void onSizePicked(ColoredElement target, int strokeWidth) {
            // A null target means no element is selected, so the shared PaintUtil paint for new
            // strokes changes. Otherwise editElementStyle gets the arguments in the order colour,
            // width, mask type, alpha, with -1 in the three slots this callback does not set.
            if (target == null) {
                PaintUtil.getPaint().setStrokeWidth(strokeWidth);
            } else {
            	pageManager.editElementStyle(target, -1, strokeWidth, -1, -1);
            }
        }
    };
    
    /** “画笔”颜色的监听器 */
    private NPColorPickerDialog.OnColorChangedListener colorChangedListener = new NPColorPickerDialog.OnColorChangedListener() {
        /**
         * 画笔及相应编辑事件的“颜色”的监听过程
         */
        @Override
        public void onColorChanged(ColoredElement target, int color) {
            // Same split as the width callback: colour goes to the shared paint when nothing is
            // selected, else into the first style slot of editElementStyle with -1 in the others.
            if (target == null) {
                PaintUtil.getPaint().setColor(color);
            } else {
                pageManager.editElementStyle(target, color, -1, -1, -1);
            }
        }
    };
    
    /** 画笔“样式”的监听器 */
    private PaintModeSetting.OnPaintChangedListener paintModeListener = new PaintModeSetting.OnPaintChangedListener() {
        @Override
        public void onPaintChanged(ColoredElement target, int maskType, int alpha) {
            // Mask type and alpha travel together: globally via PaintUtil and the shared paint, or
            // into the last two slots of editElementStyle.
            if (target == null) {
                PaintUtil.setMaskType(maskType);
                PaintUtil.getPaint().setAlpha(alpha);
            } else {
                pageManager.editElementStyle(target, -1, -1, maskType, alpha);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint_layout);
        // Initial the touch event listener.
        gestureDetector = new GestureDetector(this, gestureListener);
        // The order matters here: initHandwritingViews sets handwritingOperator, which
        // initToolBar reads for its listeners. initPage comes last because its
        // onClick(curveButton) call uses handwriter, eraserButton and the mode buttons set up by
        // the two calls before it.
        initHandwritingViews();
        initToolBar();
        initPage();
        PaintUtil.setEraserMode(false);// 进入“画图”后的默认状态为非擦除状态
        // The changed flag is cleared again after all setup, so the steps initPage takes after
        // resetPage (entering drawing mode, setting the background) leave the page counted as
        // unchanged.
        page.setChanged(false);
        
        // When started with this action, the send button is relabelled with the OK string; its
        // behaviour stays the same.
        if ("com.huawei.dsm.messenger.ui.trends.".equals(getIntent().getAction()) == true) {
            ((Button) findViewById(R.id.btn_send)).setText(R.string.ok);
        }
    }
    
	/**
	 * 返回键：有未保存的内容时询问是否保存，否则直接关闭<br/>
	 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_BACK:
            // Back asks to save only when there is something to keep. That means unsaved changes
            // in mode 1, or text in mode 2. Otherwise it closes directly. While the dialog asks,
            // the key is kept from super, whose Back handling would close the screen anyway.
            if (pageManager.getPageMode() == 1) {
                if (pageManager.hasUnsavedChanges()) {
                    createSaveDialog().show();
                    return true;
                } else {
                    // With nothing to keep, finish runs here and the key still falls through to
                    // super.onKeyDown. In any mode other than 1 or 2, Back goes straight to super.
                    finish();
                }
            } else if (pageManager.getPageMode() == 2) {
                if (handwritingOperator.hasText()) {
                    createSaveDialog().show();
                    return true;
                } else {
                    finish();
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * 画图模式下根据编辑状态刷新“画图”按钮的背景。
	 */
	@Override
    protected void onNewIntent(Intent intent) {
        // Only drawing mode has an edit state to show, so the drawing button background is
        // refreshed from isEditMode; in handwriting mode nothing changes.
        if (pageManager.getPageMode() == 1) {
            if (pageManager.isEditMode()) {
                curveButton.setBackgroundResource(R.drawable.friendslist_title_right_white);
            } else {
                curveButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
            }
        }
        super.onNewIntent(intent);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float posY = e.getY();
        int topBarHeight = topBar.getHeight();
        int bottomBarHeight = toolBar.getHeight();
        Util.logNotepad("onTouchEvent, topBarHeight: " + topBarHeight
                + ", bottomBarHeight: " + bottomBarHeight + ", touched y: "
                + posY);
        // Gestures are considered only while the page is locked and the touch lies strictly
        // between the bars. With screenHeight 800, a top bar of 60 and a bottom bar of 100, y must
        // be above 60 and below 700. The event always goes on to super, whether or not the
        // detector saw it.
        if (!page.isLocked() || posY <= topBarHeight
                || posY >= AppConfig.screenHeight - bottomBarHeight) {
            return super.onTouchEvent(e);
        } else {
            gestureDetector.onTouchEvent(e);
            return super.onTouchEvent(e);
        }
    }

	/**
	 * 在此销毁所有由静态对象获得的资源及文件缓存
	 */
	@Override
	public void finish() {
	    Log.e("dalvikvm", "ON FINISH");
	    // Every path that closes the screen (close dialog, save, Back, the save dialog's discard
	    // button) goes through here, so the shared managers are always released before the
	    // activity ends.
	    releaseResources();
		super.finish();
	}
	
    /**
     * initial the View of handwriting layout
     */
    private void initHandwritingViews() {
        // topBar is measured later by onTouchEvent and computeCanvasHeight; its height is zero
        // until the first layout.
        topBar = findViewById(R.id.paint_title);

        handwriteButton = (Button) findViewById(R.id.btn_handwrite);
        handwriteButton.setOnClickListener(this);
        curveButton = (Button) findViewById(R.id.btn_curve);
        curveButton.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        closeButton = (Button) findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        // 获取手写操作器
        handwritingOperator = OperateManager.getInstance().getHandwritingOperator();

        handwriter = (Handwriter) findViewById(R.id.handwriter);
        // Links the operator to the Handwriter view so the handwriting tools that initToolBar
        // wires can act on it.
        handwritingOperator.setHandwriter(handwriter);
    }

    /**
     * @param path
     *            背景在assets内的路径，为空时使用白色背景
     * 
     */
    private void setPageBackground(String path) {
        Util.logNotepad("setPageBg: " + path);
        // Both null and empty paths give a plain white background; resetPage sets the path to
        // null, so a new page starts white.
        if (TextUtils.isEmpty(path)) {
            page.setBackgroundColor(Color.WHITE);
        } else {
            InputStream is = null;
            try {
                is = this.getAssets().open(path);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // inPurgeable lets the platform reclaim the decoded pixels under memory pressure
                // and decode them again from the data when needed.
                opts.inPurgeable = true;
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
                page.setBackgroundDrawable(new BitmapDrawable(bitmap));
                is.close();
            } catch (Exception e) {
                Log.e("open page bg assets", "Page's bg path: " + path);
                e.printStackTrace();
                // Any failure to open or decode the asset falls back to a white background instead
                // of leaving the old one.
                page.setBackgroundColor(Color.WHITE);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 初始化工具栏按钮及其点击监听器
     * 
     */
    private void initToolBar() {
        // get tool bar
        toolBar = findViewById(R.id.tool_bar);
        // The space, enter, delete and keyboard tools of handwriting mode go to the handwriting
        // operator's own listener. The drawing tools below go to this activity's onClick.
        findViewById(R.id.space_layout).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.handwrite_space).setOnClickListener(handwritingOperator.clickListener);
        findViewById(R.id.enter_layout).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.handwrite_enter).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.handwrite_delete_layout).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.handwrite_delete).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.keyboard_layout).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.handwrite_keyboard).setOnClickListener(
                handwritingOperator.clickListener);
        findViewById(R.id.undo_layout).setOnClickListener(this);
        findViewById(R.id.undo).setOnClickListener(this);
        findViewById(R.id.redo_layout).setOnClickListener(this);
        findViewById(R.id.redo).setOnClickListener(this);
        findViewById(R.id.clear_layout).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.delete_layout).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.text_layout).setOnClickListener(this);
        findViewById(R.id.text).setOnClickListener(this);
        findViewById(R.id.paint_width_layout).setOnClickListener(this);
        findViewById(R.id.paint_width).setOnClickListener(this);
        findViewById(R.id.paint_mode_layout).setOnClickListener(this);
        findViewById(R.id.paint_mode).setOnClickListener(this);
        findViewById(R.id.shape_layout).setOnClickListener(this);
        findViewById(R.id.shape).setOnClickListener(this);
        findViewById(R.id.color_layout).setOnClickListener(this);
        findViewById(R.id.color).setOnClickListener(this);
        findViewById(R.id.eraser_layout).setOnClickListener(this);
        // The eraser button is kept in a field because its background is changed later to show the
        // eraser state.
        eraserButton = (ImageButton) findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);
        findViewById(R.id.picture_layout).setOnClickListener(this);
        findViewById(R.id.insert_picture).setOnClickListener(this);
        findViewById(R.id.photo_layout).setOnClickListener(this);
        findViewById(R.id.take_photo).setOnClickListener(this);
    }

    /**
     * 切换至手写模式
     * 
     */
    private void switchToHandwrite() {
        // set select drawable set here
        handwriteButton.setBackgroundResource(R.drawable.friendslist_title_left_white);
        // The drawing button goes blue whatever edit state it showed before. The handwriter and
        // the text layer are shown and the drawing layer is hidden.
        curveButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
        handwriter.setVisibility(View.VISIBLE);
        paintLayer.setVisibility(View.GONE);
        handwriteLayer.setVisibility(View.VISIBLE);

        // Shows the four handwriting tools and hides the drawing-only tools. Width, paint mode and
        // colour are not touched, so they stay visible in both modes.
        findViewById(R.id.space_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.enter_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.handwrite_delete_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.keyboard_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.undo_layout).setVisibility(View.GONE);
        findViewById(R.id.redo_layout).setVisibility(View.GONE);
        findViewById(R.id.clear_layout).setVisibility(View.GONE);
        findViewById(R.id.delete_layout).setVisibility(View.GONE);
        findViewById(R.id.text_layout).setVisibility(View.GONE);
        findViewById(R.id.shape_layout).setVisibility(View.GONE);
        findViewById(R.id.eraser_layout).setVisibility(View.GONE);
        findViewById(R.id.picture_layout).setVisibility(View.GONE);
        findViewById(R.id.photo_layout).setVisibility(View.GONE);

        // addTextLayer gets true only on the first switch into handwriting for this activity
        // instance; after that the flag stays false.
        pageManager.addTextLayer(isFirstHandwrite);
        isFirstHandwrite = false;
        pageManager.setPageMode(2);
    }

    /** 此处切换至画图模式，由点击事件触发，并带状态 */
    private void switchToCurve() {
        // set select drawable set here
        handwriteButton.setBackgroundResource(R.drawable.friendslist_title_left_blue);
        // Reverses the layer visibility set by switchToHandwrite, so only the drawing layer is
        // shown.
        handwriter.setVisibility(View.GONE);
        paintLayer.setVisibility(View.VISIBLE);
        handwriteLayer.setVisibility(View.GONE);
        // toggleEditMode flips the state and its result picks the drawing button background: white
        // when the call returns true, blue otherwise.
        if (pageManager.toggleEditMode()) {
            curveButton.setBackgroundResource(R.drawable.friendslist_title_right_white);
        } else {
            curveButton.setBackgroundResource(R.drawable.friendslist_title_right_blue);
        }
        pageManager.setPageMode(1);
        // Hides the handwriting tools and shows the drawing tools again. The eraser icon is reset
        // to its unselected look, but the PaintUtil flag is not changed here.
        findViewById(R.id.space_layout).setVisibility(View.GONE);
        findViewById(R.id.enter_layout).setVisibility(View.GONE);
        findViewById(R.id.handwrite_delete_layout).setVisibility(View.GONE);
        findViewById(R.id.keyboard_layout).setVisibility(View.GONE);
        findViewById(R.id.undo_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.redo_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.clear_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.text_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.shape_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.eraser_layout).setVisibility(View.VISIBLE);
        eraserButton.setBackgroundResource(R.drawable.eraser);
        findViewById(R.id.picture_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.photo_layout).setVisibility(View.VISIBLE);
    }

    /**
     * @return 清空画布的确认对话框，点击“确定”后清空页面内容
     * 
     */
    private Dialog createClearDialog() {
        return new CustomDialogBuilder(this)
                .setTitle(R.string.clear_page_dialog_title)
                .setMessage(R.string.clear_page_dialog_message)
                .setPositiveButton(R.string.ok, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order goes: reset the page manager, drop the background path and
                        // show white, clear the drawn layer, flip edit mode, then empty the paint
                        // layer's stack. The drawing button turns mid white only when the toggle
                        // returns true.
                        pageManager.resetAll();
                        page.setBgPath(null);
                        page.setBackgroundColor(Color.WHITE);
                        page.clearDrawLayer();
                        if (pageManager.toggleEditMode()) {
                            curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_white);
                        }
                        paintLayer.clearStack();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * @return 关闭画布的确认对话框，点击“关闭”后删除登记的文件并退出
     * 
     */
    private Dialog createCloseDialog() {
        return new CustomDialogBuilder(this)
                .setTitle(R.string.close_page_dialog_title)
                .setMessage(R.string.close_page_dialog_message)
                .setPositiveButton(R.string.paint_close,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Registered files are deleted before finishing, so nothing from
                                // this session remains once the user confirms the close.
                                FileManager.deleteRegisteredFiles();
                                finish();
                            }
                        }).setNegativeButton(R.string.cancel, null).create();
    }

    /**
     * 返回键或滑动手势时弹出的询问 dialog，有“保存”、“不保存”及“取消”三个按钮<br/>
     */
    final Dialog createSaveDialog() {
        return new CustomDialogBuilder(this)
                .setTitle(R.string.save_page_dialog_title)
                .setMessage(R.string.save_page_dialog_message)
                .setPositiveButton(R.string.save_page_dialog_positive,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Saving from this dialog goes through the same path as the send
                                // button, but without disabling the send button first.
                                saveAndReturn();
                            }
                        })
                .setNegativeButton(R.string.save_page_dialog_negative,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The discard button removes registered files the same way the
                                // close dialog does; the neutral button only gets the cancel label
                                // and no listener.
                                FileManager.deleteRegisteredFiles();
                                finish();
                            }
                        }).setNeutralButton(R.string.cancel, null)
                .create();
    }

    /**
     * 保存页面，然后将生成的图片的存储路径返回至手绘组件的调用方；超级短信模式下则转到联系人选择界面 <br/>
     */
    final void saveAndReturn() {
        curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
        // Handwriting in progress is stopped before savePage, so savePage runs only after the
        // writer has stopped.
        handwritingOperator.stopWriting();
        // savePage returns the path of the generated image, which both branches below hand on.
        bitmapPath = PageManager.getInstance().savePage();// Save before finishing.

        FileManager.deleteTempDirectories();

        // special for waka
        Intent intent = this.getIntent();
        // Only this exact action opens contact selection; any other action, or a null intent,
        // returns the path as an activity result.
        if (intent != null && "waka super SMS paint".equals(intent.getAction())) {
            String path = ImMessageUtils.resolveSdcardPath(bitmapPath);
            Log.i("Paint", "path=" + path);

            Intent startSelector = new Intent();
            startSelector.setAction("waka super message");
            startSelector.setClass(this, SelectContactsActivity.class);
            // The image goes out as a file URI under the standard EXTRA_STREAM key, built from the
            // path resolved by resolveSdcardPath.
            startSelector.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + path));
            startActivity(startSelector);

            finish();
        } else {
            Intent data = new Intent();
            // The caller reads the saved image path from the "bitmap_path" extra with RESULT_OK.
            data.putExtra("bitmap_path", bitmapPath);
            setResult(RESULT_OK, data);
        finish();
        }
    }

    /**
     * 重置为新的空白页面
     */
    private void resetPage() {
        // Each reset gives the page a fresh XML path from FileManager under the store directory.
        page.setXmlPath(FileManager.createPageXmlPath(mFingerPaintStorePath,this));
        page.setBgPath(null);
        page.setHandwriteContent(null);
        PageManager.getInstance().resetAll();
        curveButton.setBackgroundResource(R.drawable.friendslist_title_mid_blue);
        // The page is marked unchanged after the reset, so a fresh page does not count as unsaved
        // work.
        page.setChanged(false);
        setPageBackground(page.getBgPath());
    }

    private void revertPage()
    {
    	// Unlike resetPage, this deletes the page's files and keeps the current background path
    	// and XML path. It then goes back to edit mode and uses the white right background that
    	// edit mode shows.
    	FileManager.deletePageFiles(page);
        PageManager.getInstance().resetAll();
        setPageBackground(page.getBgPath());
        pageManager.enterEditMode();
        curveButton.setBackgroundResource(R.drawable.friendslist_title_right_white);
    }
    
    /**
     * 初始化page的图层、背景及默认的画图模式
     */
    private void initPage() {
        paintLayer = new Layer(this);
        handwriteLayer = new Layer(this);
        page = (Page) findViewById(R.id.page_view);
        // The drawing layer sits at index 0 and the handwriting layer at index 1 of the page.
        page.addLayer(0, paintLayer);
        page.addLayer(1, handwriteLayer);
        Log.d("TEST", "Layer size : " + page.getLayers().size());
        // The field is set from what setPage returns, and every later pageManager call in this
        // class uses it.
        pageManager = PageManager.getInstance().setPage(page);
        // resetPage uses both page and curveButton, so it can only run after the page is found and
        // initHandwritingViews has run.
        resetPage();
        // Routes through the btn_curve case, so the page starts in drawing mode (page mode 1) with
        // edit mode flipped once.
        onClick(curveButton);
        // Clears the command history after the setup steps, so undo starts from the fresh page.
        CommandManager.clear();
        setPageBackground(page.getBgPath());

        handwriter.setVisibility(View.GONE);
        // The text height is the screen height minus the two bars. The bars have their heights
        // once laid out, so it is read after the first layout.
        page.post(new Runnable() {
            @Override
            public void run() {
                pageManager.textHeight = computeCanvasHeight();
            }
        });
    }

    /**
     * take photo by camera, and then selected it as insert picture.
     **/
    private void takePhoto() {
        // Photos go into a temp_image directory under the store path, created on demand; the
        // result of mkdirs is not checked.
        String path = mFingerPaintStorePath +"/temp_image";
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String stamp = FileManager.getTimeStamp();
        // The timestamp from FileManager names the capture, for example <stamp>.jpg inside
        // temp_image.
        photoFile = new File(path + File.separator + stamp + ".jpg");

        Util.logNotepad("capture iamge path: " + photoFile.getAbsolutePath());
        // Request code 2 sends the camera result to the second case of onActivityResult.
        ImageUtil.startCameraCapture(this, photoFile, 2);
    }

    /**
     * 处理选择图片(1)及拍照(2)的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // The result code is not checked for the picker; a cancelled pick is recognised
                // only by missing data.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    Util.logNotepad("Select image, returned uri: " + uri.toString());
                    
                    String path = ImageUtil.getImagePath(this, uri);
                    // A path that cannot be resolved is ignored silently; only a resolved path
                    // with an unsupported image type shows a toast.
                    if (!TextUtils.isEmpty(path)) {
                        if (ImageUtil.isSupportedImageFile(path)) {
                            pageManager.insertPicture(path);
                        } else {
                            Toast.makeText(this, R.string.publishblog_fail, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;

            case 2:
                if (Activity.RESULT_OK == resultCode) {
                    // If the camera did not write to photoFile, the file behind the returned URI
                    // is moved into photoFile instead. The move needs both a resolved existing
                    // source and a non-null target.
                    if (photoFile == null || !photoFile.exists()) {
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();
                            String path = ImageUtil.getImagePath(this, uri);

                            Util.logNotepad("imageUri: " + uri + ", imagePath: " + path);

                            File fileFrom = path != null ? new File(path) : null;
                            if (fileFrom != null && fileFrom.exists() && photoFile != null) {
                                Util.moveFile(fileFrom, photoFile);
                            }
                        }
                    }

                    // photoFile is null when the process was recreated while the camera ran, as
                    // the path the camera was given went with it; nothing is inserted then.
                    if (photoFile != null) {
                        pageManager.insertCapture(photoFile.getAbsolutePath());
                    }
                    // Cleared after use, so a later camera result cannot insert the same file
                    // again.
                    photoFile = null;
                }

                break;

        }
    }

    /** 画布可用高度：屏幕高度减去标题栏和工具栏的高度 */
    private int computeCanvasHeight()
    {
        int topBarHeight = topBar.getHeight();
        int bottomBarHeight = toolBar.getHeight();
        // Example: a screen height of 800, a tool bar of 100 and a title bar of 60 give 640.
        // initPage reads this only after layout, because both heights are zero before it.
        return AppConfig.screenHeight - bottomBarHeight - topBarHeight;
    }
    
    private void releaseResources()
    {
        // Drops the temp directories and the command history, then releases the operator, layer
        // and page managers. resetState runs on the PageManager instance before
        // PageManager.release.
        FileManager.deleteTempDirectories();
        CommandManager.clear();
        OperateManager.release();
        LayerOperator.release();
        PageManager.getInstance().resetState();
        PageManager.release();
        CommandManager.clear();
    }
}
