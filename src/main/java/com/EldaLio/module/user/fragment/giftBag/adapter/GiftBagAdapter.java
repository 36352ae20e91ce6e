/*
 * Backs a list widget with gift bags held in a caller-supplied list. getView inflates a row once,
 * caches its four text views in a ViewHolder on the row's tag, and refills them from the item at
 * each position. The action text view forwards clicks, with that row's item, to whatever listener
 * is set at click time. The listener may therefore be assigned before or after rows are built.
 */
package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.remote.bean.GiftBagDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 礼包的适配器
 */

public class GiftBagAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so changes to this list reach the widget once it is told the
     * data changed.
     */
    private List<GiftBagDao> giftBagDaoList;



    public interface OnOperateGiftBagListener {
        void onOperateGiftBagClick(GiftBagDao giftBagDao);
    }


    private OnOperateGiftBagListener onOperateGiftBagListener;

    public void setOnOperateGiftBagListener(OnOperateGiftBagListener operateGiftBagListener) {
        this.onOperateGiftBagListener = operateGiftBagListener;
    }

    public GiftBagAdapter(List<GiftBagDao> giftBagDaoList) {
        this.giftBagDaoList = giftBagDaoList;



    }

    @Override
    public int getCount() {
        return giftBagDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftBagDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a fresh row pays for inflation and view lookups; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResources.getLayoutId(parent.getContext(), "l_item_gift_bag"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_gift_bag_name"));
            viewHolder.mTvDescription = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_gift_bag_description"));
            viewHolder.mTvEndTime = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_gift_bag_endTime"));
            viewHolder.mTvCheck = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_gift_bag_operate"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GiftBagDao giftBagDao = giftBagDaoList.get(position);
        // A null entry skips the refill, so a recycled row keeps the texts and click handler of
        // its previous item.
        if (giftBagDao != null) {

            viewHolder.mTvName.setText(giftBagDao.getName());
            viewHolder.mTvDescription.setText(giftBagDao.getDescription());
            viewHolder.mTvEndTime.setText(giftBagDao.getEndTime());
            viewHolder.mTvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read on each click, so a listener set later still works and a
                    // null listener makes the action do nothing.
                    if (onOperateGiftBagListener != null) {
                        onOperateGiftBagListener.onOperateGiftBagClick(giftBagDao);
                    }
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView mTvName, mTvDescription, mTvEndTime, mTvCheck;
    }


}
