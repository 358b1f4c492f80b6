/*
 * Holds one shared, lazily created list of title menu entries added at run time, plus a flag that
 * says whether a new menu is wanted. Callers add entries without duplicates and read back the same
 * live list. close() clears both the list and the flag.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :任务标题中动态控制项工厂
 */
public class DynTitleMenuFactory {
    private static volatile DynTitleMenuFactory instance = null;

    private List<ITitleMenu> dynTitleMenus = new ArrayList<ITitleMenu>();
    private boolean newMenuNeeded = false;

    public static DynTitleMenuFactory getInstance() {
        if(null == instance){
            synchronized (DynTitleMenuFactory.class){
                if(null == instance){
                    instance = new DynTitleMenuFactory();
                }
            }
        }
        return instance;
    }

    private DynTitleMenuFactory(){

    }

    public boolean addTitleMenu(ITitleMenu menu){
        boolean isAdd;
        // contains() relies on the menu's equals(), so a TitleMenu_DynAdd with the same uri, label
        // and icon id as one already held is refused and false is returned.
        if(dynTitleMenus.contains(menu)){
            isAdd = false;
        }else{
            dynTitleMenus.add(menu);
            isAdd = true;
        }
        return isAdd;
    }

    public List<ITitleMenu> getDynTitleMenus(){
        return dynTitleMenus;
    }

    public void setNeedNewMenu(boolean needNew){
        newMenuNeeded = needNew;
    }

    public boolean needNewMenu(){
        return newMenuNeeded;
    }


    public void close(){
        newMenuNeeded = false;
        dynTitleMenus.clear();
    }



}
