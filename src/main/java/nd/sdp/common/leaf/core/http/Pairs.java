/*
 * Ordered list of name/value pairs, duplicates kept, used for headers, query or form fields and
 * multipart parts; values are Strings or Files, and of and add return the list so calls chain.
 */
package nd.sdp.common.leaf.core.http;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 键值对数组。
 *
 * 一般在设置头部信息，请求参数的时候，会用到该接口。
 *
 * */
public final class Pairs {

    List<Pair> list = new ArrayList<>();

    Pairs() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建键值对数组
     */
    public static Pairs of(String name, File file) {
        return new Pairs().add(name, file);
    }

    /**
     * 创建键值对数组
     */
    public static Pairs of(String name, String value) {
        return new Pairs().add(name, value);
    }

    /**
     * 添加键值对数组
     */
    public Pairs add(String name, File file) {
        list.add(new Pair(name, file));
        return this;
    }

    /**
     * 添加键值对数组
     */
    public Pairs add(String name, String value) {
        list.add(new Pair(name, value));
        return this;
    }

    /**
     * 添加键值对数组
     */
    Pairs add(Pairs p) {
        // A null argument adds nothing, so setHeaders(null) merges no extra headers.
        if (p != null) list.addAll(p.list);
        return this;
    }

    /**
     * 封装键值对
     */
    static class Pair {

        String name;
        Object value;

        Pair(String name, Object value) {
            this.name = name;
            // A null value is stored as "", so readers never meet null values.
            this.value = value == null ? "" : value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
