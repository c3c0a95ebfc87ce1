/*
 * Shows one purchased ticket from the my_ticket parcelable extra: movie and cinema names, booking
 * id, screen, time, seats, concessions, fee and total, plus the cinema's name and address looked
 * up by id. onCreate finds the views first, then sets up the title bar and fills in the views,
 * since both later steps write to them. The phone icon dials the looked-up cinema. The title bar's
 * share button opens a ShareDialog built from the ticket's movie fields.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.controller.CityControl;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.PhoneControl;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.model.MyTicketsBean;
import com.alnoren.view.ShareDialog;

import java.util.List;

public class MyTicketDetailActivity extends BaseActivity {
    private MyTicketsBean.DataBean.ListBean data;
    private TextView cinemaName;
    private TextView yanzhengma;
    private TextView cinemaAddress;
    private TextView taocan;
    private TextView fuwufei;
    private ImageView phone;
    private TextView zongjia;
    private TextView yingyuanxingqing_mingcheng;
    private TextView yingyuanxingqing_dizhi;
    private TextView seat;
    private TextView time;
    private TextView yingting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ticket_detail);
        // Taken as it comes from the intent; every later step reads it without a null check, so
        // callers must pass the my_ticket extra.
        data=getIntent().getParcelableExtra("my_ticket");
        initViews();
        initTitle();
        initData();
    }

    private void initData() {
        // The cinema_address view shows the cinema name, and the cinema_name view shows the movie
        // name.
        cinemaAddress.setText(data.getCinema_name());
        yanzhengma.setText(data.getVista_booking_id());
        cinemaName.setText(data.getMovie_name());
        yingting.setText(data.getSession().getScreen_name());
        time.setText(data.getSession().getDate()+"  "+data.getSession().getTime());
        seat.setText(seatText(data));
        taocan.setText(taocan(data));
        // Both amounts go through MoneyCalculate.getMoneyYuan and then get the localized yuan
        // suffix appended.
        fuwufei.setText(new MoneyCalculate().getMoneyYuan(data.getBooking_fee_value_cents())+getString(R.string.yuan));
        zongjia.setText(new MoneyCalculate().getMoneyYuan(data.getValue())+getString(R.string.yuan));
        // Declared final so the phone listener below can dial this same cinema's number.
        final CinemaBean cinemaByID = new CityControl().getCinemaByID(data.getCinema_id());
        yingyuanxingqing_mingcheng.setText(cinemaByID.getName());
        yingyuanxingqing_dizhi.setText(cinemaByID.getAddress());

        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneControl().tel(context, cinemaByID.getPhone_number());
            }
        });
    }

    /**
     * Joins the concession titles with single spaces, so titles A and B give "A B". A null or
     * empty list gives the R.string.wu text instead.
     */
    private String taocan(MyTicketsBean.DataBean.ListBean data) {
        String taocan=getString(R.string.wu);
        List<MyTicketsBean.DataBean.ListBean.ConcessionsBean> concessions=data.getConcessions();
        if(concessions!=null&&concessions.size()>0){
            int size=concessions.size();
            String list[]=new String[size];
            for(int i=0;i<size;i++){
               list[i]= concessions.get(i).getTitle();
            }
            taocan=TextUtils.join(" ",list);
        }
        return taocan;
    }

    /**
     * Each ticket becomes its row, the row label, its seat and the column label, and the tickets
     * are joined by spaces. For example, row 5 seat 8 gives "5" + row_text + "8" + column_text.
     * Null tickets give an empty string, and so does an empty list, since joining no parts yields
     * "".
     */
    private String seatText(MyTicketsBean.DataBean.ListBean data) {
        String seatText="";
        List<MyTicketsBean.DataBean.ListBean.TicketsBean> tickets=data.getTickets();
        String rowStr=getString(R.string.row_text);
        String column=getString(R.string.column_text);
        if(tickets!=null){
            String seats[]=new String[tickets.size()];
            int i=0;
            for(MyTicketsBean.DataBean.ListBean.TicketsBean t:tickets){
                String s=t.getRow()+rowStr+t.getSeat()+column;
                seats[i]=s;
                i++;
            }
            seatText= TextUtils.join(" ",seats);
        }
        return seatText;
    }

    private void initViews() {
        cinemaAddress=(TextView)findViewById(R.id.cinema_address);
        yanzhengma=(TextView)findViewById(R.id.yanzhengma);
        cinemaName=(TextView)findViewById(R.id.cinema_name);
        yingting=(TextView)findViewById(R.id.yingting);
        time=(TextView)findViewById(R.id.time);
        seat=(TextView)findViewById(R.id.seat);
        taocan=(TextView)findViewById(R.id.taocan);
        fuwufei=(TextView)findViewById(R.id.fuwufei);
        zongjia=(TextView)findViewById(R.id.zongjia);
        yingyuanxingqing_mingcheng=(TextView)findViewById(R.id.yingyuanxingqing_mingcheng);
        yingyuanxingqing_dizhi=(TextView)findViewById(R.id.yingyuanxingqing_dizhi);
        phone=(ImageView)findViewById(R.id.phone);
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.my_ticket));
        titlebar.showRight(true);
        titlebar.setShare();
        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click already runs on the UI thread, so runOnUiThread runs this block at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The share dialog takes a film detail bean, so the ticket's movie fields
                        // are copied into a new one.
                        FilmDetailBean.DataBean b=new FilmDetailBean.DataBean();
                        b.setTitle(data.getMovie_name());
                        b.setScore(data.getMovie_score());
                        b.setLaunch_time(data.getMovie_launch_time());
                        // The publish location is fixed to the R.string.dalu text for every ticket
                        // shared.
                        b.setPublish_location(getString(R.string.dalu));
                        b.setThumbnail(data.getMovie_thumbnail());
                        new ShareDialog(context).show(b);
                    }
                });
            }
        });
    }
}
