/*
 * Callback that ColorSelecter calls with a value from 0 to 255 as its thumb moves.
 */
package com.huawei.dsm.messenger.logic.setting;

public interface OnColorChangedListener {

	public void onColorChanged(int color);
}
