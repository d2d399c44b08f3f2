package ee.ut.ridango.android.util.events;

// Open the terms and conditions page
public class OpenTermsEvent {
}
