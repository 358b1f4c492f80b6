/*
 * Uses reflection to turn maps of raw values into beans, to copy properties of a data object into
 * the views of a holder, and to look up views for annotated fields and attach click handlers to
 * them. injectMaps calls injectMap once per element, and injectMap calls back into both methods
 * for nested maps and lists of maps. injectViewHolderText reads each property through a getter or
 * directly from the field, then passes it to simpleBind. simpleBind picks visibility, background,
 * text or image from the value's type and the view's class. Only fields declared directly on the
 * scanned class are visited, so inherited fields are ignored.
 */
package com.nd.cloudoffice.business.utils;

import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nd.cloudoffice.business.base.BaseController;
import com.nd.cloudoffice.business.base.BaseView;
import com.nd.cloudoffice.business.base.InjectData;
import com.nd.cloudoffice.business.base.InjectMap;
import com.nd.cloudoffice.business.base.InjectTarget;
import com.nd.cloudoffice.business.base.MLog;
import com.nd.cloudoffice.business.base.core.ioc.InjectView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InjectionWrapperUtil
{

    // Returns null for a null list and an empty list for an empty one. Elements are converted in
    // order by injectMap, so a null element becomes a null entry at the same position.
    public static <T> List<T> injectMaps(List<Map<String, Object>> mapList, Class<T> clazz)
    {
        List<T> listOut = null;
        if (mapList != null) {
            listOut = new ArrayList<T>();
            for (int i = 0; i < mapList.size(); i++) {
                listOut.add(injectMap(mapList.get(i), clazz));
            }
        }
        return listOut;
    }

    // The class passed in must carry @InjectTarget. The class named by that annotation is built
    // through its no-arg constructor. If construction fails, the exception is printed and null is
    // returned.
    public static <T> T getService(Class<T> clazz)
    {
        InjectTarget ano = clazz.getAnnotation(InjectTarget.class);
        Class serviceCls = ano.value();
        T instantce = null;
        try {
            instantce = (T) serviceCls.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return instantce;
    }

    // A null map gives null. Otherwise a new bean is built with the no-arg constructor and every
    // @InjectMap field is filled from the map entry whose key is the annotation's name.
    public static <T> T injectMap(Map<String, Object> map, Class<T> clazz)
    {

        T bean = null;
        if (map != null) {

            /*
             * 获取类所有字段
             */
            Class<?> cla = clazz;
            Field[] fields = cla.getDeclaredFields();


            try {
                bean = clazz.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            }

            // Each field is converted on its own. An exception from one field is logged below and
            // the loop goes on, so one bad value does not stop the other fields from being filled.
            for (Field field : fields) {

                try {


                    if (field.isAnnotationPresent(InjectMap.class)) {
                        InjectMap ano = field.getAnnotation(InjectMap.class);

                        field.setAccessible(true);

                        // A key that is absent leaves the field at its constructor default. A key
                        // that is present but mapped to null still goes through the conversions
                        // below.
                        if (!map.containsKey(ano.name())) {
                            continue;
                        }


                        // 注入一个Integer型的字段;
                        if (field.getType() == Integer.class || "int".equals(field.getType().getName())) {
                            // For a primitive int field, a null value makes field.set throw. The
                            // catch then stores 0, while an Integer field keeps null.
                            Object value = map.get(ano.name());

                            // 数字可能以 Double / Float 形式出现，需先按浮点解析
                            try {
                                // A Double or Float prints with a decimal point, so
                                // Integer.parseInt would fail on it. It is parsed as a double and
                                // truncated instead, so 3.7 becomes 3 and 3.0 becomes 3.
                                if (value instanceof Double || value instanceof Float) {
                                    field.set(bean, value == null ? null : Double.valueOf(Double.parseDouble(value.toString())).intValue());
                                } else {
                                    // Other values are parsed from their text: "42" gives 42, and
                                    // "abc" throws, so the catch stores 0.
                                    field.set(bean, value == null ? null : Integer.parseInt(value.toString()));
                                }
                            } catch (Exception e) {
                                field.set(bean, 0);
                            }
                            continue;

                        }
                        // 注入一个Long型的字段;
                        if (field.getType() == Long.class || "long".equals(field.getType().getName())) {
                            Object value = map.get(ano.name());

                            try {
                                if (value instanceof Double || value instanceof Float) {
                                    // Works like the int case but for long: 5.9 becomes 5, and an
                                    // unparsable value falls back to 0L.
                                    field.set(bean, value == null ? null : Double.valueOf(Double.parseDouble(value.toString())).longValue());
                                } else {
                                    field.set(bean, value == null ? null : Long.parseLong(value.toString()));
                                }
                            } catch (Exception e) {
                                field.set(bean, 0L);
                            }
                            continue;

                        }
                        // 注入一个String型的字段;
                        if (field.getType() == String.class) {
                            Object value = map.get(ano.name());
                            // Any non-null value is turned into text with String.valueOf, so a
                            // Double 12.0 is stored as "12.0".
                            field.set(bean, value == null ? null : String.valueOf(value));
                            continue;
                        }
                        // 注入一个boolean型的字段;
                        if (field.getType() == Boolean.class || "boolean".equals(field.getType().getName())) {
                            Object value = map.get(ano.name());
                            // A null value gives false. Otherwise the result is true only when the
                            // number equals 1: 1, "1" and 1.0 give true, 2 gives false, and text
                            // that is not an integer, such as "yes", falls into the catch and
                            // gives false.
                            if (value == null) {
                                field.set(bean, false);
                            } else {
                                try {
                                    if (value instanceof Double || value instanceof Float) {
                                        field.set(bean, Double.valueOf(Double.parseDouble(value.toString())).intValue() == 1);
                                    } else {
                                        field.set(bean, Integer.parseInt(value.toString()) == 1);
                                    }

                                } catch (Exception e) {
                                    field.set(bean, false);
                                }
                            }
                            continue;
                        }
                        // 注入List<Integer>
                        Object value = map.get(ano.name());
                        // Matches only when the field's generic type prints exactly as
                        // List<Integer>. Elements are converted as in the int case, but an
                        // unparsable or null element becomes null, not 0, so the list keeps its
                        // length: [1.0, "x", null] becomes [1, null, null].
                        if (value != null
                                && value instanceof List
                                && "java.util.List<java.lang.Integer>".equals(field.getGenericType().toString())) {
                            List list = (List) value;
                            List vl = new ArrayList();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) != null) {
                                    Object tmp = list.get(i);
                                    try {
                                        if (tmp instanceof Double || tmp instanceof Float) {
                                            vl.add(Double.valueOf(Double.parseDouble(tmp.toString())).intValue());
                                        } else {
                                            vl.add(Integer.parseInt(tmp.toString()));
                                        }
                                    } catch (Exception e) {
                                        vl.add(null);
                                    }
                                } else {
                                    vl.add(null);
                                }
                            }
                            field.set(bean, vl);
                            continue;
                        }
                        // 注入对象列表
                        if (value != null
                                && value instanceof List
                                && !"java.util.List<java.lang.String>".equals(field.getGenericType().toString())) {
                            // Every other List field except List<String> is read as a list of
                            // beans. The element class comes from the first generic type argument,
                            // and each element is converted with injectMaps, so each element is
                            // expected to be a map.
                            Type type = field.getGenericType();
                            ParameterizedType pType = (ParameterizedType) type;
                            Class tmp = (Class) pType.getActualTypeArguments()[0];

                            field.set(bean, injectMaps((List) value, tmp));
                            continue;
                        }

                        // 注入对象
                        if (value != null && (value instanceof Map)) {
                            // A nested map is converted recursively into the field's declared
                            // type.
                            field.set(bean, injectMap((Map) value, field.getType()));
                            continue;
                        }

                        // All other cases, including List<String> and null values for other types,
                        // are assigned as they are. A type mismatch throws and is logged by the
                        // catch below.
                        field.set(bean, value);

                    }

                } catch (Exception e) {
                    // Logs the field name, its annotation key and the raw map value, so a failed
                    // conversion can be traced back to its source entry.
                    MLog.e("field name: %s , annotation: %s , value: %s",
                            field.getName(), field.getAnnotation(InjectMap.class).name(), map.get(field.getAnnotation(InjectMap.class).name()));
                    e.printStackTrace();
                }
            }
        }

        return (T) bean;
    }


    // For each @InjectData field of the holder, the annotation value names a field declared on the
    // data object's class. That property's value is then bound to the view stored in the holder
    // field.
    public static void injectViewHolderText(Object vh, Object data) {
        /**
         * 获取类所有字段
         */
        Class<?> cla = vh.getClass();
        Field[] fields = cla.getDeclaredFields();

        for (Field field : fields) {

            try {

                if (field.isAnnotationPresent(InjectData.class)) {
                    InjectData ano = field.getAnnotation(InjectData.class);

                    Object value = null;

                    // getDeclaredField looks only at the data object's own class. If the named
                    // field is not there, NoSuchFieldException is printed by the outer catch and
                    // this holder field is skipped.
                    Field dataF = data.getClass().getDeclaredField(ano.value());

                    try {

                        /**
                         *  BOOLEAN 类型的方法反射后的 get 前缀变成了 is 前缀
                         */
                        String fieldName = ano.value();
                        Method method = null;
                        // Builds the JavaBean getter name. A field "enabled" of type boolean or
                        // Boolean maps to isEnabled, and "name" maps to getName.
                        if (dataF.getType() == Boolean.class || dataF.getType() == boolean.class) {
                            method = data.getClass().getMethod(
                                    "is"
                                            + fieldName.substring(0, 1).toUpperCase()
                                            + fieldName.substring(1));
                        } else {
                            method = data.getClass().getMethod(
                                    "get"
                                            + fieldName.substring(0, 1).toUpperCase()
                                            + fieldName.substring(1));
                        }
                        value = method.invoke(data);
                    } catch (Exception e) {
                        // 没有对应的 getter 时改为直接读取字段
                    }


                    // Reads the field directly both when no getter exists and when the getter
                    // returned null.
                    if (value == null) {
                        dataF.setAccessible(true);
                        value = dataF.get(data);
                    }


                    field.setAccessible(true);


                    // Holder fields whose value is null or not a View are skipped, so the view
                    // must already be assigned before binding.
                    Object view = field.get(vh);
                    if (view instanceof View) {
                        simpleBind((View) view, value, ano);

                    }
                }

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * baseActivity
     *
     * @param activity
     * @param target
     */
    public static void injectBaseView(BaseController activity, BaseView target) {


        /**
         * 获取类所有字段
         */
        Class<?> cla = target.getClass();
        // For each @InjectView field of target, a view is looked up in the activity and stored in
        // the field. BaseController is passed to setOnClickListener, so it acts as the click
        // listener for every view whose clickEvent is non-blank.
        Field[] fields = cla.getDeclaredFields();

        for (Field field : fields) {

            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView ano = field.getAnnotation(InjectView.class);


                /**
                 *设置访问私有字段 .
                 */
                field.setAccessible(true);

                try {
                    View view = null;
                    // A non-zero id takes priority. Otherwise the trimmed value is a field name
                    // read as a static int from idClass: value "btn_ok" reads idClass.btn_ok, and
                    // getInt ignores its argument for a static field.
                    if (ano.id() != 0) {
                        view = activity.findViewById(ano.id());

                    } else {
                        String idPath = ano.value().trim();
                        if (idPath != null && !"".equals(idPath)) {

                            Class idCls = ano.idClass();
                            try {
                                // A name missing from idClass prints the exception and leaves view
                                // null, and the null is then logged below.
                                int viewId = idCls.getField(idPath).getInt(idCls);
                                view = activity.findViewById(viewId);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (view == null) {
                        MLog.e("This view id is wrong : %s", field.getName());
                    }

                    if (view != null && ano.clickEvent() != null && !"".equals(ano.clickEvent().trim())) {
                        view.setOnClickListener(activity);
                    }
                    // The field is assigned even when the lookup failed, so it ends up null rather
                    // than keeping an older view.
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }


            }

        }
    }

    /**
     * baseFragment
     *
     * @param target
     * @param controller
     */
    public static void injectBaseFragment(View inflateView, Object target, View.OnClickListener controller) {


        /**
         * 获取类所有字段
         */
        Class<?> cla = target.getClass();
        // Resolves ids in the same way as injectBaseView, but searches inside the inflated root
        // view and uses the listener passed in as controller.
        Field[] fields = cla.getDeclaredFields();

        for (Field field : fields) {

            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView ano = field.getAnnotation(InjectView.class);


                /**
                 *设置访问私有字段 .
                 */
                field.setAccessible(true);

                try {
                    View view = null;
                    if (ano.id() != 0) {
                        view = inflateView.findViewById(ano.id());

                    } else {
                        String idPath = ano.value().trim();
                        if (idPath != null && !"".equals(idPath)) {

                            Class idCls = ano.idClass();
                            try {
                                int viewId = idCls.getField(idPath).getInt(idCls);
                                view = inflateView.findViewById(viewId);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (view == null) {
                        MLog.e("this view id is wrong : %s", field.getName());
                    }

                    // The listener is attached only when a view was found and the annotation's
                    // clickEvent is not blank.
                    if (view != null && ano.clickEvent() != null && !"".equals(ano.clickEvent().trim())) {
                        view.setOnClickListener(controller);
                    }
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }


            }

        }
    }


    /**
     * 注入通用VIEW,实现了传入对象中，点击事件，长按事件的监听自动化
     *
     * @param v
     * @param target
     */
    public static void injectView(View v, Object target) {

        /**
         * 获取类所有字段
         */
        Class<?> cla = target.getClass();
        // Resolves views inside v in the same way as the methods above. Listeners come from target
        // itself, and a listener is attached only for each listener interface that target
        // implements.
        Field[] fields = cla.getDeclaredFields();

        for (Field field : fields) {

            if (field.isAnnotationPresent(InjectView.class)) {
                InjectView ano = field.getAnnotation(InjectView.class);


                /**
                 *设置访问私有字段 .
                 */
                field.setAccessible(true);

                try {
                    View view = null;

                    if (ano.id() != 0) {
                        view = v.findViewById(ano.id());

                    } else {
                        String idPath = ano.value().trim();
                        if (idPath != null && !"".equals(idPath)) {

                            Class idCls = ano.idClass();
                            try {
                                int viewId = idCls.getField(idPath).getInt(idCls);
                                view = v.findViewById(viewId);
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (view == null) {
                        MLog.e("this view id is wrong : %s", field.getName());
                    }

                    // In this method isListenClickEvent controls both the click and the long-click
                    // listener, and clickEvent is not consulted.
                    if (view != null && ano.isListenClickEvent() && target instanceof View.OnClickListener) {
                        view.setOnClickListener((View.OnClickListener) target);
                    }
                    if (view != null && ano.isListenClickEvent() && target instanceof View.OnLongClickListener) {
                        view.setOnLongClickListener((View.OnLongClickListener) target);
                    }

                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }


            }

        }
    }




    public static void simpleBind(View view, Object value, InjectData ano) {

        // Visibility is reset first, so a view hidden by an earlier bind is shown again unless one
        // of the rules below hides it.
        view.setVisibility(View.VISIBLE);

        // A Boolean value only switches visibility and sets no text: true shows the view, and
        // false applies the annotation's empty-value visibility.
        if (value != null && value instanceof Boolean) {
            if ((Boolean) value) {
                view.setVisibility(View.VISIBLE);
            } else {
                viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
            }
            return;
        }

        // An Integer value is used as an index into the annotation arrays. A name from resources,
        // looked up in resourceClass, sets the background, and it wins over colors when both are
        // in range. The integer itself is never shown as text.
        if (value != null && value instanceof Integer) {

            int index = (Integer) value;
            if (ano.resources().length != 0 && index >= 0 && index < ano.resources().length) {
                String rName = ano.resources()[index].trim();
                if (rName != null && !"".equals(rName)) {
                    Class resCls = ano.resourceClass();
                    try {
                        int resId = resCls.getField(rName).getInt(resCls);
                        view.setBackgroundResource(resId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (ano.colors().length != 0 && index >= 0 && index < ano.colors().length) {
                view.setBackgroundColor(ano.colors()[index]);
            }

            // The index is then swapped for a label: with texts {"Open", "Closed"}, index 1 shows
            // "Closed". An index out of range becomes "" and is treated as empty below.
            if (ano.texts().length != 0 && index >= 0 && index < ano.texts().length) {
                value = ano.texts()[index];
            } else {
                value = "";
            }

        }

        if (view instanceof TextView) {

            // Blank text applies the empty-value visibility. The old text is cleared only when
            // that visibility is VISIBLE, so a hidden view keeps its previous text.
            if (value == null || "".equals(value.toString().trim())) {
                viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
                if (ano.viewVisibleTypeWhenTextEmpty() == View.VISIBLE) {
                    ((TextView) view).setText("");
                }
            } else {
                try {
                    // When isHtmlText is set, the string is rendered with Html.fromHtml so its
                    // markup is applied instead of shown as plain text.
                    if (ano.isHtmlText()) {
                        ((TextView) view).setText(Html.fromHtml(value.toString()));
                    } else {
                        ((TextView) view).setText(value.toString());
                    }
                } catch (Exception e) {
                    // If setting the text throws, the view is treated as if its value were empty.
                    viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
                    if (ano.viewVisibleTypeWhenTextEmpty() == View.VISIBLE) {
                        ((TextView) view).setText("");
                    }
                }
            }

        } else if (view instanceof SimpleDraweeView) {

            // SimpleDraweeView is a subclass of ImageView, so this check must come before the
            // ImageView branch. A non-blank value is parsed as a URI and loaded.
            if (value == null || "".equals(value.toString().trim())) {
                viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
            } else {
                try {
                    ((SimpleDraweeView) view).setImageURI(Uri.parse(value.toString()));
                } catch (Exception e) {
                    viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
                }
            }

        } else if (view instanceof ImageView) {
            // A plain ImageView only has its visibility changed and is given no image from the
            // value.
            if (value != null) {

                if (value instanceof Boolean && (Boolean) (Boolean) value) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
                }
            } else {
                viewVisibleTypeWhenTextEmpty(view, ano.viewVisibleTypeWhenTextEmpty());
            }
        }


    }
    // Applies the visibility constant stored in the annotation, such as View.GONE, to the view.
    private static void viewVisibleTypeWhenTextEmpty(View view, int viewVisibleTypeWhenTextEmpty){
        view.setVisibility(viewVisibleTypeWhenTextEmpty);
    }

}
