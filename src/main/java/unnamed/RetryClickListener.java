/*
 * Click handler that calls getSavedTopicAmount on the host's adapter and does nothing else.
 */
package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
        final TrendsTabView host;

        RetryClickListener(TrendsTabView trendTabView) {
            host=trendTabView;
        }

        public void onClick(View v) {
            host.adapter.getSavedTopicAmount();
        }
    }
