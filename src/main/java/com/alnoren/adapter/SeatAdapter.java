/*
 * Displays seats in an AdapterView list, one row per seat showing its position string. The
 * constructor turns the Integer-keyed seat map into a list of entries sorted by ascending key, so
 * rows follow key order whatever order the map iterates in. The list is built once in the
 * constructor, so later changes to the map's contents do not add or remove rows.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.ZuoweihaoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Map.Entry;

public class SeatAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This empty list is always replaced in the constructor by the result of parseData.
     */
    private ArrayList<Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>> list = new ArrayList<>();

    public SeatAdapter(Context context, Map<Integer, ZuoweihaoBean.DataBean.SeatsBean> list) {
        this.context = context;

        this.list = parseData(list);

        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty map gives an empty list, so getCount returns 0; keys 12, 3 and 7 come out
     * ordered 3, 7, 12.
     */
    private ArrayList<Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>> parseData(Map<Integer, ZuoweihaoBean.DataBean.SeatsBean> data) {
        ArrayList<Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>> list;

        // 如果map的内容不为null。才进行开始操作。
        if (data != null && data.size() > 0) {
            // 获得map的entry集合，并创建ArrayList对象
            list = new ArrayList<Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>>(data.entrySet());
            // 开始做排序
            Collections.sort(list, new Comparator<Map.Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>>() {
                // Integer.compareTo compares by numeric value and cannot overflow the way
                // subtracting keys could; a null key would throw here.
                @Override
                public int compare(Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean> lhs, Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean> rhs) {
                    // 按key的数值做比较
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });
        } else {
            list = new ArrayList<Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean>>();
        }
        return list;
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
        // The position doubles as the row id, so ids are not stable across a new adapter with
        // different seats.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //设置数据
        Entry<Integer, ZuoweihaoBean.DataBean.SeatsBean> d = list.get(position);
        //初始化ViewHolder
        ViewHolder viewHolder = null;

        // Inflates a row only when no recycled view is given, and keeps its holder in the view's
        // tag so later calls skip findViewById.
        if (convertView == null) {
            // 初始化viewHolder对象
            viewHolder = new ViewHolder();

            // 开始布局
            convertView = inflater.inflate(R.layout.item_seat, null);
            viewHolder.seat_num = (TextView) convertView.findViewById(R.id.seat_num);
            // 保存到view中
            convertView.setTag(viewHolder);
        }else{
            // 直接取出viewHolder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The seat value must not be null, since its position string is read directly.
        viewHolder.seat_num.setText(d.getValue().getPositon_str());

        return convertView;
    }

    static
    class ViewHolder {
        TextView seat_num;
    }
}
