/*
 * Lets the user pick a game server and then one of its roles before claiming a gift bag, and
 * returns the pair to an OnRoleSelectListener. Tapping the server or role row opens a
 * ServerOrRoleListDialog holding only that list. A picked server is reported at once through
 * onPickNewServer and clears any earlier role, while updateRoleList replaces the roles the role
 * row offers. The role row stays closed until a server is selected. The confirm button checks the
 * server and role ids before calling onSelect and dismissing; cancel calls onCancel.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.remote.bean.GameServerDao;
import com.EldaLio.remote.bean.RoleDao;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 领取礼包时选择区服角色的dialog
 */

public class GiftBagRoleSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTvServer;
    private TextView mTvRole;
    private RelativeLayout mRlSelectServer;
    private RelativeLayout mRlSelectRole;
    private TextView mTvCancel;
    private TextView mTvEnsure;

    private List<GameServerDao> gameServerDaoList;
    private List<RoleDao> roleDaoList;
    private OnRoleSelectListener mOnRoleSelectListener;
    private ServerOrRoleListDialog mServerOrRoleListDialog;
    /**
     * True once a server is shown, whether passed in or picked; the role row checks it before
     * opening.
     */
    private boolean isSelectServer = false;
    private GameServerDao mSelectedServer;
    /**
     * Set when a role is shown, passed in or picked, and not reset when a server change clears
     * mSelectedRole, so every later server change also resets the role label.
     */
    private boolean isSelectRole = false;
    private RoleDao mSelectedRole;

    public GiftBagRoleSelectDialog(@NonNull Context context, int themeResId, OnRoleSelectListener
            listener) {
        super(context, themeResId);
        this.mOnRoleSelectListener = listener;
        mContext = context;
    }

    /**
     * Resolves the dialog theme by style name; the lists are kept as the same objects the caller
     * passed.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnRoleSelectListener
            listener, List<GameServerDao> serverList, List<RoleDao> roleList) {
        this(context, MResources.resourceId(context, "OkGame_Dialog_theme", "style"), listener);
        gameServerDaoList = serverList;
        roleDaoList = roleList;
    }

    /**
     * Also takes a preselected server and role, which onCreate shows as already chosen.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context, @NonNull OnRoleSelectListener
            listener, List<GameServerDao> serverList, List<RoleDao> roleList,
                                   GameServerDao selectedServer, RoleDao selectedRole) {
        this(context, MResources.resourceId(context, "OkGame_Dialog_theme", "style"), listener);
        gameServerDaoList = serverList;
        roleDaoList = roleList;
        mSelectedServer = selectedServer;
        mSelectedRole = selectedRole;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent; views are bound and wired first, and setContentView runs last.
        View view = LayoutInflater.from(mContext).inflate(MResources.resourceId(mContext,
                "l_dialog_gift_bag_role_select_k", "layout"), null);
        mTvServer = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_server"));
        mTvRole = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_role"));

        // A preset server is shown in the theme colour and counts as selected, which opens up the
        // role row.
        if (mSelectedServer != null) {
            mTvServer.setText(mSelectedServer.getServerName());
            mTvServer.setTextColor(mContext.getResources().getColor(MResources
                    .getColorId(mContext, "okgame_theme_blue")));
            isSelectServer = true;
        }
        if (mSelectedRole != null) {
            mTvRole.setText(mSelectedRole.getRoleName());
            mTvRole.setTextColor(mContext.getResources().getColor(MResources.getColorId
                    (mContext, "okgame_theme_blue")));
            isSelectRole = true;
        }
        mRlSelectServer = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_sever_rl"));
        mRlSelectRole = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_role_rl"));
        mRlSelectServer.setOnClickListener(this);
        mRlSelectRole.setOnClickListener(this);

        mTvCancel = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_cancel"));
        mTvEnsure = view.findViewById(MResources.getId(mContext, "k_dialog_gift_bag_select_ensure"));
        mTvCancel.setOnClickListener(this);
        mTvEnsure.setOnClickListener(this);

        setContentView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Closes a list dialog still open from a row tap when this dialog leaves the window.
        if (mServerOrRoleListDialog != null) {
            mServerOrRoleListDialog.dismiss();
            mServerOrRoleListDialog = null;
        }
    }

    /**
     * Replaces the role list's contents in place; null or empty input leaves an empty list, so the
     * role row then shows the no-roles toast. The selected role is not touched.
     */
    public void updateRoleList(List<RoleDao> roleList) {
        if (roleList != null && roleList.size() > 0) {
            if (roleDaoList == null) {
                roleDaoList = new ArrayList<>();
            }
            roleDaoList.clear();
            roleDaoList.addAll(roleList);
        } else {
            if (roleDaoList == null) {
                roleDaoList = new ArrayList<>();
            }
            roleDaoList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name on each click and matched against the clicked view.
        if (v.getId() == MResources.getId(getContext(), "k_dialog_gift_bag_select_cancel")) {
            // With no listener, cancel neither reports nor dismisses.
            if (mOnRoleSelectListener != null) {
                mOnRoleSelectListener.onCancel();
                this.dismiss();
            }
        } else if (v.getId() == MResources.getId(getContext(), "k_dialog_gift_bag_select_ensure")) {
            if (mOnRoleSelectListener != null) {
                // Checks run in order: a server must be chosen and have a non-empty id, then a
                // role must be chosen and have a non-empty id. Each failure shows a toast and
                // keeps the dialog open.
                if (mSelectedServer != null) {
                    if (TextUtils.isEmpty(mSelectedServer.getServerId())) {
                        ToastUtil.toastMsg(LSDK.getInstance().mActivity, "请选择区服", false);
                        return;
                    }
                    if (mSelectedRole == null) {
                        ToastUtil.toastMsg(LSDK.getInstance().mActivity, "请选择角色", false);
                        return;
                    }
                    if (TextUtils.isEmpty(mSelectedRole.getRoleId())) {
                        ToastUtil.toastMsg(LSDK.getInstance().mActivity, "请选择角色", false);
                        return;
                    }
                    // Reached only when both ids are present; the dialog dismisses after
                    // reporting.
                    mOnRoleSelectListener.onSelect(mSelectedServer, mSelectedRole);
                    this.dismiss();
                } else {
                    ToastUtil.toastMsg(LSDK.getInstance().mActivity, "请选择区服", false);
                }
            }
        } else if (v.getId() == MResources.getId(getContext(), "k_dialog_gift_bag_select_sever_rl")) {
            if (gameServerDaoList != null && gameServerDaoList.size() > 0) {
                // A new list dialog is made on each tap and kept so onDetachedFromWindow can close
                // it; it gets only the server list.
                mServerOrRoleListDialog = new ServerOrRoleListDialog(mContext, new
                        ServerOrRoleListDialog.OnServerOrRoleSelectListener() {
                            @Override
                            public void onPickRole(RoleDao role) {

                            }

                            @Override
                            public void onPickServer(GameServerDao server) {
                                mSelectedServer = server;
                                // The caller hears of the new server before the labels change.
                                if (mOnRoleSelectListener != null) {
                                    mOnRoleSelectListener.onPickNewServer(mSelectedServer);
                                }
                                mTvServer.setText(mSelectedServer.getServerName());
                                mTvServer.setTextColor(mContext.getResources()
                                        .getColor(MResources.getColorId(mContext, "okgame_theme_blue")));
                                isSelectServer = true;
                                if (isSelectRole) {//更换了区服,需要手动清除之前选择的角色
                                    mTvRole.setText("请选择角色");
                                    mTvRole.setTextColor(mContext.getResources()
                                            .getColor(MResources.getColorId(mContext, "okgame_light_grey")));
                                    mSelectedRole = null;
                                }
                            }
                        }, gameServerDaoList, null);
                mServerOrRoleListDialog.show();
            } else {
                ToastUtil.toastMsg(LSDK.getInstance().mActivity, "没有区服信息", false);
            }
        } else if (v.getId() == MResources.getId(getContext(), "k_dialog_gift_bag_select_role_rl")) {

            // The server check comes first, so with no server the role list is never opened, even
            // if roles exist.
            if (!isSelectServer) {
                ToastUtil.toastMsg(LSDK.getInstance().mActivity, "请选择区服", false);
                return;
            }
            if (roleDaoList != null && roleDaoList.size() > 0) {
                // Gets only the role list; picking a role updates mSelectedRole and its label but
                // tells the caller nothing until confirm.
                mServerOrRoleListDialog = new ServerOrRoleListDialog(mContext, new
                        ServerOrRoleListDialog.OnServerOrRoleSelectListener() {
                            @Override
                            public void onPickServer(GameServerDao server) {

                            }

                            @Override
                            public void onPickRole(RoleDao role) {
                                mSelectedRole = role;
                                mTvRole.setText(mSelectedRole.getRoleName());
                                mTvRole.setTextColor(mContext.getResources()
                                        .getColor(MResources.getColorId(mContext, "okgame_theme_blue")));
                                isSelectRole = true;
                            }
                        }, null, roleDaoList);
                mServerOrRoleListDialog.show();
            } else {
                ToastUtil.toastMsg(LSDK.getInstance().mActivity, "当前区服无角色", false);
            }
        }
    }

    /**
     * onSelect fires only after both ids pass the checks, onCancel from the cancel button, and
     * onPickNewServer on each server pick from the list.
     */
    public interface OnRoleSelectListener {
        void onSelect(GameServerDao server, RoleDao role);

        void onCancel();

        void onPickNewServer(GameServerDao server);
    }
}
