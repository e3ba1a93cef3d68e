/*
 * An activity that adds nothing beyond the Activity defaults.
 */
package com.tornetor.favorstyle;

import android.app.Activity;

public class ToggleWeightWatcher extends Activity {
}
