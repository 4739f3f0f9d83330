// Replacement for codbking's DateType (which fields the date dialog offers).
package com.codbking.widget.bean;

public enum DateType {
    /**
     * codbking's enum also has narrower types; this one has only TYPE_ALL.
     */
    TYPE_ALL
}
