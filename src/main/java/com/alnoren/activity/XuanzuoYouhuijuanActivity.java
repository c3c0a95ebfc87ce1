/*
 * Lets the user pick a voucher for a seat order from a list passed in the intent. At most
 * maxselect vouchers can be selected, and each change is posted on the default EventBus as an
 * index and a selected flag. The list items themselves hold the selection state, which the count
 * and the last-selected index track. Picking a new voucher first clears the previous one, then
 * closes the screen. The title's right button instead closes the seat screen through an event and
 * opens the user's voucher list.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.adapter.XuanzeYouHuiJuanAdapter;
import com.alnoren.model.ZuoweihaoBean;
import com.alnoren.model.eventbusmodel.CloseZuoweiActiviy;
import com.alnoren.model.eventbusmodel.XuanzuoyouhuiquanSelectBean;
import com.alnoren.utils.TLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XuanzuoYouhuijuanActivity extends BaseActivity {

    private ListView lv_youhuijuan;
    private TextView youhui_btn;
    private XuanzeYouHuiJuanAdapter youhuijuanAdapter;
    private List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list;
    /**
     * Most vouchers that may be selected at once. The click handler only works for a limit of 1,
     * since cancel clears a single previous index.
     */
    private int maxselect=1;
    private int selectYouhuijuanCount=0;
    /**
     * Index of the selected voucher, or -1 when none is selected.
     */
    private int lastSelectIndex=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youhuijuan);
        initTitle();
       // The preselected state comes from each voucher's userSelect flag, where 1 means selected.
       list= getIntent().getParcelableArrayListExtra("xuanzuo_youhuiquan");
        int count=0;
        int index=0;
       // If several are preselected, count holds all of them and lastSelectIndex keeps only the
       // last one.
       for(ZuoweihaoBean.DataBean.AvalibleVoucherBean voucher:list){
           if(voucher.getUserSelect()==1){
               count++;

           }
           if(voucher.getUserSelect()==1){
              lastSelectIndex=index;
           }
           index++;
       }

        selectYouhuijuanCount=count;
        lv_youhuijuan = (ListView)findViewById(R.id.lv_youhuijuan);
        youhui_btn = (TextView)findViewById(R.id.youhui_btn);
        setOnClick();
        setAdapter();
    }

    private void setAdapter() {
        youhuijuanAdapter = new XuanzeYouHuiJuanAdapter(context,list);
        lv_youhuijuan.setAdapter(youhuijuanAdapter);
        lv_youhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZuoweihaoBean.DataBean.AvalibleVoucherBean d=  list.get(position);
                int userSelect=d.getUserSelect();
                // Tapping a selected voucher deselects it and reports it, and the screen stays
                // open.
                if(userSelect==1){
                    d.setUserSelect(0);
                    selectYouhuijuanCount--;
                    lastSelectIndex=-1;
                    XuanzuoyouhuiquanSelectBean selectEvent=new XuanzuoyouhuiquanSelectBean();
                    selectEvent.setIndex(position);
                    selectEvent.setSelectAble(false);
                    EventBus.getDefault().post(selectEvent);
                } else{
                    // Example: voucher 2 is selected and voucher 4 is tapped. cancel clears 2 and
                    // drops the count from 1 to 0, so the check passes, voucher 4 becomes selected
                    // and the screen closes.
                    cancel();
                    if(selectYouhuijuanCount>=maxselect){

                        // Reached only if the count still holds the limit after cancel, such as
                        // when several vouchers were preselected.
                        TLog.showToast(context,context.getString(R.string.zuiduozhinengxuanze, maxselect));
                        return;
                    }
                    lastSelectIndex=position;
                    d.setUserSelect(1);
                    selectYouhuijuanCount++;
                    XuanzuoyouhuiquanSelectBean selectEvent=new XuanzuoyouhuiquanSelectBean();
                    selectEvent.setIndex(position);
                    selectEvent.setSelectAble(true);
                    EventBus.getDefault().post(selectEvent);
                    finish();
                }
                youhuijuanAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Deselects the voucher at lastSelectIndex and posts its deselect event. It leaves
     * lastSelectIndex as it is, and the caller then overwrites it with the new selection.
     */
    private void cancel() {
        if(lastSelectIndex!=-1){
            ZuoweihaoBean.DataBean.AvalibleVoucherBean d=  list.get(lastSelectIndex);
            int userSelect=d.getUserSelect();
            d.setUserSelect(0);
            selectYouhuijuanCount--;
            XuanzuoyouhuiquanSelectBean selectEvent=new XuanzuoyouhuiquanSelectBean();
            selectEvent.setIndex(lastSelectIndex);
            selectEvent.setSelectAble(false);
            EventBus.getDefault().post(selectEvent);
        }
    }

    private void setOnClick() {
        youhui_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTitle(){
        titlebar.setTitle(getString(R.string.xuanzeyouhuiquan));
        titlebar.setXuanzeyouhuijuan();
        titlebar.showRight(true);
        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the close event for the seat screen before opening the user's voucher
                // list, then closes itself.
                EventBus.getDefault().post(new CloseZuoweiActiviy());
                Intent i = new Intent(context, MyYouhuiquanFromZuoweiActivity.class);
                startActivity(i);
                finish();
            }
        });
    }
}
