/*
 * Places either an AMap (Gaode) map or a Google map into frg_content, choosing by
 * GoogleMapUtis.isInChina each time the view is created. Its setters forward info window adapters,
 * click listeners and gesture and button toggles to whichever map is active. Each setter branches
 * on isInchina and only reaches the map of that branch, so the argument meant for the other
 * provider is ignored. Each setter also does nothing while that map is still null, so settings
 * made before the map is available are dropped, not queued.
 */
package com.nd.cloudoffice.googlemap;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.nd.cloudoffice.googlemap.utils.GoogleMapUtis;

/**
 * @Description:地图fragment 根据设备所在地的地区来判断显示高德谷歌视图
 */

public class MapFragment extends Fragment {
    /**
     * Tags under which the inner map fragment is added, one per provider.
     */
    private final static String Tag_Gaode = "Tag_Gaode";
    private final static String Tag_Google = "Tag_Google";
    /**
     * Stays true until onViewCreated sets it, so setters called earlier take the Gaode branch.
     */
    private boolean isInchina = true;
    private AMap gaodeMap;
    private GoogleMap googleMap;

    private void initMap() {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (isInchina) {
            SupportMapFragment gaodeFragment = new SupportMapFragment();
            fragmentTransaction.replace(R.id.frg_content, gaodeFragment, Tag_Gaode);
            // commitAllowingStateLoss lets the swap go ahead even after the host's state has been
            // saved, at the cost of it not being restored from that state.
            fragmentTransaction.commitAllowingStateLoss();
            // The Gaode map is fetched right away, while the Google branch below only gets its map
            // later through a callback.
            gaodeMap = gaodeFragment.getMap();
        } else {
            com.google.android.gms.maps.SupportMapFragment googleFragment = new com.google.android.gms.maps.SupportMapFragment();
            fragmentTransaction.replace(R.id.frg_content, googleFragment, Tag_Google);
            fragmentTransaction.commitAllowingStateLoss();
            googleFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap map) {
                    // googleMap stays null until here, so setter calls made before this point do
                    // nothing on the Google branch.
                    googleMap = map;
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The region is decided before initMap because initMap and every setter branch on it.
        this.isInchina = GoogleMapUtis.isInChina(getActivity());
        //初始化地图
        initMap();
    }

    /**
     * 设置标注弹出视图
     *
     * @param gaodeAdapter
     * @param googleAdapter
     */
    public void setMyInfoWindowAdapter(AMap.InfoWindowAdapter gaodeAdapter, GoogleMap.InfoWindowAdapter googleAdapter) {
        // Both arguments may be passed, but only the one for the active provider is used; a null
        // adapter leaves the map's current one in place.
        if (isInchina) {
            if (gaodeMap != null && gaodeAdapter != null) {
                gaodeMap.setInfoWindowAdapter(gaodeAdapter);
            }
        } else {
            if (googleMap != null && googleAdapter != null) {
                googleMap.setInfoWindowAdapter(googleAdapter);
            }
        }
    }

    /**
     * 设置marker窗口点击事件
     *
     * @param gaodeListener
     * @param googleListener
     */
    public void setMyInfoWindowClickListener(AMap.OnInfoWindowClickListener gaodeListener, GoogleMap.OnInfoWindowClickListener googleListener) {
        if (isInchina) {
            if (gaodeMap != null && gaodeListener != null) {
                gaodeMap.setOnInfoWindowClickListener(gaodeListener);
            }
        } else {
            if (googleMap != null && googleListener != null) {
                googleMap.setOnInfoWindowClickListener(googleListener);
            }
        }
    }

    /**
     * 隐藏或显示“我的位置”按键
     *
     * @param enable
     */
    public void setMyLocationButtonEnabled(boolean enable) {
        // Any call made before the map is available has no effect and is not repeated later.
        if (isInchina) {
            if (gaodeMap != null) {
                gaodeMap.getUiSettings().setMyLocationButtonEnabled(enable);
            }
        } else {
            if (googleMap != null) {
                googleMap.getUiSettings().setMyLocationButtonEnabled(enable);
            }
        }
    }

    /**
     * 屏幕滑动手势。
     * @param enable 如果为true，则触摸屏幕可移动地图；如果为false，则触摸无效。
     */
    public void setScrollGesturesEnabled(boolean enable){
        if (isInchina) {
            if (gaodeMap != null) {
                gaodeMap.getUiSettings().setScrollGesturesEnabled(enable);
            }
        } else {
            if (googleMap != null) {
                googleMap.getUiSettings().setScrollGesturesEnabled(enable);
            }
        }
    }
    /**
     * 缩放手势。
     * @param enable 如果为true,则触摸屏幕可对地图进行缩放；如果为false，则触摸无效。
     */
    public void setZoomGesturesEnabled(boolean enable) {
        if (isInchina) {
            if (gaodeMap != null) {
                gaodeMap.getUiSettings().setZoomGesturesEnabled(enable);
            }
        } else {
            if (googleMap != null) {
                googleMap.getUiSettings().setZoomGesturesEnabled(enable);
            }
        }
    }
}
