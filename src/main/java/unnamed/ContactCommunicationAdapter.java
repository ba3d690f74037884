/*
 * Feeds a list view with one contact's merged communication records. The constructor stores a
 * first batch of records; loadRecords then appends the records from two sources, sorts the whole
 * list through CommunicationLogPanel and asks the handler to redraw. getView shows each record's
 * icon, number or text, date and remark image.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 与指定联系人的通讯日志列表的适配器
 */
public class ContactCommunicationAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String phoneNumber;
	/**
	 * Built with the adapter, so its messages run on the thread that created the adapter;
	 * loadRecords posts to it to redraw.
	 */
	private Handler handler = new ContactCommunicationRefreshHandler(this);
	/**
	 * Every record the list shows, from init and both sources; dialRecords and smsRecords keep
	 * each source's part separately.
	 */
	private List records = new ArrayList();
	private MessageLogic dataHelper;
	private List dialRecords = new ArrayList();
	private List smsRecords = new ArrayList();

	/**
	 * The record's icon resource decides the text: the dial icon shows the address or name, the
	 * sms icon the body; any other type, or a null item, gives null.
	 */
	private String getNumberForType(BaseMsgData item) {
		String numberString = null;
		if (item != null) {
			switch (item.getType()) {
			case R.drawable.friends_dial:
				numberString = item.getAddressOrName();
				break;
			case R.drawable.friends_sms:
				numberString = item.getBody();
				break;
			}
		}
		return numberString;
	}

	/**
	 * 刷新聊天记录列表
	 */
	private void reloadRecords() {
		// When sortRecords returns null the list keeps its current order; otherwise its contents
		// are replaced by the sorted list.
		List items = CommunicationLogPanel.getInstance().sortRecords(records);
		if (items == null) {
			return;
		}
		records.clear();
		records.addAll(items);
	}

	/**
	 * 绑定视图内容至通讯记录列表
	 */
	private void bindViews(CommunicationViewHolder holder, View view) {
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		holder.numberView = (TextView) view.findViewById(R.id.commu_number);
		holder.remarkView = (ImageView) view.findViewById(R.id.remarks);
		holder.dateView = (TextView) view.findViewById(R.id.commu_date);
	}

	/**
	 * 加载通讯日志列表。
	 * @param incommingNumber 来电号码
	 * @param outgoingNumber 去电号码
	 */
	public List loadRecords(String incommingNumber, String outgoingNumber) {
		// A non-empty outgoing number wins: with outgoing "123" and incoming "456" the lookup key
		// is "123" and the flag passed along is true.
		boolean hasOutgoingNumber;

		if (TextUtils.isEmpty(outgoingNumber)) {
			hasOutgoingNumber = false;
		} else {
			hasOutgoingNumber = true;
		}

		String keyParam;
		if (hasOutgoingNumber) {
			keyParam = outgoingNumber;
		} else {
			keyParam = incommingNumber;
		}
		// Results are appended: records is not cleared first, so the list given to init stays in
		// it.
		List dialList = dataHelper.getThreadSms(keyParam, hasOutgoingNumber);
		if (dialList != null) {
			dialRecords.addAll(dialList);
			records.addAll(dialList);
		}
		// This lookup uses the separator-free number stored by init, not the number chosen above.
		List smsList = CallLogs.getCallLogsByNumber(phoneNumber);
		if (smsList != null) {
			smsRecords.addAll(smsList);
			records.addAll(smsList);
		}
		// Null is returned only when the list holds nothing from init or either source.
		if (records.isEmpty()) {
			return null;
		}
		reloadRecords();
		// The redraw goes through the handler rather than calling notifyDataSetChanged directly.
		handler.sendEmptyMessage(0);
		return records;
	}

	/**
	 * 初始化适配器组件。
	 */
	public ContactCommunicationAdapter(Context contextParam, String phoneNumberParam, String param3, List param4) {
		init(contextParam, phoneNumberParam, param3, param4);
	}

	public void init(Context contextParam, String phoneNumberParam, String param3, List param4) {
		records.addAll(param4);
		context = contextParam;
		// Separators are stripped, so "12-34 56" is kept as "123456" for the call log lookup.
		phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumberParam);
		inflater = LayoutInflater.from(context);
		dataHelper = MessageLogic.getInstance(context);
	}

	/**
	 * 获取通讯记录数量
	 */
	public int getCount() {
		return records.size();
	}

	/**
	 * 获取指定位置通讯项数据
	 */
	public Object getItem(int position) {
		return records.get(position);
	}

	/**
	 * 获取指定位置通讯项id
	 */
	public long getItemId(int position) {
		// The id is the record's size value, not its position.
		return ((BaseMsgData) records.get(position)).getSize();
	}

	/**
	 * 获取指定位置通讯项视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		CommunicationViewHolder holder;
		// A recycled row keeps its holder in the tag, so the child views are looked up only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new CommunicationViewHolder();
			convertView = inflater.inflate(R.layout.communication_item, null);
			bindViews(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommunicationViewHolder) convertView.getTag();
		}
		// The guard skips filling the row when there are no records.
		if (records != null && !records.isEmpty()) {
			BaseMsgData item = (BaseMsgData) records.get(position);
			holder.iconView.setImageResource(item.getType());
			String number = getNumberForType(item);
			holder.numberView.setText(number);
			holder.dateView.setText(TimeFormatter.formatDisplayTime(context, item.getTime()));
			holder.remarkView.setImageResource(item.getLevel());
		}
		return convertView;
	}

}
