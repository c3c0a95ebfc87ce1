/*
 * Renders a bill list in which each row is a list of key/value entries, shown as one block of text
 * over several lines. getView caches the single TextView through a holder in the tag and stripes
 * rows by position. It then passes the entries to initData, which pads two- and three-character
 * keys with spaces and joins one line per entry. getItemValue offers a lookup of a single value by
 * key over the same entry lists.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.ZhangdanListBean;

import java.util.List;

public class ZhangDanAdapter extends BaseAdapter {
    private List<List<ZhangdanListBean.DataBean.ListBean>> list;
    private LayoutInflater inflater;
    private Context context;

    public ZhangDanAdapter(Context context, List<List<ZhangdanListBean.DataBean.ListBean>> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each element of the outer list is a whole row, and the inner list holds that row's
        // lines.
        List<ZhangdanListBean.DataBean.ListBean> d = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_zhangdan_chongzhi, null);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 设置颜色
        initColor(position, convertView);
        // Runs after initColor on every call, so a recycled row always gets both its stripe and
        // its text again.
        initData(viewHolder, d);

        return convertView;
    }

    /**
     * Builds one line per entry, in list order: the key, a colon, four spaces, then the value.
     */
    private void initData(ViewHolder viewHolder, List<ZhangdanListBean.DataBean.ListBean> d) {
        int size = d.size();
        String[] lines = new String[size];


        int i = 0;
        String diver = " ";
        for (ZhangdanListBean.DataBean.ListBean dd : d) {
            String key = dd.getKey();
            String value = dd.getValue();
            if (key.equals(context.getString(R.string.jine))) {
            }
            // A two-character key gets eight spaces between its characters, and a three-character
            // key gets two spaces between each pair. For example, AB becomes A, eight spaces, B.
            // Keys of any other length stay as they are, and a null key throws at the equals call
            // above.
            if (key.length() == 2) {// 显示长度
                key = key.charAt(0) + diver + diver + diver + diver + diver + diver + diver + diver + key.charAt(1);
            } else if (key.length() == 3) {
                key = key.charAt(0) + diver + diver + key.charAt(1) + diver + diver + key.charAt(2);
            }
            lines[i] = key + ":    " + value;
            i++;
        }

        // The lines are joined with CR LF, and an empty entry list gives an empty array and so
        // empty text.
        String join = TextUtils.join("\r\n", lines);
        viewHolder.text.setText(join);
    }

    /**
     * Scans in order and returns the value of the first entry whose key matches, or an empty
     * string when none does.
     */
    private String getItemValue(List<ZhangdanListBean.DataBean.ListBean> d, String key) {
        String value = "";
        for (int i = 0; i < d.size(); i++) {
            ZhangdanListBean.DataBean.ListBean listBean = d.get(i);
            String key1 = listBean.getKey();
            if (key1.equals(key)) {
                value = listBean.getValue();
                break;
            }
        }
        return value;
    }

    private void initColor(int position, View convertView) {
        // Odd positions get item_col and even ones white, so rows 0, 2 and 4 are white. Both
        // branches set the background, so recycled rows take the right stripe.
        if (position % 2 == 1) {
            convertView.setBackgroundResource(R.color.item_col);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
    }


    static class ViewHolder {

        /**
         * 充值
         */
        LinearLayout chongzhiLayout;
        TextView chongzhi;
        TextView jiaoyihaoma;
        /**
         * 购票
         */
        LinearLayout dianyingminchengLayout;
        TextView dianyingmingcheng;
        TextView yingyuan;
        TextView jiaoyishijian;
        LinearLayout yingyuanLayout;
        /**
         * 购物
         */
        LinearLayout jiaoyihaomaLayout;
        LinearLayout shangpinmingchengLayout;
        TextView shangpingmingcheng;

        /**
         * The one view getView fills, with the joined entry lines.
         */
        TextView text;
    }
}
