// Replacement for codbking's OnSureLisener (the date the user confirmed).
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
