/*
 * Click handler that takes id 4 out of the cached trends and mentions, then swaps in a fresh
 * relation view. Integer.valueOf makes remove drop the element 4 rather than the entry at index 4.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

class RelationSlot4ClickListener implements View.OnClickListener {
		final TrendsTabView host;

		RelationSlot4ClickListener(TrendsTabView trendTabView) {
			host = trendTabView;
		}

		public void onClick(View v) {
			// 更新我的页面取关注的ids
			MyProfileFunctionActivity.getCachedTrends().remove(Integer.valueOf(4));
			// 更新我的页面默认tab
			MyProfileFunctionActivity.getCachedMentions().remove(Integer.valueOf(4));
			// The view is fetched before the update, and the cached lists are already pruned.
			RelationViewProvider holder = AppHelper.getClient();
			View tab = holder.getRelationView(4, AppConfig.defaultKey,
					AppConfig.defaultKey);

			holder.updateRelationView(MyProfileFunctionActivity.getCachedTrends(),
					MyProfileFunctionActivity.getCachedMentions(),
					host.callback);
			// Clearing first leaves the new tab as the container's only child.
			host.container.removeAllViews();
			host.container.addView(tab);
		}
	}
