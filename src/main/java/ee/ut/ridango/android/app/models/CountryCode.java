package ee.ut.ridango.android.app.models;

/**
 * One row of PhoneUtil's table: country name, dialling code without "+" and two-letter code.
 */
public class CountryCode {

    public String country;
    public String code;
    public String iso;

    public CountryCode(String country, String tel, String iso) {
        this.country = country;
        this.code = tel;
        this.iso = iso;
    }

    /**
     * The country name, which is what the verify phone spinner shows.
     */
    @Override
    public String toString() {
        return country;
    }
}
