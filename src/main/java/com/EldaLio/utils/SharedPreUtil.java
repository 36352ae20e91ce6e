/*
 * Persists app data in two places: simple values and Java-serialized objects go in the private
 * SharedPreferences file "config", and the list of switchable login accounts goes in a
 * Base64-encoded JSON file under a package-named folder on external storage. saveObject and
 * readObject turn objects into an uppercase hex string, wrap it in Base64, and reverse the
 * process. The switch-account list is read through readSwitchUsers and rewritten whole by
 * saveSwitchUserListToDisk. That method moves passwords into the private key KEY_SWITCH_USERS_PSW,
 * so the external file carries only names and login types. reStoreOldAccountToNewAccount moves the
 * older per-type lists into that file and blanks them.
 */
package com.EldaLio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.EldaLio.common.LApplication;
import com.EldaLio.user.LoginUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sp工具类
 * 
 */
public class SharedPreUtil {


	/**
	 * Name of the private preferences file used by every getter and setter here. The object lists
	 * and the password map live in this same file.
	 */
	private static final String CONFIG_FILE_NAME = "config";

	/**
	 * Holds the serialized List<LoginUser> of account/password logins written by saveLoginAccount.
	 * reStoreOldAccountToNewAccount blanks it once its entries have moved into the switch-account
	 * file.
	 */
	private static final String KEY_USERS = "key_saveUsers";

	/**
	 * Holds the serialized List<LoginUser> of phone logins written by saveLoginPhone, migrated and
	 * blanked the same way as KEY_USERS.
	 */
	private static final String KEY_USERS_OF_PHONE = "key_saveUsers_of_phone";

	/** 切换账号的密码（账号 -> 密码），只存在应用私有的 sp 中 */
	private static final String KEY_SWITCH_USERS_PSW = "key_switchUsers_psw";

	/**
	 * External folder named after the package, computed once when the class loads from
	 * LApplication's context. LApplication must be able to supply its context before this class is
	 * first used.
	 */
	protected static String path = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/"
			+ LApplication.getAppContext().getPackageName() + "/";
	/**
	 * The switch-account file lives at path + this name.
	 */
	private static String switchUsersFileName = "SwitchUsers";


