/*
 * Binds a list of payment records to swipeable rows showing amount, status icon, order id and
 * time, with a copy button behind the swipe. Views are inflated by resource name through
 * MResources and reused via a ViewHolder stored in the row's tag. Tapping copy reports the row
 * position to an optional OnCopyOrderIdListener and closes the swipe menu.
 */
package com.EldaLio.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.remote.bean.PayRecordDataDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {
    /**
     * Kept by reference and may be null, in which case the list shows no rows.
     */
    private ArrayList<PayRecordDataDao> daoArrayList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnCopyOrderIdListener onCopyOrderIdListener;

    public PayRecordAdapter(ArrayList<PayRecordDataDao> daos){
        daoArrayList = daos;
    }


    @Override
    public int getCount() {
        if (daoArrayList == null) {
            return 0;
        } else {
            return daoArrayList.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return daoArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView( final int position, View itemView, ViewGroup viewGroup) {
        final ViewHolder finalHolder;
        if (itemView == null) {
            finalHolder = new ViewHolder();
            // Context and inflater are taken from the parent the first time a row is created and
            // reused for every later row, including the status icon lookup below.
            mContext = viewGroup.getContext();
            mInflater = LayoutInflater.from(mContext);
            itemView = mInflater.inflate(MResources.resourceId(mContext, "l_item_payrecord", "layout"), viewGroup, false);
            finalHolder.amount = itemView.findViewById(MResources.getId(mContext, "amount"));
            finalHolder.status = itemView.findViewById(MResources.getId(mContext, "status"));
            finalHolder.orderId = itemView.findViewById(MResources.getId(mContext, "orderId"));
            finalHolder.time = itemView.findViewById(MResources.getId(mContext, "time"));
            finalHolder.swipeMenuLayout=itemView.findViewById(MResources.getId(mContext, "swipe_menu_layout"));
            finalHolder.copy=itemView.findViewById(MResources.getId(mContext, "copyOrderId"));
            itemView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) itemView.getTag();
        }

        finalHolder.amount.setText(daoArrayList.get(position).getAmount());
        String resName="";
        // Status 0 maps to the success icon and 1 to the failure icon.
        if(daoArrayList.get(position).getStatus()==0){
            resName="l_pay_success";
        }else if(daoArrayList.get(position).getStatus()==1){
            resName="l_pay_fail";
        }
        finalHolder.status.setImageResource(MResources.getDrawableId(mContext,resName));

        finalHolder.orderId.setText( daoArrayList.get(position).getOrderId());
        finalHolder.time.setText(daoArrayList.get(position).getTime());
        // A new listener is attached on each bind so that a recycled row reports its current
        // position, not the one it was first created for.
        finalHolder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onCopyOrderIdListener != null) {
                    onCopyOrderIdListener.onCopy(position);
                }
                // The swipe menu closes whether or not a listener is set.
                finalHolder.swipeMenuLayout.smoothClose();
            }
        });
        return itemView;
    }

    public interface OnCopyOrderIdListener {
        void onCopy(int position);
    }

    public void setOnCopyOrderIdListener(OnCopyOrderIdListener onCopyOrderIdListener) {
        this.onCopyOrderIdListener = onCopyOrderIdListener;
    }

    class ViewHolder {
        TextView amount;
        ImageView status;
        TextView orderId;
        TextView time;
        SwipeMenuLayout swipeMenuLayout;
        TextView copy;
    }
}
