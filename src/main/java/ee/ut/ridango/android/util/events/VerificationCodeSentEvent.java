package ee.ut.ridango.android.util.events;

// Lost password: the verification code was sent by email
public class VerificationCodeSentEvent {
}
