// Stand-in for the ZBar scanner's CaptureActivity (a camera scanner): this machine has no camera, so it finishes at once with no scan result (RESULT_CANCELED).
package com.zbar.lib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
