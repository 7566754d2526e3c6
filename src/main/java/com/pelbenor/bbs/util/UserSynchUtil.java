/*
 * Keeps the logged-in user's profile in the default PreferencesUtils store, one entry per field,
 * and rebuilds a User from those entries when asked. Login state comes only from the stored id,
 * and -1 means logged out. Field updates compare against the stored value first. When the value
 * has changed, they write it and post an UpdateStatusEvent on the default EventBus. Login and
 * logout post a User so subscribers can refresh. The save, read and update methods share key
 * names, so a renamed key must change in all of them.
 */
package com.pelbenor.bbs.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.eventbus.UpdateStatusEvent;
import com.pelbenor.bbs.mvp.data.bean.SnsConfig;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;

import org.greenrobot.eventbus.EventBus;

public class UserSynchUtil
{
	/**
	 * Writes each User field under its own key, and a null user leaves the store untouched. These
	 * keys must match the ones getUserForPre reads, including the capitalised Signature.
	 */
	public static void saveUserToPre(User user)
	{
		if (user != null)
		{
			Context context = MyApp.getAppContext();
			PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();

			preferencesUtils.putInt(context, "id", user.getId());
			preferencesUtils.putString(context, "nickName", user.getNickName());
			preferencesUtils.putBoolean(context, "sex", user.isSex());
			preferencesUtils.putString(context, "headImg", user.getHeadImg());
			preferencesUtils.putString(context, "mobile", user.getMobile());
			preferencesUtils.putString(context, "token", user.getToken());
			preferencesUtils.putLong(context, "crDateTime", user.getCrDateTime());
			preferencesUtils.putLong(context, "birthday", user.getBirthday());
			preferencesUtils.putString(context, "constellation", user.getConstellation());
			preferencesUtils.putString(context, "emotion", user.getEmotion());
			preferencesUtils.putBoolean(context, "invisible", user.isInvisible());
			preferencesUtils.putString(context, "level", user.getLevel());
			// A non-empty address array is stored as a set, while a null or empty array writes a
			// null string under the same key, which getUserForPre later reads with getSet.
			if (user.getAddress() != null && user.getAddress().length > 0)
				preferencesUtils.putSet(context, "address", user.getAddress());
			else
				preferencesUtils.putString(context, "address", null);
			preferencesUtils.putString(context, "Signature", user.getSignature());
		}

	}

