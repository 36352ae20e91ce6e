/*
 * Shows a payment order that arrives as JSON on the host activity's intent, lists its open payment
 * types and starts the chosen payment. setView parses the order, keeps only types whose close flag
 * is non-zero, preselects the first one and stores its id in type. Tapping a row or the pay button
 * then routes on that id: ids 1, 2 and 4 go to the presenter, and id 3 goes to the bank-card list.
 * Each presenter success callback passes the returned code URL and order id to PayWebFragment,
 * which replaces this screen. The presenter is subscribed on every resume and unsubscribed on
 * destroy.
 */
package com.EldaLio.module.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.pay.adapter.PayTypeAdapter;
import com.EldaLio.module.pay.contract.PayViewContract;
import com.EldaLio.module.pay.presenter.PayViewPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.PayOrderDao;
import com.EldaLio.remote.bean.PayTypeDao;
import com.EldaLio.remote.bean.PayViewAlipayDao;
import com.EldaLio.remote.bean.PayViewSpareDao;
import com.EldaLio.remote.bean.PayViewWechatDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class PayViewFragment extends BackBaseFragment implements PayViewContract.View, View.OnClickListener, AdapterView.OnItemClickListener {

    private PayViewContract.Presenter presenter;
    private TextView amountTV, productNameTV;
    private Button payBtn;
    private ListView typeLV;
    private PayTypeAdapter mAdapter;
    private ArrayList<PayTypeDao> payTypeDaos;
    private PayOrderDao payOrderDao;
    /**
     * Id of the selected payment type. Values 1, 2, 3 and 4 each pick a route in onClick and
     * onItemClick, and any other value only shows a toast.
     */
    int type;
    /**
     * Built with this view when the fragment is constructed. The payment calls below go through
     * presenter, which is assigned only in setPresenter.
     */
    private PayViewPresenter payViewPresenter = new PayViewPresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name through MResources, so these strings must match
        // the names of the packaged resources.
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_payview", "layout"), container, false);
        amountTV = view.findViewById(MResources.getId(getActivity(), "amountTV"));
        productNameTV = view.findViewById(MResources.getId(getActivity(), "productNameTV"));
        payBtn = view.findViewById(MResources.getId(getActivity(), "PayBtn"));
        typeLV = view.findViewById(MResources.getId(getActivity(), "typeLV"));
        payBtn.setOnClickListener(this);
        ((BaseAccountActivity)getActivity()).hideAccountNameLayout(false);
        // setView writes into the views found above, so it must run after the lookups.
        setView();
        return view;
    }

    public void setView() {
        // The order is read as a JSON string from the pay_info extra and mapped by Gson. If the
        // extra is missing, fromJson returns null and the next line throws.
        String data = getActivity().getIntent().getStringExtra("pay_info");
        Gson gson = new Gson();
        payOrderDao = gson.fromJson(data,PayOrderDao.class);
        // The amount is shown after a yuan sign, so an amount of 6 is displayed as ¥6.
        amountTV.setText("¥" + payOrderDao.getAmount());
        productNameTV.setText(payOrderDao.getSubject());
        PayTypeDao[] payTypeArray = payOrderDao.getPayType();
        payTypeDaos = new ArrayList<>();
        // A type whose close value is 0 is dropped, and any other value keeps it. A null pay type
        // array makes this loop throw.
        for (PayTypeDao dao : payTypeArray){
            if (dao.getClose() != 0){
                payTypeDaos.add(dao);
            }
        }
        // The first kept type is preselected so the pay button works without a tap. If every type
        // was dropped, get(0) throws IndexOutOfBoundsException.
        payTypeDaos.get(0).setSelect(true);
        type = payTypeDaos.get(0).getId();
        // The adapter shares payTypeDaos, so setSelect changes made later appear after
        // notifyDataSetChanged.
        mAdapter = new PayTypeAdapter(payTypeDaos);
        typeLV.setAdapter(mAdapter);
        typeLV.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is resolved by name at runtime, matching how payBtn was looked up.
        if(v.getId() == MResources.resourceId(getActivity(), "PayBtn", "id")){
            // Ids 1, 2 and 4 ask the presenter for an Alipay, WeChat or spare payment for the
            // order id. Id 3 opens the saved-card list, and any other id shows a toast asking the
            // user to pick a method.
            switch (type){
                case 1:
                    presenter.aliPay(getActivity(), payOrderDao.getOrderId());
                    break;
                case 2:
                    presenter.wechatPay(getActivity(), payOrderDao.getOrderId());
                    break;
                case 3:
                    goUnionInfo(payOrderDao.getOrderId());
                    break;
                case 4:
                    presenter.sparePay(getActivity(), payOrderDao.getOrderId());
                    break;
                default:
                    ToastUtil.toastMsg(getActivity(), "请选择支付方式");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A row tap changes the selection and also starts that payment at once, using the same
        // routing as the pay button.
        type = payTypeDaos.get(position).getId();
        // Every flag is cleared before the tapped row is set, so exactly one row stays selected.
        for (int i = 0; i < payTypeDaos.size(); i++){
            payTypeDaos.get(i).setSelect(false);
        }
        payTypeDaos.get(position).setSelect(true);
        mAdapter.notifyDataSetChanged();
        switch (type){
            case 1:
                presenter.aliPay(getActivity(), payOrderDao.getOrderId());
                break;
            case 2:
                presenter.wechatPay(getActivity(), payOrderDao.getOrderId());
                break;
            case 3:
                goUnionInfo(payOrderDao.getOrderId());
                break;
            case 4:
                presenter.sparePay(getActivity(), payOrderDao.getOrderId());
                break;
            default:
                if(getActivity() != null){
                    ToastUtil.toastMsg(getActivity(), "请选择支付方式");
                }
        }
    }

    @Override
    public void setPresenter(PayViewContract.Presenter presenter) {
        // Until this runs, routes 1, 2 and 4 would call methods on a null presenter.
        this.presenter = presenter;
    }

    @Override
    public void aliPaySuccess(PayViewAlipayDao payViewAlipayDao) {
        // The Alipay, WeChat and spare callbacks build the same bundle. It holds url, the page to
        // load, and orderId, which PayWebFragment saves when the user leaves for a payment app.
        Bundle bundle = new Bundle();
        bundle.putString("url",payViewAlipayDao.getCodeUrl());
        bundle.putString("orderId",payViewAlipayDao.getOrderId());
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(bundle);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void wechatPaySuccess(PayViewWechatDao payViewWechatDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",payViewWechatDao.getCodeUrl());
        bundle.putString("orderId",payViewWechatDao.getOrderId());
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(bundle);
        replaceFragmentToAccountActivity(fragment, true);
    }

    /**
     * Route 3 makes no presenter call. The card list gets only the order id and builds the payment
     * URL itself once a card is picked.
     */
    private void goUnionInfo(String orderId){
        UnionInfoFragment fragment = new UnionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void sparePaySuccess(PayViewSpareDao payViewSpareDao) {
        Bundle bundle = new Bundle();
        bundle.putString("url",payViewSpareDao.getCodeUrl());
        bundle.putString("orderId",payViewSpareDao.getOrderId());
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(bundle);
        replaceFragmentToAccountActivity(fragment, true);
    }

    @Override
    public void fail(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseAccountActivity)getActivity()).setTopTitle("充值");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);
        // The null check covers a resume that happens before setPresenter has run.
        if (presenter != null){
            presenter.subscribe();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null){
            presenter.unsubscribe();
        }
        // Drops the presenter that was built at construction once the fragment is destroyed.
        if (payViewPresenter != null) {
            payViewPresenter = null;
        }
    }
}
