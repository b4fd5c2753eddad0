// Stand-in for the alert dialog of the app's renamed copy of appcompat, which no registry serves:
// its builder hands on to the framework's android.app.AlertDialog.Builder.
package b.a.k;

import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AlertController;

public class m {
    public static class a_2 {
        public final AlertController.b_2 a;

        public a_2(Context context) {
            a = new AlertController.b_2(context);
        }

        /** Creates the dialog from the parameters in a. */
        public AlertDialog a() {
            return new AlertDialog.Builder(a.a)
                    .setMessage(a.h)
                    .setPositiveButton(a.i, a.k)
                    .setNegativeButton(a.l, a.n)
                    .create();
        }
    }
}
