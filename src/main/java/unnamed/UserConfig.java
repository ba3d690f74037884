package unnamed;

/**
 * The account values that HTTP headers and number formatting read (countryCode, msisdn): the
 * same statics as AppConfig, under the name those callers use.
 */
public class UserConfig extends AppConfig {
}
