/*
 * Holds the member account reply: an envelope of data, error_code, msg and time, with data
 * carrying profile, card and balance fields plus a nested cinema. Every accessor only reads or
 * writes one field, so callers do all parsing of the text amounts and codes, and all null checks.
 * The nested CinemaBean is a separate type from model.CinemaBean even though the names match, so
 * the two are not interchangeable.
 */
package com.alnoren.model;

/**
 * 用户bean
 * The login and get_account reply. The raw JSON is also kept in SP "user".
 */
public class User {

    /**
     * Null until set; every account field is reached only through it, so check it before reading
     * them.
     */
    private DataBean data;
    private int error_code;
    private String msg;
    /**
     * Each reply class declares these same four fields itself, with no shared base type;
     * error_code and time are ints, so a missing value reads as 0.
     */
    private int time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The member's account.
     */
    public static class DataBean {

        /**
         * Kept as text, so compare ids with equals rather than ==.
         */
        private String member_id;
        private String nick_name;
        /**
         * "M", "F" or "".
         */
        private String gender;
        /**
         * Held as text, so leading zeros or a plus sign are not lost as they would be in a number.
         */
        private String mobile;
        /**
         * Held as text with no format enforced here; parse it before any date arithmetic.
         */
        private String date_of_birth;
        /**
         * Profile codes held as text; "0" means none.
         */
        private String job;
        /**
         * Like job, these are held as text codes and are not converted here.
         */
        private String house_hold_income;
        private String marital_status;
        private String education_level;
        private String national_id;
        private String avatar;
        /**
         * Points are text too, so they must be parsed before being added or compared as numbers.
         */
        private String point;
        private String card_number;
        /**
         * Balance and renewal price are integer cents held as text.
         */
        private String money;
        /**
         * Text, like date_of_birth; expiry and expiry_tip are separate booleans, so they can be
         * read without parsing this date.
         */
        private String expiry_date;
        /**
         * These booleans default to false when never set, so a missing value reads as not
         * renewable, not expired and no tip.
         */
        private boolean can_renew;
        private boolean expiry;
        private boolean expiry_tip;
        /**
         * Read it as cents like money: renew_money "9900" is 99.00 and a balance of "12345" is
         * 123.45, so after both are parsed the balance covers the price because 12345 >= 9900.
         */
        private String renew_money;
        /**
         * The type here resolves to the nested User.DataBean.CinemaBean below, since a member type
         * shadows model.CinemaBean inside this class; code outside must name it in full.
         */
        private CinemaBean cinema;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public void setDate_of_birth(String date_of_birth) {
            this.date_of_birth = date_of_birth;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getHouse_hold_income() {
            return house_hold_income;
        }

        public void setHouse_hold_income(String house_hold_income) {
            this.house_hold_income = house_hold_income;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getEducation_level() {
            return education_level;
        }

        public void setEducation_level(String education_level) {
            this.education_level = education_level;
        }

        public String getNational_id() {
            return national_id;
        }

        public void setNational_id(String national_id) {
            this.national_id = national_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getExpiry_date() {
            return expiry_date;
        }

        public void setExpiry_date(String expiry_date) {
            this.expiry_date = expiry_date;
        }

        public boolean isCan_renew() {
            return can_renew;
        }

        public void setCan_renew(boolean can_renew) {
            this.can_renew = can_renew;
        }

        public boolean isExpiry() {
            return expiry;
        }

        public void setExpiry(boolean expiry) {
            this.expiry = expiry;
        }

        public boolean isExpiry_tip() {
            return expiry_tip;
        }

        public void setExpiry_tip(boolean expiry_tip) {
            this.expiry_tip = expiry_tip;
        }

        public String getRenew_money() {
            return renew_money;
        }

        public void setRenew_money(String renew_money) {
            this.renew_money = renew_money;
        }

        public CinemaBean getCinema() {
            return cinema;
        }

        public void setCinema(CinemaBean cinema) {
            this.cinema = cinema;
        }

        /**
         * The member's usual cinema. Unlike model.CinemaBean, city is only the city id.
         */
        public static class CinemaBean {

            /**
             * All values, coordinates included, are text; nothing here trims or parses them.
             */
            private String id;
            private String name;
            private String address;
            private String phone_number;
            /**
             * Parse latitude and longitude to double before any distance math, for example
             * "31.2304" becomes 31.2304.
             */
            private String latitude;
            private String longitude;
            /**
             * Only an id here, so showing a city name needs a separate lookup from this id.
             */
            private String city;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }
}
