/*
 * Shows a themed dialog with one ListView that lists either game servers or roles, and reports the
 * tapped entry through OnServerOrRoleSelectListener before closing. The lists passed to the
 * four-argument constructor are kept until onCreate, which inflates the layout by resource name
 * and chooses an adapter. If both lists are given and non-empty, the role branch runs second, so
 * its title, adapter and click handler win. Both the close icon and any item tap dismiss the
 * dialog.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.remote.bean.GameServerDao;
import com.EldaLio.remote.bean.RoleDao;
import com.EldaLio.utils.MResources;

import java.util.List;

public class ServerOrRoleListDialog extends Dialog {
    private List<GameServerDao> gameServerDaoList;
    private List<RoleDao> roleDaoList;
    /**
     * listView
     */
    private ListView mLvServerOrRole;
    private ServerAdapter mServerAdapter;
    private RoleAdapter mRoleAdapter;

    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIvClose;

    /**
     * 选择事件
     */
    private OnServerOrRoleSelectListener mOnSelectListener;

    /**
     * The lists are set after the delegated constructor returns, which is still before onCreate
     * runs on first show, so onCreate sees them.
     */
    public ServerOrRoleListDialog(@NonNull Context context, @NonNull OnServerOrRoleSelectListener onSelectListener, List<GameServerDao> gameServerDaoList, List<RoleDao> roleDaoList) {
        this(context, MResources.resourceId(context, "OkGame_Dialog_theme", "style"), onSelectListener);
        this.gameServerDaoList = gameServerDaoList;
        this.roleDaoList = roleDaoList;
    }

    /**
     * This constructor leaves both lists null, so the dialog opens with the layout's own title and
     * no rows.
     */
    public ServerOrRoleListDialog(@NonNull Context context, int themeResId, OnServerOrRoleSelectListener onSelectListener) {
        super(context, themeResId);
        this.mOnSelectListener = onSelectListener;
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs only after the adapter setup. This works because the views are found
        // through dialogView rather than through the dialog.
        View dialogView = LayoutInflater.from(mContext).inflate(MResources.resourceId(mContext, "l_dialog_server_or_role_list_k", "layout"), null);
        mLvServerOrRole = dialogView.findViewById(MResources.getId(mContext, "k_dialog_server_or_role_listView"));
        mTvTitle = dialogView.findViewById(MResources.getId(mContext, "k_dialog_server_or_role_text"));
        mIvClose = dialogView.findViewById(MResources.getId(mContext, "k_dialog_server_or_role_close"));
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        initAdapterForServerAndRole();
        setContentView(dialogView);
    }

    /**
     * 初始化 服务器或角色适配器
     */
    private void initAdapterForServerAndRole() {
        // A non-null but empty list still sets the title, but attaches no adapter and no click
        // handler.
        if (gameServerDaoList != null) {
            mTvTitle.setText("选择区服");
            // The null check means the server adapter is attached at most once per dialog
            // instance, even if onCreate runs again.
            if (this.mServerAdapter == null && gameServerDaoList.size() > 0) {
                mServerAdapter = new ServerAdapter(gameServerDaoList);
                mLvServerOrRole.setAdapter(mServerAdapter);
                mLvServerOrRole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (mOnSelectListener != null) {
                            // The position indexes the same list the adapter shows. The dialog
                            // closes even when no listener is set.
                            mOnSelectListener.onPickServer(gameServerDaoList.get(position));
                        }
                        dismiss();
                    }
                });
            }
        }
        // Runs after the server branch, so with two non-empty lists it replaces the server title,
        // adapter and click handler.
        if (roleDaoList != null) {
            mTvTitle.setText("选择角色");
            if (this.mRoleAdapter == null && roleDaoList.size() > 0) {
                mRoleAdapter = new RoleAdapter(roleDaoList);
                mLvServerOrRole.setAdapter(mRoleAdapter);
                mLvServerOrRole.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        if (mOnSelectListener != null) {
                            // position indexes roleDaoList, the same list RoleAdapter shows.
                            mOnSelectListener.onPickRole(roleDaoList.get(position));
                        }
                        // Dismisses whether or not a listener is set.
                        dismiss();

                    }
                });
            }
        }


    }

    /**
     * 游戏服务器Adapter
     */
    private class ServerAdapter extends BaseAdapter {
        private List<GameServerDao> mGameServerDaoList;

        /**
         * Keeps a reference to the dialog's list rather than building its own, so row positions
         * match those used in the click handler.
         */
        public ServerAdapter(List<GameServerDao> gameServerDaoList) {
            this.mGameServerDaoList = gameServerDaoList;
        }

        @Override
        public int getCount() {
            return mGameServerDaoList.size();
        }

        @Override
        public GameServerDao getItem(int position) {
            return mGameServerDaoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is given; a recycled row gets its
            // ViewHolder back from the tag, which skips the id lookup.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(MResources.getLayoutId(viewGroup.getContext(),
                        "l_item_server_and_role_select_k"), viewGroup, false);
                viewHolder.mTvGameServer = convertView.findViewById(MResources.getId(viewGroup.getContext(),
                        "k_item_server_role_select_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GameServerDao gameServerDao = mGameServerDaoList.get(position);
            // A null entry leaves whatever text the row already has.
            if (gameServerDao != null) {
                viewHolder.mTvGameServer.setText(gameServerDao.getServerName());

            }


            return convertView;
        }

        class ViewHolder {
            TextView mTvGameServer;
        }
    }

    /**
     * 游戏角色Adapter
     */
    private class RoleAdapter extends BaseAdapter {
        private List<RoleDao> mRoleDaoList;

        /**
         * Works like ServerAdapter but for roles; the list is shared with the dialog, so row
         * positions match roleDaoList.
         */
        public RoleAdapter(List<RoleDao> roleDaoList) {
            this.mRoleDaoList = roleDaoList;
        }

        @Override
        public int getCount() {
            return mRoleDaoList.size();
        }

        @Override
        public RoleDao getItem(int position) {
            return mRoleDaoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Reuses the same item layout and text id as the server rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(MResources.getLayoutId(viewGroup.getContext(),
                        "l_item_server_and_role_select_k"), viewGroup, false);
                viewHolder.mTvRole = convertView.findViewById(MResources.getId(viewGroup.getContext(),
                        "k_item_server_role_select_text"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            RoleDao roleDao = mRoleDaoList.get(position);
            if (roleDao != null) {
                viewHolder.mTvRole.setText(roleDao.getRoleName());
            }

            return convertView;
        }

        class ViewHolder {
            TextView mTvRole;
        }
    }


    /**
     * Each tap calls only one of these methods: onPickRole when the role list is shown, and
     * onPickServer otherwise.
     */
    public interface OnServerOrRoleSelectListener {
        /**
         * 选择角色后回调
         */
        void onPickRole(RoleDao roleDao);

        /**
         * 选择服务器后回调
         */
        void onPickServer(GameServerDao gameServerDao);
    }


}
