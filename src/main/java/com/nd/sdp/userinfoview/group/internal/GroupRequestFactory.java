/*
 * Supplies pooled builders for group requests, default avatars and default nicknames, with each
 * method delegating to that builder's static obtain. The nested Dagger module exposes one
 * process-wide instance, created lazily under a class lock. That instance is offered both as the
 * concrete type and as IGroupRequestFactory, so both bindings resolve to the same object.
 */
package com.nd.sdp.userinfoview.group.internal;

import android.annotation.SuppressLint;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.single.default_params.DefaultAvatarBuilder;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

import dagger.Provides;

import javax.inject.Singleton;

public class GroupRequestFactory implements IGroupRequestFactory {

    public GroupRequestFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @dagger.Module
    public static final class Module {
        /**
         * Sentinel meaning "not created yet". It is compared by identity, so null never has to
         * stand for an unset instance.
         */
        private static final Object UNINITIALIZED = new Object();
        @SuppressLint("StaticFieldLeak")
        private static volatile Object instance = Module.UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Singleton
        @Provides
        GroupRequestFactory managerImpl() {
            // lazily created process-wide instance (double-checked locking)
            Object instance = Module.instance;
            // The unlocked read skips locking once the instance exists. The second read inside the
            // lock stops two threads that both saw the sentinel from each creating an instance.
            // Because the field is volatile, readers see the published instance fully constructed.
            if (instance == UNINITIALIZED) {
                synchronized (Module.class) {
                    instance = Module.instance;
                    if (instance == UNINITIALIZED) {
                        instance = new GroupRequestFactory();
                        Module.instance = instance;
                    }
                }
            }
            return (GroupRequestFactory) instance;
        }

        @Singleton
        @Provides
        IGroupRequestFactory manager() {
            // Delegates to managerImpl so the interface binding shares the same static instance as
            // the concrete binding.
            return managerImpl();
        }
    }


    /**
     * 创建{@link DefaultAvatarBuilder}对象
     *
     * @return 返回一个{@link DefaultAvatarBuilder}对象
     */
    @Override
    public DefaultAvatarBuilder obtainAvatarBuilder() {
        return DefaultAvatarBuilder.obtain();
    }

    /**
     * 创建{@link GroupRequestBuilder}对象
     *
     * @return 返回一个{@link GroupRequestBuilder}对象
     */
    @Override
    public GroupRequestBuilder obtainGroupRequestBuilder() {
        return GroupRequestBuilder.obtain();
    }

    /**
     * 创建{@link DefaultNicknameBuilder}对象
     *
     * @return 返回一个{@link DefaultNicknameBuilder}对象
     */
    @Override
    public DefaultNicknameBuilder obtainNameBuilder() {
        return DefaultNicknameBuilder.obtain();
    }
}
