package com.alnoren.model.eventbusmodel;

import com.alnoren.model.CinemaBean;

/**
 * 定位城市与当前城市不同,提示切换影城
 * Carries the located nearest cinema the user may switch to.
 */
public class ChangeCity {
    private CinemaBean cinema;

    public ChangeCity(CinemaBean cinema) {
        this.cinema = cinema;
    }

    public CinemaBean getCinema() {
        return cinema;
    }
}
