/*
 * Shows the details of one gift bag, chosen by the "giftBagId" argument, and lets the user claim
 * it for a chosen server and role. All loading goes through a presenter, and results come back
 * through the GiftBagDetailContract.View callbacks. The detail fills the name, the remaining
 * count, the time and a key/value list parsed from the summary text, while the server and role
 * lists feed GiftBagRoleSelectDialog. A claim flows from the operate button through a server-list
 * check and the selection dialog to getGiftBagById, then to getGiftBagSuccess, which may show the
 * code with a copy action and reload the detail. The lists and the last selection are kept in
 * fields so the dialog reopens with them.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.adapter.GiftBagShowDetailAdapter;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.GiftBagDetailPresenter;
import com.EldaLio.remote.bean.GameServerDao;
import com.EldaLio.remote.bean.GiftBagDetailDao;
import com.EldaLio.remote.bean.GiftBagShowDetailDao;
import com.EldaLio.remote.bean.RoleDao;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.GiftBagRoleSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包详情
 */
public class GiftBagDetailFragment extends BackBaseFragment implements GiftBagDetailContract.View {
    /**
     * Roles of the most recently picked server; replaced by each successful role-list load and
     * passed to the dialog as its starting list.
     */
    private List<RoleDao> mRoleDaoList;
    /**
     * Last server and role confirmed in the dialog; passed back in when the dialog is rebuilt, so
     * it can start from the previous choice.
     */
    private RoleDao mSelectedRole;
    private List<GameServerDao> mGameServerList;
    private GameServerDao mSelectedServer;
    private GiftBagRoleSelectDialog mGiftBagRoleSelectDialog;

    private GiftBagDetailContract.Presenter mPresenter;
    /**
     * Argument key; onCreateView reads it through getArguments() with no null check, so the
     * fragment must be created with an arguments Bundle.
     */
    public static String GIFT_BAG_ID = "giftBagId";
    private String mGiftBagId;
    private TextView mTvName, mTvLeaveCount, mTvLeaveTime, mTvOperate, mTvCode, mTvCopy;
    private LinearLayout mLlShowCode;

    private GiftBagShowDetailAdapter mGiftBagShowDetailAdapter;
    private List<GiftBagShowDetailDao> mGiftBagShowDetailDaoList;

    private ListView mLvShowDetail;

    /**
     * The presenter is built with this view but not stored here. mPresenter is set only through
     * setPresenter, which must happen before onCreateView calls into it.
     */
    public GiftBagDetailFragment() {
        new GiftBagDetailPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_gift_bag_detail_k", "layout"), container, false);
        mTvName = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_name", "id"));
        mTvLeaveCount = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_leaveCount", "id"));
        mTvLeaveTime = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_leaveTime", "id"));
        mTvOperate = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_operate", "id"));
        mTvCode = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_code", "id"));
        mTvCopy = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_copy", "id"));
        mLlShowCode = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_showCode_ll", "id"));
        mLvShowDetail = v.findViewById(MResources.resourceId(getActivity(), "k_item_gift_bag_detail_listView", "id"));
        ((BaseAccountActivity) getActivity()).setTopTitle("礼包详情");
        ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        ((BaseAccountActivity) getActivity()).hideAccountNameLayout(true);
        // Defaults to an empty string, and an empty id skips both loads below, leaving the screen
        // unfilled.
        mGiftBagId = getArguments().getString(GIFT_BAG_ID, "");

        mTvOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // With no server list yet, the user is offered a retry. ensure sets
                    // toGetServerList so that the next getServerListSuccess opens the dialog
                    // directly.
                    if (mGameServerList == null || mGameServerList.size() == 0) {
                        DialogUtil.showTipDialog(getActivity(), "无法获取区服列表，请先获取区服列表", new DialogUtil.OnCustomTipListener() {
                            @Override
                            public void ensure() {
                                toGetServerList = true;
                                mPresenter.getServerList(getActivity());
                            }

                            @Override
                            public void cancel() {
                            }
                        }, "获取", "取消", true);
                    } else {
                        showSelectDialog();
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(mGiftBagId)) {
            if (getActivity() != null) {
                // The detail and the server list load together; here the server result is only
                // stored, because toGetServerList is still false.
                mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);
                //预先获取区服列表
                mPresenter.getServerList(getActivity());
            }
        }

