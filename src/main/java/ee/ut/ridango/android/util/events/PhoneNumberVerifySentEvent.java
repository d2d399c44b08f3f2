package ee.ut.ridango.android.util.events;

/**
 * Carries the phone number (dialling code and digits) the SMS code was sent to.
 */
public class PhoneNumberVerifySentEvent {

    public String phone;

    public PhoneNumberVerifySentEvent(String phone) {
        this.phone = phone;
    }

}
