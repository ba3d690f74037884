/*
 * Moves input focus to the row's text field, so a tap anywhere on an edit row starts editing it.
 */
package unnamed;

import android.view.View;

class EditContentClickListener implements View.OnClickListener {
    final EditItemView editItem;

    EditContentClickListener(EditItemView editItem) {
        this.editItem = editItem;
    }

    @Override
    public void onClick(View v) {
        this.editItem.contentEdit.requestFocus();
    }
}
