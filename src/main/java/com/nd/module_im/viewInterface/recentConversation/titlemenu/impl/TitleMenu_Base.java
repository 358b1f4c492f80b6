/*
 * Gives each title menu entry a random id fixed at construction, flipping the sign of negative
 * draws; subclasses supply the rest of the menu contract.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;

import java.util.Random;

public abstract class TitleMenu_Base implements ITitleMenu {
    private int id;
    public TitleMenu_Base(){
        Random rd = new Random();
        id = rd.nextInt();
        if( id < 0){
            id = -id;
        }
    }

    @Override
    public int getId() {
        return id;
    }

}
