/*
 * Sample credentials, media and site addresses for demo screens, plus randomPic, which picks one
 * of the sample picture URLs at random.
 */
package com.alnoren.constants;

import java.util.Random;

public class DemoResource {

    public static final String demo_username="13800000000";
    public static final String demo_password="DEMO_PASSWORD";

    //示例图片资源
    public static String[] pics = {"http://p2.wmpic.me/article/2016/03/19/1458367711_GpOvzHwr.jpg",
            "http://p3.wmpic.me/article/2016/03/19/1458367712_sEiiLsWR.jpg",
            "http://p3.wmpic.me/article/2016/03/19/1458367712_itfdMwZx.jpg"};

    public static String video_url = "http://resupload.xueda.com/upload/aa15ac3e-a5c5-41a6-add7-bbc8657c3695/Y26aeRVZ37bv.mp4";
    public static String website = "https://www.baidu.com";
    public static String weixinshareImg = "http://newweb.cinema.example//uploads/image/20160518/20160518090026_23548.jpg";
    public static String domain = "http://www.cinema.example";

    /**
     *获取随机图片url
     *@return
     */
    public static String randomPic(){
        int length = pics.length;
        Random random = new Random();
        // nextInt(length) returns 0 to length - 1, so with three entries the index is 0, 1 or 2;
        // an empty array would make nextInt throw.
        int i = random.nextInt(length);
        return pics[ i];
    }
}
