/*
 * Runs the relationship search screen's UI updates on the looper of the thread that builds it
 * (no-argument Handler constructor). What 2 and 3 show and hide the progress view, 0 shows results
 * and 1 reports failure. Cases 0 and 1 hide progress by queuing a 3 to the activity's handler, so
 * the view disappears only after the current message is done.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.ui.search.RelationshipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Ui处理
 *
 * 
 */
public class RelationshipHandler extends Handler {

	final RelationshipActivity activity;

	public RelationshipHandler(RelationshipActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message param) {
		switch (param.what) {
		// 成功
		case 0:
			// 请求网络成功，取消进度提示
			RelationshipActivity
					.getHandler(activity)
					.sendEmptyMessage(3);
			// The object is the list posted by RelationshipSearchTask; an empty list installs an
			// empty adapter, which clears old rows, and shows a no-result toast.
			if (param != null && param.obj != null) {
				// 获取关系搜索list数组
				List arrayList = (List) param.obj;
				// 无返回值
				if (arrayList.size() == 0) {
					RelationData relationDate = new RelationData(RelationshipActivity.getActivityContext(activity),
							new ArrayList());
					RelationshipActivity.getResultList(activity).setAdapter(
							relationDate);
					Toast.makeText(
							RelationshipActivity.getActivityContext(activity),
							R.string.search_no_resource,
							Toast.LENGTH_LONG).show();
				} else {
					// 有返回值
					RelationshipActivity.setRelationData(activity, 
							new RelationData(RelationshipActivity.getActivityContext(activity),
									arrayList));
					RelationshipActivity.getRelationData(activity)
							.notifyDataSetChanged();
					RelationshipActivity.getResultList(activity).setAdapter(
							RelationshipActivity
									.getRelationData(activity));
					// The item click listener is attached only when there are results to tap.
					RelationshipActivity.getResultList(activity)
							.setOnItemClickListener(
									RelationshipActivity
											.getItemClickListener(activity));
				}
			}
			break;
		// 请求失败
		case 1:
			RelationshipActivity
					.getHandler(activity)
					.sendEmptyMessage(3);
			// On failure an empty adapter likewise replaces any earlier results before the toast
			// appears.
			RelationData relationData = new RelationData(
					RelationshipActivity
							.getActivityContext(activity),
					new ArrayList());
			RelationshipActivity.getResultList(activity).setAdapter(
					relationData);
			Toast.makeText(
					RelationshipActivity.getActivityContext(activity),
					R.string.search_relationship_failed,
					Toast.LENGTH_SHORT).show();
			break;

		// show
		case 2:
			// The progress view gets its window-visibility callback called directly; hiding at
			// message 3 makes the same calls in reverse order.
			RelationshipActivity.getProgressView(activity).setVisibility(
					View.VISIBLE);
			RelationshipActivity.getProgressView(activity)
					.onWindowVisibilityChanged(View.VISIBLE);

			break;
		// hide
		case 3:
			RelationshipActivity.getProgressView(activity)
					.onWindowVisibilityChanged(View.GONE);
			RelationshipActivity.getProgressView(activity).setVisibility(
					View.GONE);
			break;
		}
	}
}
