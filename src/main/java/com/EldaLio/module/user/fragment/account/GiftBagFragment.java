/*
 * Shows the user's gift packs in a ListView, with data loaded through a presenter. A load starts
 * in onStart, and results arrive through showGiftBagData or getGiftBagFailed. These callbacks
 * switch between the list and a no-data label. The presenter's subscribe runs in onResume and its
 * unsubscribe in onDestroy. Tapping a pack's check action shows the pack name in a toast.
 */
package com.EldaLio.module.user.fragment.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.adapter.GiftBagAdapter;
import com.EldaLio.module.user.contract.GiftBagContract;
import com.EldaLio.module.user.presenter.GiftBagPresenter;
import com.EldaLio.remote.bean.GiftBagDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;

import java.util.List;

/**
 * 描述：礼包列表
 */
public class GiftBagFragment extends BackBaseFragment implements GiftBagContract.View,GiftBagAdapter.OnCheckGiftBagListener{

    private ListView mLvGiftBag;
    private GiftBagContract.Presenter presenter;
    private GiftBagAdapter giftBagAdapter;
    private TextView mTvNoData;

    /**
     * The presenter field is assigned only in setPresenter, which onStart depends on before it
     * fetches data.
     */
    public GiftBagFragment() {
        new GiftBagPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View giftView = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_gift_bag", "layout"), container, false);
        mLvGiftBag = giftView.findViewById(MResources.resourceId(getActivity(), "l_frg_gift_bag_listView","id"));
        mTvNoData = giftView.findViewById(MResources.getId(getActivity(),"l_frg_gift_bag_noData"));
        ((BaseAccountActivity)getActivity()).setTopTitle("礼包");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(true);
        return giftView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fetch is skipped when the fragment is detached. Because it runs in onStart, the list
        // is requested again each time the fragment becomes visible.
        if (getActivity()!= null){
            presenter.fetchGiftBagData(getActivity());
        }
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
    }

    @Override
    public void setPresenter(GiftBagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftBagData(List<GiftBagDao> list) {
        // Each result builds a new adapter, which replaces the previous list rather than appending
        // to it. The list takes the place of an empty view an earlier "noData" showed.
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // The adapter reports check taps back through onCheckGiftBagClick on this fragment.
        giftBagAdapter = new GiftBagAdapter(list);
        giftBagAdapter.setOnCheckGiftBagListener(this);
        mLvGiftBag.setAdapter(giftBagAdapter);
    }

    @Override
    public void getGiftBagFailed(String message) {
        // A null or empty message is ignored, so nothing changes on screen. The exact string
        // "noData" swaps the list for the empty label, and any other message is shown as a toast
        // with the current view left as it is.
        if (! TextUtils.isEmpty(message)){
            if (message.equals("noData")){
                mLvGiftBag.setVisibility(View.GONE);
                mTvNoData.setVisibility(View.VISIBLE);
            }else {
                ToastUtil.toastMsg(getActivity(),message);
            }
        }
    }

    @Override
    public void onCheckGiftBagClick(GiftBagDao giftBagDao) {
        ToastUtil.toastMsg(getActivity(),giftBagDao.getName());
    }
}
