/*
 * Lists LoginUser records by name, one row per user with a delete icon, and reports taps through
 * OnRecordItemClickListener. Tapping the row calls onRecordClick and tapping the icon calls
 * onRecordDelete, both with the row position; the listener decides what each one does. The context
 * and inflater are taken from the parent whenever a new row is inflated.
 */
package com.EldaLio.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.MResources;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {

    private List<LoginUser> users;

    private Context mContext;

    private OnRecordItemClickListener onRecordItemClickListener;

    private LayoutInflater layoutInflater;

    public RecordListAdapter(List<LoginUser> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return  users == null ? 0: users.size();
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list, which holds whenever getCount is positive; only positions below
        // getCount are valid.
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            // Captured on each fresh inflation; recycled rows skip this branch and keep the
            // earlier values.
            mContext = parent.getContext();
            layoutInflater = LayoutInflater.from(mContext);
            viewHolder = new ViewHolder();
            view = layoutInflater
                    .inflate(MResources.resourceId(mContext, "l_item_record", "layout"), parent, false);
            viewHolder.textView = view.findViewById(MResources.getId(mContext, "item_record"));
            viewHolder.imageView = view.findViewById(MResources.getId(mContext, "item_delete"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.textView.setText(users.get(position).getName());

        // Both listeners are replaced on every bind, so a recycled view reports its current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the row or the icon do nothing.
                if (onRecordItemClickListener!=null){
                    onRecordItemClickListener.onRecordClick(position);
                }
            }
        });
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecordItemClickListener!=null){
                    onRecordItemClickListener.onRecordDelete(position);
                }
            }
        });
        return view;
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        this.onRecordItemClickListener = onRecordItemClickListener;
    }

    /**
     * Callbacks receive only the adapter position, and the implementer maps it back to its own
     * copy of the list.
     */
    public interface OnRecordItemClickListener{
        void onRecordClick(int position);
        void onRecordDelete(int position);
    }

    class ViewHolder {
        TextView textView;
        ImageView imageView;

    }
}
