package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.huawei.dsm.messenger.ui.trends.TrendsDetailActivity;

public class TrendCommentInputFilter
        implements InputFilter
{
    final TrendsDetailActivity activity;

    public TrendCommentInputFilter(TrendsDetailActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Returns null, so the typed or pasted input is always accepted unchanged; the rich-text pass
     * is a side effect. Inserted length minus replaced length must exceed 1, e.g. pasting "abc"
     * over nothing gives 3.
     */
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // Input of more than one character at once is re-rendered as rich text, guarded against re-entry
        if (!TrendsDetailActivity.isFilterApplied(activity) && (end - start - (dend - dstart) > 1))
        {
            Log.e("===TrendsDetailActivity===", "000000000000000000000000000000000000000000000");
            // The flag is set before applyRichText rewrites the field, so a filter call caused by
            // that rewrite takes the else branch.
            TrendsDetailActivity.setFilterApplied(activity, true);
            // The rich text is built from the current text with source replacing the range
            // dstart..dend.
            RichTextHelper.applyRichText(TrendsDetailActivity.getCommentInput(activity), (new StringBuilder(dest.subSequence(0, dstart))).append(source.subSequence(start, end)).append(dest.subSequence(dend, dest.length())).toString(), activity);
            TrendsDetailActivity.getCommentInput(activity).requestFocus();
            TrendsDetailActivity.getCommentInput(activity).setSelection(TrendsDetailActivity.getCommentInput(activity).getText().length());
        } else
        {
            TrendsDetailActivity.setFilterApplied(activity, false);
        }
        return null;
    }
}
