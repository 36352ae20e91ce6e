/*
 * Lists the user's saved bank cards for one order and lets the user delete a card, add a new one
 * or pay with one. setView reads the order id and asks the presenter for the cards, and a
 * non-empty result replaces the adapter's list. A delete stores the row position in
 * currentDeleteCardPosition until the presenter answers; success removes that row, and either
 * answer resets the position to -1. Picking a card opens PayWebFragment with a URL built from the
 * user's uid, the card number and the order id, after this screen is popped.
 */
package com.EldaLio.module.pay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.pay.adapter.UnionInfoAdapter;
import com.EldaLio.module.pay.contract.UnionInfoContract;
import com.EldaLio.module.pay.presenter.UnionInfoPresenter;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.remote.bean.UnionInfoDao;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.MResources;

import java.util.ArrayList;

public class UnionInfoFragment extends BackBaseFragment implements UnionInfoContract.View, View.OnClickListener, UnionInfoAdapter.OnUnionInfoDeleteListener{

    private UnionInfoContract.Presenter presenter;
    private ListView unionInfoLV;
    private RelativeLayout addCardRlLayout;
    private UnionInfoAdapter mAdapter;
    private ArrayList<UnionCardDao> cardDaos;
    private String orderId;
    /**
     * A value of -1 means no delete is waiting for an answer.
     */
    private int currentDeleteCardPosition = -1;
    public UnionInfoFragment() {
        // the presenter registers itself through setPresenter
        new UnionInfoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResources.resourceId(getActivity(), "l_frg_unioninfo", "layout"), container, false);
        unionInfoLV = view.findViewById(MResources.resourceId(getActivity(), "unionInfoLV", "id"));
        addCardRlLayout = view.findViewById(MResources.resourceId(getActivity(), "addCardRlLayout", "id"));
        addCardRlLayout.setOnClickListener(this);
        // The adapter shares cardDaos, so later changes to this list show after
        // notifyDataSetChanged.
        cardDaos = new ArrayList<>();
        mAdapter = new UnionInfoAdapter(cardDaos);
        unionInfoLV.setAdapter(mAdapter);
        mAdapter.setOnUnionInfoDeleteListener(this);
        // setView runs after the adapter is attached, because the card response writes into
        // cardDaos.
        setView();
        ((BaseAccountActivity)getActivity()).setTopTitle("银行卡");
        ((BaseAccountActivity)getActivity()).setBackImageVisibility(false);
        return view;
    }

    private void setView() {
        Bundle bundle = getArguments();
        orderId = bundle.getString("orderId");
        // This request goes out from onCreateView, before onResume calls subscribe.
        presenter.unionInfoPay(getActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MResources.resourceId(getActivity(), "addCardRlLayout", "id")){
            // Opens the add-card form. After a card is added, that form pops back to this screen.
            replaceFragmentToAccountActivity(new UnionCardFragment(), true);
        }
    }

    @Override
    public void setPresenter(UnionInfoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void unionInfoSuccess(UnionInfoDao unionInfoDao) {
        // A null or empty card list leaves the current rows and the list's visibility unchanged.
        if (unionInfoDao.getCard() != null && unionInfoDao.getCard().size() > 0){
            unionInfoLV.setVisibility(View.VISIBLE);
            cardDaos.clear();
            cardDaos.addAll(unionInfoDao.getCard());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void unionDeleteSuccess(String msg) {
        if (currentDeleteCardPosition != -1){
            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
            // Removes the row by its stored index. For example, with 3 cards and position 1, the
            // middle card is removed and 2 remain.
            cardDaos.remove(currentDeleteCardPosition);
            mAdapter.notifyDataSetChanged();
            currentDeleteCardPosition = -1;
        }
    }

    @Override
    public void unionPaySuccess(String msg) {
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
        // A completed payment closes the whole host activity.
        getActivity().finish();
    }

    @Override
    public void fail(String msg) {
        if (currentDeleteCardPosition != -1){
            // Failure of any request clears a pending delete, so a later success cannot remove the
            // wrong row.
            currentDeleteCardPosition = -1;
        }
        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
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
    public void onUnionInfoDelete(int position) {
        // The position is stored before the request so the answer knows which row to remove.
        currentDeleteCardPosition = position;
        String cardCode = cardDaos.get(position).getCard();
        presenter.unionDelete(getActivity(), cardCode);
    }

    @Override
    public void onUnionInfoClick(int position) {
        String userCode = UserManager.getInstance().getUser().getUid();
        String cardCode = cardDaos.get(position).getCard();
        Bundle bundle = new Bundle();
        // The payment URL carries the user's uid, the chosen card number and the order id from the
        // arguments as path segments.
        bundle.putString("url","https://pay-api.example/Api/Pay/UnionPayNative/userCode/"+userCode+"/card/"+cardCode+"/orderId/" + orderId);
        popStack();
        PayWebFragment fragment = new PayWebFragment();
        fragment.setArguments(bundle);
        replaceFragmentToAccountActivity(fragment, true);
    }


}
