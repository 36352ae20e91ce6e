/*
 * Hosts the SDK's account screens in one activity: onCreate reads the "showingType" intent extra
 * and adds one fragment, and setFragment stores the current BackBaseFragment so the back arrow and
 * back key can pop it. Back and close handling checks which tagged fragment is visible to choose
 * between closing, asking to cancel a payment, blocking while real-name validation is required, or
 * popping the stack. Before finishing, a pending pay result is reported once and anti-addiction
 * polling runs if the real-name page was showing. Two RxJava animations grow the content area to
 * fit a tall child and shrink it back in resetViewHeight.
 */
package com.EldaLio.module.user.fragment.account;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.config.AppConfig;
import com.EldaLio.module.BackBaseFragment;
import com.EldaLio.module.BackListener;
import com.EldaLio.module.BaseActivity;
import com.EldaLio.module.login.fragment.KProtocolFragment;
import com.EldaLio.module.pay.fragment.PayViewFragment;
import com.EldaLio.module.user.fragment.customService.CustomServiceFragment;
import com.EldaLio.module.user.fragment.giftBag.GiftBagFragment;
import com.EldaLio.sdk.LSDK;
import com.EldaLio.utils.DialogUtil;
import com.EldaLio.utils.LUtils;
import com.EldaLio.utils.MResources;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BaseAccountActivity extends BaseActivity implements BackListener{
	

	private TextView mTvTitle,mTvAccountName;
	private RelativeLayout mRlHostParentLayout;
	private RelativeLayout mRlContentView;
	private FrameLayout mIvBack;
	private FrameLayout mIvClose;
	private BackBaseFragment backBaseFragment;
	private LinearLayout mLlAccountNameLayout;
	private TextView  mTvChangeAccount;
	private TextView  mTvVersion;
	/**
	 * Set when the activity opens straight on bind phone (type 5) or bind account (type 8);
	 * getVisibleFragment then treats those fragments as the bottom page, so back closes the
	 * activity instead of popping.
	 */
	private boolean isBindPhoneLaunch,isBindAccountLaunch;
	/**
	 * Layout height of the content view before the grow animation; resetViewHeight shrinks back to
	 * it.
	 */
	private int mBeginHeight;
	/**
	 * Holds the content view's layout params between a grow and resetViewHeight; null means there
	 * is nothing to reset.
	 */
	private ViewGroup.LayoutParams mRlBaseLayoutParams = null;
	private boolean isToChangeAccountFragment = false; //跳转至一键登录的角色选择界面，此时点击跳转前的View，不可返回
	/**
	 * Decides whether callPollingByUserType polls; set for type 9 and when getVisibleFragment
	 * finds the real-name fragment, and cleared at the start of each getVisibleFragment call.
	 */
	private boolean isRealNamePageShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before the switch because cases 5, 8 and 9 call hideAccountNameLayout,
		// which uses mLlAccountNameLayout.
		initView();

		// 给不同的fragment添加数据和设置显示的样式
		int showingType = getIntent().getIntExtra("showingType", 0);
		// Each case adds its fragment into this host container, whose id is resolved by name at
		// runtime.
		int contentLayoutId = MResources.getId(this,"l_account_base_fragment_host");

		// Type 0 is the default when the extra is missing; a type outside 0 to 9 adds no fragment
		// and leaves the host empty.
		switch (showingType) {
			case 0 :		// 显示我的账户界面
				UserCenterFragment userCenterFragment = new UserCenterFragment();
				addFragmentToAccountActivity(getFragmentManager(), userCenterFragment,contentLayoutId);
				break;
			case 1:       // 显示用户中心
				UserInfoFragment userInfoFragment = new UserInfoFragment();
				addFragmentToAccountActivity(getFragmentManager(), userInfoFragment,contentLayoutId);
				break;
			case 2:      // 充值
				PayViewFragment payViewFragment = new PayViewFragment();
				addFragmentToAccountActivity(getFragmentManager(), payViewFragment,contentLayoutId);
				break;
			case 3:       // 客服中心
				CustomServiceFragment customServiceFragment = new CustomServiceFragment();
				addFragmentToAccountActivity(getFragmentManager(), customServiceFragment, contentLayoutId);
				break;
			case 4:       // 找回密码
				FindBackFragment findBackFragment = new FindBackFragment();
				addFragmentToAccountActivity(getFragmentManager(), findBackFragment, contentLayoutId);
				break;
			case 5:		// 显示绑定手机号
				hideAccountNameLayout(true);
				BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("shouldShowBack", false);
				bindPhoneFragment.setArguments(bundle);
				addFragmentToAccountActivity(getFragmentManager(), bindPhoneFragment,contentLayoutId);
				isBindPhoneLaunch = true;
				break;
			case 6:       // 协议
				KProtocolFragment protocolFragment = new KProtocolFragment();
				int protocolType = getIntent().getIntExtra("protocol_Type",0);
				Bundle protocolBundle = new Bundle();
				protocolBundle.putInt("protocol_Type", protocolType);
				protocolFragment.setArguments(protocolBundle);
				addFragmentToAccountActivity(getFragmentManager(), protocolFragment, contentLayoutId);
				break;
			case 7:		// 礼包
				GiftBagFragment giftBagFragment = new GiftBagFragment();
				addFragmentToAccountActivity(getFragmentManager(), giftBagFragment, contentLayoutId);
				break;
			case 8:		// 绑定账号
				hideAccountNameLayout(true);
				ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
				Bundle changeAccountArgs = new Bundle();
				changeAccountArgs.putBoolean("shouldShowBack", false);
				changeAccountFragment.setArguments(changeAccountArgs);
				addFragmentToAccountActivity(getFragmentManager(), changeAccountFragment,contentLayoutId);
				isBindAccountLaunch = true;
				break;
			case 9:    //实名认证
				// Marks the real-name page so closing or backing out runs anti-addiction polling.
				isRealNamePageShowing = true;
				hideAccountNameLayout(true);
				RealNameValidateFragment validateFragment = new RealNameValidateFragment();
				Bundle realNameArgs = new Bundle();
				realNameArgs.putBoolean("shouldShowBack",false);
				validateFragment.setArguments(realNameArgs);
				addFragmentToAccountActivity(getFragmentManager(), validateFragment,contentLayoutId);
				break;
		}
		// Registers this activity with the SDK as its logout listener.
		LSDK.getInstance().setLogoutListener(this);
	}


	public void dismissCurrentActivity() {
		finish();
	}

	/**
	 * Resolves each view by resource name through MResources, so the layout must contain every
	 * named id.
	 */
	private void initView() {
		mLlAccountNameLayout = findViewById(MResources.getId(this, "l_account_base_account_name_layout"));
		mRlHostParentLayout = findViewById(MResources.getId(this,"id_host_parent_layout"));
		mRlContentView = findViewById(MResources.getId(this, "id_base_account"));
		mTvTitle = findViewById(MResources.getId(this, "l_account_base_title"));
		mTvAccountName = findViewById(MResources.getId(this, "l_account_base_account_name"));
		mTvVersion = findViewById(MResources.getId(this, "l_account_base_version"));
		mIvBack = findViewById(MResources.getId(this, "l_account_base_back"));
		mIvClose = findViewById(MResources.getId(this, "l_account_base_close"));
		mTvAccountName.setText("当前账号:"+ AppConfig.account);

		// Prefers the okSdkVersion meta-data value; an empty or missing value falls back to
		// AppConfig.LSDK_VER, both shown with a "v" prefix.
		String version = LUtils.getMeteData(getApplicationContext(),"okSdkVersion");
		if(!TextUtils.isEmpty(version)){
			mTvVersion.setText("v"+version);
		}else{
			mTvVersion.setText("v" + AppConfig.LSDK_VER);
		}


		mTvChangeAccount = findViewById(MResources.getId(this, "l_account_base_change_account"));
		// Account switching is offered only in one-key mode; the click replaces the current
		// fragment and sets isToChangeAccountFragment, which makes getVisibleFragment report the
		// userAttendToChangeAccount fragment as not the bottom page.
		if(AppConfig.isOneKey){
			mTvChangeAccount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChangeAccountFragment changeAccountFragment = new ChangeAccountFragment();
					Bundle bundle = new Bundle();
					bundle.putBoolean("shouldShowBack", true);
					changeAccountFragment.setArguments(bundle);
					isToChangeAccountFragment = true;
					backBaseFragment.replaceFragmentToAccountActivity(changeAccountFragment,true);
				}
			});
		}else{
			mTvChangeAccount.setVisibility(View.GONE);
		}

		mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing backBaseFragment after popping means a second tap does nothing until
				// setFragment is called again.
				if (backBaseFragment != null) {
					backBaseFragment.popStack();
					backBaseFragment = null;
				}
			}
		});

		mIvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				//正在实名制页面，返回提示
				if(!AppConfig.VISITOR && AppConfig.isHadToRealNameRegister && !AppConfig.isIDCard){
					DialogUtil.showTipTwoDialog(BaseAccountActivity.this,AppConfig.noticeContentOfValidate,null,"确定",false);
					return;
				}

				Fragment fragment = getFragmentManager().findFragmentByTag("payView");
				// A visible pay view asks for confirmation first; the dialog's ensure reports the
				// pay result and finishes.
				if (fragment != null && fragment.isVisible()) {
					cancelPayDialog();
					return;
				}else{
					//点击 x 按钮进行 充值结果轮询调用
					callPollingByUserType();
					isToCallbackPayResult();
					finish();
				}

			}
		});
	}

	@Override
	public int getContentViewId() {
		return MResources.getLayoutId(this,"l_activity_account_base");
	}

	//当前显示的是否是最底层的那个fragment，如果是，点返回键，直接关闭
	public boolean getVisibleFragment() {
		isRealNamePageShowing = false;
		if(whenFragmentIsShowing("userAttendToChangeAccount")){
		    return !isToChangeAccountFragment;
		}else if(whenFragmentIsShowing("userAttendToBindPhone")){
			return true;
		}else if(whenFragmentIsShowing("payView")){
			return false;
		}else if(whenFragmentIsShowing("customService")){
			return true;
		}else if(whenFragmentIsShowing("findBack")){
			return true;
		}else if(whenFragmentIsShowing("payWeb")){
			return true;
		}else if(whenFragmentIsShowing("unionInfo")){
			return true;
		}else if(whenFragmentIsShowing("protocol")){
			return true;
		}else if(whenFragmentIsShowing("bindPhone")){
			return isBindPhoneLaunch;
		}else if(whenFragmentIsShowing("bindAccount")){
			return isBindAccountLaunch;
		}else if(whenFragmentIsShowing("userCenter")){
			return true;
		}else if(whenFragmentIsShowing("realNameValidate")){
			isRealNamePageShowing = true;
			if(!AppConfig.VISITOR && AppConfig.isHadToRealNameRegister && !AppConfig.isIDCard){
				DialogUtil.showTipTwoDialog(BaseAccountActivity.this,AppConfig.noticeContentOfValidate,null,"确定",false);
			}
			return false;
		}
		return false;

	}

	/**
	 * A tag with no fragment, or one that is added but not visible, counts as not showing.
	 */
	private boolean whenFragmentIsShowing(String tag){
		Fragment fragment = getFragmentManager().findFragmentByTag(tag);
		return fragment != null && fragment.isVisible();
	}

	@Keep
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; each path that does not return true falls through to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isBottomPage = getVisibleFragment();
	        if (isBottomPage) {
	        	isToCallbackPayResult();
	        	callPollingByUserType();
	        	finish();
	        } else {
				
				final Fragment payWebFragment = getFragmentManager().findFragmentByTag("payWeb");
				final Fragment payViewFragment = getFragmentManager().findFragmentByTag("payView");

				
				// A visible payWeb or payView fragment consumes the back key and asks whether to
				// cancel the payment.
				if((payWebFragment != null && payWebFragment.isVisible()) || (payViewFragment != null && payViewFragment.isVisible())) {
					cancelPayDialog();
					return true;
				}

				//正在实名制页面，返回提示
				if(!AppConfig.VISITOR && AppConfig.isHadToRealNameRegister && !AppConfig.isIDCard){
					return true;
				}

				callPollingByUserType();
				// With no stored fragment, back falls through to super.onKeyDown.
				if (backBaseFragment != null) {
					backBaseFragment.popStack();
					backBaseFragment = null;
					return true;
				}
	        }
	       
		}else{
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing unless isRealNamePageShowing; then visitors get visitor polling and others get
	 * adult-monitor polling with the value of getAdultAtPresent.
	 */
	public void callPollingByUserType() {
		//防沉迷页面，要进行问答轮询的调用
		if(isRealNamePageShowing){
			//游客调用防沉迷轮询
			if(AppConfig.VISITOR){
				LSDK.getInstance().callVisitorPolling();
			}else{
				//成人调用防沉迷轮询
				LSDK.getInstance().callValidMonitorPolling(LSDK.getInstance().getAdultAtPresent());
			}
		}
	}

	private void cancelPayDialog() {
		DialogUtil.showTipDialog(BaseAccountActivity.this, "是否取消支付？", new DialogUtil.OnTipEnsureListener() {
			
			@Override
			public void ensure() {
				isToCallbackPayResult();
				finish();
			}
		});
	}

	/*
	是否进行充值结果的回调
	 */
	private void isToCallbackPayResult(){
		// Clearing the flag before the callback means the pay result is reported only once per
		// setting of the flag, even when several close paths call this.
		if(AppConfig.isPayWebViewIsShowing){
			AppConfig.isPayWebViewIsShowing = false;
			LSDK.getInstance().callbackPayResult();
		}
	}

	//空白处点击,直接关闭
	public void clickEmptyZoneToHideAll(View view) {
		isToCallbackPayResult();
		finish();
	}

	/**
	 * 设置界面的标题
	 * @param title
	 */
	public void setTopTitle(String title){
		mTvTitle.setText(title);
	}

	public void setCurrentAccountName(String username){
		// A null or empty username falls back to AppConfig.account.
		if(!TextUtils.isEmpty(username)){
			mTvAccountName.setText("当前账号:"+ username);
		}else{
			mTvAccountName.setText("当前账号:"+ AppConfig.account);
		}
		if(!AppConfig.isOneKey){
			mTvChangeAccount.setVisibility(View.GONE);
		}
	}

	public void hideAccountNameLayout(boolean isDelay){
		// With isDelay, a new thread sleeps about 100 ms and completion then hides the layout on
		// the main thread; onCreate uses this for the bind and real-name pages.
		if(isDelay){
		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onCompleted() {
						mLlAccountNameLayout.setVisibility(View.GONE);
					}
					@Override
					public void onError(Throwable e) {
					}
					@Override
					public void onNext(Object o) {
					}
				});
		}else{
			mLlAccountNameLayout.setVisibility(View.GONE);
		}

	}

	public void showAccountNameLayout(){
		mLlAccountNameLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * Grows the content view when a child's bottom, measured from the top, exceeds the host
	 * parent's height, in steps of a fifth of the excess every 20 ms. Example: parent 600, child
	 * 750 and content 500 give changeHeight 150, a target of 650 (capped at screen height minus
	 * 20) and a step of 30.
	 */
	public void autoLayoutHeightBySubViewHeight(int childViewHeightFromTop) {
		if (childViewHeightFromTop <= 0) {
			return;
		}

		// Measured heights are zero before layout, so this only has effect once the views have
		// been measured.
		int parentHeight = mRlHostParentLayout.getMeasuredHeight();
		if (childViewHeightFromTop <= parentHeight) {       //不满足上拉窗口的条件
			return;
		}

		int baseHeight = mRlContentView.getMeasuredHeight();
		mRlBaseLayoutParams = mRlContentView.getLayoutParams();  //获取布局参数
		// Saves the starting height and the params for resetViewHeight.
		mBeginHeight = mRlBaseLayoutParams.height;


		final int changeHeight = childViewHeightFromTop - parentHeight;      //改变的高度值
		final int screenHeight = LUtils.getScreenHeight(this);
		final int tempHeight = baseHeight + changeHeight;

		// Math.max keeps the step at least 1 so the loop ends even when changeHeight is under 5.
		final int onceDistance = Math.max(1, changeHeight / 5);

		Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {

				int  resultHeight = (tempHeight >= screenHeight) ? (screenHeight-20) : tempHeight;
				// Only a count runs here; the main thread sets each height on the live params.
				int tempLayoutHeight = mBeginHeight;
				while (tempLayoutHeight <resultHeight) {
					tempLayoutHeight += onceDistance;
					// Clamps the last step so the height lands exactly on the target.
					if (tempLayoutHeight >  resultHeight ) {
						tempLayoutHeight = resultHeight ;
					}
					try {
						Thread.sleep(20);
					} catch(InterruptedException ie) {
						ie.printStackTrace();
					}
					subscriber.onNext(tempLayoutHeight);
				}

			}
		}).subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Object>() {
					@Override
					public void onNext(Object o) {
						if(o instanceof Integer){
							// Applies each emitted height to the live params on the main thread.
							ViewGroup.LayoutParams layoutParams = mRlContentView.getLayoutParams();
							layoutParams.height = (Integer) o;
							mRlContentView.setLayoutParams(layoutParams);
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {

					}
				});

	}

	public void setBackImageVisibility(boolean isShow) {
		if (isShow) {
			mIvBack.setVisibility(View.VISIBLE);
		} else {
			mIvBack.setVisibility(View.GONE);
		}
	}

	@Override
	public void setFragment(BackBaseFragment fragment) {
		backBaseFragment = fragment;
	}

	/**
	 * Shrinks the content view back to mBeginHeight in steps of a fifth of the difference, then
	 * restores it exactly and clears the saved params; with nothing saved it returns at once.
	 */
	public void resetViewHeight() {
		if (mRlBaseLayoutParams == null) {
			return;
		}
		final int currentHeight = mRlBaseLayoutParams.height;
		if (currentHeight > mBeginHeight) {
			final int onceDistance = Math.max(1, (currentHeight - mBeginHeight) / 5);
			Observable.create(new Observable.OnSubscribe<Object>() {
				@Override
				public void call(Subscriber<? super Object> subscriber) {
					int tempHeight = currentHeight;
					while (tempHeight > mBeginHeight){
						tempHeight -= onceDistance;
						// Stops before reaching mBeginHeight; onCompleted sets the exact value.
						if(tempHeight <= mBeginHeight){
							break;
						}
						try{
							Thread.sleep(20);
						}catch(InterruptedException ie) {
						}
						subscriber.onNext(tempHeight);
					}
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<Object>() {
						@Override
						public void onCompleted() {
							mRlBaseLayoutParams.height = mBeginHeight;
							mRlContentView.setLayoutParams(mRlBaseLayoutParams);
							// Null marks the reset as done, so another call is a no-op until the
							// next grow.
							mRlBaseLayoutParams = null;
						}
						@Override
						public void onNext(Object o) {
							if(o != null && o instanceof Integer){
								int newHeight = (Integer) o;
								mRlBaseLayoutParams.height = newHeight;
								mRlContentView.setLayoutParams(mRlBaseLayoutParams);
							}
						}

						@Override
						public void onError(Throwable e) {

						}
					});
		}else{
			// A height not above the start is restored at once, without animation.
			mRlBaseLayoutParams.height = mBeginHeight;
			mRlContentView.setLayoutParams(mRlBaseLayoutParams);
			mRlBaseLayoutParams = null;
		}
	}
}
