/*
 * Process-wide holder for favorites marked as deleted: a growing list, searchDelData, and two
 * single slots, thirdDelFav and searchThirdDelFav. All three are static and reached through a
 * lazily created singleton. Callers add or set entries, read them back, and clear them when done.
 */
package com.nd.module_collections.ui.utils;

import com.nd.module_collections.sdk.bean.Favorite;

import java.util.ArrayList;
import java.util.List;

public class CollectionsDataManager {
    private volatile static CollectionsDataManager  instance;
    private static       List<Favorite>       searchDelData      = null;
    private static       Favorite                   thirdDelFav        = null;
    private static       Favorite                   searchThirdDelFav  = null;

    public static CollectionsDataManager getInstance(){
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // other threads once assigned.
        if(instance == null){
            synchronized (CollectionsDataManager.class){
                if(instance == null){
                    instance = new CollectionsDataManager();
                }
            }
        }

        return instance;
    }

    private CollectionsDataManager(){
        searchDelData = new ArrayList<Favorite>();
    }

    public void setSearchDelData(Favorite favorite){
        if(searchDelData == null){
            searchDelData = new ArrayList<Favorite>();
        }

        // Duplicates are kept, so adding the same favorite twice stores it twice.
        searchDelData.add(favorite);
    }

    public void setThirdDelFav(Favorite favorite){
        thirdDelFav = favorite;
    }

    public void setSearchThirdDelFav(Favorite favorite){
        searchThirdDelFav = favorite;
    }

    public List<Favorite> getSearchDelData() {
        // Returns the stored list itself rather than a copy, so changes a caller makes alter the
        // held data.
        return searchDelData;
    }


    public Favorite getThirdDelFav() {
        return thirdDelFav;
    }

    public Favorite getSearchThirdDelFav() {
        return searchThirdDelFav;
    }

    public void clearSearchDelList() {
        if(searchDelData != null) {
            searchDelData.clear();
        }
    }

    public void clearThirdDelFav() {
        thirdDelFav = null;
    }

    public void clearSearchThirdDelFav() {
        searchThirdDelFav = null;
    }
}
