/*
 * Shows a customer-service screen with three contact entries (a chat contact, a chat group and a
 * phone number) whose values come from static AppConfig fields. onCreateView wires the three
 * layouts to this fragment's click handler and sets up the host activity's title bar. onStart
 * hides each entry whose config value is empty. onClick asks for confirmation through a tip dialog
 * before launching an external intent, and the phone path puts a runtime CALL_PHONE permission
 * request in front of callPhone.
 */
package com.EldaLio.module.user.fragment.customService;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.PermissionsUtil;
import com.EldaLio.utils.ToastUtil;

/**
 * 客服
 */
public class CustomServiceFragment extends BackBaseFragment implements View.OnClickListener {

    private FrameLayout mQQLayout, mQQGroupLayout, mPhoneLayout;
    /**
     * Stays false unless the "canBack" argument is present and true, so the back arrow is hidden
     * by default.
     */
    private boolean mCanBack = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(MResources.getLayoutId(getActivity(), "l_frg_custom_service"), container, false);

        mQQLayout = view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qq_layout"));
        mQQLayout.setOnClickListener(this);
        mQQGroupLayout = view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_qqGroup_layout"));
        mQQGroupLayout.setOnClickListener(this);
        mPhoneLayout = view.findViewById(MResources.getId(getActivity(), "l_frg_custom_service_phone_layout"));
        mPhoneLayout.setOnClickListener(this);

        // Arguments are optional; without them mCanBack keeps its default.
        Bundle args = getArguments();
        if (args != null) {
            mCanBack = args.getBoolean("canBack");
        }
        ((BaseAccountActivity) getActivity()).setTopTitle("客服");
        // The host is cast to BaseAccountActivity here and above, so this fragment must be
        // attached to that activity type or the cast throws.
        if (mCanBack) {
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(true);
        } else {
            ((BaseAccountActivity) getActivity()).setBackImageVisibility(false);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so AppConfig values changed while the fragment was stopped are
        // picked up when it returns. INVISIBLE rather than GONE keeps an empty entry's space, so
        // the other entries don't shift.
        if (TextUtils.isEmpty(AppConfig.phone)) {
            mPhoneLayout.setVisibility(View.INVISIBLE);
        } else {
            mPhoneLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(AppConfig.qq)) {
            mQQLayout.setVisibility(View.INVISIBLE);
        } else {
            mQQLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(AppConfig.qq_group)) {
            mQQGroupLayout.setVisibility(View.INVISIBLE);
        } else {
            mQQGroupLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by resource name on each click and compared with the clicked view's
        // id; a view matching none of the three names does nothing.
        if (id == MResources.resourceId(getActivity(), "l_frg_custom_service_qq_layout", "id")) {
            //联系QQ客服
            DialogUtil.showTipDialog(getActivity(), "联系QQ客服", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    try {
                        // If no installed app handles the URI, startActivity throws, and the catch
                        // turns that into a toast asking the user to install the chat client.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.newQQ)));
                    } catch (Exception e) {
                        ToastUtil.toastMsg(getActivity(), "请安装手机QQ");
                        LLog.e("手机没有安装QQ");
                    }
                }
            });
        } else if (id == MResources.resourceId(getActivity(), "l_frg_custom_service_phone_layout", "id")) {
            //拨打客服电话
            DialogUtil.showTipDialog(getActivity(), "拨打客服电话", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    // The permission request runs only after the user confirms the tip dialog, and
                    // callPhone is reached only from the granted callback.
                    PermissionsUtil.requestPermissionAndRejectRemind(getActivity(), Manifest.permission.CALL_PHONE
                            , "拒绝该权限后，将无法使用打电话功能", new PermissionsUtil.IOnPermissionCallback() {
                                @Override
                                public void onPermissionGranted() {
                                    callPhone();
                                }

                                @Override
                                public void onPermissionDenied() {
                                    ToastUtil.toastMsg(getActivity(), "您已拒绝使用打电话功能");
                                }
                            });

                }
            });
        } else if (id == MResources.resourceId(getActivity(), "l_frg_custom_service_qqGroup_layout", "id")) {
            //加入用户qq群
            DialogUtil.showTipDialog(getActivity(), "加入QQ群", new DialogUtil.OnTipEnsureListener() {
                @Override
                public void ensure() {
                    try {
                        // The group number from AppConfig.qq_group becomes the uin query parameter
                        // of this deep-link URI; onStart hides this entry when that value is
                        // empty.
                        String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + AppConfig.qq_group + "&card_type=group&source=qrcode";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        ToastUtil.toastMsg(getActivity(), "请安装手机QQ");
                        LLog.e("手机没有安装QQ");
                    }
                }
            });
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why it needs
     * the CALL_PHONE permission. A failure, such as no handler or a revoked permission, is only
     * logged, with no message to the user.
     */
    private void callPhone() {
        try {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConfig.phone)));
        } catch (Exception e) {
            LLog.e("拨打客服电话失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
