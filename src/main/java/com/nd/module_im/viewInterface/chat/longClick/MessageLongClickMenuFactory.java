package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.viewInterface.chat.chatListItem.ChatMultiCheckCallback;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * @Description 会话消息长按菜单工厂类，管理所有消息长按菜单项
 *
 */
public final class MessageLongClickMenuFactory {

	/**
	 * 消息长按菜单插件列表
	 */
	private List<IChatListLongClickMenu> menuItems = new ArrayList<IChatListLongClickMenu>();

	/**
	 * The field is volatile so the double-checked locking in getInstance publishes a fully built
	 * factory to other threads.
	 */
	private static volatile MessageLongClickMenuFactory instance = null;

	public static MessageLongClickMenuFactory getInstance() {
		if (null == instance) {
			synchronized (MessageLongClickMenuFactory.class) {
				if (null == instance) {
					instance = new MessageLongClickMenuFactory();
				}
			}
		}

		return instance;
	}

	/**
	 * Registration order here is the display order of the menu. The config checks run only once,
	 * when the singleton is first built, so later config changes do not alter the registry.
	 */
	private MessageLongClickMenuFactory() {
		this.addMenuItem(new MenuItemCopy());// 复制
		this.addMenuItem(new MenuItemForward());// 转发
		if (IMComConfig.isNetDiskAvailable()) {
		this.addMenuItem(new MenuItemForwardNetDisk());// 转发网盘
		}
		this.addMenuItem(new MenuItemShare());// 分享
		this.addMenuItem(new MenuItemRecall());// 撤回
		if (IMComConfig.isERPAvaiable()) {
		this.addMenuItem(new MenuItemAssign());// 指定
		}
		if (IMComConfig.isCollectionAvailable()) {
		this.addMenuItem(new MenuItemCollection());// 收藏
		}
		this.addMenuItem(new MenuItemDelete());// 删除
		this.addMenuItem(new MenuItemAudioToText());// 语音转换成文字
		if (IMComConfig.hasSmileyMall()) {
			this.addMenuItem(new MenuItemAddToSmiley());// 增加表情
			this.addMenuItem(new MenuItemViewSmileyAlbum());// 查看表情专辑
		}
		if (IMComConfig.isTodoAvaiable()) {
		this.addMenuItem(new MenuItem2Todo());// 转为待办
		}
		this.addMenuItem(new MenuItemMore());// 更多
	}

	/**
	 * 根据消息构造菜单项列表并显示
	 * 
	 * @param context
	 * @param message
	 * @param callback
	 * @return
	 */
	public MaterialDialog show(
	        final Activity context,
            ISDPMessage message,
            final ChatMultiCheckCallback callback) {
	    MaterialDialog dialog = null;
		// Each long press builds a fresh filtered list, so the shared registry is never changed by
		// showing a menu.
		final List<? extends IChatListLongClickMenu> itemList = buildMenuItems(message, callback);
		// When no item is enabled, no dialog is built and the method returns null, so callers must
		// handle a null result.
		if (null != itemList && 0 != itemList.size()) {
			// The soft keyboard is hidden first so it does not cover the dialog.
			ActivityUtil.hideSoftInput(context);
            String[] items = buildLabels(context, itemList);
            dialog = new MaterialDialog.Builder(context)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog,
                                            View view,
                                            int i,
                                            CharSequence charSequence) {
                        // Index i maps straight into itemList because the labels were built from
                        // the same list in the same order.
                        IChatListLongClickMenu menu =
                            (IChatListLongClickMenu) itemList.get(i);
                        // The More item is one shared instance, so the current callback is set on
                        // it right before each click.
                        if (menu instanceof  MenuItemMore) {
                            ((MenuItemMore) menu).setMultiCallback(callback);
                        }
                        menu.onClick(context);
                    }
                }).negativeText(R.string.im_chat_cancel)
                .show();
		}

        return dialog;
	}

	/**
	 * 根据消息动态构造菜单列表
	 * @param message   消息对象
	 * @param callback  多选回调，为空时不显示“更多”
	 * @return  list
	 */
	public List<IChatListLongClickMenu> buildMenuItems(final ISDPMessage message, final ChatMultiCheckCallback callback) {
		List<IChatListLongClickMenu> list = new ArrayList<IChatListLongClickMenu>();
		for (IChatListLongClickMenu menuItem : menuItems) {
			if (menuItem instanceof MenuItemMore) {
				// A null callback excludes More even when the item reports itself enabled for the
				// message.
				if (menuItem.isEnable(message) && null != callback) {
					list.add(menuItem);
				}
			} else if (menuItem.isEnable(message)) {
				list.add(menuItem);
			}
		}
		return list;
	}

	/**
	 * 根据菜单列表构建标签列表
	 * 
	 * @param context
	 * @param itemList
	 * @return
	 */
	private String[] buildLabels(final Context context,
			final List<? extends IChatListLongClickMenu> itemList) {
		// The labels array is index-aligned with itemList, so a dialog selection index picks the
		// matching item.
		int size = itemList.size();
		String[] labels = new String[size];

		for (int i = 0; i < size; i++) {
			labels[i] = itemList.get(i).getLabel(context);
		}

		return labels;
	}
	
	/**
	 * 清空
	 */
	public void clearMenuItem() {
		// Clearing affects every later menu, because the factory is a process-wide singleton.
		menuItems.clear();
	}

	/**
	 * 注册一个新的菜单项
	 * 
	 * @param menuItem
	 */
	public void addMenuItem(IChatListLongClickMenu menuItem) {
		// contains compares with equals, so an item equal to one already registered is ignored and
		// the original keeps its position.
		if (!menuItems.contains(menuItem)) {
			menuItems.add(menuItem);
		}
	}

}
