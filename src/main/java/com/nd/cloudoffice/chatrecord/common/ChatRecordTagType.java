package com.nd.cloudoffice.chatrecord.common;

/**
 * @Description:标签类型 
 * @Package com.nd.cloudoffice.chatrecord.common 
 * @ClassName: ChatRecordTagType 
 */
public class ChatRecordTagType {
	 //交谈主题
	 public static final int THEME = 1;
	 //交流方式
	 public static final int MODE = 2;
	 //交流地点
	 public static final int ADDRESS = 3;
	 //交谈内容
	 public static final int CONTENT = 4;
}
