/*
 * Removes an edit row from its list when the row's remove icon is tapped, and hides the list's
 * placeholder view once no rows are left.
 */
package unnamed;

import android.view.View;

class RemoveItemClickListener implements View.OnClickListener {

    final EditItemView vHolder;


    RemoveItemClickListener(EditItemView vHolder) {
        this.vHolder = vHolder;
    }


    @Override
    public void onClick(View v) {
        // The count is read before the removal, so a count of 1 means the list is about to be
        // empty. INVISIBLE keeps the placeholder's space in the layout.
        if (this.vHolder.listContainer.getChildCount() == 1) {
            this.vHolder.placeholderView.setVisibility(View.INVISIBLE);
        }
        this.vHolder.itemView.setVisibility(View.GONE);
        this.vHolder.listContainer.removeView(this.vHolder.itemView);
    }
}
