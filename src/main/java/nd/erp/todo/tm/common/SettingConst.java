package nd.erp.todo.tm.common;

/**
 * 设置参数类
 * 
 */
public class SettingConst {
	/* wifi环境下是否自动下载图片 */
	public static final String isImgAutoWifi = "isImgAutoWifi";
}
