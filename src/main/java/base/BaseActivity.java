package base;

import android.app.Activity;

/**
 * The plain activity base of FTTMainActivity, whose lifecycle methods it overrides.
 */
public class BaseActivity extends Activity {
}
