package callbacks;

/**
 * Handed to EventScheduler.schedule; nothing is called on it.
 */
public interface ScheduleCallback {
}
