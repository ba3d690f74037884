package unnamed;

import java.io.Serializable;

/**
 * One place of a maps web API answer: a place search hit (name, position, reference) or a
 * reverse-geocoded address (its parts, or the formatted address). Places sort by distance from
 * the user, nearest first.
 */
public class GeocodeResult implements Serializable, Comparable<GeocodeResult> {

    public String country;

    public String province;

    public String city;

    public String district;

    public String route;

    /** Place reference for a details request. */
    public String reference;

    /** Row of the place in the result list. */
    public int index;

    private String name;

    private String formattedAddress;

    /** Province, city and district of the user's position, stamped on every search hit. */
    private String region;

    private double latitude;

    private double longitude;

    /** Metres from the user's position. */
    private float distance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The place's name as a list title. */
    public String getTitle() {
        return name;
    }

    /** The formatted address; the name when there is none. */
    public String getAddress() {
        return formattedAddress != null ? formattedAddress : name;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public int compareTo(GeocodeResult other) {
        return Float.compare(distance, other.distance);
    }
}
