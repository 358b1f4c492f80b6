/*
 * Keeps one text file of key=value lines in a directory on external storage, building its path
 * once in the constructor and creating the file there if it is absent. deleteContent,
 * writeToSDFile and writeToUpdateKeyname each read every line, drop or replace entries, then
 * rewrite the whole file ending in a fresh "count=N" line that counts kept entries other than
 * "已配置列表". Readers either split lines on "=" themselves or load the file through
 * java.util.Properties, so the two styles can parse the same line differently. Each method reopens
 * the file and shares only the path fields, and I/O failures are mostly printed and swallowed.
 */
package com.erp.service.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * 简单配置文件操作类
 * 
 */
public class PropertyUtil {

	/**
	 * Always ends with File.separator, so it is concatenated with names without adding another.
	 */
	private String SDCardRoot;
	private String filename;
	private String dirname;
	private String filepath;

	public PropertyUtil(String dirName, String fileName) {

		this.dirname = dirName;
		this.filename = fileName;
		SDCardRoot = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator;
		// For dirName "cfg" and fileName "a.txt" this is the storage root followed by "cfg/a.txt".
		filepath = SDCardRoot + dirname + File.separator + filename;
		// If creation fails the exception is only printed, so the object still exists and later
		// reads just print FileNotFoundException.
		if (!isFileExist()) {
			try {
				createFileInSDCard();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 在目标目录创建文件，并将当前文件内容复制到同目录的tmp.txt
	 * 
	 * @param toDirName
	 * @param toFileName
	 */
	public void copy(String toDirName, String toFileName) {

		// Only an empty target file is created here; the text read from this file goes to tmp.txt
		// in this object's own directory.
		StringBuilder sb = new StringBuilder();
		try {
			createFileInSDCard(toFileName, toDirName);

			File tmpFile = new File(SDCardRoot + dirname + File.separator
					+ "tmp.txt");
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			FileOutputStream fos = new FileOutputStream(tmpFile);

			// Every line, including the last, is rewritten with "\r\n", and getBytes uses the
			// platform default charset.
			for (String s; (s = br.readLine()) != null;) {
				sb.append(s).append("\r\n");
			}
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
			fr.close();
			br.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createFileInSDCard() throws IOException {
		// mkdir creates only the last directory level, so a nested dirname with missing parents
		// makes createNewFile throw IOException; an existing file is left untouched.
		File dir = new File(SDCardRoot + dirname);
		dir.mkdir();// 创建文件夹
		File file = new File(filepath);
		file.createNewFile();
		return file;
	}

	/**
	 * 在SD卡上创建文件
	 * 
	 * @throws IOException
	 */
	public File createFileInSDCard(String toFileName, String toDirName)
			throws IOException {

		File dir = new File(SDCardRoot + toDirName);
		dir.mkdir();// 创建文件夹
		File file = new File(SDCardRoot + toDirName + File.separator
				+ toFileName);
		file.createNewFile();
		return file;
	}

	/**
	 * 删除记录
	 * 
	 * @param key
	 */
	public void deleteContent(String key) {
		try {
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			StringBuilder sb = new StringBuilder();
			String str = null;
			int count = 0;
			// split on every "=" gives s[0] as the text before the first "=", or the whole line
			// when there is none; blank lines give "" and are kept and counted.
			while ((str = br.readLine()) != null) {
				String[] s = str.split("\\=");
				// Example: lines "已配置列表=x", "a=1", "b=2", "count=2" with key "a" leave "已配置列表=x",
				// "b=2" and then "count=1"; every line with the key is removed, not just the
				// first.
				if (!s[0].equals(key) && !s[0].equals("count")) {// 跳过要删除的行和count行
					if (!(s[0].equals("已配置列表")))
						count++;
					// 其他记录写入
					sb.append(str);
					sb.append("\r\n");

				}
			}
			// The count line gets no trailing "\r\n", and the old count lines were skipped above
			// so only this one remains.
			sb.append("count=").append(count);
			br.close();// 缓冲流
			fr.close();
			// Opening the stream truncates the file, which is why the readers are closed and the
			// whole content is buffered first.
			FileOutputStream fos = new FileOutputStream(filepath);// 文件流
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 * 
	 * @throws IOException
	 */
	public void deleteFileInSDCard() throws IOException {
		File dir = new File(SDCardRoot + dirname);
		// The directory is kept (or created) and only the file is removed; the result of delete is
		// ignored.
		dir.mkdir();// 创建文件夹
		File file = new File(filepath);
		file.delete();
	}

	/**
	 * 获取文件路径
	 * 
	 * @return
	 */
	public String getFilePath() {
		return filepath;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @return
	 */
	public boolean isFileExist() {
		File file = new File(filepath);
		return file.exists();
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @return
	 */
	public boolean isFileExist(String fileName, String dirname) {
		File file = new File(SDCardRoot + dirname + File.separator + fileName);
		return file.exists();
	}

	/**
	 * 判断是否被配置过
	 * 
	 * @return
	 */
	public boolean isRoomconfiged(String key) {
		BufferedReader br;
		Properties pro = new Properties();

		boolean flag = false;
		try {
			br = new BufferedReader(new FileReader(filepath));
			// Properties parsing also honours ':' separators, '#' comments and backslash escapes,
			// which the line-splitting methods do not.
			pro.load(br);
			br.close();
			System.out.println(pro.getProperty(key));
			// A key present with an empty value still counts as configured, because getProperty
			// then returns "" rather than null.
			flag = pro.getProperty(key) != null;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			// A null key makes the Properties lookup throw NullPointerException, which is answered
			// as not configured.
			return false;
		}
		return flag;
	}

	/**
	 * 从SD卡上读取属性 获取记录，并返回单个值
	 * 
	 * @param key
	 * @return
	 */
	public String readContentFromSDFile(String key) {
		try {
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			String str = null;
			while ((str = br.readLine()) != null) {
				String[] s = str.split("\\=", 2);
				// "已配置列表" can never be read through this method, while the "count" line can.
				if (s[0].equals("已配置列表")) {
					continue;
				} else if (s[0].equals(key)) {
					// Only the first '=' splits, so "a=b=c" gives "b=c" and "a=" gives "" just
					// like a missing key. The first line with the key wins.
					if (s.length == 2) {
						br.close();
						fr.close();
						return s[1];
					} else {
						br.close();
						fr.close();
						return "";
					}
				}
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A missing file and a missing key both end here and give "", unlike
		// readFromSDPropertiesFile, which gives null for a missing key.
		return "";
	}

	/**
	 * 从SD卡上读取属性
	 * 
	 * @param key
	 * @return
	 */
	public String readFromSDPropertiesFile(String key) {
		// The file is loaded twice: once for the presence check and again for the value.
		if (!isRoomconfiged(key)) {
			return null;
		}
		String value = "";
		Properties pro = new Properties();
		try {
			BufferedReader br = new BufferedReader(new FileReader(filepath));
			pro.load(br);
			// If load throws after the check passed, value stays "".
			value = pro.getProperty(key);
			br.close();
		} catch (@SuppressWarnings("unused") IOException e) {
		}
		return value;
	}

	/**
	 * 从SD卡读取txt文件
	 * 
	 * @return
	 */
	public byte[] readGeneralFile() {
		byte[] buffer = null;
		try {
			FileInputStream fin = new FileInputStream(filepath);
			// The buffer is sized from available(); an empty file gives a zero-length array and an
			// unopenable file gives null.
			int length = fin.available();
			buffer = new byte[length];
			fin.read(buffer, 0, length);
			fin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 读取获取所有的key
	 * 
	 * @return
	 */
	public ArrayList<String> readKeysfromSDFile() {
		ArrayList<String> keyNames = new ArrayList<String>();
		try {
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			String str = null;
			while ((str = br.readLine()) != null) {
				String[] s = str.split("\\=");

				if (s[0].equals("count")) {
					continue;
				}
				// Keys come back in file order with duplicates kept; "已配置列表" and "" from blank
				// lines are included, only "count" is left out.
				keyNames.add(s[0]);
			}
			br.close();
			fr.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return keyNames;
	}

	/**
	 * 读取第一行内容
	 * 
	 * @return
	 */
	public String readLine() {
		try {
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);

			// Returns the first line without its terminator, or null for an empty or unreadable
			// file.
			String str = br.readLine();

			br.close();
			fr.close();
			if (str != null) {
				return str;
			}
			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 以gb2312编码写入非键值形式的文件内容，覆盖原文件
	 * 
	 * @param content
	 */
	public void writeGeneralFile(String content) {
		try {
			FileOutputStream fos = new FileOutputStream(filepath);// 文件流
			// Uses gb2312 while the key=value writers use the platform default charset; a null
			// content throws NullPointerException out of the method.
			fos.write(content.getBytes("gb2312"));
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入属性到SD卡
	 * 
	 * @param key
	 * @param value
	 */
	public void writeToSDFile(String key, String value) {
		try {

			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			StringBuilder sb = new StringBuilder();
			String str = null;
			int count = 0;
			// Example: "a=1", "b=2", "count=2" with writeToSDFile("a","3") gives "b=2", "a=3",
			// "count=2": an updated key moves to the end of the file.
			while ((str = br.readLine()) != null) {
				String[] s = str.split("\\=");
				// 跳过旧的同名记录
				if (s[0].equals(key)) {
					continue;
				}
				if (s[0].equals("count")) {
					continue;
				} else {
					if (!(s[0].equals("已配置列表")))
						count++;
					// 其他记录写入
					sb.append(str);
					sb.append("\r\n");
					continue;
				}
			}

			// 结尾加入新key
			sb.append(key).append("=").append(value).append("\r\n");
			// Writing "已配置列表" itself does not raise the count.
			if (!key.equals("已配置列表")) {
				count++;
			}
			sb.append("count=").append(count);
			br.close();// 缓冲流
			fr.close();
			FileOutputStream fos = new FileOutputStream(filepath);// 文件流
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改键名并更新其值
	 * 
	 * @param oldKey
	 * @param newKey
	 * @param value
	 */
	public void writeToUpdateKeyname(String oldKey, String newKey, String value) {
		try {
			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			StringBuilder sb = new StringBuilder();
			String str = null;
			int count = 0;
			while ((str = br.readLine()) != null) {
				String[] s = str.split("\\=");
				// 改变键的名字
				if (s[0].equals(oldKey) && !s[0].equals("count")) {
					// 更换行
					sb.append(newKey).append("=").append(value).append("\r\n");
					count++;
					continue;
				}
				if (!s[0].equals("count")) {
					if (!(s[0].equals("已配置列表")))
						count++;
					// 其他记录写入
					sb.append(str);
					sb.append("\r\n");
					continue;
				}
			}

			sb.append("count=").append(count);
			br.close();// 缓冲流
			fr.close();
			FileOutputStream fos = new FileOutputStream(filepath);// 文件流
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写入属性增加一行
	 * 
	 * @param targetLine
	 *            ：目标行
	 * @param newLine
	 *            ：需要新加的行
	 * @param oldLine
	 *            ：新加行之后写入的行
	 */
	public void writeToUpdateKeynameFirst(String targetLine, String newLine,
			String oldLine) {
		try {

			FileReader fr = new FileReader(filepath);
			BufferedReader br = new BufferedReader(fr);
			StringBuilder sb = new StringBuilder();
			String str = null;
			boolean flag = false;

			// Example: lines "x", "y" with targetLine "x", newLine "n", oldLine "o" become "n",
			// "o", "y"; whole lines are compared, and the count line is neither checked nor
			// recomputed.
			while ((str = br.readLine()) != null) {

				// 仅第一次匹配时，用两行替换目标行
				if (str.equals(targetLine) && !flag) {
					flag = true;
					// 更换行
					sb.append(newLine).append("\r\n").append(oldLine)
							.append("\r\n");
				} else {
					// 其他记录写入
					sb.append(str);
					sb.append("\r\n");
				}
			}

			// With no match the file is rewritten unchanged except that every line now ends in
			// "\r\n".
			br.close();// 缓冲流
			fr.close();
			FileOutputStream fos = new FileOutputStream(filepath);// 文件流
			fos.write(sb.toString().getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