	/**
	 * The typed getters return defaultValue when the key is absent from "config". A key stored
	 * with a different type makes SharedPreferences throw ClassCastException.
	 */
	public static String getString(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	
	/**
	 * The setters use commit(), so each write is synchronous and finished when the method returns.
	 */
	public static void saveString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(key, value);
		edit.commit();
	}
	
	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}
	
	/**
	 * putBoolean takes a primitive, so a null Boolean throws NullPointerException on unboxing.
	 */
	public static void saveBoolean(Context context, String key, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	
	public static int getInt(Context context, String key, int defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}
	
	public static void saveInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	/**
	 * defaultValue is unboxed for getLong, so passing null throws NullPointerException. The same
	 * holds for a null value in saveLong.
	 */
	public static Long getLong(Context context, String key, Long defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, defaultValue);
	}
	
	public static void saveLong(Context context, String key, Long value) {
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	
	/**
	 * Stores a Serializable object under key as Base64 of its uppercase hex dump, the inverse of
	 * readObject. For example, serialized bytes {0x0A, 0xFF} become the text "0AFF" before Base64.
	 * On an IOException, including NotSerializableException for a non-serializable object graph,
	 * the stack trace is printed and nothing is written.
	 */
	public static void saveObject(Context context, String key, Object object){
        // 第一步：取得字节数组，将此Object对象序列化成为byte数组
        try {
        	Editor edit = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE).edit();
        	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Hex doubles the byte count, and Base64 then enlarges the text by roughly another
            // third.
            String stringobject = bytesToHexString(bos.toByteArray());
            byte[] bytes = stringobject.getBytes();
            String encode = Base64.encode(bytes);
            edit.putString(key, encode);
            edit.commit();
        } catch (IOException e) {
        	
            e.printStackTrace();
        }
    }
	
	
	

	/**
	 * Renders each byte as two uppercase hex digits; masking with 0xFF maps negative bytes to
	 * 80–FF, so {10, -1} gives "0AFF". Returns null for null input and "" for an empty array.
	 */
	public static String bytesToHexString(byte[] bytes) {    
		StringBuffer sb = new StringBuffer();    
		if (bytes == null) {
			return null;
		}else if (bytes.length==0) {
			return "";
		}	
		for(int i = 0; i < bytes.length; i++) {    
			int temp = bytes[i] & 0xFF;            
			String str = Integer.toHexString(temp);       
			// Integer.toHexString drops leading zeros, so 10 comes back as "a" and is padded to
			// "0A" here.
			if (str.length() < 2)    
				sb.append(0);            
			sb.append(str.toUpperCase());    
		}    
		return sb.toString();
	}   


	/**
	 * Reverses saveObject by Base64-decoding, parsing the hex text and then Java-deserializing.
	 * Returns null when the key is missing, when it holds "" as left by deleteObject, or when a
	 * caught read error occurs.
	 */
	public static Object readObject(Context context,String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
	        	if (sp.contains(key)) {
					String string = sp.getString(key, "");
					if (TextUtils.isEmpty(string)) {
						return null;
					}else {
						byte[] translateString = StringToBytes(Base64.decode(string));
						ByteArrayInputStream bis = new ByteArrayInputStream(translateString);
			            ObjectInputStream ois = new ObjectInputStream(bis);
			            // 返回读取的对象
			            return ois.readObject();
					}
				}
			} catch (StreamCorruptedException e) {
				
				e.printStackTrace();
			} catch (IOException e) {
				
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				
				e.printStackTrace();
			}
			
		return null;
	}

	/**
	 * Parses hex text back into bytes, two characters per byte, after uppercasing and trimming, so
	 * "0aff" yields {10, -1}. Returns null for an odd length or any character outside 0–9 and A–F.
	 * An empty string gives an empty array.
	 */
	public static byte[] StringToBytes(String source){

		String upperCase = source.toUpperCase();
		String trim = upperCase.trim();

		if(trim.length()%2!=0){
			return null;
		}

		byte[] target = new byte[trim.length()/2];

		for(int i=0;i<trim.length();){
			int digit = trim.charAt(i);

			// 0x30–0x39 are the ASCII digits '0'–'9' and 0x41–0x46 are 'A'–'F'. Subtracting 0x37
			// maps 'A' (65) to 10.
			if((digit>=0x30)&&(digit<=0x39)){

				digit=digit-0x30;

			}else if((digit>=0x41)&&(digit<=0x46)){

				digit=digit-0x37;

			}else{
				return null;

			}

			// The high nibble goes first. For "AF", 10*16 = 160 is cast to byte -96, and adding 15
			// at the low-nibble step gives -81, the same bit pattern as 0xAF.
			target[i/2]= (byte) (digit*16);

			digit = trim.charAt(i+1);

			if((digit>=0x30)&&(digit<=0x39)){

				digit=digit-0x30;

			}else if((digit>=0x41)&&(digit<=0x46)){

				digit=digit-0x37;

			}else{
				return null;
			}

			target[i/2] += digit;

			i=i+2;

		}

		return target;

	}

	/**
	 * 删除对象
	 * */
	public static void deleteObject(Context context, String key) {
		// Writes "" instead of removing the key, so readObject still finds the key but returns
		// null for the empty text.
		SharedPreferences sp = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(key, "");
		edit.commit();
	}

	/**
	 * 保存登录账号
	 */
	public static void saveLoginAccount(Context context, String name, String psw) {
		// Upserts name/psw into the KEY_USERS list and writes the whole list back. An entry with
		// the same name is replaced by a new LoginUser carrying the new password and moved to the
		// end; otherwise one is appended. A blank name or password is ignored.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
			return;
		}
		boolean isSaved = false;
		List<LoginUser> users = (List<LoginUser>) SharedPreUtil.readObject(
				context, KEY_USERS);
		if (users != null && users.size() > 0) {

			for (LoginUser loginUser : users) {
				if (loginUser.getName().equals(name)) {
					isSaved = true;
					LoginUser newLoginUser = new LoginUser(loginUser.getName(), psw);
					// The break right after this removal ends the for-each before its iterator
					// advances again, which would otherwise throw ConcurrentModificationException.
					users.remove(loginUser);
					users.add(newLoginUser);
					SharedPreUtil.saveObject(context, KEY_USERS, users);
					break;
				}
			}
		} else {
			users = new ArrayList<LoginUser>();
		}
		if (!isSaved) {
			users.add(new LoginUser(name, psw));
			SharedPreUtil.saveObject(context, KEY_USERS, users);
		}
	}

	/**
	 * 保存登录手机号
	 * 
	 * @param context 上下文
	 * @param name 手机号
	 * @param psw 密码
	 */
	public static void saveLoginPhone(Context context, String name, String psw) {
		// Keeps KEY_USERS_OF_PHONE like saveLoginAccount does, but rewrites only on change. A
		// matching name with the same password returns without writing, a different password
		// replaces the entry at the end, and a new name is appended. With no stored list, a
		// one-element list is created and saved.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(psw)) {
			return;
		}
		boolean isSaved = false;
		List<LoginUser> users = (List<LoginUser>) SharedPreUtil.readObject(
				context, KEY_USERS_OF_PHONE);
		if (users != null && users.size() > 0) {

			for (LoginUser loginUser : users) {
				if (loginUser.getName().equals(name)) {
					if (!loginUser.getPsw().equals(psw)) {
						LoginUser newLoginUser = new LoginUser(loginUser.getName(), psw);
						users.remove(loginUser);
						users.add(newLoginUser);
						SharedPreUtil.saveObject(context, KEY_USERS_OF_PHONE, users);
						return;
					}
					isSaved = true;
					break;
				}
			}
		} else {
			users = new ArrayList<LoginUser>();
			users.add(new LoginUser(name, psw));
			SharedPreUtil.saveObject(context, KEY_USERS_OF_PHONE, users);
			return;
		}
		if (!isSaved) {
			users.add(new LoginUser(name, psw));
			SharedPreUtil.saveObject(context, KEY_USERS_OF_PHONE, users);
		}
	}


	/**
	 * 把删除的用户信息从缓存中剔除
	 * @param name 需要剔除的用户信息
	 * **/
	public static void deleteSwitchUserRecordFromCache(String name){
		// Removes the first switch-account entry with this name and rewrites the store only when
		// one was found. Rebuilding the store from the shortened list also drops that name's
		// password from the private map.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		boolean isDeleted = false;
		List<LoginUser> users = readSwitchUsers();
		if (users != null && users.size() > 0) {
			for (LoginUser loginUser : users) {
				if (loginUser.getName().equals(name)) {
					isDeleted = true;
					users.remove(loginUser);
					break;
				}
			}

			if (isDeleted) {
				saveSwitchUserListToDisk(users);
			}
		}

	}


	/**
	 * 账号切换存储方法,支持账号密码和账号一键登录
	 */
	public static void saveSwitchAccount(Context context, LoginUser loginUser) {
		// Upserts loginUser into the switch-account list by name: a match is removed and the new
		// object appended, so the most recently saved account sits last.
		if (context == null) {
			return;
		}
		if (loginUser == null) {
			return;
		}

		boolean isSaved = false;


		List<LoginUser> users = readSwitchUsers();
		if (users != null && users.size() > 0) {
			for (LoginUser user : users) {
				String name = loginUser.getName();
				String psw = loginUser.getPsw();
				LoginUser.LoginType type = loginUser.getType();
				// These checks read only the incoming user. If it has no name, or has no password
				// and is not FAST_LOGIN, every entry is skipped and the user falls through to
				// being appended.
				if (TextUtils.isEmpty(name)) {
					continue;
				}
				if (TextUtils.isEmpty(psw)) {
					if (LoginUser.LoginType.FAST_LOGIN != type) {
						continue;
					}
				}
				if (name.equals(user.getName())) {
					isSaved = true;
					users.remove(user);
					users.add(loginUser);
					saveSwitchUserListToDisk(users);
					break;
				}
			}
		}

		/**
		 * 保存新信息
		 */
		if (!isSaved){
			// users is null when the file is missing or decodes to nothing. An empty list read
			// from the file is reused as is.
			if (users == null) {
				users = new ArrayList<>();
			}
			users.add(loginUser);
			saveSwitchUserListToDisk(users);
		}
	}

	/**
	 * 将账号切换信息保存到本地，密码存入应用私有的 sp，公共存储上的文件不含密码
	 */
	public static void saveSwitchUserListToDisk(List<LoginUser> list){
		// Rewrites the whole store from list. Names map to passwords in the private preference
		// KEY_SWITCH_USERS_PSW, while the external file receives copies with a null password. A
		// null list deletes the file but leaves the password map untouched.
		if (list != null) {

			Map<String, String> psws = new HashMap<>();
			List<LoginUser> users = new ArrayList<>();
			for (LoginUser user : list) {
				// The map is keyed by name, so for duplicate names the last password in list order
				// wins.
				psws.put(user.getName(), user.getPsw());
				users.add(new LoginUser(user.getName(), null, user.getType()));
			}
			// The password map is committed before the file is written, so it is updated even if
			// the file write below fails.
			saveString(LApplication.getAppContext(), KEY_SWITCH_USERS_PSW, new Gson().toJson(psws));
			String listToJson = new Gson().toJson(users);
			if (TextUtils.isEmpty(listToJson)){
				return;
			}

			// getBytes() uses the platform default charset, and readSwitchUsers decodes with the
			// same default through InputStreamReader.
			String encode = Base64.encode(listToJson.getBytes());

			// If the folder can't be created, the write below throws FileNotFoundException, which
			// is caught and logged.
			if (!new File(path).exists()){
				new File(path).mkdirs();
			}

			String fileLocation = path+switchUsersFileName;

			try {
				writeFileToSdcard(fileLocation,encode);
			} catch (IOException e) {
				e.printStackTrace();
				LLog.e("SharedPreUtil.saveSwitchUserListToDisk 异常 --> " + e.getMessage());
			}
		}

		else {

			String fileLocation = path+switchUsersFileName;
			File file = new File(fileLocation);

			if (file.exists()){
				try{
					file.delete();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取 存储在本地的切换账号信息，密码从应用私有的 sp 取回（旧文件中带的密码保持不变）
	 * @return list
	 */
	public static List<LoginUser> readSwitchUsers(){

		// Returns null when the file is absent, cannot be read, or decodes to JSON null; otherwise
		// returns the decoded list with passwords filled in from the private map. readLine strips
		// line breaks and the lines are joined with nothing between them before decoding.
		List<LoginUser> list = null;
		BufferedReader bufferedReader = null;
		try {
			File fileRead = new File(path+switchUsersFileName);
			if (fileRead.exists()){

				bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileRead)));
				StringBuffer buffer = new StringBuffer();
				String str = null;
				while ((str = bufferedReader.readLine()) != null) {
					buffer.append(str);
				}

				String decode = Base64.decode(buffer.toString());
				Type type = new TypeToken<List<LoginUser>>(){}.getType();
				list = new Gson().fromJson(decode, type);
				Map<String, String> psws = new Gson().fromJson(getString(LApplication.getAppContext(), KEY_SWITCH_USERS_PSW, "{}"),
						new TypeToken<Map<String, String>>(){}.getType());
				// Only entries whose file copy has an empty password take one from the map. A name
				// missing from the map gets a null password.
				for (int i = 0; list != null && i < list.size(); i++) {
					LoginUser user = list.get(i);
					if (TextUtils.isEmpty(user.getPsw())) {
						list.set(i, new LoginUser(user.getName(), psws.get(user.getName()), user.getType()));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return list;
	}

	/**
	 * 将账号信息写本地
	 * @param fileRelativePath 文件路径
	 * @param contentToSave 需要写的内容
	 * */
	private static void writeFileToSdcard(String fileRelativePath,String contentToSave) throws IOException{
		// FileOutputStream truncates an existing file, so each call replaces the previous content.
		// close runs in finally even when the write throws.
		FileOutputStream fos=new FileOutputStream(fileRelativePath);
		try {
			fos.write(contentToSave.getBytes());
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 账号切换 老版本兼容
	 * **/
	public static void reStoreOldAccountToNewAccount(){

		/****************账号登录-重新存储**********************/
		List<LoginUser> usersOfAccount = (List<LoginUser>) SharedPreUtil.readObject(
				LApplication.getAppContext(), KEY_USERS);
		// Migrates KEY_USERS. Each entry is tagged ACCOUNT_PWD and appended to the current
		// switch-account list without checking for names already there, the list is written out,
		// and then the old key is blanked.
		if (usersOfAccount != null && usersOfAccount.size() > 0) {
			List<LoginUser> users = new ArrayList<>();
			for (LoginUser user:usersOfAccount) {
				user.setType(LoginUser.LoginType.ACCOUNT_PWD);
				users.add(user);
			}
			List<LoginUser> loginUsers = readSwitchUsers();
			if (loginUsers == null) {
				loginUsers = new ArrayList<>();
			}
			loginUsers.addAll(users);
			saveSwitchUserListToDisk(loginUsers);
			SharedPreUtil.deleteObject(LApplication.getAppContext(), KEY_USERS);
		}


		/****************手机号登录-重新存储**********************/
		List<LoginUser> usersOfPhone = (List<LoginUser>) SharedPreUtil.readObject(
				LApplication.getAppContext(), KEY_USERS_OF_PHONE);
		// Same migration for KEY_USERS_OF_PHONE with type PHONE_CODE. readSwitchUsers is called
		// again so the account entries just written above are kept.
		if (usersOfPhone != null && usersOfPhone.size() > 0) {
			List<LoginUser> users = new ArrayList<>();
			for (LoginUser user:usersOfPhone) {
				user.setType(LoginUser.LoginType.PHONE_CODE);
				users.add(user);
			}
			List<LoginUser> loginUsers = readSwitchUsers();
			if (loginUsers == null) {
				loginUsers = new ArrayList<>();
			}
			loginUsers.addAll(users);
			saveSwitchUserListToDisk(loginUsers);
			SharedPreUtil.deleteObject(LApplication.getAppContext(), KEY_USERS_OF_PHONE);
		}
	}

	/**
	 * 删除账号信息
	 * @param name 账号名
	 */
	public static void deleteAccountOrPhone(String name){
		// Removes the first entry with this name from KEY_USERS and then from KEY_USERS_OF_PHONE,
		// writing each list back only if it changed. The switch-account file is not touched.
		if (TextUtils.isEmpty(name)) {
			return;
		}


		List<LoginUser> users = (List<LoginUser>) SharedPreUtil.readObject(
				LApplication.getAppContext(), KEY_USERS);
		if (users != null && users.size() > 0) {

			int count = users.size();
			for (int i = 0; i < count; i++) {
				LoginUser loginUser = users.get(i);
				String saveName = loginUser.getName();
				if (!TextUtils.isEmpty(saveName) && name.equals(saveName)){
					// count is read before the loop, so it is the break right after remove that
					// stops get(i) from running past the shortened list.
					users.remove(loginUser);
					SharedPreUtil.saveObject(LApplication.getAppContext(), KEY_USERS, users);
					break;
				}
			}
		}

		List<LoginUser> usersOfPhone = (List<LoginUser>) SharedPreUtil.readObject(
				LApplication.getAppContext(), KEY_USERS_OF_PHONE);
		if (usersOfPhone != null && usersOfPhone.size() > 0) {

			int count = usersOfPhone.size();
			for (int i = 0; i < count; i++) {
				LoginUser loginUser = usersOfPhone.get(i);
				String saveName = loginUser.getName();
				if (!TextUtils.isEmpty(saveName) && name.equals(saveName)){
					usersOfPhone.remove(loginUser);
					SharedPreUtil.saveObject(LApplication.getAppContext(), KEY_USERS_OF_PHONE, usersOfPhone);
					return;
				}
			}
		}

	}


	/**
	 * 用户信息保存入口。
	 * 将要保存的用户信息整理后放入loginuser中
	 * @param activity activity
	 * @param onPermissionCallback 权限回调
	 */
	public static void saveLoginUserToSwitchAccount(final Activity activity, final PermissionsUtil.IOnPermissionCallback onPermissionCallback){
	    // Requests WRITE_EXTERNAL_STORAGE through PermissionsUtil with a denial reminder and
	    // forwards the grant or denial to onPermissionCallback. It saves nothing itself, and a
	    // null activity or callback returns without asking.
	    if (activity == null) {
	        return;
	    }
	    if (onPermissionCallback == null) {
	        return;
	    }

		PermissionsUtil.requestPermissionAndRejectRemind(
				activity,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				"拒绝该权限，下次打开游戏将无法获取登录账号，需重新输入账号进行登录",
				new PermissionsUtil.IOnPermissionCallback() {
						@Override
						public void onPermissionGranted() {
							onPermissionCallback.onPermissionGranted();

						}

						@Override
						public void onPermissionDenied() {
							onPermissionCallback.onPermissionDenied();
						}
				});
	}



	/**
	 * 将字符串列表保存到本地
	 */
	public static void saveListStringToDisk(List<String> list, String fileLocation){

		// Writes list as Base64 JSON to path + fileLocation, so fileLocation is a name inside the
		// package folder. A null list or blank name writes nothing, and a failed write is only
		// logged.
		if (TextUtils.isEmpty(fileLocation)) {
			return;
		}

		if (list != null) {

			String listToJson = new Gson().toJson(list);
			if (TextUtils.isEmpty(listToJson)){
				return;
			}

			String encode = Base64.encode(listToJson.getBytes());

			if (!new File(SharedPreUtil.path).exists()){
				new File(SharedPreUtil.path).mkdirs();
			}

			String fileLoc = SharedPreUtil.path+fileLocation;

			try {
				writeFileToSdcard(fileLoc,encode);
			} catch (IOException e) {
				Log.e("保存出错","SharedPreUtil.saveListStringToDisk 异常 --> " + e.getMessage());
			}
		}
	}


	/**
	 * 读取 存储在本地的字符串列表
	 * @return list
	 */
	public static List<String> readListStringFromLocal(Context context,String fileLocation){

		List<String> list;
		BufferedReader bufferedReader = null;
		// fileLocation is opened exactly as given, not under path, so reading a file written by
		// saveListStringToDisk needs SharedPreUtil.path plus its name. Returns null if the file is
		// missing or an IOException occurs.
		File fileRead = new File(fileLocation);
		if (fileRead.exists()){
			try {
				bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileRead)));
				StringBuffer buffer = new StringBuffer();
				String str;
				while ((str = bufferedReader.readLine()) != null) {
					buffer.append(str);
				}

				String decode = Base64.decode(buffer.toString());
				Type type = new TypeToken<List<String>>(){}.getType();
				list = new Gson().fromJson(decode, type);
				return list;
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return null;
	}
}
