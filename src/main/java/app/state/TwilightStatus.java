package app.state;

/** Where the sun is for the last known location (see StateHolder's twilight role). */
public final class TwilightStatus {
}
