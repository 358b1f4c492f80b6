package com.nd.smartcan.appfactory.businessInterface;

import java.util.ArrayList;

/**
 * Stand-in for the host's generated list configuration (G_app_components).
 */
public interface IJsonListCreator {

    ArrayList<Object> createList();
}
