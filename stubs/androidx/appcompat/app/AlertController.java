// Stand-in for the dialog parameters of the app's renamed copy of appcompat, which no registry
// serves. It takes the place of appcompat's package-private class of this name, which only
// appcompat's own AlertDialog uses; b.a.k.m builds on the framework's dialog instead.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertController {
    public static class b_2 {
        public final Context a;
        public CharSequence h;
        public CharSequence i;
        public DialogInterface.OnClickListener k;
        public CharSequence l;
        public DialogInterface.OnClickListener n;

        public b_2(Context context) {
            a = context;
        }
    }
}
