/*
 * Reports the current cinema's ID, city, name, address and phone. A cinema the user has selected,
 * held in MApplication, always wins over the cinema stored in the logged-in user's data. The ID,
 * name, address and phone getters return "0" when neither source has a cinema. getCityID instead
 * falls back to CityControl's default city. The selection is a CinemaBean and the login cinema a
 * User.DataBean.CinemaBean, so each branch reads its own type.
 */
package com.alnoren.controller;

import com.alnoren.MApplication;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.User;

public class UserCinemaControl {
    public String getCurrentCinemaID() {

        User user = MApplication.getLoginUser();

        // Stays "0" when there is no selection and the user, its data or its cinema is null.
        String s = "0";

        if (MApplication.getUserSelectCinema() == null) {
            if (user != null && user.getData() != null && user.getData().getCinema() != null) {
                User.DataBean.CinemaBean c = user.getData().getCinema();
                // Appending "" turns the login cinema's id into a String, while the selected
                // cinema's getId is returned as is.
                s = c.getId() + "";
            }

        } else {
            CinemaBean c = MApplication.getUserSelectCinema();
            s = c.getId();
        }

        return s;
    }

    /**
     * Lookup order: the selected cinema's city, then the user's cinema city, then CityControl's
     * default city.
     */
    public String getCityID() {
        // The selected cinema holds a city object whose id is read, whereas the login cinema's
        // getCity value is returned directly as the city ID.
        if (MApplication.getUserSelectCinema() != null) {
            return MApplication.getUserSelectCinema().getCity().getId();
        } else {

            User user = MApplication.getLoginUser();
            if(user!=null && user.getData()!=null && user.getData().getCinema()!=null) {
                return user.getData().getCinema().getCity();
            }else{
                // Reached only when there is neither a selection nor a login cinema.
                return new CityControl().getDefaultCity().getCity().getId();
            }
        }
    }

    public String getCinemaName() {

        User user = MApplication.getLoginUser();

        // Same order and "0" fallback as getCurrentCinemaID, as in getCinemaAddress and
        // getCinemaPhone.
        String s = "0";

        if (MApplication.getUserSelectCinema() == null) {
            if (user != null && user.getData() != null && user.getData().getCinema() != null) {
                User.DataBean.CinemaBean c = user.getData().getCinema();
                s = c.getName();
            }

        } else {
            CinemaBean c = MApplication.getUserSelectCinema();
            s = c.getName();
        }

        return s;
    }

    public String getCinemaAddress() {
        User user = MApplication.getLoginUser();

        String s = "0";

        if (MApplication.getUserSelectCinema() == null) {
            if (user != null && user.getData() != null && user.getData().getCinema() != null) {
                User.DataBean.CinemaBean c = user.getData().getCinema();
                s = c.getAddress();
            }

        } else {
            CinemaBean c = MApplication.getUserSelectCinema();
            s = c.getAddress();
        }

        return s;
    }

    public String getCinemaPhone() {
        User user = MApplication.getLoginUser();

        String s = "0";

        if (MApplication.getUserSelectCinema() == null) {
            if (user != null && user.getData() != null && user.getData().getCinema() != null) {
                User.DataBean.CinemaBean c = user.getData().getCinema();
                s = c.getPhone_number();
            }

        } else {
            CinemaBean c = MApplication.getUserSelectCinema();
            s = c.getPhone_number();
        }

        return s;
    }
}
