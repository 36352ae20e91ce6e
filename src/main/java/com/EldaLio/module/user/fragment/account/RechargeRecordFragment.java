/*
 * Shows the user's recharge history in a pull-to-refresh list and copies an order id to the
 * clipboard on request. Each request asks the presenter for the first length records, and loading
 * more raises length by 5. The returned list replaces the shown one, so paging works by asking for
 * a longer prefix rather than by appending pages. payRecordSuccess compares the returned size with
 * the last shown size to tell when nothing more exists. fail shows the empty-state text only when
 * nothing has been shown yet.
 */
package com.EldaLio.module.user.fragment.account;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.pay.adapter.PayRecordAdapter;
import com.EldaLio.module.pay.contract.PayRecordContract;
import com.EldaLio.module.pay.presenter.PayRecordPresenter;
import com.EldaLio.remote.bean.PayRecordDataDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;

import java.util.ArrayList;

public class RechargeRecordFragment extends BackBaseFragment implements PayRecordContract.View, OnRefreshListener, PayRecordAdapter.OnCopyOrderIdListener {

    private RefreshListView payRecordListView;
    private PayRecordAdapter mAdapter;
    private ArrayList<PayRecordDataDao> daoArrayList;
    private TextView tvNoRecord;
    /**
     * Size of the list shown after the last successful load; starts at 0 and drives both the
     * no-more-data check and fail's empty-state choice.
     */
    private int mCurrentRecordSize;
    /**
     * True for a pull-to-refresh and false for a load-more. It is set before each request and read
     * in the callbacks to decide whether to undo the +5 and whether to toast.
     */
    private boolean mIsDownPullRefresh;

    /**
     * Number of records requested; starts at 10, grows by 5 per load-more and shrinks by 5 when a
     * load-more brings nothing new, but that path never takes it below 10.
     */
    private int length = 10;

    private PayRecordContract.Presenter presenter;

    /**
     * Holds the constructed presenter; all calls go through presenter, which is assigned only in
     * setPresenter.
     */
    private PayRecordPresenter payRecordPresenter = null;

    public RechargeRecordFragment() {
        payRecordPresenter =new PayRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(MResources.resourceId(getActivity(),"l_frg_payrecord","layout"),container,false);
        payRecordListView= view.findViewById(MResources.getId(getActivity(),"payRecordListView"));
        tvNoRecord = view.findViewById(MResources.getId(getActivity(),"payRecord_noRecord"));

        initListView();
        // The first request is sent from onCreateView, before onResume subscribes the presenter.
        presenter.getPayRecord(getActivity(), length);

        BaseAccountActivity activity = (BaseAccountActivity) getActivity();
        activity.setTopTitle("充值记录");
        activity.setBackImageVisibility(true);
        activity.hideAccountNameLayout(true);
        return view;
    }

    private void initListView() {
        daoArrayList = new ArrayList<>();
        mAdapter= new PayRecordAdapter(daoArrayList);
        payRecordListView.setAdapter(mAdapter);
        payRecordListView.setOnRefreshListener(this);
        mAdapter.setOnCopyOrderIdListener(this);
    }

    @Override
    public void setPresenter(PayRecordContract.Presenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public void onDownPullRefresh() {
        mIsDownPullRefresh = true;
        presenter.getPayRecord(getActivity(), length);
    }

    @Override
    public void onLoadingMore() {
        // Asks for 5 more than last time; for example, 10 becomes 15, and the whole list is
        // fetched again.
        length = length+5;
        mIsDownPullRefresh = false;
        presenter.getPayRecord(getActivity(), length);
    }

    @Override
    public void payRecordSuccess(ArrayList<PayRecordDataDao> daos) {
        // An unchanged size means no new records, so the +5 of a load-more is undone. For example,
        // asking for 20 and getting 12 again drops length back to 15. A pull-to-refresh did not
        // add 5, so it keeps length. An empty first result matches the initial size of 0 and also
        // lands here.
        if (daos.size() == mCurrentRecordSize) {
            if (length > 10 && !mIsDownPullRefresh) {
                length = length - 5;
            }
            payRecordListView.hideHeaderView();
            payRecordListView.hideFooterView();
            if (!mIsDownPullRefresh) {
                ToastUtil.toastMsg(getActivity(), "没有更多数据了");
            }
            return;
        }
        tvNoRecord.setVisibility(View.GONE);
        payRecordListView.hideHeaderView();
        payRecordListView.hideFooterView();
        if (daoArrayList != null && daoArrayList.size() > 0) {
            // A load-more result exactly one longer than the shown list is fewer than asked for, so
            // it is the end; the one new record is still displayed below.
            if (!mIsDownPullRefresh && daoArrayList.size() + 1 == daos.size()) {
                ToastUtil.toastMsg(getActivity(), "没有更多数据了");
            }
        }
        // The list is replaced rather than appended because every request returns records from the
        // start up to length.
        daoArrayList.clear();
        daoArrayList.addAll(daos);
        mCurrentRecordSize = daoArrayList.size();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void fail(String msg) {
        payRecordListView.hideHeaderView();
        payRecordListView.hideFooterView();
        // With nothing shown yet, a failure shows the empty-state text. Otherwise the records
        // already shown stay and only a toast appears.
        if(mCurrentRecordSize<=0){
            tvNoRecord.setVisibility(View.VISIBLE);
            tvNoRecord.setText("暂无充值记录");
        }else{
            ToastUtil.toastMsg(getActivity(), "数据已加载完成");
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
        if(payRecordPresenter!=null){
            payRecordPresenter=null;
        }
        if(presenter!=null){
            presenter=null;
        }
    }

    @Override
    public void onCopy(int position) {
        // position indexes daoArrayList, the list the adapter was built on, so it must fall within
        // the currently shown records.
        String orderId = daoArrayList.get(position).getOrderId();
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", orderId);
        clipboard.setPrimaryClip(clip);
        ToastUtil.toastMsg(getActivity(), "订单号复制成功");
    }
}
