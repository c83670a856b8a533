package content;

import android.content.ClipDescription;
import android.net.Uri;

/** Content handed over by a keyboard: its URI, description and link. */
public interface ContentInfoSource {
    Uri getContentUri();

    ClipDescription getDescription();

    Uri getLinkUri();

    Object getInputContentInfo();
}
