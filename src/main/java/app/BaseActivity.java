package app;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's screens extend this, so they have the support fragment manager.
 */
public class BaseActivity extends FragmentActivity {}
