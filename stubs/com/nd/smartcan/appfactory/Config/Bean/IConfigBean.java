package com.nd.smartcan.appfactory.Config.Bean;

/**
 * Stand-in for the host's configuration of one component or service: string properties.
 */
public interface IConfigBean {

    String getId();

    String getProperty(String key, String defaultValue);

    boolean getPropertyBool(String key, boolean defaultValue);

    int getPropertyInt(String key, int defaultValue);

    int getGroupItemCount(String group);

    String getProperty(String group, int index, String key);
}
