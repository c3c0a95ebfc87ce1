/*
 * Plain data holder for a film listing: a response envelope with data, an error code, a message
 * and a time, whose payload holds a typed list of films now showing and an untyped coming list.
 * Each ShowBean is a flat record of film attributes with getter and setter pairs and no logic.
 * Several attributes are declared as Object or List<?> rather than a concrete type, so their
 * element and value types are not fixed here, and callers must check them before casting. Getters
 * return the stored references directly, so changes to a returned list are visible through this
 * object.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 在映片单bean
 */

public class CinemaFilmbean {

    /**
     * Null when the payload is absent; check it before calling getShow or getComing.
     */
    private DataBean data;
    /**
     * A primitive int that reads 0 when unset.
     */
    private int error_code;
    private String msg;
    /**
     * A primitive int; a missing value reads as 0.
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
     * Groups the two film lists; either list can be null if the source omits it.
     */
    public static class DataBean {
        /**
         * The only list here with a concrete element type; each element is a ShowBean.
         */
        private List<ShowBean> show;
        /**
         * The element type is unspecified, so with Gson each element would come back as a generic
         * map, list, string, number or boolean rather than a ShowBean.
         */
        private List<?> coming;

        public List<ShowBean> getShow() {
            return show;
        }

        public void setShow(List<ShowBean> show) {
            this.show = show;
        }

        /**
         * Returns the stored list itself; callers must cast each element after checking its
         * runtime type.
         */
        public List<?> getComing() {
            return coming;
        }

        public void setComing(List<?> coming) {
            this.coming = coming;
        }

        /**
         * Flat film record; most attributes are strings, including numeric-looking ones, so the
         * class does no conversion or validation.
         */
        public static class ShowBean {

            /**
             * Kept as a String, so ids compare by text and not by numeric value.
             */
            private String id;
            private String film_ho_code;
            private String scheduled_film_id;
            private String thumbnail;
            private String thumbnail_big;
            /**
             * Declared as Object, so its runtime type depends on how the record was filled; check
             * it before casting.
             */
            private Object thumbnail_big_blur;
            /**
             * Also an Object, with the same need to check the type before use.
             */
            private Object detail_img;
            private String title;
            /**
             * Both publish location fields are Object-typed, unlike the other localized pairs,
             * which are String.
             */
            private Object publish_location;
            private Object publish_location_en;
            private String desc;
            /**
             * English variants of the text fields sit beside their default-language counterparts;
             * there is no logic here that picks one of the two.
             */
            private String title_en;
            private String desc_en;
            private String director;
            private String director_en;
            private String actors;
            private String actors_en;
            private String genre;
            private String genre_en;
            /**
             * Duration is text; any arithmetic needs parsing first.
             */
            private String duration;
            /**
             * Launch time is kept as raw text with no date parsing here.
             */
            private String launch_time;
            /**
             * Score is a String, so sorting by it sorts by text unless it is parsed first.
             */
            private String score;
            /**
             * Also text, even though the name suggests a count.
             */
            private String want;
            /**
             * Object-typed; a caller expecting a link string must check the runtime type first.
             */
            private Object video_url;
            /**
             * The only primitive attribute in the record; it reads false when the source leaves it
             * out.
             */
            private boolean my_want;
            /**
             * Object-typed, so its structure is not fixed by this class.
             */
            private Object my_comment;
            /**
             * List with an unspecified element type; elements need a type check before use.
             */
            private List<?> film_images;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFilm_ho_code() {
                return film_ho_code;
            }

            public void setFilm_ho_code(String film_ho_code) {
                this.film_ho_code = film_ho_code;
            }

            public String getScheduled_film_id() {
                return scheduled_film_id;
            }

            public void setScheduled_film_id(String scheduled_film_id) {
                this.scheduled_film_id = scheduled_film_id;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getThumbnail_big() {
                return thumbnail_big;
            }

            public void setThumbnail_big(String thumbnail_big) {
                this.thumbnail_big = thumbnail_big;
            }

            /**
             * Returns whatever object was stored, with no conversion.
             */
            public Object getThumbnail_big_blur() {
                return thumbnail_big_blur;
            }

            public void setThumbnail_big_blur(Object thumbnail_big_blur) {
                this.thumbnail_big_blur = thumbnail_big_blur;
            }

            public Object getDetail_img() {
                return detail_img;
            }

            public void setDetail_img(Object detail_img) {
                this.detail_img = detail_img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public Object getPublish_location() {
                return publish_location;
            }

            public void setPublish_location(Object publish_location) {
                this.publish_location = publish_location;
            }

            public Object getPublish_location_en() {
                return publish_location_en;
            }

            public void setPublish_location_en(Object publish_location_en) {
                this.publish_location_en = publish_location_en;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getTitle_en() {
                return title_en;
            }

            public void setTitle_en(String title_en) {
                this.title_en = title_en;
            }

            public String getDesc_en() {
                return desc_en;
            }

            public void setDesc_en(String desc_en) {
                this.desc_en = desc_en;
            }

            public String getDirector() {
                return director;
            }

            public void setDirector(String director) {
                this.director = director;
            }

            public String getDirector_en() {
                return director_en;
            }

            public void setDirector_en(String director_en) {
                this.director_en = director_en;
            }

            public String getActors() {
                return actors;
            }

            public void setActors(String actors) {
                this.actors = actors;
            }

            public String getActors_en() {
                return actors_en;
            }

            public void setActors_en(String actors_en) {
                this.actors_en = actors_en;
            }

            public String getGenre() {
                return genre;
            }

            public void setGenre(String genre) {
                this.genre = genre;
            }

            public String getGenre_en() {
                return genre_en;
            }

            public void setGenre_en(String genre_en) {
                this.genre_en = genre_en;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getLaunch_time() {
                return launch_time;
            }

            public void setLaunch_time(String launch_time) {
                this.launch_time = launch_time;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public String getWant() {
                return want;
            }

            public void setWant(String want) {
                this.want = want;
            }

            /**
             * The caller must check the returned value's type before treating it as text.
             */
            public Object getVideo_url() {
                return video_url;
            }

            public void setVideo_url(Object video_url) {
                this.video_url = video_url;
            }

            /**
             * Boolean getter, named in the is- form for a primitive boolean.
             */
            public boolean isMy_want() {
                return my_want;
            }

            public void setMy_want(boolean my_want) {
                this.my_want = my_want;
            }

            public Object getMy_comment() {
                return my_comment;
            }

            public void setMy_comment(Object my_comment) {
                this.my_comment = my_comment;
            }

            /**
             * Returns the stored list itself, which may be null; changes made through it affect
             * this record.
             */
            public List<?> getFilm_images() {
                return film_images;
            }

            /**
             * Stores the given list reference as is; later changes to that list show up through
             * getFilm_images.
             */
            public void setFilm_images(List<?> film_images) {
                this.film_images = film_images;
            }
        }
    }
}
