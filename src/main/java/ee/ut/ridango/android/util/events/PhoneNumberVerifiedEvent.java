package ee.ut.ridango.android.util.events;

// The SMS code was accepted and the phone number is verified
public class PhoneNumberVerifiedEvent {
}
