/*
 * Collects static helpers used by the organisation screens. calcDepPeopleCount reads members from
 * PeopleDao and sums them up the department tree through count. removeAllDepPeople and
 * resumeAllDepPeople rebuild each department's displayed children with or without its loaded
 * members. reorderAll, reorderIfNeed and getSimpleReorderItems number members by list position and
 * turn them into the server's PersonId and LOrder maps. The remaining methods convert sizes, scale
 * an image file into the cache and read whole files.
 */
package com.nd.cloud.org.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the organisation screens: member counts and order, the tree's member rows, sizes and
 * images.
 */
public class OrgUtil {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
        // gives 4.5 + 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // This is the top of the window's visible area, which equals the status bar height only
        // when that bar sits above the window.
        return frame.top;
    }

    /** The texts of the objects (their names), for a list of choices. */
    public static List<String> objs2StrList(List<?> objs) {
        List<String> result = new ArrayList<String>();
        if (objs != null) {
            for (Object o : objs) {
                // String.valueOf turns null elements into "null" and otherwise uses toString,
                // which for PeopleJob is its name.
                result.add(String.valueOf(o));
            }
        }
        return result;
    }

    public static List<String> splitBy(String text, String regex) {
        List<String> result = new ArrayList<String>();
        // Pieces are trimmed and blank ones dropped, so "a, ,b " split by "," gives [a, b].
        for (String s : text.split(regex)) {
            if (s.trim().length() > 0) {
                result.add(s.trim());
            }
        }
        return result;
    }

    /** Sets each department's PCount: the working members of it and of the departments below it. */
    public static void calcDepPeopleCount(OrgDepartment root) {
        if (root == null) {
            return;
        }
        Map<Long, Integer> counts = new HashMap<Long, Integer>();
        try {
            // Only the LDepCode and LState columns are asked for, and rows whose LState is 2 are
            // skipped. If the query fails, the counts gathered so far are still summed over the
            // tree.
            for (OrgPeople p : PeopleDao.queryAll(root.getComId(), null, new String[]{"LDepCode", "LState"})) {
                if (p.getLState() != 2) {
                    Integer n = counts.get(p.getLDepCode());
                    counts.put(p.getLDepCode(), n == null ? 1 : n + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        count(root, counts);
    }

    private static int count(OrgDepartment department, Map<Long, Integer> counts) {
        // A department's total is its own count plus its children's totals; for example, 3 of its
        // own with children totalling 2 and 4 gives 9.
        Integer own = counts.get(department.getDepId());
        int n = own == null ? 0 : own;
        if (department.getChildItems() != null) {
            for (OrgDepartment child : department.getChildItems()) {
                n += count(child, counts);
            }
        }
        department.setPCount(n);
        return n;
    }

    /** Shows the departments below the root without their member rows. */
    public static void removeAllDepPeople(OrgDepartment root) {
        relink(root, false);
    }

    /** Shows the loaded member rows again, before the sub-departments. */
    public static void resumeAllDepPeople(OrgDepartment root) {
        relink(root, true);
    }

    private static void relink(OrgDepartment department, boolean withPeople) {
        if (department == null || department.getChildItems() == null) {
            return;
        }
        for (OrgDepartment child : department.getChildItems()) {
            // Each child's displayed items are cleared and refilled from the lists kept on it, so
            // repeated calls never duplicate rows.
            child.clear();
            if (withPeople) {
                child.addChildren(child.getDepartmentMembers());
            }
            child.addChildren(child.getChildItems());
            relink(child, withPeople);
        }
    }

    /** Numbers the members in their order; the list comes back. */
    public static List<OrgPeople> reorderAll(List<OrgPeople> people) {
        // Every member gets its index as LOrder, whether or not it had already changed.
        if (people != null) {
            for (int i = 0; i < people.size(); i++) {
                people.get(i).setLOrder(i);
            }
        }
        return people;
    }

    /** Numbers the members in their order; those whose number changed come back. */
    public static List<OrgPeople> reorderIfNeed(List<OrgPeople> people) {
        List<OrgPeople> changed = new ArrayList<OrgPeople>();
        if (people != null) {
            for (int i = 0; i < people.size(); i++) {
                // Only members whose LOrder differs from their index are renumbered and returned;
                // for orders 0, 2, 1 the last two come back as 1 and 2.
                if (people.get(i).getLOrder() != i) {
                    people.get(i).setLOrder(i);
                    changed.add(people.get(i));
                }
            }
        }
        return changed;
    }

    /** The members' new order as the server takes it: PersonId and LOrder. */
    public static List<Map<String, Long>> getSimpleReorderItems(List<OrgPeople> people) {
        List<Map<String, Long>> items = new ArrayList<Map<String, Long>>();
        for (OrgPeople p : people) {
            Map<String, Long> item = new HashMap<String, Long>();
            item.put("PersonId", p.getPersonId());
            // LOrder is widened to long so that both entries fit the same Map value type.
            item.put("LOrder", (long) p.getLOrder());
            items.add(item);
        }
        return items;
    }

    /** The image made smaller to fit maxSize pixels, as a JPEG file in the cache; its path. */
    public static String scaleBitmap(Context context, String path, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while halving again would still leave at least maxSize. For
        // example, 4000x3000 with maxSize 1000 stops at 4, giving about 1000x750. With a positive
        // maxSize, an unreadable file ends the loop at once, and the null decode below then
        // throws.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only halves, so an exact scale follows; for example, 1200x900 with maxSize 1000
        // becomes 1000x750, and neither side drops below 1.
        if (longer > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * (float) maxSize / longer)),
                    Math.max(1, Math.round(bitmap.getHeight() * (float) maxSize / longer)), true);
        }
        // The output is named "scaled_" plus the source file name, so scaling another file of the
        // same name overwrites the earlier result.
        File out = new File(context.getCacheDir(), "scaled_" + new File(path).getName());
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return out.getAbsolutePath();
    }

    public static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies until read reports no more bytes; the finally block closes the input even
            // when reading fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
