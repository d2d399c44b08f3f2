package ee.ut.ridango.android.util.events;

// when user wants to close session
public class LogoutEvent {
}
