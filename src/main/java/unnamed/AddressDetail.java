package unnamed;

/**
 * An address found for a position by reverse geocoding (see MessageLocationTask).
 */
public class AddressDetail {
    /** the address as shown in a location message */
    public String address;
    public String formattedAddress;
    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;

    @Override
    public String toString() {
        return address;
    }
}
