/*
 * Receives taps on the shape list that ShapeSelecter builds, turns the row position into a shape
 * code, closes that selector's dialog and passes the code to its listener.
 */
package com.huawei.dsm.messenger.paint.page.fingerpaint;

import android.view.View;
import android.widget.AdapterView;

class ItemClickHandler
    implements android.widget.AdapterView.OnItemClickListener
{

    ItemClickHandler(ShapeSelecter shapeselecter)
    {
        owner = shapeselecter;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Map the list position to the shape type code
        switch(i)
        {
        // Rows 0 to 4 give 3, 2, 1, 9 and 10; any other position falls back to 1, the same code as
        // row 2.
        default:
            i = 1;
            break;

        case 0:
            i = 3;
            break;

        case 1:
            i = 2;
            break;

        case 2:
            i = 1;
            break;

        case 3:
            i = 9;
            break;

        case 4:
            i = 10;
            break;
        }
        owner.dialog.dismiss();
        owner.listener.onShapeSelected(i);
    }

    final ShapeSelecter owner;
}
