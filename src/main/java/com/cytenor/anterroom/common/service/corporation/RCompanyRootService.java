/*
 * Base for the corporation services, setting mServerHost under Constant.COMPANY_ROOT_PATH. The
 * path segment comes from either the runtime class name or an explicit server name.
 */
package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.rcommon.RBaseService;

public class RCompanyRootService extends RBaseService {

    public RCompanyRootService() {
        super();
        setmServerHost();

    }

    /**
     * An empty serverName leaves just the root path. "Abc" gives the root plus "Abc/". A null
     * serverName throws at equals.
     */
    public RCompanyRootService(String serverName) {
        super(serverName);

        mServerHost = Constant.COMPANY_ROOT_PATH;
        if (!serverName.equals("")) {
            mServerHost = mServerHost + (serverName + "/");
        }
    }

    @Override
    public void setmServerHost() {
        // getClass() returns the runtime subclass, so RCRCompanyService gives "RCRCompanyService"
        // after the last dot. If the name has no dot, className stays empty and substring(1)
        // throws.
        String name = getClass()
                .getName();
        int lastIndex = name.lastIndexOf('.');

        String className = "";
        if (lastIndex != -1) {
            className = name.substring(lastIndex + 1);
        }

        // Drop the leading "R" of the simple class name to get the service path
        mServerHost = Constant.COMPANY_ROOT_PATH + className.substring(1) + "/";
    }
}
