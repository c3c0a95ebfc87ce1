/*
 * Request URLs for the server API, each built from the common prefix url. Entries with %1$s, %2$s
 * and so on are String.format templates whose positional arguments fill path segments or query
 * values in the order of their numbers. Entries without placeholders are used as they stand.
 */
package com.alnoren.constants;

public class Domains {

    /**
     * 通用url前缀
     */
    public static final String url = "http://newweb.cinema.example";
    /**
     * 上传头像
     */
    public static final String upload_user_image = url + "/api/iaccount/upload_avatar";
    /**
     * 图片url前缀
     */
    public static final String image_prefix = "";
    /**
     * 切换语言
     */
    public static final String language_change = url + "/api/ilang/update/%1$s";
    /**
     * 获取app配置
     */
    public static final String app_config = url + "/api/idata/config";
    /**
     * 获取app广告
     */
    public static final String app_ad = url + "/api/ibanner/app_open_tips";
    /**
     * android版本检测
     */
    public static final String app_upgrade = url + "/api/idata/app_andriod_version_check/%1$s";
    /**
     * 获取手机验证码url
     */
    public static final String yanzhengma = url + "/api/isecurity/sms_captcha?mobile=%1$s";
    /**
     * 无卡注册url
     */
    public static final String register_no_card = url + "/api/iregister/create_member/%1$s?username=%2$s&password=%3$s&security_code=%4$s&mobile=%5$s";
    /**
     * 有卡注册url
     */
    public static final String register_card = url + "/api/iregister/create_member_with_card/?card_number=%1$s&mobile=%2$s&password=%3$s&security_code=%4$s&username=%5$s";
    /**
     * 消息列表
     */
    public static final String msg_list = url + "/api/idata/get_articles/%1$s/%2$s/%3$s";
    /**
     * 个人信息获取
     */
    public static final String userinfo = url + "/api/iaccount/get_account/%1$s";
    /**
     * 修改个人信息
     */
    public static final String xiugaigerenxinxi = url + "/api/iaccount/update_account?";
    /**
     * 修改密码
     */
    public static final String xiugaimima = url + "/api/iaccount/update_password?new_password=%1$s";
    /**
     * 登录url
     */
    public static final String login = url + "/api/iaccount/login?username=%1$s&password=%2$s";
    /**
     * 判断登录
     */
    public static final String login_status = url + "/api/iaccount/is_login";
    /**
     * 登出
     */
    public static final String loginout = url + "/api/iaccount/logout";
    /**
     * 帐单
     */
    public static final String zhangdan = url + "/api/iaccount/get_transactions";
    /**
     * 重置密码
     */
    public static final String reset_password = url + "/api/iaccount/reset_password?card_number=%1$s&new_password=%2$s&security_code=%3$s";
    /**
     * 用户签到
     */
    public static final String checkin = url + "/api/iaccount/book_in";
    /**
     * 判断用户是否签到
     */
    public static final String checkin_status = url + "/api/iaccount/check_today_book_in";
    /**
     * 充值
     */
    public static final String chongzhi = url + "/api/iaccount/recharge?type=%1$s&money=%2$s";
    /**
     * 会员续费
     */
    public static final String xufei = url + "/api/iaccount/renewals";
    /**
     * 用户电影票
     */
    public static final String my_film_ticket = url + "/api/iaccount/get_history/%1$s/%2$s";
    /**
     * 获取所有影院
     */
    public static final String all_film_address = url + "/api/icinema/all?longitude=%1$s&latitude=%2$s";
    /**
     * 影院在售电影
     */
    public static final String cinema_films = url + "/api/imovie/sell_films/%1$s";
    /**
     * 电影详情
     */
    public static final String film_detail = url + "/api/imovie/details/%1$s";
    /**
     * 影院电影排期
     */
    public static final String film_paiqi = url + "/api/imovie/sessions/%1$s";
    /**
     * 电影排期座位图
     */
    public static final String zuoweitu = url + "/api/imovie/get_seat_plan/%1$s/%2$s";
    /**
     * 用户锁定选好的座位
     */
    public static final String suozuo = url + "/api/iticket/add_tickets/%1$s/%2$s";
    /**
     * 用户选座位后添加卖品
     */
    public static final String tianjiamaipin = url + "/api/iticket/add_concessions/%1$s/%2$s";
    /**
     * 用户当前订单
     */
    public static final String dangqiandingdan = url + "/api/iticket/get_current_order";
    /**
     * 用户选座位后查看订单
     */
    public static final String chaxundingdan = url + "/api/iticket/get_order/%1$s";
    /**
     * 取消订单
     */
    public static final String quxiaodingdan = url + "/api/iticket/cancel_order/";
    /**
     * 完成订单
     */
    public static final String wangchendingdan = url + "/api/iticket/complete_order";
    /**
     * 测试订单退款
     */
    public static final String tuikuan = url + "/api/iticket/refund_test_order/%1$s";
    /**
     * 用户优惠卷
     */
    public static final String wodeyouhuijuan_weishiyong = url + "/api/ivoucher/get_vouchers_available/%1$s/%2$s";
    /**
     * 用户已使用优惠卷
     */
    public static final String wodeyouhuijuan_yishiyong = url + "/api/ivoucher/get_vouchers_redeem_list/%1$s/%2$s";
    /**
     * 用户过期的优惠卷
     */
    public static final String wodeyouhuijuan_yiguoqi = url + "/api/ivoucher/get_vouchers_expired_list/%1$s/%2$s";
    /**
     * 用户添加优惠卷
     */
    public static final String tianjiayouhuijuan = url + "/api/ivoucher/add_voucher/?voucher_code=%1$s";
    /**
     * 用户使用优惠卷
     */
    public static final String shiyongyouhuijuan = url + "/api/ivoucher/use_vouchers";
    /**
     * 更换账号常规影城
     */
    public static final String changquyingcheng = url + "/api/iaccount/update_cinema/%1$s";
    /**
     * 获取各城市影城列表
     */
    public static final String yingchengliebiao = url + "/api/icinema/get_cinemas_in_citys?longitude=%1$s&latitude=%2$s";
    /**
     * 通过位置获取影院列表
     */
    public static final String near_cinema = url + "/api/icinema/get_near_by?longitude=%1$s&latitude=%2$s";
    /**
     * 影院地图信息
     */
    public static final String yingchengditu = url + "//app/page/map/%1$s";
    /**
     * 影院详情
     */
    public static final String yingyuanxiangqing = url + "/app/page/cinema/%1$s";
    /**
     * 影院卖品
     */
    public static final String yingchengmaipin = url + "/api/imovie/get_concession_items/%1$s";
    /**
     * 意见提交
     */
    public static final String yijiantijiao = url + "/api/idata/add_suggestion?email=%1$s&title=%2$s&content=%3$s";
    /**
     * 提交评论
     */
    public static final String commit_comment = url + "/api/imovie/add_comments/%1$s?score=%2$s&content=%3$s";
    /**
     * 评论列表
     */
    public static final String comment_list = url + "/api/imovie/get_comments/%1$s/%2$s/%3$s";
    /**
     * 支付结果查询
     */
    public static final String zhifuzhuangtai = url + "/api/ipayment/check_payment/%1$s";
}
