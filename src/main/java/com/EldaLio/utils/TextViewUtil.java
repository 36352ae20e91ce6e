/*
 * Makes parts of a TextView's existing text clickable and coloured. Each call copies the current
 * text into a SpannableStringBuilder and puts a ClickSpannable over the first occurrence of each
 * target string. It then installs LinkMovementMethod and sets the styled text back. getInstance
 * hands out one shared instance, and every call overwrites its style and fullText fields.
 */
package com.EldaLio.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.EldaLio.common.LApplication;

/**
 * textview 特殊项设置点击事件
 * 
 *
 */
public class TextViewUtil {

    private static TextViewUtil instance;

    private TextViewUtil() {}

    public static TextViewUtil getInstance() {

        if (instance == null) {
        	synchronized (TextViewUtil.class) {
            if (instance == null) {
            	
                instance = new TextViewUtil();
            }
        	}
		}
        return instance;
    }
    
    /**
     * Working state for a single call; the next call replaces it.
     */
    private SpannableStringBuilder style;// 设置显示格式
	private String fullText = "";
    
    /**
     * 
     * @param txt textview
     * @param str 所要设置监听的指定文字
     * @param onClickListener 监听事件
     */
    public void setPartOnClickListener(TextView txt, String str,
    		TextViewUtil.PartOnClickListener onClickListener){
    	// str must occur in the text: otherwise indexOf returns -1 and setSpan rejects the
    	// negative start with an exception. Only the first occurrence gets the span.
    	fullText = txt.getText().toString();
		style = new SpannableStringBuilder(fullText);
		// 设置部分文字点击事件
		ClickSpannable clickSpan = new ClickSpannable(onClickListener);
		style.setSpan(clickSpan, fullText.indexOf(str), fullText.indexOf(str)
				+ str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Without LinkMovementMethod the TextView does not route touches to ClickableSpan.onClick.
		txt.setMovementMethod(LinkMovementMethod.getInstance());
		txt.setText(style);
    }
    
    /**
     * 
     * @param txt textview
     * @param str first监听文字
     * @param onClickListener 监听事件
     * @param str2 second监听文字
     * @param onClickListener2 监听事件
     */
    public void setPartOnClickListener(TextView txt, String str,
    		TextViewUtil.PartOnClickListener onClickListener,
    		String str2,
    		TextViewUtil.PartOnClickListener onClickListener2){
    	fullText = txt.getText().toString();
		style = new SpannableStringBuilder(fullText);
		// 设置部分文字点击事件
		ClickSpannable clickSpan = new ClickSpannable(onClickListener);
		style.setSpan(clickSpan, fullText.indexOf(str), fullText.indexOf(str)
				+ str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ClickSpannable clickSpan2 = new ClickSpannable(onClickListener2);
		// The two spans are set independently, so str and str2 may appear in the text in either
		// order.
		style.setSpan(clickSpan2, fullText.indexOf(str2), fullText.indexOf(str2)
				+ str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		txt.setMovementMethod(LinkMovementMethod.getInstance());
		txt.setText(style);
    }

    /**
     * Passes a tap on the span to PartOnClickListener; a null listener throws NullPointerException
     * when clicked.
     */
    private class ClickSpannable extends ClickableSpan implements
            View.OnClickListener {
        private PartOnClickListener onClickListener;

        public ClickSpannable(PartOnClickListener onClickListener) {

            this.onClickListener = onClickListener;
        }

        @Override
        public void onClick(View widget) {
            onClickListener.partOnClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link underline, and the colour is then replaced with the
            // one resolved by name through MResources each time the span is drawn.
            super.updateDrawState(ds);
            ds.setColor(LApplication.getAppContext().getResources()
                    .getColor(MResources.getColorId(LApplication.getAppContext(), "okgame_theme_blue")));
        }

    }

    public interface PartOnClickListener {
        void partOnClick(View view);

    }
}
