/*
 * Shows the accounts available on the find-account screen. The constructor hands this fragment to
 * a new presenter, whose reference arrives only through setPresenter. onCreateView then asks the
 * presenter to load all accounts, and the answer comes back as loadedAllAccountSuccess, which
 * fills the ListView, or loadedAllAccountFail, which toasts the message. The presenter is
 * subscribed in onResume and unsubscribed in onDestroy.
 */
package com.EldaLio.module.login.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.login.adapter.AccountAdapter;
import com.EldaLio.module.login.contract.ForgetAccountContract;
import com.EldaLio.module.login.presenter.ForgetAccountPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.utils.MResources;

import java.util.List;

/**
 * 查看账号界面
 */
public class ForgetAccountFragment extends BackBaseFragment implements ForgetAccountContract.View {

    private ListView accountListView;
    private AccountAdapter accountAdapter;

    /**
     * Filled only by setPresenter, and used without null checks in onCreateView, onResume and
     * onDestroy.
     */
    private ForgetAccountContract.Presenter presenter;

    public ForgetAccountFragment() {
        new ForgetAccountPresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(MResources.getLayoutId(getActivity(), "l_frg_forget_account"), null);
        accountListView = view.findViewById(MResources.getId(getActivity(), "l_frg_forget_account_listView"));
        // The ListView is looked up before loading starts, so even a callback that arrives at once
        // finds accountListView set.
        presenter.loadAllAccounts(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The host is cast to BaseAccountActivity, so attaching this fragment to any other activity
     * throws ClassCastException here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity) getActivity()).setTopTitle("找回账号");
        ((BaseAccountActivity) (getActivity())).setBackImageVisibility(true);
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(ForgetAccountContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadedAllAccountSuccess(List<AccountDao> accountList) {

        // Each successful load builds a new adapter that replaces any earlier one.
        accountAdapter = new AccountAdapter(accountList);

        accountListView.setAdapter(accountAdapter);
    }

    @Override
    public void loadedAllAccountFail(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
