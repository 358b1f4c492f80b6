/*
 * Creates and holds the petals for one animation style described by a PetalInfo. For each new
 * petal, add picks a random asset path from the style's list, decodes that asset once and caches
 * the scaled bitmap per path. It then places the petal at a random x, with y at -100, vertical
 * speed 2 and horizontal speed 0. getPetals exposes the live list and remove drops single petals.
 * clear recycles every cached bitmap and empties both collections, so the set's bitmaps cannot be
 * drawn after clear.
 */
package com.nd.module_im.im.widget.lift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nd.module_im.common.utils.CommonUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class PetalSet {

    private Map<String, Bitmap> imageCache = new HashMap<>();
    private ArrayList<Petal> petals = new ArrayList<>();
    private Random random;
    private PetalInfo liftPetal;

    /**
     *
     * @param liftPetal
     *            上升样式
     */
    public PetalSet(PetalInfo liftPetal) {
        this.liftPetal = liftPetal;
        random = new Random(); // 随机对象
    }

    public List<Petal> getPetals() {
        return petals;
    }

    public void remove(Petal petal) {
        if (petals != null && petals.size() != 0 && petal != null) {
            petals.remove(petal);
        }
    }

    /**
     *
     * @param num
     *            数量
     * @param startTime
     *            开始时间
     * @param context
     * @param width
     *            当前红包视图宽
     */
    public void add(int num, double startTime, Context context, int width) {

        for (int i = 0; i < num; i++) {

            String imgResPath = pickImagePath();
            // An empty path ends the whole loop; it does not just skip one petal.
            if (TextUtils.isEmpty(imgResPath)) {
                break;
            }
            Bitmap tempImage = null;
            if (imageCache.containsKey(imgResPath)) {
                tempImage = (Bitmap) imageCache.get(imgResPath);
            }
            if (tempImage == null) {

                try {
                    InputStream is = context.getAssets().open(imgResPath);
                    tempImage = BitmapFactory.decodeStream(is);
                    // 图片缩放操作
                    float scale = (float) (width * 0.07) / tempImage.getWidth();
                    // 缩放处理
                    scale = scale * ((float) liftPetal.getZoom() / 100);
                    if (scale != 1f) {
                        tempImage = CommonUtils.zoomImg(tempImage, scale);
                    }

                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed decode or scale stops the remaining petals for this call; petals
                    // already added stay, and nothing is cached for that path.
                    return;
                }
                // 加入集合
                imageCache.put(imgResPath, tempImage);
            }

            // x spans width*3*(0.3 to 1.3)/5, which is 18% to 78% of the width; for width 1000
            // that gives 180 to 780.
            int tempX = (int) (0 + width * 3 * (Math.random() + 0.3) / (5.0));// 这样有利于左右随机

            int tempY = -100;
            int tempv_v = 2;
            int tempv_h = 0;
            Petal petal = new Petal(tempImage, tempX, tempY, tempv_v, tempv_h, startTime);
            petals.add(petal);
        }

    }

    /**
     * pick the proper resource path
     * 
     * @return
     */
    private String pickImagePath() {
        List<String> imageResPaths = liftPetal.getLiftResIds();
        // Each pick is uniform over the style's paths, so repeats are likely and are served from
        // imageCache.
        int next = random.nextInt(imageResPaths.size());
        String imgResPath = imageResPaths.get(next);
        return imgResPath;
    }

   
    public void clear(){
        try {
            for (Bitmap bmp : imageCache.values()) {
                  bmp.recycle();  
            }
            imageCache.clear();
            petals.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
