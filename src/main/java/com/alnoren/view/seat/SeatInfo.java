/*
 * Mutable bean pairing a row label with a list of Seat objects; both fields stay null until their
 * setters run, and getSeatList returns the same list object that setSeatList stored, so callers
 * share it.
 */
package com.alnoren.view.seat;

import java.util.ArrayList;

/**
 * 座位图的一排：排名（desc，无座位的排为""）和这一排的格子
 */
public class SeatInfo {

    private String desc;
    private ArrayList<Seat> seatList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<Seat> getSeatList() {
        return seatList;
    }

    public void setSeatList(ArrayList<Seat> seatList) {
        this.seatList = seatList;
    }
}
