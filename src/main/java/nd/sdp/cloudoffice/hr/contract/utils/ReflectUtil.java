/*
 * Reads and writes an object's fields by reflection, either through a Field or by field name. Name
 * lookups go through getPojoFields, which uses getFields to collect public fields that are not
 * static, final or transient from the class and its superclasses. The matching field is then
 * passed to get or set, which open access only for the call and log IllegalAccessException instead
 * of throwing.
 */
package nd.sdp.cloudoffice.hr.contract.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射读写字段的工具类
 *
 */
public class ReflectUtil {

    /**
     * Any field carrying even one of these bits is skipped: a public static field has the PUBLIC
     * bit but also STATIC, so it is left out.
     */
    static final int POJO_EXCLUDE_MODIFIERS = Modifier.PRIVATE | Modifier.PROTECTED | Modifier.STATIC | Modifier.FINAL | Modifier.TRANSIENT;

    ReflectUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Object get(@NonNull Object obj, @NonNull Field field) {
        Object res = null;

        try {
            boolean isAccessible = field.isAccessible();

            // Access is closed again afterwards only if it was closed before, so a field that was
            // already accessible stays that way.
            if (!isAccessible) {
                field.setAccessible(true);
            }

            res = field.get(obj);

            if (!isAccessible) {
                field.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            // On failure the result stays null, the same as a field that holds null.
            Log.e(ReflectUtil.class.getSimpleName(), "Reflect error", e);
        }

        return res;
    }

    public static Field[] getFields(Class<?> pojoClass, int includeModifiers, int excludeModifiers) {
        List<Field> list = new ArrayList<>();
        // Subclass fields come before superclass fields, so a shadowed name matches the subclass
        // field first.
        while (pojoClass != Object.class) {
            for (Field f : pojoClass.getDeclaredFields()) {
                if ((f.getModifiers() & includeModifiers) != 0 && (f.getModifiers() & excludeModifiers) == 0) {
                    list.add(f);
                }
            }

            pojoClass = pojoClass.getSuperclass();
        }

        Field[] fields = new Field[list.size()];
        list.toArray(fields);

        return fields;
    }

    public static Field[] getPojoFields(Class<?> pojoClass) {
        return getFields(pojoClass, Modifier.PUBLIC, POJO_EXCLUDE_MODIFIERS);
    }

    /**
     * 通过fieldName来get到值<br>
     * null表示没找到值
     *
     * @param obj       对象
     * @param fieldName field名字
     */
    public static Object getValueByFieldName(@NonNull Object obj, @NonNull String fieldName) {
        Object res = null;

        Class clz = obj.getClass();

        for (Field field : getPojoFields(clz)) {
            if (field.getName().equals(fieldName)) {
                res = get(obj, field);
                // Stops at the first match, which is the subclass field when a name is shadowed.
                break;
            }
        }

        return res;
    }

    public static void set(@NonNull Object obj, @NonNull Field field, @Nullable Object val) {
        try {
            boolean isAccessible = field.isAccessible();

            if (!isAccessible) {
                field.setAccessible(true);
            }
            if (val == null) {
                Class<?> type = field.getType();
                if (type.isPrimitive()) {
                    // A null cannot be stored in a primitive field, so a zero value is used
                    // instead; Field.set widens the byte zero to short, int, long, float or
                    // double.
                    if (type == boolean.class)
                        val = false;
                    else if (type == char.class)
                        val = (char) 0;
                    else
                        // byte, short, int, long, float, double
                        val = (byte) 0;
                }
            }

            field.set(obj, val);

            if (!isAccessible) {
                field.setAccessible(false);
            }
        } catch (IllegalAccessException e) {
            Log.e(ReflectUtil.class.getSimpleName(), "Reflect error", e);
        }

    }

    /**
     * 通过fieldName来set值
     *
     * @param obj       set 的对象
     * @param fieldName field名字
     * @param val       set的值
     */
    public static void setValueByFieldName(@NonNull Object obj, @NonNull String fieldName, @NonNull Object val) {
        Class clz = obj.getClass();

        for (Field field : getPojoFields(clz)) {
            // There is no break, so every field with this name in the hierarchy is set.
            if (field.getName().equals(fieldName)) {
                set(obj, field, val);
            }
        }
    }
}
