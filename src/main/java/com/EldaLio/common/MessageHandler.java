/*
 * Handler that receives codes posted by BaseMessageContentObserver and passes them to the
 * fragment's setAutoFillMessage. The fragment is held weakly, so messages that arrive after it has
 * been collected are dropped.
 */
package com.EldaLio.common;

import android.os.Handler;
import android.os.Message;

import com.EldaLio.module.BaseAutoFillMessageFragment;

import java.lang.ref.WeakReference;

/**
 * 短信验证码处理Handler
 *
 */
public class MessageHandler extends Handler {

    private WeakReference<BaseAutoFillMessageFragment> weakReference;

    public MessageHandler(BaseAutoFillMessageFragment fragment){
        this.weakReference = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 2457){
            BaseAutoFillMessageFragment fragment = weakReference.get();
            if(fragment!=null && msg.obj != null){
                fragment.setAutoFillMessage((String) msg.obj);
            }
        }
    }

}
