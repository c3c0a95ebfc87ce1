/*
 * Derives city and cinema lookups from the cinema list that MApplication holds. Each CinemaBean
 * carries its city, so getAllCity reduces the list to one cinema per city id and sorts the result
 * by the first pinyin letter of the city name. The other methods scan the same list by city id or
 * cinema id. The list is fetched once, in the constructor.
 */
package com.alnoren.controller;

import com.alnoren.MApplication;
import com.alnoren.model.CinemaBean;
import com.alnoren.utils.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class CityControl {

    List<CinemaBean> cinemas;

    public CityControl(){
        // Captures the list once; cinemas loaded later are not seen by this instance.
        this.cinemas= MApplication.getAllCity();
    }

    /**
     * Keeps the first cinema found for each city id, so for cinemas in cities 1, 2, 1 the result
     * holds the first two. If the list is null, an empty list is returned.
     */
    public List<CinemaBean> getAllCity(){
        List<CinemaBean> allCity=new ArrayList<>();
        if(cinemas!=null){
            List<Integer> ids=new ArrayList<>();
            for(int i=0;i<cinemas.size();i++){
                CinemaBean c = cinemas.get(i);
                // City ids are compared as Integers, so an id that is not a number throws
                // NumberFormatException.
                Integer id = Integer.valueOf(c.getCity().getId());
                if(!ids.contains(id)){
                    allCity.add(c);
                    ids.add(id);
                }
            }
        }
        // Sorts allCity in place; the value paixuCity returns, null, is not used.
        paixuCity(allCity);
        return allCity;
    }

    //    按城市名拼音首字母排序
    private List<CinemaBean> paixuCity(List<CinemaBean> city) {
        // Uppercase output with tone numbers, so a character such as 北 yields readings like
        // "BEI3", and only its first letter, B, is kept.
        final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);

        Collections.sort(city, new Comparator<CinemaBean>() {
            public int compare(CinemaBean lhs, CinemaBean rhs) {
                String c1=lhs.getCity().getName();
                String c2=rhs.getCity().getName();
                String cc1=null;
                String cc2=null;
                try {
                    // Only the first letter of the first reading of the first character counts, so
                    // cities sharing an initial compare equal and keep their order, because
                    // Collections.sort is stable. For a character with no pinyin, such as a Latin
                    // letter, the library returns null, and indexing it throws.
                    cc1="" + PinyinHelper.toHanyuPinyinStringArray(c1.charAt(0), format)[0]
                            .toUpperCase().charAt(0);
                    cc2="" + PinyinHelper.toHanyuPinyinStringArray(c2.charAt(0), format)[0]
                            .toUpperCase().charAt(0);

                    // Names starting with 长 or 重 are always sorted under C, whatever reading the
                    // library lists first.
                    cc1=other(c1, cc1);
                    cc2=other(c2, cc2);
                    TLog.saveLog(cc1+"----+++++"+cc2);
                    return cc1.compareTo(cc2);
                } catch (Exception e) {
                    e.printStackTrace();
                    cc1="" + c1.charAt(0);
                    cc2="" + c2.charAt(0);
                    cc1=other(c1, cc1);
                    cc2=other(c2, cc2);
                    TLog.saveLog(cc1+"----+++++"+cc2);
                    return cc1.compareTo(cc2);
                }
            }
        });
        return null;
    }

    private String other(String source,String o){
        if(source.startsWith("长"))
            o="C";
        else if(source.startsWith("重"))
            o="C";
        return o;
    }


    /**
     * Description:获取默认城市
     */
    public CinemaBean getDefaultCity(){
        // City id "1" is the default; when no cinema has that city id the method returns null.
        String cityID="1";
        List<CinemaBean> cinemasByCityID = getCinemasByCityID(cityID);
        if(cinemasByCityID.size()>0) return cinemasByCityID.get(0);
        else return null;
    }



    /**
     *根据城市ID获取城市影院
     *@param cityID：城市ID
     *@return
     */
    public List<CinemaBean> getCinemasByCityID(String cityID){
        List<CinemaBean> cc=new ArrayList<>();
        // Expects cinemas to be non-null; unlike getAllCity, this method and the two lookups below
        // do not check for it.
        for(CinemaBean c:cinemas){
            String id = c.getCity().getId();
            if(cityID.equals(id)){
                cc.add(c);
            }
        }
        return cc;
    }

    /**
     * Description:根据城市ID获取城市名称
     */
    public String getCityNameByID(String cid){
        // Returns an empty string when no cinema belongs to city cid.
        String name="";
        for(CinemaBean c:cinemas){
            String id = c.getCity().getId();
            if(cid.equals(id)){
                name=c.getCity().getName();
                break;
            }
        }
        return name;
    }

    /**
     * Description:根据影院ID获取影院
     */
    public CinemaBean getCinemaByID(String cid){
        CinemaBean r=null;
        for(CinemaBean c:cinemas){
            String id = c.getId();
            // Calls equals on each cinema's own id, so every cinema must have a non-null id;
            // returns null when none matches.
            if(id.equals(cid)){
                r= c;
                break;
            }
        }
        return r;
    }
}
