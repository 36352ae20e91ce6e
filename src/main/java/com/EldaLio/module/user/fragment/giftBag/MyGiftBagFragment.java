/*
 * Shows the user's gift bags in a pull-to-refresh list paged by offset, and copies a bag's code to
 * the clipboard when its row action is tapped. The presenter arrives through setPresenter and is
 * asked for the page that starts at loadLength. It answers through loadMyGiftBagSuccess or
 * loadMyGiftBagByIdFail. Pull-down resets the offset to 0 and load-more adds 10. The success
 * callback reads that same offset to decide whether to replace or append rows, so loadLength must
 * not change between a request and its answer.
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
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.user.adapter.MyGiftBagAdapter;
import com.EldaLio.module.user.contract.MyGiftBagContract;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.module.user.presenter.MyGiftBagPresenter;
import com.EldaLio.remote.bean.MyGiftBagDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的礼包
 */
public class MyGiftBagFragment extends BackBaseFragment implements MyGiftBagContract.View,
        MyGiftBagAdapter.OnCopyGiftBagCodeListener, OnRefreshListener {
    private RefreshListView mLvGiftBag;
    /**
     * Backing list shared with the adapter. Rows change by mutating this list and calling
     * notifyDataSetChanged, so it must stay the same instance the adapter was built with.
     */
    private List<MyGiftBagDao> mMyGiftBagDaoList;
    private MyGiftBagAdapter mMyGiftBagAdapter;
    private TextView mTvNoData;
    // 已获取游戏礼包的长度
    private int loadLength = 0;
    private MyGiftBagContract.Presenter mPresenter;
    /**
     * The presenter created here is not kept. mPresenter is filled only by setPresenter, and
     * onCreateView dereferences it, so it must be set before the view is created.
     */
    public MyGiftBagFragment(){
        new MyGiftBagPresenter(this);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by resource name at runtime through MResources rather
        // than through generated constants.
        View view = inflater.inflate(MResources.resourceId(getActivity(),"l_frg_gift_bag_my_gift_bag_k","layout"),container,false);
        mLvGiftBag =  view.findViewById(MResources.resourceId(getActivity(),"k_frg_gift_bag_my_gift_bag_listView","id"));
        mTvNoData = view.findViewById(MResources.getId(getActivity(),"k_frg_my_gift_bag_receiveGiftBag_noData"));
        // The adapter and listeners are set up before the first request, so a reply finds the list
        // and adapter already in place.
        initListView();
        if (getActivity() != null) {
            // The first page, at offset 0, is requested only while attached. The casts below
            // require the host activity to be a BaseAccountActivity.
            mPresenter.loadMyGiftBag(getActivity(),loadLength);
        }
        ((BaseAccountActivity )getActivity()).setTopTitle("我的礼包");

        ((BaseAccountActivity)getActivity()).setBackImageVisibility(true);

        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(true);
        return view;
    }

    private void initListView() {
       mMyGiftBagDaoList = new ArrayList<>();
       mMyGiftBagAdapter = new MyGiftBagAdapter(mMyGiftBagDaoList);
       mLvGiftBag.setAdapter(mMyGiftBagAdapter);
       mLvGiftBag.setOnRefreshListener(this);
       mMyGiftBagAdapter.setOnCopyGiftBagCodeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * Puts paging back at the first page and empties the backing list. It does not notify the
     * adapter itself.
     */
    public void resetDataToOrignal(){
        loadLength = 0;
        mMyGiftBagDaoList.clear();
    }
    @Override
    public void onResume() {
        super.onResume();
        // The presenter is subscribed on every resume and unsubscribed once, in onDestroy.
        mPresenter.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();

    }

    @Override
    public void setPresenter(MyGiftBagContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void loadMyGiftBagSuccess(List<MyGiftBagDao> myGiftBagDaos) {
        mLvGiftBag.hideFooterView();
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.GONE);
        // Offset 0 means a first load or a pull-down, so the rows are replaced. Any other offset
        // came from load-more, so the page is appended. For example, when load-more at offset 10
        // returns 10 bags, a list of 10 grows to 20.
        if (loadLength == 0) {
            if (mMyGiftBagAdapter == null) {
                mMyGiftBagAdapter = new MyGiftBagAdapter(myGiftBagDaos);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setOnCopyGiftBagCodeListener(this);
            } else {
                mMyGiftBagDaoList.clear();
                mMyGiftBagDaoList.addAll(myGiftBagDaos);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        } else {
            if (mMyGiftBagAdapter == null) {
                mMyGiftBagAdapter = new MyGiftBagAdapter(myGiftBagDaos);
                mLvGiftBag.setAdapter(mMyGiftBagAdapter);
                mMyGiftBagAdapter.setOnCopyGiftBagCodeListener(this);
            } else {
                mMyGiftBagDaoList.addAll(myGiftBagDaos);
                mMyGiftBagAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void loadMyGiftBagByIdFail(String failMsg) {
        mLvGiftBag.hideHeaderView();
        mLvGiftBag.hideFooterView();
        // "noData" on the first page shows the empty view. Other messages
        // show it only when nothing is loaded yet; otherwise a toast keeps the list visible. A
        // null or empty message only closes the header and footer.
        if (!TextUtils.isEmpty(failMsg)) {
            if (failMsg.equals("noData")) {
                // 加载更多时没有数据只表示已到最后一页，已加载的礼包保留
                if (loadLength == 0) {
                    mLvGiftBag.setVisibility(View.GONE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            } else {
                if (mMyGiftBagDaoList == null || mMyGiftBagDaoList.size() == 0) {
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
    public void onOperateGiftBagClick(MyGiftBagDao myGiftBagDao) {
        // 复制礼包码
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The code goes onto the clipboard as plain text under the label "text", and a toast then
        // confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", myGiftBagDao.getGiftBagCode()));
        ToastUtil.toastMsg(getActivity(), "礼包码复制成功");
    }

    @Override
    public void onDownPullRefresh() {
        // Resetting to 0 makes the success callback replace the rows instead of appending to them.
        loadLength = 0;
        mPresenter.loadMyGiftBag(getActivity(), loadLength);
    }

    @Override
    public void onLoadingMore() {

        // The offset grows by one page of 10 before the request, for example 0, then 10, then 20.
        // A failed request takes it back, so the next load-more asks for the same page.
        loadLength = loadLength+10;
        mPresenter.loadMyGiftBag(getActivity(), loadLength);

    }
}
