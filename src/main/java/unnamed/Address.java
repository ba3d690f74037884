package unnamed;

/**
 * Postal address of a contact's HomeInfo in the PIM backup JSON (JsonUtil fills the fields by
 * name). Unset parts stay null.
 */
public class Address {
    public String country;
    public String province;
    public String city;
    public String street;
    public String postalCode;
}
