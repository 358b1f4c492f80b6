package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * Stand-in for the host's configuration manager.
 */
public interface IConfigManager {

    ProtocolConstant.ENV_TYPE getEnvironment();

    IConfigBean getServiceBean(String id);

    IConfigBean getComponentConfigBean(String id);
}
