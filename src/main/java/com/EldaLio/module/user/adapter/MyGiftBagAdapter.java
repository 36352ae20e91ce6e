/*
 * Backs a list of MyGiftBagDao rows. Each row shows the bag's name and code with a copy view, and
 * a click on the copy view reports that row's item to the one listener set on the adapter. Rows
 * are reused through a ViewHolder kept in each row's tag. The listener is read at click time, so
 * setting it after rows are shown still takes effect.
 */
package com.EldaLio.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.remote.bean.MyGiftBagDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 我的礼包的适配器：礼包名、礼包码和"复制"按钮。列表由调用者持有。
 */
public class MyGiftBagAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private List<MyGiftBagDao> myGiftBagDaoList;
    /**
     * May stay null, in which case copy clicks do nothing.
     */
    private OnCopyGiftBagCodeListener onCopyGiftBagCodeListener;

    public interface OnCopyGiftBagCodeListener {
        void onOperateGiftBagClick(MyGiftBagDao myGiftBagDao);
    }

    public MyGiftBagAdapter(List<MyGiftBagDao> myGiftBagDaoList) {
        this.myGiftBagDaoList = myGiftBagDaoList;
    }

    public void setOnCopyGiftBagCodeListener(OnCopyGiftBagCodeListener copyGiftBagCodeListener) {
        this.onCopyGiftBagCodeListener = copyGiftBagCodeListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not reached.
        return myGiftBagDaoList == null ? 0 : myGiftBagDaoList.size();
    }

    @Override
    public Object getItem(int position) {
        return myGiftBagDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Context context = parent.getContext();
        // A new row is inflated and its three views cached only when there is no row to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResources.getLayoutId(context, "l_item_my_gift_bag_k"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mTvName = convertView.findViewById(MResources.getId(context, "k_item_my_gift_bag_name"));
            viewHolder.mTvCode = convertView.findViewById(MResources.getId(context, "k_item_my_gift_bag_code"));
            viewHolder.mTvCopy = convertView.findViewById(MResources.getId(context, "k_item_my_gift_bag_copy"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures this row's item.
        final MyGiftBagDao myGiftBagDao = myGiftBagDaoList.get(position);
        viewHolder.mTvName.setText(myGiftBagDao.getName());
        viewHolder.mTvCode.setText(myGiftBagDao.getGiftBagCode());
        // A new listener is set on every bind and replaces the one from the row's previous item. A
        // reused row therefore never reports an old item.
        viewHolder.mTvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the view is clicked, not when the row is bound.
                if (onCopyGiftBagCodeListener != null) {
                    onCopyGiftBagCodeListener.onOperateGiftBagClick(myGiftBagDao);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mTvName, mTvCode, mTvCopy;
    }
}
