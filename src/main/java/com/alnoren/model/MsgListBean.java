/*
 * Holds one page of the cinema's articles from the server: the common envelope of error code,
 * message and time, with data wrapping a list of articles, each with a title, time, summary, icon
 * and link.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 消息列表bean
 */
public class MsgListBean {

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
     * One page of the cinema's articles.
     */
    public static class DataBean {

        /**
         * null when the JSON has no list field; an empty page gives an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One article. link is the page opened on a tap.
         */
        public static class ListBean {

            private String title;
            /**
             * Text in the server's own format; nothing here parses it.
             */
            private String time;
            /**
             * A short text about the article, separate from the full page at link.
             */
            private String desc;
            private String icon;
            /**
             * Full address as text; nothing here checks that it is well formed.
             */
            private String link;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }
        }
    }
}
