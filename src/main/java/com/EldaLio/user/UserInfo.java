/*
 * Persists a User as Base64 text in a file named "User" inside a folder named after the package on
 * external storage. saveUserInfo writes the encoded user.toString(), and readUserInfo joins the
 * lines and decodes them back. isFile reports whether a non-empty record exists and deletes a file
 * that decodes to nothing.
 */
package com.EldaLio.user;

import android.os.Environment;

import com.EldaLio.common.LApplication;
import com.EldaLio.utils.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class UserInfo {

	/**
	 * Computed once when the class loads, so LApplication's context must already exist before
	 * first use.
	 */
	private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
			+ LApplication.getAppContext().getPackageName() + "/";
	private String name = "User";

	public UserInfo() {
		// Creates the folder and any missing parents; the result of mkdirs is not checked.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	public boolean isFile() {
		File file = new File(path + name);
		if (file.exists()) {

			String user = readUserInfo();
			if (null != user && !"".equals(user)) {
				return true;
			} else {
				// A file that decodes to an empty string counts as absent and is removed, so later
				// checks fail fast.
				if (file.exists()) {
					file.delete();
				}
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * @return 是否已写入本地文件
	 */
	public boolean saveUserInfo(User user) {
		if (null == user) {
			return false;
		}

		// getBytes uses the platform default charset, and the file holds the Base64 text rather
		// than the raw user string.
		String base64str = Base64.encode(user.toString().getBytes());
		String filename = path + name;
		try {
			writeFileSdcardFile(filename, base64str);
			return true;
		} catch (IOException e) {
			// A write failure is reported as false rather than thrown.
			return false;
		}
	}

	public String readUserInfo() {
		BufferedReader br = null;
		String result = "";
		try {
			File file = new File(path + name);
			if (file.exists()) {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

				StringBuffer sb = new StringBuffer();
				String line;
				while ((line = br.readLine()) != null) {

					sb.append(line);
				}
				result = sb.toString();
				// Lines are joined before decoding, so line breaks inside the stored text are
				// ignored; the method returns "" when the file is missing or the read fails.
				result = Base64.decode(result);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != br) {

				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private void writeFileSdcardFile(String fileName, String write_str) throws IOException {
		// Opens the file for overwrite, replacing any earlier record rather than appending.
		FileOutputStream fout = new FileOutputStream(fileName);
		byte[] bytes = write_str.getBytes();
		try {
			fout.write(bytes);
		} finally {
			fout.close();
		}
	}
}
