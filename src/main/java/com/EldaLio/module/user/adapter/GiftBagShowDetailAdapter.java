/*
 * Backs a list with one row per GiftBagShowDetailDao, showing its key and value in two TextViews.
 * Each row is inflated once and then reused through a ViewHolder kept in the row's tag.
 */
package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.remote.bean.GiftBagShowDetailDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 礼包详情内容的适配器：每行一个 名称 / 数量。
 */
public class GiftBagShowDetailAdapter extends BaseAdapter {

    /**
     * Kept by reference and not copied, so changes the caller makes to the list appear after
     * notifyDataSetChanged.
     */
    private List<GiftBagShowDetailDao> showDetailDaoList;

    public GiftBagShowDetailAdapter(List<GiftBagShowDetailDao> showDetailDaoList) {
        this.showDetailDaoList = showDetailDaoList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing. getItem and
        // getView are only reached for positions below this count.
        return showDetailDaoList == null ? 0 : showDetailDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return showDetailDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an item's ID changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        // A null convertView means a new row, so it is inflated and its views are cached in a
        // holder. Otherwise the tag already holds the holder made for that row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_item_gift_bag_show_detail_k"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTvKey = convertView.findViewById(MResources.getId(context, "k_item_gift_bag_show_detail_key"));
            viewHolder.mTvValue = convertView.findViewById(MResources.getId(context, "k_item_gift_bag_show_detail_value"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both TextViews are set on every call, so a reused row never shows the text of its
        // previous item.
        GiftBagShowDetailDao showDetailDao = showDetailDaoList.get(position);
        viewHolder.mTvKey.setText(showDetailDao.getKey());
        viewHolder.mTvValue.setText(showDetailDao.getValue());
        return convertView;
    }

    class ViewHolder {
        TextView mTvKey, mTvValue;
    }
}
