package app.meeting.ui;

/** The result of an image upload: LoginSuccess with the image's URL, or LoginFailure with the reason. */
public interface LoginResult {
}
