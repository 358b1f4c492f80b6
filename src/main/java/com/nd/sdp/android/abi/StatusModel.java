/*
 * Wraps each item with a mutable Status (selection flag, code and info) so list screens can track
 * selection without changing the item type. The static helpers convert whole lists in both
 * directions. Equality and hashing use only the wrapped item, so two wrappers of equal items
 * compare equal whatever their status.
 */
package com.nd.sdp.android.abi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

/**
 * 用于需要处理父类之外的状态的列表逻辑
 */
public class StatusModel<T> implements Serializable {
  public Status status;
  public T item;

  public StatusModel(T t) {
    item = t;
    // Each wrapper gets its own new Status, never shared with another model.
    status = new Status();
  }

  /**
   * 将一个{@link T}的列表转换成一个{@link StatusModel}的列表
   * @param list list
   * @param <T> T
   * @return List
   */
  public static <T> List<StatusModel<T>> toStatusList(List<T> list) {
    return toStatusList(list, null);
  }

  /**
   * 将一个{@link T}的列表转换成一个{@link StatusModel}的列表
   * @param list list
   * @param callback callback for StatusModel<T>
   * @param <T> T
   * @return List
   */
  public static <T> List<StatusModel<T>> toStatusList(List<T> list, Func1<StatusModel<T>, StatusModel<T>> callback) {
    // A null list gives null and an empty list gives an empty result; null elements are wrapped
    // too.
    if (list == null) {
      return null;
    }

    Iterator iterator = list.iterator();
    List<StatusModel<T>> result = new ArrayList<>();

    while(iterator.hasNext()) {
      StatusModel<T> model = new StatusModel<>((T)iterator.next());
      if (callback != null) {
        // The callback's return value replaces the wrapper in the result, so returning null puts
        // null in the list.
        model = callback.call(model);
      }
      result.add(model);
    }

    return result;
  }

  /**
   * 讲一个{@link StatusModel}的列表转换成一个{@link T}的列表
   * @param list list
   * @param <T> T
   * @return List
   */
  public static <T> List<T> toNormalList(List<StatusModel<T>> list) {
    if (list == null) {
      return null;
    }

    Iterator iterator = list.iterator();
    List<T> result = new ArrayList<>();

    while(iterator.hasNext()) {
      // A null entry in the list throws NullPointerException here.
      result.add((T)((StatusModel)iterator.next()).item);
    }

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }

    // Any StatusModel with an equal item matches, whatever its type argument or status. Example:
    // two wrappers of "a", one selected and one not, are equal. Any other type falls back to
    // identity.
    if (o instanceof StatusModel) {
      return item == null ? ((StatusModel) o).item == null : item.equals(((StatusModel) o).item);
    }

    return super.equals(o);
  }

  @Override
  public int hashCode() {
    // Agrees with equals because only the item is hashed; a null item hashes to 0.
    return item == null ? 0 : item.hashCode();
  }

  public static class Status implements Serializable {
    /**
     * Fields start as 0, false and null until set.
     */
    private int statusCode;
    private boolean isSelect;
    private String info;

    public boolean isSelect() {
      return isSelect;
    }

    public void setSelect(boolean select) {
      isSelect = select;
    }

    public String getInfo() {
      return info;
    }

    public void setInfo(String info) {
      this.info = info;
    }

    public int getStatusCode() {
      return statusCode;
    }

    public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
    }

    /**
     * 切换此item的选择状态
     * @return 当前 是否被选中
     */
    public boolean toggleSelect() {
      isSelect = !isSelect;
      return isSelect;
    }
  }
}
