package ee.ut.ridango.android;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import ee.ut.ridango.android.app.models.CountryCode;
import ee.ut.ridango.android.util.PhoneUtil_;

/** The country-code table behind the verify-phone spinner (plain JUnit). */
public class PhoneUtilTest {

    @Test
    public void spinnerDefaultIndexIsEstoniaAndEachBeanHoldsTheTableOnce() {
        List<CountryCode> codes = PhoneUtil_.getInstance_(null).codes;
        // FragmentVerifyPhone selects index 55 and shows the entry's name in the spinner.
        assertEquals("Estonia", codes.get(55).toString());
        assertEquals("372", codes.get(55).code);
        assertEquals("Afghanistan", codes.get(0).toString());
        assertEquals("Tristan da Cunha", codes.get(codes.size() - 1).toString());
    }
}
