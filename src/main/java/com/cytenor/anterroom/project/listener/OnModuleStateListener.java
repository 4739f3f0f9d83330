/*
 * Single callback reporting that a project module was switched on or off, with isOpen giving the
 * new state.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;

public interface OnModuleStateListener {

    void OnModuleStateModifyListener(BaseProjectModuleInfo projectModuleInfo, boolean isOpen);

}
