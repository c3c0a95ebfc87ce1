/*
 * Holds the server's answer for one film's details: the common envelope of error code, message and
 * time, with data carrying the film's texts, pictures, trailer address, the member's own review
 * and a list of stills. The stills are Parcelable so the list can be handed between screens in a
 * Bundle, while the rest stays plain fields filled by JSON parsing or by setters. Every value
 * other than the nested objects is text.
 */
package com.alnoren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 影片详情bean
 */
public class FilmDetailBean {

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
     * Film details. Built by hand too, from a ticket's movie fields, for sharing.
     */
    public static class DataBean {

        private String film_ho_code;
        private String title;
        /**
         * Second title line, kept alongside title rather than merged into it.
         */
        private String title_second;
        /**
         * An integer out of 10 held as text.
         */
        private String score;
        /**
         * feature and genre are separate strings from the server; neither is split into a list
         * here.
         */
        private String feature;
        private String genre;
        private String publish_location;
        /**
         * Text in the server's format; no unit is fixed here, so callers show it as given.
         */
        private String duration;
        private String launch_time;
        private String director;
        /**
         * One string for all actors, not a list.
         */
        private String actors;
        private String desc;
        private String video_url;
        /**
         * Three picture addresses of different sizes are kept apart; each may be null when the
         * JSON leaves it out.
         */
        private String detail_img;
        private String thumbnail_big;
        private String thumbnail;
        /**
         * null when the member has not reviewed the film.
         */
        private MyCommentBean my_comment;
        /**
         * null when the JSON has no film_images array; an empty array gives an empty list, which
         * can still be passed on as a Parcelable list.
         */
        private List<FilmImagesBean> film_images;

        public String getFilm_ho_code() {
            return film_ho_code;
        }

        public void setFilm_ho_code(String film_ho_code) {
            this.film_ho_code = film_ho_code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_second() {
            return title_second;
        }

        public void setTitle_second(String title_second) {
            this.title_second = title_second;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getFeature() {
            return feature;
        }

        public void setFeature(String feature) {
            this.feature = feature;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getPublish_location() {
            return publish_location;
        }

        public void setPublish_location(String publish_location) {
            this.publish_location = publish_location;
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

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getActors() {
            return actors;
        }

        public void setActors(String actors) {
            this.actors = actors;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getDetail_img() {
            return detail_img;
        }

        public void setDetail_img(String detail_img) {
            this.detail_img = detail_img;
        }

        public String getThumbnail_big() {
            return thumbnail_big;
        }

        public void setThumbnail_big(String thumbnail_big) {
            this.thumbnail_big = thumbnail_big;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public MyCommentBean getMy_comment() {
            return my_comment;
        }

        public void setMy_comment(MyCommentBean my_comment) {
            this.my_comment = my_comment;
        }

        public List<FilmImagesBean> getFilm_images() {
            return film_images;
        }

        public void setFilm_images(List<FilmImagesBean> film_images) {
            this.film_images = film_images;
        }

        /**
         * The logged-in member's own review, or null.
         */
        public static class MyCommentBean {

            private String content;
            /**
             * Score is text, as on the film; a review scored 7 holds "7".
             */
            private String score;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }

        /**
         * One still of the film. Parcelable so the list can go to the picture screen.
         */
        public static class FilmImagesBean implements Parcelable {

            private String small_url;

            /**
             * Public no-argument constructor for JSON parsing and setters; the Parcel constructor
             * below serves CREATOR alone.
             */
            public FilmImagesBean() {
            }

            /**
             * Reads small_url back in the order writeToParcel wrote it; with one field the order
             * is trivial, but any new field must be written and read at the same position in both
             * methods.
             */
            protected FilmImagesBean(Parcel in) {
                small_url = in.readString();
            }

            public String getSmall_url() {
                return small_url;
            }

            public void setSmall_url(String small_url) {
                this.small_url = small_url;
            }

            /**
             * 0 because no file descriptors are held.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeString accepts null, so a still without small_url round-trips as null.
                dest.writeString(small_url);
            }

            /**
             * Android finds this field by its exact name CREATOR when unparceling; renaming it or
             * making it non-static breaks reading the list back.
             */
            public static final Creator<FilmImagesBean> CREATOR = new Creator<FilmImagesBean>() {
                @Override
                public FilmImagesBean createFromParcel(Parcel in) {
                    // Delegates to the protected Parcel constructor so the field order stays
                    // defined in one place beside writeToParcel.
                    return new FilmImagesBean(in);
                }

                @Override
                public FilmImagesBean[] newArray(int size) {
                    // Gives an array of nulls of the requested length, filled by the Parcel as it
                    // reads.
                    return new FilmImagesBean[size];
                }
            };
        }
    }
}
