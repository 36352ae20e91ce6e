/*
 * Turns a list of AccountDao records into swipeable rows showing user id, account name, phone,
 * last game and last time. Rows are inflated from layout resources looked up by name, and each row
 * reuses a ViewHolder kept in its tag. Each row's copy button puts that record's user code on the
 * system clipboard, shows a toast and closes the row's swipe menu. The list is held by reference,
 * so changes made to it by the caller appear once notifyDataSetChanged is called.
 */
package com.EldaLio.module.login.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; getCount and getItem read it directly, so it must not
     * be null.
     */
    private List<AccountDao> findAccountDaoList;

    public AccountAdapter(List<AccountDao> findAccountDaoList) {
        this.findAccountDaoList = findAccountDaoList;
    }

    @Override
    public int getCount() {
        return findAccountDaoList.size();
    }

    @Override
    public AccountDao getItem(int position) {
        return findAccountDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        // A fresh row is inflated and its views are found once; recycled rows get their holder
        // back from the tag and skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(MResources.getLayoutId(parent.getContext(), "l_item_forget_account"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tvUserId = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_user_id"));
            viewHolder.tvAccountName = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_name"));
            viewHolder.tvphone = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_phone"));
            viewHolder.tvLastGame = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_game"));
            viewHolder.tvLastTime = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_last_time"));
            viewHolder.swipeMenuLayout = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_swipe_menu_layout"));
            viewHolder.tvCopy = convertView.findViewById(MResources.getId(parent.getContext(), "l_item_forget_account_copy"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountDao accountDao = findAccountDaoList.get(position);
        viewHolder.tvUserId.setText(accountDao.getUserCode());
        viewHolder.tvphone.setText(accountDao.getMobile());
        viewHolder.tvLastGame.setText(accountDao.getLastGame());
        viewHolder.tvAccountName.setText(accountDao.getUserName());
        viewHolder.tvLastTime.setText(accountDao.getLastTime());

        // A new listener is set on every bind, so a recycled row copies the record at its current
        // position rather than the one it was first built for.
        viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again at click time, so if it changed after binding, the copied
                // code belongs to whatever record now sits at that position.
                ClipboardManager clipboard = (ClipboardManager) parent.getContext()
                        .getSystemService(parent.getContext().CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboard.setPrimaryClip(ClipData.newPlainText("text", findAccountDaoList.get(position).getUserCode()));
                Toast.makeText(parent.getContext(), "用户ID复制成功", Toast.LENGTH_SHORT).show();
                // Closes the swipe menu so the copy action is hidden again after use.
                viewHolder.swipeMenuLayout.smoothClose();
            }
        });


        return convertView;
    }

    /**
     * Caches the row's views; it is stored in the row's tag and fetched again when the row is
     * reused.
     */
    class ViewHolder {
        TextView tvUserId;

        TextView tvAccountName;

        TextView tvphone;

        TextView tvLastGame;

        TextView tvLastTime;

        TextView tvCopy;

        SwipeMenuLayout swipeMenuLayout;
    }
}
