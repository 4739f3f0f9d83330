// Replacement for codbking's OnChangeLisener (the date while the user turns the wheels).
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
