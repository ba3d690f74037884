/*
 * Lists the stored third-party IM accounts, each row showing the user name and an icon for the
 * account's gateway and status. reload replaces the list with a fresh one from
 * ThirdPartyAccountManager for AppConfig.currentUser and redraws. getView recycles rows through a
 * ThirdpartyIMViewHolder kept in the row tag and stores the row's account in currentAccount.
 * bindStatusIcon then reads that field, so the two steps must stay in that order.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.dsm.messenger.R;
import com.huawei.dsm.messenger.logic.im.bean.ThirdpartyIMAccount;
import com.huawei.dsm.messenger.ui.trends.RotateImageView;

import java.util.List;

public class ThirdpartyIMAdapter extends BaseAdapter {

    /**
     * Raw list; getView and getItemId cast each element to ThirdpartyIMAccount.
     */
    private List accounts;
    private Context context;
    /**
     * Meaningful only during a getView call: it holds the account of the row being bound and is
     * read by bindStatusIcon.
     */
    private ThirdpartyIMAccount currentAccount;

    /**
     * The list passed here is used until the first reload, which swaps in the manager's list; it
     * must not be null, since getCount reads it directly.
     */
    public ThirdpartyIMAdapter(Context c, List list){
        context = c;
        accounts = list;
    };

    public void reload(){
        // Loads the accounts for whichever user AppConfig.currentUser names at the time of the
        // call, not when the adapter was built.
        accounts = ThirdPartyAccountManager.getInstance(context, AppConfig.currentUser).getAccounts();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the account id, so an id follows its account rather than its position.
        return ((ThirdpartyIMAccount) (accounts.get(position))).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        Log.d("ThirdIMAdapter", "getView");
        View v;
        ThirdpartyIMViewHolder holder;
        if (view == null) {
            // Inflated against the parent without attaching, so the row keeps its layout params
            // and the list view adds it itself.
            v = LayoutInflater.from(context).inflate(R.layout.thirdim_item, viewgroup, false);
            // The holder caches the looked-up subviews and is stored as the row tag, so recycled
            // rows reuse them without findViewById.
            holder = new ThirdpartyIMViewHolder(this);
            holder.nameView = (TextView) v.findViewById(R.id.thirdparty_item_name);
            holder.avatarView = (ImageView) v.findViewById(R.id.thirdparty_image);
            holder.typeView = (ImageView) v.findViewById(R.id.thirdparty_type);
            holder.dialogView = (RotateImageView) v.findViewById(R.id.thirdparty_dialog_img);
            v.setTag(holder);
        } else {
            v = view;
            // A recycled row is assumed to carry a ThirdpartyIMViewHolder tag, which holds as long
            // as every row comes from the branch above.
            holder = (ThirdpartyIMViewHolder) v.getTag();
        }
        // Must be set before bindStatusIcon, which reads this field instead of taking the account
        // as an argument.
        currentAccount = (ThirdpartyIMAccount) accounts.get(position);
        bindStatusIcon(holder);
        holder.nameView.setText(currentAccount.getUserName());
        return v;
    }

    // status: 0 and 4 not logged in, 2 logged in, 3 logging in
    private void bindStatusIcon(ThirdpartyIMViewHolder holder) {
        // An account without a gateway domain gets no icon change, so a recycled row keeps
        // whatever icon and visibility its previous account left.
        if (currentAccount.getGatewayDomain() != null) {
            // Each branch compares the full domain, a gateway prefix followed by
            // AppConstants.IM_DOMAIN, case-sensitively, unlike getGatewayType in
            // ThirdpartyItemDialog, which ignores case. A domain that matches none of the five
            // prefixes also leaves the row untouched.
            if (("msn." + AppConstants.IM_DOMAIN).equals(currentAccount.getGatewayDomain())) {
                // The offline and online cases show the type image with a gateway-specific
                // drawable and hide the spinner; the logging-in case shows the spinner instead.
                switch (currentAccount.getStatus()) {
                case 0:
                case 4:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.msn_offline);
                    Log.d("ThirdIMAdapter", "state  NOT_LOGINED");
                    break;
                case 2:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.msn_online);
                    Log.d("ThirdIMAdapter", "state  LOGINED");
                    break;
                // Only visibility changes here; the type image keeps its old drawable while
                // hidden.
                case 3:
                    holder.dialogView.setVisibility(View.VISIBLE);
                    holder.typeView.setVisibility(View.GONE);
                    Log.d("ThirdIMAdapter", "state  IS_LOGINNING");
                    break;
                // Any other status, for example 1, changes nothing, so the row keeps the views of
                // its previous binding.
                default:
                    break;
                }
            } else if (("gtalk." + AppConstants.IM_DOMAIN).equals(currentAccount.getGatewayDomain())) {
                switch (currentAccount.getStatus()) {
                case 0:
                case 4:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.google_talk_offline);
                    Log.d("ThirdIMAdapter", "state  NOT_LOGINED");
                    break;
                case 2:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.google_talk_online);
                    Log.d("ThirdIMAdapter", "state  LOGINED");
                    break;
                case 3:
                    holder.dialogView.setVisibility(View.VISIBLE);
                    holder.typeView.setVisibility(View.GONE);
                    Log.d("ThirdIMAdapter", "state  IS_LOGINNING");
                    break;
                default:
                    break;
                }
            } else if (("icq." + AppConstants.IM_DOMAIN).equals(currentAccount.getGatewayDomain())) {
                switch (currentAccount.getStatus()) {
                case 0:
                case 4:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.icq_offline);
                    Log.d("ThirdIMAdapter", "state  NOT_LOGINED");
                    break;
                case 2:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.icq_online);
                    Log.d("ThirdIMAdapter", "state  LOGINED");
                    break;
                case 3:
                    holder.dialogView.setVisibility(View.VISIBLE);
                    holder.typeView.setVisibility(View.GONE);
                    Log.d("ThirdIMAdapter", "state  IS_LOGINNING");
                    break;
                default:
                    break;
                }
            } else if (("yahoo." + AppConstants.IM_DOMAIN).equals(currentAccount.getGatewayDomain())) {
                switch (currentAccount.getStatus()) {
                case 0:
                case 4:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.yahoo_offline);
                    Log.d("ThirdIMAdapter", "state  NOT_LOGINED");
                    break;
                case 2:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.yahoo_online);
                    Log.d("ThirdIMAdapter", "state  LOGINED");
                    break;
                case 3:
                    holder.dialogView.setVisibility(View.VISIBLE);
                    holder.typeView.setVisibility(View.GONE);
                    Log.d("ThirdIMAdapter", "state  IS_LOGINNING");
                    break;
                default:
                    break;
                }
            } else if (("renren." + AppConstants.IM_DOMAIN).equals(currentAccount.getGatewayDomain())) {
                switch (currentAccount.getStatus()) {
                case 0:
                case 4:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.renren);
                    Log.d("ThirdIMAdapter", "state  NOT_LOGINED");
                    break;
                case 2:
                    holder.dialogView.setVisibility(View.GONE);
                    holder.typeView.setVisibility(View.VISIBLE);
                    holder.typeView.setImageResource(R.drawable.renren);
                    Log.d("ThirdIMAdapter", "state  LOGINED");
                    break;
                case 3:
                    holder.dialogView.setVisibility(View.VISIBLE);
                    holder.typeView.setVisibility(View.GONE);
                    Log.d("ThirdIMAdapter", "state  IS_LOGINNING");
                    break;
                default:
                    break;
                }
            }
        }
    }
}
