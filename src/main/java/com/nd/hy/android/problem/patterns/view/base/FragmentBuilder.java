package com.nd.hy.android.problem.patterns.view.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * Fragment 构建类
 */
public class FragmentBuilder<T extends Fragment>
{

    /**
     * Always the instance passed to create(); build() hands back this same object.
     */
    private T fragment;

    /**
     * Stays null until the first put or getArgs() call. A fragment built with no puts keeps
     * whatever arguments it already had.
     */
    private Bundle args;

    /**
     * Instances come only from create(), so a fragment is always set.
     */
    private FragmentBuilder()
    {
    }

    /**
     * 创建 Fragment 构建器
     *
     * @param fragment
     * @param <T>
     * @return
     */
    public static <T extends Fragment> FragmentBuilder<T> create(@NonNull T fragment)
    {
        FragmentBuilder<T> builder = new FragmentBuilder<T>();
        builder.fragment = fragment;
        return builder;
    }

    /**
     * Fragment的参数
     *
     * @return
     */
    public Bundle getArgs()
    {
        // Created lazily, so a builder with no extras never calls setArguments.
        if (args == null)
        {
            args = new Bundle();
        }
        return args;
    }

    /**
     * 构建Fragment
     *
     * @return
     */
    public T build()
    {
        // Skipped when nothing was put, so existing arguments are not replaced by an empty Bundle.
        if (args != null)
        {
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * 添加 Int Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putInt(String key, int value)
    {
        // Bundle keeps one value per key, so a later put with the same key replaces the earlier
        // one, even across types.
        getArgs().putInt(key, value);
        return this;
    }

    /**
     * 添加String  Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putString(String key, String value)
    {
        getArgs().putString(key, value);
        return this;
    }

    /**
     * 添加 Parcelable Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putParcelable(String key, Parcelable value)
    {
        getArgs().putParcelable(key, value);
        return this;
    }

    /**
     * 添加 Boolean Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putBoolean(String key, boolean value)
    {
        getArgs().putBoolean(key, value);
        return this;
    }

    /**
     * 添加 Serializable Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putSerializable(String key, Serializable value)
    {
        getArgs().putSerializable(key, value);
        return this;
    }

    /**
     * 添加 Char Extra Value
     *
     * @param key
     * @param value
     * @return
     */
    public FragmentBuilder<T> putChar(String key, char value)
    {
        getArgs().putChar(key, value);
        return this;
    }
}
