package com.alnoren.model.eventbusmodel;

/**
 * 注册时选择的影城
 * "Film" here means the cinema: its id and name.
 */
public class RegisterFilm {
    private int filmID;
    private String filmName;

    public int getFilmID() {
        return filmID;
    }

    public void setFilmID(int filmID) {
        this.filmID = filmID;
    }

    public String getFilmName() {
        return filmName;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }
}
