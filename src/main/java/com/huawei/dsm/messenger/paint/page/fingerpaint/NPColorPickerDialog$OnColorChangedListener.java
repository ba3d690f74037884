package com.huawei.dsm.messenger.paint.page.fingerpaint;

import com.huawei.dsm.messenger.paint.element.ColoredElement;

public interface NPColorPickerDialog$OnColorChangedListener {
    /**
     * element is the one given to the dialog; it is null when the pick is for the shared paint.
     */
    void onColorChanged(ColoredElement element, int color);
}
