package androidx.appcompat.widget;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The view binding of layout item_chat_message, under the name its callers use. */
public final class m3_2 {
    public final LinearLayout root;
    public final FrameLayout d;
    public final ImageView e;
    public final LinearLayout f;
    public final LinearLayout g;
    public final TextView b;
    public final TextView h;

    public m3_2(LinearLayout root, FrameLayout imageContainer, ImageView image, LinearLayout uploadFailed,
                LinearLayout uploading, TextView message, TextView sender, int kind) {
        this.root = root;
        this.d = imageContainer;
        this.e = image;
        this.f = uploadFailed;
        this.g = uploading;
        this.b = message;
        this.h = sender;
    }

    public LinearLayout a() {
        return root;
    }
}
