/*
 * Sets the server path shared by the project services, either from an explicit service name or
 * from the subclass name.
 */
package com.cytenor.anterroom.common.service.project;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;

public class RProjectRootService extends RBaseService {

    public RProjectRootService() {
        super();
        setmServerHost();
    }

    public RProjectRootService(String serviceName) {
        super(serviceName);
        mServerHost = Constant.PROJECT_ROOT_PATH;
        if (!serviceName.equals(""))
            mServerHost += serviceName + "/";
    }

    @Override
    public void setmServerHost() {
        String name = getClass().getName();
        int i = name.lastIndexOf('.');
        String className = "";
        if (i != -1) className = name.substring(i + 1);
        // Drops the leading letter of the simple name: RPJUploadService would give
        // PJUploadService/ after the project root.
        mServerHost = Constant.PROJECT_ROOT_PATH + className.substring(1) + "/";
    }
}
