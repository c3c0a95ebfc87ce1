/*
 * Lists concessions with a title, price, image and a minus and plus counter for each. The chosen
 * quantity lives in each DataBean, through getmBuyCount and setmBuyCount, rather than in the
 * views. It therefore survives row recycling, and whoever holds the list can read the chosen
 * counts from its beans.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnoren.R;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.model.YingchengMaipinBean;

import java.util.List;

public class MaiPinAdapter extends BaseAdapter {
    private Context context;
    private List<YingchengMaipinBean.DataBean> list;
    private LayoutInflater inflater;

    public MaiPinAdapter(Context context,
                         List<YingchengMaipinBean.DataBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final YingchengMaipinBean.DataBean d = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_maipin, null);
            viewHolder.maipin = (TextView) convertView
                    .findViewById(R.id.maipin);
            viewHolder.maipin_jiage = (TextView) convertView
                    .findViewById(R.id.maipin_jiage);
            viewHolder.maipin_iv = (ImageView) convertView
                    .findViewById(R.id.maipin_iv);
            viewHolder.minus = (TextView) convertView
                    .findViewById(R.id.minus);
            viewHolder.plus = (TextView) convertView
                    .findViewById(R.id.plus);
            viewHolder.count = (TextView) convertView
                    .findViewById(R.id.count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.maipin.setText(d.getTitle());
        // The price in cents is passed as a string to MoneyCalculate.getMoneyYuan, then framed by
        // the zhuanxiangjia prefix and the yuan suffix.
        viewHolder.maipin_jiage.setText(this.context.getString(R.string.zhuanxiangjia) + new MoneyCalculate().getMoneyYuan(d.getPrice_in_cents() + "") + context.getString(R.string.yuan));
        // Appending "" turns a null image value into the string "null" rather than passing null to
        // Glide.
        Glide.with(context).load(d.getImage() + "").into(viewHolder.maipin_iv);
        // Read back from the bean on every bind, so a recycled row shows its own item's count.
        viewHolder.count.setText(d.getmBuyCount() + "");
        final ViewHolder holder = viewHolder;
        // Listeners are set again on every bind so they act on this position's bean and count
        // view, not on those of the row's previous item.
        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //- 按钮
                setCountPlusOrMinus(d, holder.count, false);
            }
        });
        viewHolder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //+ 按钮
                setCountPlusOrMinus(d, holder.count, true);

            }
        });
        return convertView;
    }

    /**
     * 设置值
     *
     * @param addOrMinus true++,false--
     */
    private void setCountPlusOrMinus(YingchengMaipinBean.DataBean d, TextView t, boolean addOrMinus) {
        // Starts from the bean's count, not the TextView. For example, 2 plus gives 3, and 0 minus
        // gives -1, clamped to 0; there is no upper limit.
        int count = d.getmBuyCount();
        //+
        if (addOrMinus) {
            count += 1;
        } else {
            //-
            count -= 1;
            if (count <= 0) {
                count = 0;
            }
        }
        // Only this row's count view and the bean change; the adapter itself is not notified.
        t.setText(count + "");
        d.setmBuyCount(count);
    }

    static class ViewHolder {
        TextView maipin; //文本
        TextView maipin_jiage; //价格
        ImageView maipin_iv; //图片
        TextView minus, plus, count;
    }

}
