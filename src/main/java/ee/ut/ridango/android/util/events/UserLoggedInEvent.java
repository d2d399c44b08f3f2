package ee.ut.ridango.android.util.events;

// Login finished and the token is stored
public class UserLoggedInEvent {
}
