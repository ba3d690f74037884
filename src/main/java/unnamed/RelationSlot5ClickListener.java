/*
 * Same as the slot 4 handler, but for id 5. Boxing makes remove drop the value 5, not index 5,
 * from both cached lists.
 */
package unnamed;

import android.view.View;

import com.huawei.dsm.messenger.ui.myprofile.MyProfileFunctionActivity;

class RelationSlot5ClickListener implements View.OnClickListener {
		final TrendsTabView host;

		RelationSlot5ClickListener(TrendsTabView trendTabView) {
			host = trendTabView;
		}

		public void onClick(View v) {
			// 更新我的页面取关注的ids
			MyProfileFunctionActivity.getCachedTrends().remove(Integer.valueOf(5));
			// 更新我的页面默认tab
			MyProfileFunctionActivity.getCachedMentions().remove(Integer.valueOf(5));
			// The lists are pruned first, so updateRelationView gets them without 5.
			RelationViewProvider holder = AppHelper.getClient();
			View tab = holder.getRelationView(5, AppConfig.defaultKey,
					AppConfig.defaultKey);
			holder.updateRelationView(MyProfileFunctionActivity.getCachedTrends(),
					MyProfileFunctionActivity.getCachedMentions(),
					host.callback);
			// Clearing first leaves only the new tab shown.
			host.container.removeAllViews();
			host.container.addView(tab);
		}
	}
