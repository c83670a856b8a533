/*
 * Handles three click actions on the main activity, selected by actionId. Action 0 opens the
 * join-room dialog, action 1 opens the admin login dialog wired to a MainActivityCallback, and any
 * other id switches the network line through LineManager on a double tap. Each dialog is looked up
 * by its tag first, so repeated taps do not stack a second copy. The line switch reads and writes
 * the static LineManager.currentIndex and the activity's lastLineTapTime.
 */
package app.meeting.room;

import android.view.View;
import android.widget.Toast;

import app.config.DefaultLine;
import app.config.LineConfig;
import app.config.LineManager;
import app.config.NamedLine;
import app.meeting.ui.AdminLoginDialog;
import app.meeting.ui.JoinRoomDialog;
import com.kz.meeting.ui.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int actionId) { this.actionId = actionId; this.activity = activity; }

    public void onClick(View view) {
        switch (actionId) {
            // The activity itself becomes the dialog's listener.
            case 0: { MainActivity activity = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0"); if (activity.getSupportFragmentManager().findFragmentByTag("JoinRoomDialog") == null) { JoinRoomDialog dlg = new JoinRoomDialog(); dlg.listener = activity; dlg.show(activity.getSupportFragmentManager(), "JoinRoomDialog"); } return; }
            // The tap counter is incremented and, once it reaches one, reset to zero before the
            // dialog is shown.
            case 1: { MainActivity activity2 = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "this$0"); activity2.adminTapCount += 1; if (activity2.adminTapCount >= 1) { activity2.adminTapCount = 0; if (activity2.getSupportFragmentManager().findFragmentByTag("AdminLoginDialog") == null) { AdminLoginDialog dlg = new AdminLoginDialog(); dlg.rtcController = new MainActivityCallback(activity2); dlg.show(activity2.getSupportFragmentManager(), "AdminLoginDialog"); } } return; }
            // A second tap within 400 ms of the previous one counts as a double tap and sets
            // lastLineTapTime to 0, so a third quick tap starts over. A slower tap only records
            // its time.
            default: { MainActivity activity = this.activity; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0"); long now = System.currentTimeMillis(); if (now - activity.lastLineTapTime < 400) { activity.lastLineTapTime = 0;
                boolean empty = LineManager.lines.isEmpty();

                Object target = DefaultLine.INSTANCE;
                // Steps currentIndex to the next line and labels it with the text after the last
                // dot of its host. For example, with two lines and currentIndex -1, the index
                // becomes 0 and a host "a.b.net" gives the label "net". At the last line,
                // currentIndex is set to -1 and target stays DefaultLine, so the next switch
                // starts from the first line again.
                if (!empty) { if (LineManager.currentIndex < LineManager.lines.size() - 1) { LineManager.currentIndex++; String str = ""; if (LineManager.currentIndex >= 0) { String name = ((LineConfig) LineManager.lines.get(LineManager.currentIndex)).host; kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "<this>"); String delim = ".";
                            boolean isEmpty = delim.length() != 0 ? false : true;
                            List tokens;
                            if (!isEmpty) {
                                String token = delim;
                                tokens = kotlin.text.StringsKt.split(name, new String[]{token}, false, 0);
                            } else {
                                String[] delims = {delim};
                                kotlin.sequences.Sequence matches = kotlin.text.StringsKt.splitToSequence(name, delims, false, 0);
                                Iterable seq = kotlin.sequences.SequencesKt.asIterable(matches);
                                ArrayList list = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(seq, 10));
                                Iterator it = seq.iterator();
                                while (it.hasNext()) { String matchStr = (String) it.next(); list.add(matchStr); } tokens = list; } str = (String) (tokens.isEmpty() ? null : tokens.get(tokens.size() - 1)); if (str == null) str = ""; }
                        String label = str;
                        target = new NamedLine(label); } else { LineManager.currentIndex = -1; } } String msg;
                // A NamedLine gets a message built around its name and DefaultLine gets a fixed
                // message. The duration 0 is Toast.LENGTH_SHORT.
                if (target instanceof NamedLine) { msg = "\u5df2\u5207\u6362\u5230" + ((NamedLine) target).name + "\u7ebf\u8def"; } else if (target instanceof DefaultLine) { msg = "\u5df2\u5207\u6362\u81f3\u9ed8\u8ba4\u7ebf\u8def"; } else return; Toast.makeText(activity, msg, 0).show(); return; } activity.lastLineTapTime = now; return; } }
    }
}
