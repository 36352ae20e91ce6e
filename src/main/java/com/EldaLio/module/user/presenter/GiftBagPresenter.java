/*
 * Presenter for the gift bag list view: the constructor registers it with the view and creates the
 * subscription composite that unsubscribe clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.module.user.contract.GiftBagContract;
import com.EldaLio.user.UserManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GiftBagPresenter implements GiftBagContract.Presenter {

    GiftBagContract.View view;
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;

    public GiftBagPresenter(GiftBagContract.View view) {

        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // clear() cancels held subscriptions but leaves the composite usable for later ones.
        mSubscriptions.clear();
    }

    @Override
    public void fetchGiftBagData(Context context) {

        UserManager.getInstance().getUser().getUid();
    }
}
