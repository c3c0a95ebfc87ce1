/*
 * Checks the shared city and cinema state behind the city picker, the cinema list and the home
 * screen. The cinemas helper expands short specs into the server's JSON. Gson parses that JSON,
 * and the result goes into MApplication's cinema list. Each test then reads that list through a
 * freshly built CityControl or UserCinemaControl. The current-cinema test also sets the user and
 * the selected cinema on MApplication between its checks. Its expectations therefore depend on the
 * order of those setter calls.
 */
package com.alnoren.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alnoren.MApplication;
import com.alnoren.constants.Domains;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules the city picker, the cinema list and the home screen rest on: one cell per city in
 * pinyin order, the default city "1", and the order in which the current cinema is chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class CityControlTest {

    /** One cinema as the server sends it: "id:name:cityId:cityName". */
    private static String cinema(String spec) {
        // Expects exactly four colon-separated fields. Fewer fields throw
        // ArrayIndexOutOfBoundsException, and a name containing ':' would shift every later field.
        // Latitude and longitude are the same for every cinema built here.
        String[] p = spec.split(":");
        return "{\"id\":\"" + p[0] + "\",\"name\":\"" + p[1] + "\",\"latitude\":\"39.9\",\"longitude\":\"116.4\","
                + "\"city\":{\"id\":\"" + p[2] + "\",\"name\":\"" + p[3] + "\"}}";
    }

    private static void cinemas(String... specs) {
        List<String> json = new ArrayList<>();
        for (String s : specs) {
            json.add(cinema(s));
        }
        // Wraps the objects into one JSON array. The anonymous TypeToken keeps the generic
        // List<CinemaBean> type for Gson. The parsed list goes to MApplication, which is where the
        // controls below read it.
        MApplication.setAllCity(new Gson().<List<CinemaBean>>fromJson("[" + String.join(",", json) + "]",
                new TypeToken<List<CinemaBean>>() {
                }.getType()));
    }

    @Test
    public void citiesAreOnePerCityInPinyinOrderWithChangAndChongUnderC() {
        // Seven cinemas in six cities. 北京 appears twice (cinemas c and f), and the expected list
        // keeps only c, the first one seen. Both C cities keep their input order, 重庆 before 长沙.
        cinemas("1:a:2:上海", "2:b:5:重庆", "3:c:1:北京", "4:d:6:长沙", "5:e:3:广州", "6:f:1:北京", "7:g:7:澳门");
        List<String> names = new ArrayList<>();
        for (CinemaBean c : new CityControl().getAllCity()) {
            // Pairs each city with its cinema name, so the assertion also shows which cinema
            // stands for each city.
            names.add(c.getCity().getName() + c.getName());
        }
        assertEquals("[澳门g, 北京c, 重庆b, 长沙d, 广州e, 上海a]", names.toString());
    }

    @Test
    public void defaultCityIsTheFirstCinemaOfCityOne() {
        cinemas("3:浦东:2:上海", "7:海淀:1:北京", "8:朝阳:1:北京");
        CityControl control = new CityControl();
        // The default is the first cinema of city "1" (7), not the first cinema overall (3, in
        // city "2").
        assertEquals("7", control.getDefaultCity().getId());
        assertEquals("北京", control.getCityNameByID("1"));
        // Both 海淀 and 朝阳 belong to city "1".
        assertEquals(2, control.getCinemasByCityID("1").size());

        // With no cinema in city "1" left, there is no default, so getDefaultCity returns null.
        cinemas("3:浦东:2:上海");
        assertNull(new CityControl().getDefaultCity());
    }

    @Test
    public void currentCinemaIsTheChosenOneThenTheMembersThenNone() {
        cinemas("3:浦东:2:上海", "7:海淀:1:北京");
        UserCinemaControl control = new UserCinemaControl();
        // With no member and no chosen cinema, the id and name read "0", and the city falls back
        // to "1".
        assertEquals("0", control.getCurrentCinemaID());
        assertEquals("0", control.getCinemaName());
        assertEquals("1", control.getCityID());
        // a member with no usual cinema yet has the default city too
        MApplication.setUser(new Gson().fromJson("{\"error_code\":0,\"data\":{}}", User.class));
        assertEquals("1", control.getCityID());

        // The member's usual cinema gives its city as a plain id string, not as a city object.
        MApplication.setUser(new Gson().fromJson("{\"error_code\":0,\"data\":{\"cinema\":{\"id\":\"3\","
                + "\"name\":\"浦东\",\"address\":\"世纪大道\",\"phone_number\":\"021\",\"city\":\"2\"}}}", User.class));
        assertEquals("3", control.getCurrentCinemaID());
        assertEquals("浦东", control.getCinemaName());
        assertEquals("世纪大道", control.getCinemaAddress());
        assertEquals("2", control.getCityID());

        // A cinema picked from the shared list takes precedence over the member's usual cinema.
        // All three values switch to cinema 7 in city "1".
        MApplication.setUserSelectCinema(new CityControl().getCinemaByID("7"));
        assertEquals("7", control.getCurrentCinemaID());
        assertEquals("海淀", control.getCinemaName());
        assertEquals("1", control.getCityID());
    }

    @Test
    public void usualCinemaUrlCarriesTheCinemaId() {
        // The pattern takes the cinema id as its single format argument, after the API path under
        // Domains.url.
        assertEquals(Domains.url + "/api/iaccount/update_cinema/3", String.format(Domains.changquyingcheng, "3"));
    }
}
