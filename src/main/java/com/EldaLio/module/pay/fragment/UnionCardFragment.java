/*
 * Collects bank-card details and a card type, then asks the presenter to add the card. The details
 * are card number, holder name, ID number, expiry and phone, and the type comes from a radio
 * group. Each field is trimmed and checked in turn, and the first empty one stops the submit. On
 * success a toast is shown and the back stack is popped, and a failure only shows a toast. The
 * presenter registered in the constructor is subscribed on each resume and unsubscribed on
 * destroy.
 */
package com.EldaLio.module.pay.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.pay.contract.UnionCardContract;
import com.EldaLio.module.pay.presenter.UnionCardPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.utils.MResources;

public class UnionCardFragment extends BackBaseFragment implements UnionCardContract.View, View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private UnionCardContract.Presenter presenter;
    private RadioGroup typeRG;
    private RadioButton cardRB;
    private EditText unioncardET, userNameET, idcardET, timeET, phoneET;
    private Button addBtn;
    /**
     * Card type code sent with the request: 1 for the card radio button and 2 for any other
     * choice.
     */
    private int cardType;


    public UnionCardFragment() {
        // the presenter registers itself through setPresenter
        new UnionCardPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_unioncard", "layout"), container, false);
        typeRG = view.findViewById(MResources.resourceId(getActivity(), "typeRG", "id"));
        cardRB = view.findViewById(MResources.resourceId(getActivity(), "cardRB", "id"));
        unioncardET = view.findViewById(MResources.resourceId(getActivity(), "unioncardET", "id"));
        userNameET = view.findViewById(MResources.resourceId(getActivity(), "userNameET", "id"));
        idcardET = view.findViewById(MResources.resourceId(getActivity(), "idcardET", "id"));
        timeET = view.findViewById(MResources.resourceId(getActivity(), "timeET", "id"));
        phoneET = view.findViewById(MResources.resourceId(getActivity(), "phoneET", "id"));
        addBtn = view.findViewById(MResources.resourceId(getActivity(), "AddBtn", "id"));
        addBtn.setOnClickListener(this);
        typeRG.setOnCheckedChangeListener(this);
        // check() fires onCheckedChanged, which stores the card's type code, 1 for the debit card.
        typeRG.check(cardRB.getId());
        // The default is also set directly, matching what onCheckedChanged stores when cardRB is
        // checked.
        cardType = 1;
        ((BaseAccountActivity)getActivity()).setTopTitle("验证银行卡信息");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The button id is resolved by name, the same way the view was found in onCreateView.
        if(v.getId() == MResources.resourceId(getActivity(), "AddBtn", "id")){
            addUnionCard();
        }
    }

    /**
     * Stores the checked card's type code, which setType later sends: 1 for the debit card, 2 for
     * any other (credit) card.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        cardType = checkedId == cardRB.getId() ? 1 : 2;
    }

    private void addUnionCard(){
        // Trimming means a field holding only spaces reaches the empty check as an empty string.
        String unionCard = unioncardET.getText().toString().trim();
        String userName = userNameET.getText().toString().trim();
        String idcard = idcardET.getText().toString().trim();
        String time = timeET.getText().toString().trim();
        String phone = phoneET.getText().toString().trim();
        // The || stops at the first field that reports empty, so only that field's message is used
        // and no request is sent.
        if (stringIsEmpty(unionCard, "银行卡不能为空") ||
                stringIsEmpty(userName, "持卡人姓名不能为空") ||
                stringIsEmpty(idcard, "身份证不能为空") ||
                stringIsEmpty(time, "有效期不能为空") ||
                stringIsEmpty(phone, "手机号码不能为空")){
            return;
        }
        UnionCardDao unionCardDao = new UnionCardDao();
        unionCardDao.setCard(unionCard);
        unionCardDao.setName(userName);
        unionCardDao.setIDCard(idcard);
        unionCardDao.setExpDate(time);
        unionCardDao.setMobile(phone);
        // cardType holds whatever the radio group last reported, 1 by default.
        unionCardDao.setType(cardType);
        // The result comes back later through addUnionCardSuccess or fail.
        presenter.addUnionCard(getActivity(), unionCardDao);
    }

    @Override
    public void setPresenter(UnionCardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void addUnionCardSuccess(String msg) {
        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
       // Popping the back stack returns to the screen that opened this form, such as the
       // saved-card list.
       getFragmentManager().popBackStack();
    }

    @Override
    public void fail(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // presenter is not null-checked here. It depends on the registration made in the
        // constructor.
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
