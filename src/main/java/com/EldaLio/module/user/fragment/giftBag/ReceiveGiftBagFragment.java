/*
 * Lists the gift bags the user can receive in a pull-to-refresh list paged by offset, and opens a
 * detail screen for a bag when its row action is tapped. The presenter arrives through
 * setPresenter and is asked through fetchGiftBagData for the page at loadLength. It answers
 * through showGiftBagData or getGiftBagFailed. Pull-down resets the offset to 0 and load-more adds
 * 10. The success callback reads the same offset to decide whether the page replaces or extends
 * the rows.
 */
package com.EldaLio.module.user.fragment.giftBag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.adapter.ReceiveGiftBagAdapter;
import com.EldaLio.module.user.contract.ReceiveGiftBagContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.ReceiveGiftBagPresenter;
import com.EldaLio.remote.bean.ReceiveGiftBagDao;
import com.EldaLio.utils.LLog;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：领取的礼包
 */
public class ReceiveGiftBagFragment extends BackBaseFragment implements ReceiveGiftBagContract.View,
    ReceiveGiftBagAdapter.OnOperateGiftBagListener,OnRefreshListener{
    private ReceiveGiftBagContract.Presenter presenter;
    private ReceiveGiftBagAdapter mReceiveGiftBagAdapter;
    private RefreshListView mLvGiftBag;
    /**
     * Backing list the adapter was built with. Rows are updated by mutating this instance and
     * notifying the adapter.
     */
    private List<ReceiveGiftBagDao> giftBagLists;
    // 已获取的游戏礼包的长度
    private int loadLength = 0;
    private TextView mTvNoData;
    /**
     * The presenter instance is not stored here. The presenter field is set only through
     * setPresenter and is used unchecked in onCreateView and onResume, so it must be set by then.
     */
    public ReceiveGiftBagFragment(){
        new ReceiveGiftBagPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Layout and view ids are resolved by resource name at runtime through MResources.
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_gift_bag_receive_gift_bag_k", "layout"), container, false);
        mLvGiftBag = view.findViewById(MResources.resourceId(getActivity(), "k_frg_gift_bag_receiveGiftBag_listView", "id"));
        mTvNoData = view.findViewById(MResources.getId(getActivity(), "k_frg_gift_bag_receiveGiftBag_noData"));
        LLog.e("领取礼包   ："+"  onCreateView");
        initListView();
        // The first page, at offset 0, is requested only while attached. The casts that follow
        // require the host to be a BaseAccountActivity.
        if(getActivity() != null){
            presenter.fetchGiftBagData(getActivity(),loadLength);
        }
        ((BaseAccountActivity )getActivity()).setTopTitle("领取礼包");

        ((BaseAccountActivity)getActivity()).setBackImageVisibility(true);

        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(true);
        return view;
    }
    private void initListView() {
        giftBagLists = new ArrayList<>();
        mReceiveGiftBagAdapter = new ReceiveGiftBagAdapter(giftBagLists);
        // The row action listener is attached before the adapter is handed to the list, so taps
        // reach onOperateGiftBagClick.
        mReceiveGiftBagAdapter.setOnOperateGiftBagListener(this);
        mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
        mLvGiftBag.setOnRefreshListener(this);
    }

    /**
     * Puts paging back at the first page and empties the backing list, without notifying the
     * adapter.
     */
    public void resetDataToOrignal(){
        loadLength = 0;
        giftBagLists.clear();
    }
    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this teardown checks presenter for null, and unsubscribe is skipped if it was never
        // set.
        if (presenter != null) presenter.unsubscribe();

    }

    @Override
    public void setPresenter(ReceiveGiftBagContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showGiftBagData(List<ReceiveGiftBagDao> giftBagLists) {
        mLvGiftBag.hideFooterView();
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // Offset 0 comes from the first load or a pull-down, so the page replaces the rows.
        // Otherwise the page came from load-more and is appended. For example, 10 rows plus a page
        // of 7 at offset 10 gives 17.
        if (loadLength == 0) {
            if (mReceiveGiftBagAdapter == null) {
                mReceiveGiftBagAdapter = new ReceiveGiftBagAdapter(giftBagLists);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            } else {
                this.giftBagLists.clear();
                this.giftBagLists.addAll(giftBagLists);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        } else {
            if (mReceiveGiftBagAdapter == null) {
                mReceiveGiftBagAdapter = new ReceiveGiftBagAdapter(giftBagLists);
                mLvGiftBag.setAdapter(mReceiveGiftBagAdapter);
            } else {
                this.giftBagLists.addAll(giftBagLists);
                mReceiveGiftBagAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getGiftBagFailed(String failMsg) {
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.hideFooterView();
        // "noData" on the first page shows the empty view. Other messages
        // show it only when nothing is loaded; otherwise a toast keeps the list. A null or empty
        // message only closes the header and footer.
        if (!TextUtils.isEmpty(failMsg)) {
            if (failMsg.equals("noData")) {
                // 加载更多时没有数据只表示已到最后一页，已加载的礼包保留
                if (loadLength == 0) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (giftBagLists == null || giftBagLists.size() == 0) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.toastMsg(getActivity(), failMsg);
                }
            }
        }
        // 加载更多失败时偏移退回上一页
        if (loadLength > 0) {
            loadLength = loadLength - 10;
        }
    }

    @Override
    public void onOperateGiftBagClick(ReceiveGiftBagDao giftBag) {
        // 获取礼包码
        String giftBagCode = giftBag.getCode();
        if (!TextUtils.isEmpty(giftBagCode)) {
            GiftBagDetailFragment detailFragment = new GiftBagDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString(GiftBagDetailFragment.GIFT_BAG_ID, giftBagCode);
            detailFragment.setArguments(bundle);
            replaceFragmentToAccountActivity(detailFragment, true);
        }
    }

    @Override
    public void onDownPullRefresh() {
        // Offset 0 makes showGiftBagData replace the rows rather than append to them.
        loadLength = 0;
        presenter.fetchGiftBagData(getActivity(), loadLength);

    }

    @Override
    public void onLoadingMore() {
        // The offset advances by 10 only while attached to an activity, for example 10, then 20. A
        // failed request rolls it back, so the next load-more asks for the same page.
        if (getActivity() != null) {
            loadLength =loadLength+10;
            presenter.fetchGiftBagData(getActivity(), loadLength);
        }

    }
}
