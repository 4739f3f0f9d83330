/*
 * Base for services whose host path is computed from the runtime class name when the object is
 * constructed.
 */
package com.cytenor.anterroom.common.service;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;

public class RSpaceRootService extends RBaseService{
    public RSpaceRootService(){
        setmServerHost();
    }

    // Host is SPACE_ROOT_PATH plus the simple class name without its leading 'R'
    @Override
    public void setmServerHost(){
        String string = getClass().getName();
        int firstIndex = string.lastIndexOf('.');
        String model="";
        if (firstIndex != -1) {
            model = string.substring(firstIndex+1);
        }
        // getClass() returns the subclass, so for RSpaceBrowsingLogService the host becomes
        // SPACE_ROOT_PATH followed by SpaceBrowsingLogService/.
        mServerHost = Constant.SPACE_ROOT_PATH + model.substring(1)+"/";
    }
}
