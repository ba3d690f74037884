/*
 * On a tap, shows MyProfileHeadUtil's picker dialog, hides the prompt at once and marks the head
 * as saved.
 */
package unnamed;

import android.view.View;

class PromptClickListener implements View.OnClickListener {

    final BlogListViewBuilder owner;

    PromptClickListener(BlogListViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        MyProfileHeadUtil.getInstance().showPickerDialog();
        owner.promptView.setVisibility(View.GONE);
        MyProfileHeadUtil.getInstance().setHeadSaved(true);
    }
}
