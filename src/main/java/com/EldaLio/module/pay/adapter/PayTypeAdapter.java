/*
 * Shows the available payment methods as rows with an icon, a title, a fixed description and a
 * selection mark. Each row's content is chosen by the numeric id of its PayTypeDao, ids 1 to 4,
 * with images looked up by name through MResources. The title comes from the item's value and the
 * mark from its isSelect flag. Rows are reused through a ViewHolder kept in the view's tag.
 */
package com.EldaLio.module.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.remote.bean.PayTypeDao;
import com.EldaLio.utils.MResources;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the items' selection flags show once the list redraws; a
     * null list yields zero rows.
     */
    private ArrayList<PayTypeDao> payTypes;
    private Context mContext;


    //构造方法，初始化数据
    public PayTypeAdapter(ArrayList<PayTypeDao> payTypes) {
        this.payTypes = payTypes;
    }

    //返回所显示Item的个数
    @Override
    public int getCount() {
        if (payTypes == null){
            return 0;
        }
        return payTypes.size();
    }

    //获取指定位置的Item的对象
    @Override
    public Object getItem(int i) {
        return payTypes.get(i);
    }

    //获取指定位置的Item的ID
    @Override
    public long getItemId(int i) {
        return i;
    }

    //指定布局文件，初始化布局中的控件
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View view;
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // The context is captured from the parent when the first row is inflated; every case
            // below reads its resources and drawables through it.
            mContext = viewGroup.getContext();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            view = mInflater.inflate(MResources.resourceId(mContext, "l_item_paytype", "layout"), viewGroup, false);
            vh.image = view.findViewById(MResources.getId(mContext, "image"));
            vh.title = view.findViewById(MResources.getId(mContext, "title"));
            vh.description = view.findViewById(MResources.getId(mContext, "context"));
            vh.select = view.findViewById(MResources.getId(mContext,"select"));

            //view加上Tag设置关联
            view.setTag(vh);
        } else {
            //getTag获取ListView的view，以便重复利用ListView之布局
            view = convertView;
            vh = (ViewHolder) view.getTag();
        }
        // The id, not the list position, decides which icon and description the row gets.
        int payType = payTypes.get(i).getId();

        // An id outside 1 to 4 matches no case, so a recycled row keeps the icon, text and mark of
        // the item it showed before.
        switch(payType){
            case 1:     //支付宝支付
                vh.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_alipay")));
                vh.title.setText(payTypes.get(i).getValue());
                vh.description.setText("推荐有支付宝账户的用户使用");
                // Selected items show the on mark and others the off mark; every case repeats this
                // same check.
                if (payTypes.get(i).isSelect()){
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else{
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            case 2:     //微信支付
                vh.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_wx")));
                vh.title.setText(payTypes.get(i).getValue());
                vh.description.setText("推荐安装微信5.0及以上版本的用户使用");
                if (payTypes.get(i).isSelect()){
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else{
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            case 3:     //银联卡支付
                vh.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_unionpay")));
                vh.title.setText(payTypes.get(i).getValue());
                vh.description.setText("推荐使用银行卡的用户使用");
                if (payTypes.get(i).isSelect()){
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else{
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            // Id 4 reuses the icon of id 3 with a generic description.
            case 4:
                vh.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_unionpay")));
                vh.title.setText(payTypes.get(i).getValue());
                vh.description.setText("推荐用户使用");
                if (payTypes.get(i).isSelect()){
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else{
                    vh.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
        }

        return view;
    }

    class ViewHolder{
        ImageView image;
        TextView title;
        TextView description;
        ImageView select;
    }
}
