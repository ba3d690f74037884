/*
 * Rebuilds the suggestion list in TopicActivity after every change to the search text, mixing
 * saved history from TopicDao with matches from the activity's search source. Empty text shows
 * recent history; other text shows prefix matches headed by the typed entry. All list state is
 * read and replaced through TopicActivity's static accessors, and the result is pushed into the
 * topic adapter, whose items the click listener later reads.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.trends.TopicActivity;

import java.util.List;

public class TopicSearchWatcher implements TextWatcher {
    final TopicActivity activity;

    public TopicSearchWatcher(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so "  foo " searches as "foo" and whitespace-only input
        // counts as empty.
        String searchText = TopicActivity.getSearchInput(activity).getText().toString().trim();
        if (TextUtils.isEmpty(searchText)) {
            TopicActivity.getClearButton(activity).setVisibility(View.INVISIBLE);
            TopicActivity.setTopicList(activity, TopicDao.queryRecentTopics(activity));
            activity.removeExisting(TopicActivity.getTopicList(activity), TopicActivity.getSearchSource(activity));
            TopicActivity.getTopicList(activity).addAll(TopicActivity.getSearchSource(activity));
            TopicActivity.getTopicAdapter(activity).setTopics(TopicActivity.getTopicList(activity));
            TopicActivity.getTopicAdapter(activity).notifyDataSetChanged();
        } else {
            TopicActivity.getClearButton(activity).setVisibility(View.VISIBLE);
            TopicActivity.setTopicList(activity, TopicDao.searchTopics(activity, searchText));
            TopicItem inputTopic = new TopicItem();
            inputTopic.setTopic(searchText);
            inputTopic.setHistory(true);
            inputTopic.setStored(false);
            // With no saved match, the typed entry becomes the only row so far.
            if (TopicActivity.getTopicList(activity) == null || TopicActivity.getTopicList(activity).isEmpty()) {
                TopicActivity.getTopicList(activity).add(0, inputTopic);
            } else {
                TopicItem first = (TopicItem) TopicActivity.getTopicList(activity).get(0);
                // An exact saved match already heads the list, because a prefix sorts before its
                // extensions, e.g. "foo" before "food"; the list is then shown as is, and the
                // search-source merge and toast are skipped.
                if (first.getTopic().equals(searchText)) {
                    TopicActivity.getTopicAdapter(activity).setTopics(TopicActivity.getTopicList(activity));
                    TopicActivity.getTopicAdapter(activity).notifyDataSetChanged();
                    return;
                } else {
                    if (!first.isStored()) {
                        TopicActivity.getTopicList(activity).remove(0);
                    }
                    TopicActivity.getTopicList(activity).add(0, inputTopic);
                }
            }
            activity.removeExisting(TopicActivity.getTopicList(activity), TopicActivity.getSearchSource(activity));
            // Example: typing "foo" with "food" saved gives the unsaved "foo" and then "food",
            // followed by whatever activity.searchTopics returns for "foo".
            TopicActivity.getTopicList(activity).addAll(activity.searchTopics(searchText));
            showNoMatchToast(TopicActivity.getTopicList(activity));
            TopicActivity.getTopicAdapter(activity).setTopics(TopicActivity.getTopicList(activity));
            TopicActivity.getTopicAdapter(activity).notifyDataSetChanged();
        }
    }

    /**
     * The typed entry is always at index 0 here, so a size of one means nothing else matched.
     */
    private void showNoMatchToast(List<TopicItem> filters) {
        if (filters == null || filters.isEmpty() || filters.size() == 1) {
            Toast.makeText(
                    activity, activity.getString(R.string.no_matching_topics), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
