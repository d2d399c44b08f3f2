package ee.ut.ridango.android.util.events;

// Occurs when user clicks add another ticket
public class AddAnotherTicketEvent {
}
