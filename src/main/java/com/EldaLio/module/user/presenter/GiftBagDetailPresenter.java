/*
 * Drives the gift bag detail screen through four server calls: load one gift bag's details, list
 * game servers, list the user's roles on a server, and claim the gift bag. Each call packs its
 * parameters with EncryptToken plus appKey and sends them with the logged-in user's id through
 * RetrofitUtil. It then parses the JSON reply with Gson and reports to the view. The claim takes a
 * server id and a role id, and the role list takes a server id. All subscriptions share one
 * composite that unsubscribe clears.
 */
package com.EldaLio.module.user.presenter;

import android.content.Context;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.user.contract.GiftBagDetailContract;
import com.EldaLio.remote.bean.GameServerListDao;
import com.EldaLio.remote.bean.GiftBagDetailListDao;
import com.EldaLio.remote.bean.PickGiftBagDao;
import com.EldaLio.remote.bean.RoleListDao;
import com.EldaLio.remote.http.RequestParamsFactory;
import com.EldaLio.remote.retrofit.progress.ProgressSubscriber;
import com.EldaLio.remote.retrofit.progress.SubscriberOnNextListener;
import com.EldaLio.remote.retrofit.util.RetrofitUtil;
import com.EldaLio.remote.retrofit.util.TransformUtil;
import com.EldaLio.user.UserManager;
import com.EldaLio.utils.LLog;
import com.google.gson.Gson;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GiftBagDetailPresenter implements GiftBagDetailContract.Presenter{

    GiftBagDetailContract.View view;
    /**
     * Only the latest request is kept here; cancellation relies on the composite.
     */
    private Subscription subscription;
    private CompositeSubscription mSubscriptions;

    public GiftBagDetailPresenter(GiftBagDetailContract.View view) {

        this.view = view;
        this.view.setPresenter(this);
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void unsubscribe() {
        // clear() cancels all four kinds of pending request at once and leaves the composite
        // reusable.
        mSubscriptions.clear();
    }

    @Override
    public void loadGiftBagDetailById(Context context, String giftBagId) {
        // Needs a logged-in user, since getUser() is dereferenced directly.
        String userId = UserManager.getInstance().getUser().getUid();

        String packedRequestParams = TransformUtil.getParams(
                RequestParamsFactory.getGiftBagDetailParamsData(context, giftBagId, userId),
                AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .getGiftBagDetail(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                               view.loadGiftBagDetailByIdFail(error);
                                // Logged after the view is notified; the log line is a fixed label
                                // plus the error.
                                LLog.e("礼包信息接口参数获取失败  ------>" + error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                LLog.e("礼包信息接口参数获取成功   ------> " + jsonStr);
                                Gson gson = new Gson();
                                GiftBagDetailListDao giftBagDetailListDao = gson.fromJson(jsonStr, GiftBagDetailListDao.class);
                                // Code 0 means success. Any other code is reported with a fixed
                                // message rather than the server's own text.
                                if (giftBagDetailListDao.getCode() == 0) {
                                    view.loadGiftBagDetailByIdSuccess(giftBagDetailListDao.getGiftBagDetailDao());
                                } else {
                                    view.loadGiftBagDetailByIdFail("获取礼包详情失败");
                                }
                            }
                        }));

        mSubscriptions.add(subscription);
    }

    @Override
    public void getServerList(Context context) {
        // The user id is not in the packed parameters here; it is only passed alongside them to
        // RetrofitUtil.
        String userId = UserManager.getInstance().getUser().getUid();

        String packedRequestParams = TransformUtil.getParams(
                RequestParamsFactory.getServerList(context),
                AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .getServerList(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                // A failed request goes through the detail-load failure callback,
                                // while a non-zero reply code goes through getServerListFail.
                                view.loadGiftBagDetailByIdFail(error);
                                LLog.e("获取服务器列表接口参数失败  ------>" + error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                LLog.e("礼获取服务器列表接口参数成功   ------> " + jsonStr);
                                Gson gson = new Gson();
                                GameServerListDao serverListDao = gson.fromJson(jsonStr, GameServerListDao.class);
                                // With code 0 the parsed list is handed over as is, empty or not;
                                // otherwise a fixed message is sent.
                                if (serverListDao.getCode() == 0) {
                                    view.getServerListSuccess(serverListDao.getGameServerDaoList());
                                } else {
                                    view.getServerListFail("没有区服列表");
                                }
                            }
                        }));

        mSubscriptions.add(subscription);


    }

    @Override
    public void getServerRoleList(Context context, String gameServerId) {

        String userId = UserManager.getInstance().getUser().getUid();

        // The role request carries both the user id and the chosen server id inside its
        // parameters.
        String packedRequestParams = TransformUtil.getParams(
                RequestParamsFactory.getServerRoleList(context,userId, gameServerId),
                AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .getServerRoleList(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                // As with the server list, a failed request is reported through
                                // the detail-load failure callback, not getServerRoleListFail.
                                view.loadGiftBagDetailByIdFail(error);
                                LLog.e("获取服务器角色列表接口参数失败  ------>" + error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                LLog.e("礼获取服务器角色列表接口参数成功   ------> " + jsonStr);
                                Gson gson = new Gson();
                                RoleListDao roleListDao = gson.fromJson(jsonStr, RoleListDao.class);
                                // Code 0 passes the role list through unchanged; any other code
                                // sends a fixed message.
                                if (roleListDao.getCode() == 0) {
                                    view.getServerRoleListSuccess(roleListDao.getRoleDaoList());
                                } else {
                                    view.getServerRoleListFail("无法获取角色列表");
                                }
                            }
                        }));

        mSubscriptions.add(subscription);


    }

    @Override
    public void getGiftBagById(Context context,String giftBagId,String gameServerId,String gameRoleId,String bindPhone,String idCard) {

        String userId = UserManager.getInstance().getUser().getUid();

        // bindPhone and idCard go straight into the request parameters, with no checks in this
        // presenter.
        String packedRequestParams = TransformUtil.getParams(
                RequestParamsFactory.getMyGiftBagParamsData(context, giftBagId, userId,gameServerId,gameRoleId,bindPhone,idCard),
                AppConfig.EncryptToken + AppConfig.appKey);
        subscription = RetrofitUtil.getInstance()
                .getMyGiftBagByID(packedRequestParams, userId,
                        new ProgressSubscriber<>(true, context, new SubscriberOnNextListener<String>() {
                            @Override
                            public void onError(String error) {
                                view.getGiftBagFail(error);
                                LLog.e("领取礼包失败" +"  ---> "+ error);
                            }

                            @Override
                            public void onNext(String jsonStr) {
                                LLog.e("领取礼包成功" + "  ---> " +jsonStr);
                                Gson gson = new Gson();
                                PickGiftBagDao pickGiftBagDao = gson.fromJson(jsonStr, PickGiftBagDao.class);
                                // The claim result is not branched on here. The code, card and
                                // message all go to the view, which decides what a non-zero code
                                // means.
                                int code = pickGiftBagDao.getCode();
                                view.getGiftBagSuccess(code,pickGiftBagDao.getCard(),pickGiftBagDao.getMsg());
                            }
                        }));

        mSubscriptions.add(subscription);

    }
}
