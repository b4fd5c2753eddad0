// Stand-in for the activity base class of the app's renamed copy of appcompat, which no registry
// serves: it builds on the real AppCompatActivity.
package b.a.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class n extends AppCompatActivity {
    /** Makes the toolbar the support action bar, so the activity's menu shows on it. */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
