/*
 * Runs the real-name check screen, which submits a name and ID card number through the presenter.
 * When AppConfig.isIDCard is set, view creation asks the presenter for the stored result, and
 * loadUserRealSuccess shows it read-only with the submit button hidden. A successful submit starts
 * one of two LSDK polls, chosen by AppConfig.VISITOR. It then either pops this fragment or
 * finishes the activity. The shouldShowBack argument controls both the back arrow and that exit
 * choice.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.contract.IDCardContract;
import com.EldaLio.module.user.presenter.IDCardPresenter;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.MResources;

public class RealNameValidateFragment extends BackBaseFragment implements View.OnClickListener, IDCardContract.View {

    private EditText userNameET;
    private EditText IDCardET;
    private Button IDCardBtn;

    private TextView tvTip;

    private IDCardContract.Presenter presenter;

    /**
     * Stays true when the fragment has no arguments. It decides the back arrow and whether success
     * pops the stack or finishes the activity.
     */
    private boolean shouldShowBack = true;

    public RealNameValidateFragment() {
        new IDCardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_real_name_validate", "layout"), container, false);
        viewPostHeightToActivity(view.findViewById(MResources.getId(getActivity(),"id_frg_real_name_validate_layout")));
        userNameET = view.findViewById(MResources.resourceId(getActivity(), "l_real_name_input_name", "id"));
        IDCardET = view.findViewById(MResources.resourceId(getActivity(), "l_real_name_input_id", "id"));
        IDCardBtn = view.findViewById(MResources.resourceId(getActivity(), "l_real_name_ensure", "id"));
        tvTip = view.findViewById(MResources.resourceId(getActivity(), "l_real_name_tip", "id"));
        IDCardBtn.setOnClickListener(this);

        // This request is made from onCreateView, before onResume calls subscribe on the
        // presenter.
        if (AppConfig.isIDCard) {
            // 显示已有的实名制结果
            presenter.userReal(getActivity());
        }

        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("实名制认证");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getBoolean returns false when the key is absent, so arguments without this
            // key hide the back arrow, unlike having no arguments at all.
            shouldShowBack = bundle.getBoolean("shouldShowBack");
        }
        if (shouldShowBack) {
            activity.setBackImageVisibility(true);
        } else {
            activity.setBackImageVisibility(false);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MResources.resourceId(getActivity(), "l_real_name_ensure", "id")) {
            IDCard();
        }
    }

    //实名制
    private void IDCard() {
        String nameStr = userNameET.getText().toString().trim();
        String idCardStr = IDCardET.getText().toString().trim();
        // Only emptiness is checked here; no format check on the name or number is done in this
        // class.
        if (stringIsEmpty(nameStr, "身份证姓名不能为空"))
            return;
        if (stringIsEmpty(idCardStr, "身份证号码不能为空"))
            return;
        presenter.IDCard(getActivity(), nameStr, idCardStr);

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        // Only the name field reference is cleared; the other view fields keep theirs.
        if (userNameET != null)
            userNameET = null;
    }

    @Override
    public void setPresenter(IDCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void IDCardSuccess(String code) {
        Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
        // Visitor sessions start visitor polling; other sessions pass LSDK's current adult state
        // to the validation monitor polling.
        if (AppConfig.VISITOR) {
            LSDK.getInstance().callVisitorPolling();
        } else {
            LSDK.getInstance().callValidMonitorPolling(LSDK.getInstance().getAdultAtPresent());
        }
        // Matches the exit to how the screen was opened: pop back when the back arrow is shown,
        // otherwise finish the hosting activity.
        if (shouldShowBack) {
            popStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void IDCardFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadUserRealSuccess(String name, String idcard) {
        // Makes both fields non-editable before filling them, so the stored values are shown but
        // cannot be changed, and removes the submit button.
        userNameET.setFocusable(false);
        IDCardET.setFocusable(false);
        userNameET.setInputType(InputType.TYPE_NULL);
        IDCardET.setInputType(InputType.TYPE_NULL);
        IDCardBtn.setVisibility(View.GONE);
        tvTip.setText("您已实名认证成功，如需修改，请联系客服");
        userNameET.setText(name);
        IDCardET.setText(idcard);
    }

    @Override
    public void loadUserRealFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
