/*
 * Holds one page of film reviews from the server: the common envelope of error code, message and
 * time, with data wrapping a list of reviews, each carrying the writer's nick name and avatar, a
 * score, the text and a time.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 影评列表bean
 */
public class CommentListBean {

    /**
     * null when the JSON has no data object.
     */
    private DataBean data;
    private int error_code;
    private String msg;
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
     * One page of reviews.
     */
    public static class DataBean {

        /**
         * null when the JSON has no list field; an empty array gives an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One review: the writer, the score out of 10 and the text.
         */
        public static class ListBean {

            private String nick_name;
            private String avatar;
            /**
             * Text, not a number: a score of 8 out of 10 arrives as "8" and needs Integer.parseInt
             * before use; that call throws on empty or null text.
             */
            private String score;
            private String content;
            /**
             * Time of the review as the server formats it; nothing here parses it.
             */
            private String time;

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
