/*
 * Adapter callbacks that pass the row position of a supervision phase tree item or of its name.
 */
package com.cytenor.anterroom.project.listener;

public interface SupervisionPhaseTreeAdapterListener
{
    void onSupervisionPhaseTreeAdapterListener(int pos);
    void onSupervisionPhaseNameListener(int pos);
}
