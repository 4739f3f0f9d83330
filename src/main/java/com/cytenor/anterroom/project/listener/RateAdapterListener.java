/*
 * Adapter callbacks that pass the row position acted on, for rate rows or for phase rows.
 */
package com.cytenor.anterroom.project.listener;

public interface RateAdapterListener
{
    void onRateAdapterListener(int pos);
    void onPhaseAdapterListener(int pos);
}
