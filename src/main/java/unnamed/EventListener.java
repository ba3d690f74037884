package unnamed;

/**
 * Receives the events that an EventDispatcher hands on.
 */
public interface EventListener {

    void onEvent(Object event);
}
