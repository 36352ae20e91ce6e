package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.remote.bean.ReceiveGiftBagDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 可领取礼包的适配器。列表由调用者持有，调用者修改后 notifyDataSetChanged。
 */
public class ReceiveGiftBagAdapter extends BaseAdapter {

    private List<ReceiveGiftBagDao> giftBagDaoList;
    private OnOperateGiftBagListener onOperateGiftBagListener;

    public interface OnOperateGiftBagListener {
        void onOperateGiftBagClick(ReceiveGiftBagDao giftBag);
    }

    public ReceiveGiftBagAdapter(List<ReceiveGiftBagDao> giftBagDaoList) {
        this.giftBagDaoList = giftBagDaoList;
    }

    public void setOnOperateGiftBagListener(OnOperateGiftBagListener operateGiftBagListener) {
        this.onOperateGiftBagListener = operateGiftBagListener;
    }

    @Override
    public int getCount() {
        return giftBagDaoList == null ? 0 : giftBagDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return giftBagDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_item_receive_gift_bag_k"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = (TextView) convertView.findViewById(MResources.getId(context, "k_item_receive_gift_bag_name"));
            viewHolder.mTvDescription = (TextView) convertView.findViewById(MResources.getId(context, "k_item_receive_gift_bag_description"));
            viewHolder.mTvEndTime = (TextView) convertView.findViewById(MResources.getId(context, "k_item_receive_gift_bag_endTime"));
            viewHolder.mTvOperate = (TextView) convertView.findViewById(MResources.getId(context, "k_item_receive_gift_bag_operate"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ReceiveGiftBagDao giftBagDao = giftBagDaoList.get(position);
        viewHolder.mTvName.setText(giftBagDao.getName());
        viewHolder.mTvDescription.setText(giftBagDao.getDescription());
        viewHolder.mTvEndTime.setText(giftBagDao.getEndTime());
        viewHolder.mTvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperateGiftBagListener != null) {
                    onOperateGiftBagListener.onOperateGiftBagClick(giftBagDao);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvName, mTvDescription, mTvEndTime, mTvOperate;
    }
}
