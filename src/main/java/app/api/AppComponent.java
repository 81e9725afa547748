package app.api;

/**
 * The app's object graph, which injects every screen, service and fragment.
 */
public interface AppComponent {
}
