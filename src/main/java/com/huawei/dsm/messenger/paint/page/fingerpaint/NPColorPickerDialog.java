/*
 * Shows a modal color picker for a colored element, or for the shared paint when the element is
 * null, and reports the chosen color through a listener. The constructor copies the screen size
 * into static fields, then builds a ColorPickerView whose layout fields are computed from those
 * statics, so the two steps must stay in that order. The view draws a hue ring, a center disc in
 * the current color and a dark-to-light shade slider. Touching the ring or slider recolors the
 * disc. Releasing a press on the disc dismisses the dialog and calls the listener.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.app.Dialog;
import android.content.Context;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.paint.element.ColoredElement;
import com.huawei.dsm.messenger.paint.util.CustomDialogBuilder;
import com.huawei.dsm.messenger.paint.util.PaintUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class NPColorPickerDialog {

    /**
     * Static so that the ColorPickerView field initializers can read it; every dialog built later
     * overwrites it.
     */
    static int screenWidth;
    static int screenHeight;

    private Context context;
    private OnColorChangedListener listener;
    private ColorPickerView pickerView;
    private int color;
    
    ColoredElement element;
    
    public NPColorPickerDialog(Context context,	ColoredElement element, OnColorChangedListener listener, int width, int height) {		
        this.context = context;
        this.listener = listener;
        this.element = element;
        // A null element means the picker edits the global paint from PaintUtil, and the listener
        // then receives null as its element.
        if (element == null) {
            this.color = PaintUtil.getPaint().getColor();
        } else {
            this.color = element.getColor();
        }
        screenWidth = width;
        screenHeight = height;
        
        // Must come after the static size assignments above, because the view's field initializers
        // run during this call and read them.
        pickerView = new ColorPickerView(this, this.context, this.listener, this.color);
    }

    Dialog dialog;
    
    /**
     * The dialog is built on the first call and reused afterwards; the view's touch handler
     * dismisses it through this field, so show() must have run before a center release.
     */
    public void show() {
        
        if(dialog == null){
            dialog = new CustomDialogBuilder(context).setTitle(R.string.color_picker_title).setCustomView(pickerView).create();
        }
        dialog.show();
    }

    public interface OnColorChangedListener {
        void onColorChanged(ColoredElement element, int color);
    }

    static class ColorPickerView extends View {
    	final NPColorPickerDialog pickerDialog;
    	private Paint ringPaint;
    	private Paint centerPaint;
    	private Paint sliderPaint;
    	private final int[] hueColors;
    	private boolean centerPressed;
    	private float ringRadius;

    	/**
    	 * With a 720x1280 screen, min is 720, so the center is at (240, 240), the disc radius is
    	 * 72, the ring stroke is 120 and the slider height is 65.
    	 */
    	private int centerX = Math
    			.min(NPColorPickerDialog.screenWidth,
    					NPColorPickerDialog.screenHeight) / 3;

    	private int centerY = Math
    			.min(NPColorPickerDialog.screenWidth,
    					NPColorPickerDialog.screenHeight) / 3;
    	private int centerCircleRadius = Math.min(
    			NPColorPickerDialog.screenWidth,
    			NPColorPickerDialog.screenHeight) / 10;
    	private int ringStrokeWidth = Math.min(
    			NPColorPickerDialog.screenWidth,
    			NPColorPickerDialog.screenHeight) / 6;
    	private int sliderHeight = Math.min(
    			NPColorPickerDialog.screenWidth,
    			NPColorPickerDialog.screenHeight) / 11;

    	private OnColorChangedListener listener;
    	private boolean pointerInCenter;
    	private int[] shadeColors;

    	ColorPickerView(NPColorPickerDialog pickerDialog, Context context,
    			OnColorChangedListener listener, int color) {
    		super(context);
    		this.pickerDialog = pickerDialog;
    		this.listener = listener;
    		// Seven stops spaced evenly around the ring; red at both ends closes the circle
    		// without a seam.
    		hueColors = new int[] { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF,
    				0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFF0000 };
    		// Centered at the origin because onDraw translates the canvas to the view center
    		// before drawing.
    		Shader shader = new SweepGradient(0, 0, hueColors, null);

    		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    		ringPaint.setShader(shader);
    		ringPaint.setStyle(Paint.Style.STROKE);

    		ringPaint.setStrokeWidth(ringStrokeWidth);

    		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    		centerPaint.setColor(color);

    		centerPaint.setStrokeWidth(5);

    		// Black, the current color and white; index 1 is the slider's middle stop and is
    		// replaced whenever the hue changes.
    		shadeColors = new int[] { 0xFF000000, color, 0xFFFFFFFF };

    		sliderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    		sliderPaint.setStrokeWidth(10);

    		// Forces the first onDraw to create the slider shader, which sliderPaint lacks until
    		// then.
    		gradientDirty = true;
    	}

    	private int lerpInt(int a, int b, float t) {
    		return Math.round((b - a) * t) + a;
    	}

    	/**
    	 * Maps unit in [0,1] across the stops: unit 0.25 gives p = 1.5, so i = 1 and fraction 0.5
    	 * between magenta and blue, giving red 128, green 0, blue 255.
    	 */
    	private int interpolateColors(int[] colors, float unit) {
    		if (unit <= 0) {
    			return colors[0];
    		}
    		if (unit >= 1) {
    			return colors[colors.length - 1];
    		}
    		float p = unit * (colors.length - 1);
    		int i = (int) p;
    		p -= i;
    		int color0 = colors[i];
    		int color1 = colors[i + 1];
    		int a = lerpInt(Color.alpha(color0), Color.alpha(color1), p);
    		int r = lerpInt(Color.red(color0), Color.red(color1), p);
    		int g = lerpInt(Color.green(color0), Color.green(color1), p);
    		int b = lerpInt(Color.blue(color0), Color.blue(color1), p);
    		return Color.argb(a, r, g, b);
    	}

    	private boolean gradientDirty;

    	@Override
    	protected void onDraw(Canvas canvas) {
    		// Puts the outer edge of the stroked ring on the view edge: 240 - 120 * 0.5 = 180 in
    		// the example sizes.
    		ringRadius = centerX - ringPaint.getStrokeWidth() * 0.5f;
    		canvas.translate(centerX, centerY);

    		final int centerPaintColor = centerPaint.getColor();
    		// Rebuilds the slider around the disc color; onTouchEvent clears the flag after a
    		// slider pick so that the slider keeps its hue instead of re-centering on the shade
    		// just chosen.
    		if (gradientDirty) {
    			shadeColors[1] = centerPaintColor;
    			sliderPaint.setShader(new LinearGradient(-centerX, 0, centerX, 0,
    					shadeColors, null, Shader.TileMode.CLAMP));
    		}

    		// Draw Ring
    		canvas.drawOval(new RectF(-ringRadius, -ringRadius, ringRadius,
    				ringRadius), ringPaint);
    		// Draw Center
    		canvas.drawCircle(0, 0, centerCircleRadius, centerPaint);
    		// Draw Slider
    		canvas.drawRect(new RectF(-centerX, ringRadius + ringStrokeWidth / 2
    				+ 30, centerX, ringRadius + ringStrokeWidth / 2 + 30
    				+ sliderHeight), sliderPaint);

    		// Draw halo
    		if (centerPressed) {
    			// Draws a ring 5 px outside the disc, fully opaque while the pointer is still over
    			// the disc and half transparent once it has left.
    			centerPaint.setStyle(Paint.Style.STROKE);
    			if (pointerInCenter) {
    				centerPaint.setAlpha(0xFF);
    			} else {
    				centerPaint.setAlpha(0x80);
    			}
    			canvas.drawCircle(0, 0, centerCircleRadius
    					+ centerPaint.getStrokeWidth(), centerPaint);
    			centerPaint.setStyle(Paint.Style.FILL);
    			// Restores the color captured before setAlpha, which also brings back the original
    			// alpha.
    			centerPaint.setColor(centerPaintColor);
    		}

    		// Re-arms the rebuild so that a later ring pick refreshes the slider.
    		gradientDirty = true;
    	}

    	@Override
    	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    		// Ignores the measure specs: the example gives 480 x (240 + 65) * 2 = 610.
    		setMeasuredDimension(centerX * 2, (centerY + sliderHeight) * 2);
    	}

    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
    		float rx = event.getX() - centerX;
    		float ry = event.getY() - centerY;
    		final double distance = Math.sqrt(rx * rx + ry
    				* ry);
    		// True when the touch lies within the disc radius, 72 px from the center in the
    		// example.
    		boolean pointerInHalo = distance <= centerCircleRadius;

    		switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			// A press on the disc starts a confirm gesture; any other press falls through to
    			// the move case and picks a color at once.
    			centerPressed = pointerInHalo;
    			if (pointerInHalo) {
    				pointerInCenter = true;
    				invalidate();
    				break;
    			}
    			// a press outside the center picks a color like a move
    		case MotionEvent.ACTION_MOVE:
    			// During a confirm gesture, moves only toggle the halo and pick no color.
    			if (centerPressed) {
    				if (pointerInCenter != pointerInHalo) {
    					pointerInCenter = pointerInHalo;
    					invalidate();
    				}
    			} else if (rx >= -centerX
    					& rx <= centerY
    					& ry <= (ringRadius + ringStrokeWidth / 2
    							+ sliderHeight + 30 + 10)
    					& ry >= (ringRadius + ringStrokeWidth / 2 + 30) - 10) {
    				// The slider band is matched with 10 px of slack: 260 to 345 below the center
    				// in the example. Left of center blends black into the middle stop with p =
    				// (rx + 240) / 240, so rx = -120 gives p = 0.5; right of center blends into
    				// white with p = rx / 240.
    				int c0, c1;
    				float p;
    				if (rx < 0) {
    					c0 = shadeColors[0];
    					c1 = shadeColors[1];
    					p = (rx + centerX) / centerX;
    				} else {
    					c0 = shadeColors[1];
    					c1 = shadeColors[2];
    					p = rx / centerX;
    				}
    				int a = lerpInt(Color.alpha(c0), Color.alpha(c1), p);
    				int r = lerpInt(Color.red(c0), Color.red(c1), p);
    				int g = lerpInt(Color.green(c0), Color.green(c1), p);
    				int b = lerpInt(Color.blue(c0), Color.blue(c1), p);
    				centerPaint.setColor(Color.argb(a, r, g, b));
    				// Keeps the next onDraw from replacing the slider's middle stop with the shade
    				// just picked.
    				gradientDirty = false;
    				invalidate();
    			} else {
    				// Screen y grows downward, so atan2 measures the angle in the same direction
    				// the SweepGradient at the origin is laid out.
    				float angle = (float) Math.atan2(ry, rx);
    				// need to turn angle [-PI ; PI] into unit [0, 1]
    				float unit = angle / 6.283185F;
    				// Shifts the [-0.5, 0) half of the range up by one, so unit always falls in
    				// [0, 1).
    				if (unit < 0) {
    					unit += 1;
    				}
    				centerPaint.setColor(interpolateColors(hueColors, unit));
    				invalidate();
    			}
    			break;
    		case MotionEvent.ACTION_UP:
    			if (centerPressed) {
    				if (pointerInHalo) {
    					// The color is committed only when the press both started and ended on the
    					// disc; lifting elsewhere just clears the halo.
    					pickerDialog.dialog.dismiss();
    					listener.onColorChanged(pickerDialog.element,
    							centerPaint.getColor());
    				}
    				centerPressed = false;
    				invalidate();
    			}
    			break;
    		default:
    			break;
    		}
    		// Consumes every event so that the later move and up events of a gesture reach this
    		// view.
    		return true;
    	}
    }
}
