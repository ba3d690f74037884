package unnamed;

/**
 * A place as a reverse geocoder reports it (LocationFetcher2.parseAddress).
 */
public class Address3 {
    public String formattedAddress;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
