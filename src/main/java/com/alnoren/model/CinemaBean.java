/*
 * Describes one cinema as parsed from JSON, with a nested city and a list of feature tags. Every
 * scalar value is kept as a string, so callers parse the numbers they need and must allow for null
 * or empty text.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 影城bean
 * One cinema of the city list. Also kept as JSON in SP "user_select_cinema".
 */
public class CinemaBean {

    /**
     * Numbers arrive as text: id is an integer, latitude and longitude are doubles and
     * distance is a float that may be empty.
     */
    private String id;
    private String name;
    private String address;
    private String phone_number;
    /**
     * Parsing needs Double.parseDouble, e.g. "31.23" gives 31.23; it throws NumberFormatException
     * on empty or malformed text.
     */
    private String latitude;
    private String longitude;
    /**
     * Float.parseFloat on an empty distance throws, so check for empty before parsing.
     */
    private String distance;
    /**
     * null when the JSON has no city object.
     */
    private CityBean city;
    /**
     * Each tag is wrapped twice, Feature then FeatureBean, so a name is read as
     * getFeatures().get(i).getFeature().getName(); any level may be null.
     */
    private List<Feature> features;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    /**
     * The city the cinema is in. id holds an integer.
     */
    public static class CityBean {

        /**
         * Text holding an integer, as with the cinema id; parse it before any numeric comparison.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One feature tag of the cinema.
     */
    public static class Feature {

        /**
         * Mirrors a JSON object of the form {"feature":{"name":...}}.
         */
        private FeatureBean feature;

        public FeatureBean getFeature() {
            return feature;
        }

        public void setFeature(FeatureBean feature) {
            this.feature = feature;
        }

        public static class FeatureBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
