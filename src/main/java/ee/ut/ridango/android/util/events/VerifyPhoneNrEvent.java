package ee.ut.ridango.android.util.events;

// Open the phone number verification page
public class VerifyPhoneNrEvent {
}
