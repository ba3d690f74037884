/*
 * Binds one editable profile row, made of a title, a text field and a remove icon, that sits
 * inside a list container. Taps on the row or on its field go to EditContentClickListener, which
 * focuses the field. Taps on the icon go to RemoveItemClickListener, which takes the row out of
 * listContainer and may hide placeholderView. The package-visible fields are the state those two
 * listeners read.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.myprofile.MyProfileEditActivity;

public class EditItemView {

    ViewGroup listContainer;

    ViewGroup itemView;

    final MyProfileEditActivity activity;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener decorClickListener;
    private TextView titleView;

    EditText contentEdit;

    private ImageView decorIcon;

    ViewGroup placeholderView;

    /**
     * The three children are found by id, so listitem must come from a layout that holds all of
     * them, or the listener calls fail with a null pointer. The index is stored as the row's tag.
     */
    private EditItemView(MyProfileEditActivity activity , ViewGroup listitem, ViewGroup listContainer,
            ViewGroup placeholderView, int index) {
        this.activity = activity;
        this.itemClickListener = new EditContentClickListener(this);
        this.decorClickListener = new RemoveItemClickListener(this);
        this.itemView = listitem;
        this.itemView.setOnClickListener(this.itemClickListener);
        this.listContainer = listContainer;
        this.placeholderView = placeholderView;
        this.titleView = (TextView) listitem.findViewById(R.id.edit_item_title);
        this.contentEdit = (EditText) listitem.findViewById(R.id.edit_item_content);
        this.contentEdit.setOnClickListener(this.itemClickListener);
        this.decorIcon = (ImageView) listitem.findViewById(R.id.edit_item_dec);
        this.decorIcon.setOnClickListener(this.decorClickListener);
        this.itemView.setTag(index);
    }

    /**
     * The save listener is accepted but not used, so this builds the row exactly as the private
     * constructor does.
     */
    public EditItemView(MyProfileEditActivity activity, ViewGroup listitem, ViewGroup listContainer,
            ViewGroup placeholderView, int index, ProfileSaveClickListener saveListener) {
        this(activity, listitem, listContainer, placeholderView, index);
    }

    public void setTitleAndContent(String title, String content) {
        this.titleView.setText(title);
        this.contentEdit.setText(content);
    }

    /**
     * The hint shows only while the field is empty, and any text already in the field is left as
     * it is.
     */
    public void setTitleAndHint(String title, String hint) {
        this.titleView.setText(title);
        this.contentEdit.setHint(hint);
    }
}
