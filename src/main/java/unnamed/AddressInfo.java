/*
 * Serializable holder for four address parts, from country down to district.
 */
package unnamed;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    public String country;
    public String province;
    public String city;
    public String district;
}