	/**
	 * Returns null when isLogin is false; otherwise it copies every key that saveUserToPre writes
	 * into a new User.
	 */
	public static User getUserForPre()
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		User user = null;
		if (isLogin())
		{
			Context context = MyApp.getAppContext();
			user = new User();

			user.setId(preferencesUtils.getInt(context, "id"));
			user.setNickName(preferencesUtils.getString(context, "nickName"));
			user.setSex(preferencesUtils.getBoolean(context, "sex"));
			user.setHeadImg(preferencesUtils.getString(context, "headImg"));
			user.setMobile(preferencesUtils.getString(context, "mobile"));
			user.setToken(preferencesUtils.getString(context, "token"));
			user.setCrDateTime(preferencesUtils.getLong(context, "crDateTime"));
			user.setBirthday(preferencesUtils.getLong(context, "birthday"));
			user.setConstellation(preferencesUtils.getString(context, "constellation"));
			user.setEmotion(preferencesUtils.getString(context, "emotion"));
			user.setInvisible(preferencesUtils.getBoolean(context, "invisible"));
			user.setLevel(preferencesUtils.getString(context, "level"));
			user.setAddress(preferencesUtils.getSet(context, "address"));
			user.setSignature(preferencesUtils.getString(context, "Signature"));
		}
		return user;
	}

	/**
	 * 更新本地保存的用户信息
	 *
	 * @param key            更新字段key
	 * @param value          更新内容
	 * @param updateStatus   更新数据状态，-1 时不发送通知
	 */
	public static void updateInfo(String key, String value, int updateStatus)
	{
		// Unlike the int and boolean overloads, this one treats a missing stored value as changed,
		// so writing null twice still posts an event each time.
		Context context = MyApp.getAppContext();
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		if (preferencesUtils.getString(context, key) == null
				|| !preferencesUtils.getString(context, key).equals(value))
		{
			// This reads mobile before the write below, so when the key is mobile it compares
			// against the old number: with status 2, a nickname still equal to the formatted old
			// mobile becomes the formatted new value.
			if (updateStatus == 2
					&& TextUtils.equals(preferencesUtils.getString(context, "nickName"), CommonUtil.mobileFormat(preferencesUtils.getString(context, "mobile"))))
			{
				preferencesUtils.putString(context, "nickName",
						CommonUtil.mobileFormat(value));
			}

			preferencesUtils.putString(context, key, value);

			// The event is posted after the write, so a subscriber reading preferences sees the
			// new value.
			if (updateStatus != -1)
				EventBus.getDefault().post(new UpdateStatusEvent(updateStatus, value));
		}
	}

	/**
	 * Uses the same change check and event as the String overload, compared with != and with no
	 * nickname handling.
	 */
	public static void updateInfo(String key, int value, int updateStatus)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();

		if (preferencesUtils.getInt(MyApp.getAppContext(), key) != value)
		{
			preferencesUtils.putInt(MyApp.getAppContext(), key, value);

			if (updateStatus != -1)
				EventBus.getDefault().post(new UpdateStatusEvent(updateStatus, value));
		}
	}

	public static void updateInfo(String key, boolean value, int updateStatus)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();

		if (preferencesUtils.getBoolean(MyApp.getAppContext(), key) != value)
		{
			preferencesUtils.putBoolean(MyApp.getAppContext(), key, value);

			if (updateStatus != -1)
				EventBus.getDefault().post(new UpdateStatusEvent(updateStatus, value));
		}
	}

	public static String getUserInfoForKeyStr(String key)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		return preferencesUtils.getString(MyApp.getAppContext(), key);
	}

	public static boolean saveUserInfoForKeyStr(String key, String value)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		return preferencesUtils.putString(MyApp.getAppContext(), key, value);
	}

	public static int getUserInfoForKeyInt(String key)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		return preferencesUtils.getInt(MyApp.getAppContext(), key);
	}

	public static int getUserId()
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		return preferencesUtils.getInt(MyApp.getAppContext(), "id");
	}

	/**
	 * Unlike the other getters, this reads through the caller's Context rather than the
	 * application one.
	 */
	public static long getUserInfoForKeyLong(Context context, String key)
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		return preferencesUtils.getLong(context, key);
	}

	/**
	 * 判断是否登录
	 */
	public static boolean isLogin()
	{
		// Any stored id other than -1, including 0, counts as logged in.
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		// 当前未登录
		if (preferencesUtils.getInt(MyApp.getAppContext(), "id") == -1)
			return false;
		else
			return true;
	}

	/**
	 * 判断是否登录，未登录时跳转登录页
	 */
	public static boolean isLoginOrOpenLogin()
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		// 当前未登录
		if (preferencesUtils.getInt(MyApp.getAppContext(), "id") == -1)
		{
			// Opens the login screen from whichever activity ActivityManager reports on top, and
			// the false result lets the caller stop the action that needed a login.
			Activity topActivity = ActivityManager.getInstance().getTopActivity();
			topActivity.startActivity(new Intent(
					topActivity, UserLoginActivity.class));
			return false;
		} else
			return true;
	}

	public static void clearUser()
	{
		PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();
		// Empties the default store without posting anything, unlike exitLogin.
		preferencesUtils.cleanFile(MyApp.getAppContext());
	}

	public static void loginSuccess(User user)
	{
		// Saving happens before posting, so subscribers that call getUserForPre already see the
		// new user.
		saveUserToPre(user);
		EventBus.getDefault().post(user);
	}

	public static void exitLogin()
	{
		// After the store is emptied, token is written as null, which HttpUtil.post checks before
		// trying a token login; the posted User is newly built and carries no saved data.
		PreferencesUtils.getInstance().cleanFile(MyApp.getAppContext());
		PreferencesUtils.getInstance().putString(MyApp.getAppContext(), "token", null);

		EventBus.getDefault().post(new User());
	}

	/**
	 * 配置参数
	 */
	public static SnsConfig getSnsConfig()
	{
		Gson gson= new Gson();
		// Reads from the bbsConfig store rather than the default one. A null or empty value falls
		// back to heatSnsPost 50 and hotSnsPost 100.
		String config = PreferencesUtils.getInstance("bbsConfig").getString(MyApp.getAppContext(), "snsConfig");
		if (!TextUtils.isEmpty(config))
			return gson.fromJson(config, SnsConfig.class);
		else
			return gson.fromJson("{heatSnsPost:50,hotSnsPost:100}", SnsConfig.class);
	}
}
