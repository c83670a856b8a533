package app.meeting.room;

import com.kz.meeting.ui.MainActivity;

/**
 * Set as AdminLoginDialog.onLogin; it keeps only the activity.
 */
public final class MainActivityCallback extends j5.h_2 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        super(5);
        this.activity = activity;
    }
}
