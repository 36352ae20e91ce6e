/*
 * Lists saved bank cards as swipeable rows showing the card kind and the last four digits behind a
 * masked prefix. A ViewHolder cached in the row tag avoids repeated view lookups. One optional
 * OnUnionInfoDeleteListener receives both the delete button's and the row body's clicks, each as
 * the row position; delete also closes the swipe menu.
 */
package com.EldaLio.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class UnionInfoAdapter extends BaseAdapter {
    private ArrayList<UnionCardDao> unionCardDaos;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnUnionInfoDeleteListener onUnionInfoDeleteListener;

    /**
     * The list is kept by reference; a null list yields zero rows.
     */
    public UnionInfoAdapter(ArrayList<UnionCardDao> cardDaos){
        this.unionCardDaos = cardDaos;
    }
    @Override
    public int getCount() {
        if (unionCardDaos == null) {
            return 0;
        } else {
            return unionCardDaos.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return unionCardDaos.get(i);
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
            // Context and inflater come from the parent when the first row is created and are
            // reused for later rows.
            mContext = viewGroup.getContext();
            mInflater = LayoutInflater.from(mContext);
            itemView = mInflater.inflate(MResources.resourceId(mContext, "l_item_unioninfo", "layout"), viewGroup, false);
            finalHolder.unionNameTV = itemView.findViewById(MResources.getId(mContext, "unionNameTV"));
            finalHolder.unionNumberTV = itemView.findViewById(MResources.getId(mContext, "unionNumberTV"));
            finalHolder.unionLayout=itemView.findViewById(MResources.getId(mContext, "union_item_layout"));
            finalHolder.swipeMenuLayout=itemView.findViewById(MResources.getId(mContext, "union_swipe_menu_layout"));
            finalHolder.deleteUnionInfo=itemView.findViewById(MResources.getId(mContext, "deleteUnionInfo"));
            itemView.setTag(finalHolder);
        } else {
            finalHolder = (ViewHolder) itemView.getTag();
        }

        // Type 1 gets the savings card label; any other type value falls to the credit card label.
        if(unionCardDaos.get(position).getType()==1){//借记卡
            finalHolder.unionNameTV.setText("储蓄卡");
        }else {//信用卡
            finalHolder.unionNameTV.setText("信用卡");
        }
        // The card string needs at least four characters; substring keeps its last four, so
        // "1234567890123456" shows as the mask followed by "3456".
        String number=unionCardDaos.get(position).getCard();
        number=number.substring(number.length()-4);
        finalHolder.unionNumberTV.setText("****    ****    ****    "+number);
        // Listeners are set again on every bind so a reused row reports its current position.
        finalHolder.deleteUnionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUnionInfoDeleteListener != null) {
                    onUnionInfoDeleteListener.onUnionInfoDelete(position);
                }
                finalHolder.swipeMenuLayout.smoothClose();
            }
        });
        // Tapping the row body only notifies the listener; unlike delete it leaves the swipe menu
        // as it is.
        finalHolder.unionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onUnionInfoDeleteListener != null) {
                    onUnionInfoDeleteListener.onUnionInfoClick(position);
                }
            }
        });
        return itemView;
    }

    /**
     * Carries both row callbacks: delete from the swipe menu and a tap on the row body.
     */
    public interface OnUnionInfoDeleteListener {
        void onUnionInfoDelete(int position);
        void onUnionInfoClick(int position);
    }

    public void setOnUnionInfoDeleteListener(OnUnionInfoDeleteListener onUnionInfoDeleteListener) {
        this.onUnionInfoDeleteListener = onUnionInfoDeleteListener;
    }
    class ViewHolder {
        TextView unionNameTV;
        TextView unionNumberTV;
        LinearLayout unionLayout;
        SwipeMenuLayout swipeMenuLayout;
        TextView deleteUnionInfo;
    }
}