        return v;
    }

    /**
     * True only between the user's retry request and the next server-list callback. Success opens
     * the selection dialog, failure shows a toast, and either one resets the flag.
     */
    private boolean toGetServerList;

    private void showSelectDialog() {
        // A new dialog is built on each open, replacing the reference to any earlier one, and it
        // receives the current lists and selection.
        mGiftBagRoleSelectDialog = new GiftBagRoleSelectDialog(getActivity(), new GiftBagRoleSelectDialog.OnRoleSelectListener() {
            @Override
            public void onSelect(GameServerDao selectedServer, RoleDao selectedRole) {
                // Both must be non-null for a claim. The selection is saved before the request, so
                // a later reopen starts from it.
                if (selectedServer != null && selectedRole != null) {
                    LLog.e("区服ID = " + selectedServer.getServerId() + "\n角色ID = " + selectedRole.getRoleId());
                    mSelectedServer = selectedServer;
                    mSelectedRole = selectedRole;
                    //领取礼包
                    mPresenter.getGiftBagById(getActivity(), mGiftBagId, selectedServer.getServerId(), selectedServer.getServerName(),
                            selectedRole.getRoleId(), selectedRole.getRoleName());
                }
            }

            @Override
            public void onPickNewServer(GameServerDao selectedServer) {
                // Picking a server only requests its roles; the result reaches the dialog through
                // getServerRoleListSuccess or getServerRoleListFail.
                if (selectedServer != null) {
                    final String serverId = selectedServer.getServerId();
                    if (!TextUtils.isEmpty(serverId)) {
                        //加载新区服下的角色列表
                        mPresenter.getServerRoleList(getActivity(), serverId);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        }, mGameServerList, mRoleDaoList, mSelectedServer, mSelectedRole);
        mGiftBagRoleSelectDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LLog.e("礼包详情   ： onDestroy");
        // Dismissing here keeps the dialog from outliving the fragment, and clearing the field
        // stops later role callbacks from updating it.
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.dismiss();
            mGiftBagRoleSelectDialog = null;
        }
    }

    @Override
    public void setPresenter(GiftBagDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /************************************************************
     * @Description : 礼包详情信息
     *************************************************************/
    @Override
    public void loadGiftBagDetailByIdSuccess(GiftBagDetailDao giftBagDao) {
        if (giftBagDao != null) {
            mTvName.setText(giftBagDao.getName());
            // A count of zero greys out the button and blocks clicks. Nothing in this method
            // re-enables the button when the count is nonzero.
            if (giftBagDao.getLeaveCount() == 0) {
                mTvOperate.setBackgroundResource(MResources.getDrawableId(getActivity(), "l_grey_bg"));
                mTvOperate.setText("已领取完");
                mTvOperate.setClickable(false);
            }
            //剩余百分比
            mTvLeaveCount.setText(giftBagDao.getLeaveCount() + "%");
            mTvLeaveTime.setText(giftBagDao.getLeaveTime());

            //礼包详情
            final Object summary = giftBagDao.getGiftBagSummary();
            LLog.e("礼包详情数据  -------> " + summary);
            // The summary object is turned into text with toString and parsed as comma-separated
            // key=value pairs.
            parseGiftBagSummary(summary.toString());
        }
    }

    private void parseGiftBagSummary(String giftBagSummaryJsonStr) {
        if (TextUtils.isEmpty(giftBagSummaryJsonStr)) {
            return;
        }
        // Parsing is textual: braces are stripped, the text is split on commas, then each piece on
        // "=". For "{gold=100, gem=, x}" this yields one entry, gold→100: "gem=" is dropped for
        // its empty value and "x" for having no "=". For "a=b=c" only "b" is kept as the value.
        String withoutBraces = giftBagSummaryJsonStr.replace("{", "").replace("}", "");
        String[] array = withoutBraces.split(",");
        // The list is kept across calls and refilled, so a reload after a claim replaces the entries.
        if (mGiftBagShowDetailDaoList == null) {
            mGiftBagShowDetailDaoList = new ArrayList<>();
        }
        mGiftBagShowDetailDaoList.clear();
        for (int i = 0; i < array.length; i++) {
            String piece = array[i];
            if (piece.contains("=")) {
                String[] kv = piece.split("=");
                String key = kv[0].trim();
                String value = kv.length > 1 ? kv[1].trim() : "";
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    mGiftBagShowDetailDaoList.add(new GiftBagShowDetailDao(key, value));
                }
            }
        }
        // The adapter is created once around the same list object, so later calls only refill that
        // list and notify.
        if (mGiftBagShowDetailAdapter == null) {
            mGiftBagShowDetailAdapter = new GiftBagShowDetailAdapter(mGiftBagShowDetailDaoList);
            mLvShowDetail.setAdapter(mGiftBagShowDetailAdapter);
        } else {
            mGiftBagShowDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadGiftBagDetailByIdFail(String msg) {
        ToastUtil.toastMsg(getActivity(), msg);
    }


    /************************************************************
     * @Description : 获取区服列表
     *************************************************************/
    @Override
    public void getServerListSuccess(List<GameServerDao> serverList) {
        // Stored even when the user didn't ask, so after the prefetch the next button press opens
        // the dialog at once.
        mGameServerList = serverList;
        if (toGetServerList) {
            toGetServerList = false;
            showSelectDialog();
        }
    }

    @Override
    public void getServerListFail(String msg) {
        // A failed prefetch is silent; a toast appears only when the user asked for the list.
        if (toGetServerList) {
            toGetServerList = false;
            ToastUtil.toastMsg(getActivity(), "无法获取区服列表");
        }
    }


    /************************************************************
     * @Description : 获取区服下的角色列表
     *************************************************************/
    @Override
    public void getServerRoleListSuccess(List<RoleDao> roleList) {
        // The new role list is cached for the next dialog and also pushed into a dialog that is
        // already open.
        mRoleDaoList = roleList;
        if (mGiftBagRoleSelectDialog != null) {
            mGiftBagRoleSelectDialog.updateRoleList(roleList);
        }
    }

    @Override
    public void getServerRoleListFail(String msg) {
        if (mGiftBagRoleSelectDialog != null) {
            // A failed load clears the open dialog's role list by passing null, while the cached
            // mRoleDaoList keeps its previous value.
            mGiftBagRoleSelectDialog.updateRoleList(null);
        }
    }


    /************************************************************
     * @Description : 领取礼包
     *************************************************************/
    @Override
    public void getGiftBagSuccess(int code, String giftBagCode, String msg) {
        // Branches on the result code. 0 shows the code and reloads the detail; 1 shows the
        // message and the code; 2 shows only the message; 3 greys out and disables the button with
        // no message; any other code shows the message.
        if (code == 0) {
            showGiftBagCodeLayout(giftBagCode, msg);
            //领取成功后更新礼包详情
            mPresenter.loadGiftBagDetailById(getActivity(), mGiftBagId);

        } else if (code == 1) {
            showEnsureDialog(msg);
            showGiftBagCodeLayout(giftBagCode, msg);

        } else if (code == 2) {
            showEnsureDialog(msg);

        } else if (code == 3) {
            mTvOperate.setBackgroundResource(MResources.getDrawableId(getActivity(), "l_grey_bg"));
            mTvOperate.setClickable(false);

        } else {
            //其他错误code
            showEnsureDialog(msg);
        }
    }

    private void showEnsureDialog(String msg) {
        // An empty message shows no dialog.
        if (!TextUtils.isEmpty(msg)) {
            DialogUtil.showTipTwoDialog(getActivity(), msg, null, "确定");
        }
    }

    private void showGiftBagCodeLayout(String giftBagCode, String errorMsg) {
        // A non-empty code reveals the code row, wires the copy button and marks the bag as
        // claimed; an empty code falls back to showing the message instead.
        if (!TextUtils.isEmpty(giftBagCode)) {
            mLlShowCode.setVisibility(View.VISIBLE);
            mTvCode.setText(giftBagCode);
            // The listener captures this call's giftBagCode, and each call replaces the listener,
            // so copying always uses the latest code.
            mTvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code goes to the system clipboard as plain text with the label "text".
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text", giftBagCode);
                    clipboard.setPrimaryClip(clip);
                    ToastUtil.toastMsg(getActivity(), "礼包码复制成功");
                }
            });
            mTvOperate.setBackgroundResource(MResources.getDrawableId(getActivity(), "l_grey_bg"));
            mTvOperate.setText("已领取");
            mTvOperate.setClickable(false);
        } else {
            showEnsureDialog(errorMsg);
        }
    }

    @Override
    public void getGiftBagFail(String msg) {
        ToastUtil.toastMsg(getActivity(), msg);
    }

}
