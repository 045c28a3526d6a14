package com.welbelor.db.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.db.helper.DBHelperSystem;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.common.LaunchImg;
import com.welbelor.model.login.LoginModel;
import com.welbelor.model.snsclass.SnsDiscoverGroup;
import com.welbelor.utils.log.Trace;

import java.util.ArrayList;
import java.util.List;

public class DBServiceSystem
{
	static private DBHelperSystem helper = null;
	static private SQLiteDatabase db = null;

	public static int shareType = 0;

	public static SQLiteDatabase getInstance(Context c)
	{
		if (db == null)
		{
			helper = DBHelperSystem.getInstance(c);
			db = helper.getWritableDatabase();
		}

		return db;
	}

	public static void close()
	{

		helper.closeHelper();

		if (db != null)
		{
			db.close();
			db = null;
		}
	}

	/*********************************************************** 保存用户登录信息 ***********************************************************/

	public static void saveLoginInfo(Context context, String userName, String passWord, String mobile)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sSQLString = "insert into XS_LoginList (uid, password, lastDate,mobile) values (?, ?, ?, ?)";
			db.execSQL(sSQLString, new Object[]
			{ userName, passWord, System.currentTimeMillis(), mobile });
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void deleteLogin(Context context)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			String delsql = "delete from XS_LoginList";
			db.execSQL(delsql);
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
	}

	public static void deletePassword(Context context)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			String delsql = "update XS_LoginList set  password=''";
			db.execSQL(delsql);
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
	}

	public static void updateMobile(Context context, String mobile)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sSQLString = "update XS_LoginList set mobile=?";
			db.execSQL(sSQLString, new String[]
			{ mobile });
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
	}

	public static synchronized LoginModel getLoginInfo(Context context)
	{
		LoginModel model = null;
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sqlStr = "select * from XS_LoginList";

			cursor = db.rawQuery(sqlStr, null);
			while (cursor.moveToNext())
			{
				model = new LoginModel(cursor);
				break;
			}
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return model;
	}

	private static void exceptionPrint(Exception e)
	{
		e.printStackTrace();
		Trace.e("数据库错误异常" + e.getMessage());

	}

	/*********************************************************** 保存启动图广告列表 ***********************************************************/

	/** 将广告列表插入本地数据库 */
	public static void insertIntoAdImg(Context context, ArrayList<AdImage> arrList)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);

			for (int i = 0; i < arrList.size(); i++)
			{
				AdImage adimg = arrList.get(i);
				String sqls = "insert into XS_ADs(version,url,title,pic,stime) values (?, ?, ?, ? ,? )";
				db.execSQL(
						sqls,
						new Object[]
						{ adimg.getVersion(), adimg.getUrl(),
								adimg.getTitle(), adimg.getPic(), adimg.getStime() });

			}

		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
	}

	public static void deleteXS_ADs(Context context)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			String delsql = "delete from XS_ADs";
			db.execSQL(delsql);
		}
		catch (Exception e)
		{
			exceptionPrint(e);

		}
	}

	/** 拿到列表里所有图片uri */
	public static List<AdImage> getLaunchImgUriList(Context context)
	{
		Cursor cursor = null;
		List<AdImage> list = new ArrayList<AdImage>();
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sql = "select distinct url,stime,etime,title,pic,version from XS_ADs";
			cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext())
			{
				AdImage cb = new AdImage();
				cb.setUrl(cursor.getString(0));
				cb.setStime(cursor.getString(1));
				cb.setEtime(cursor.getString(2));
				cb.setTitle(cursor.getString(3));
				cb.setPic(cursor.getString(4));
				cb.setVersion(cursor.getString(5));
				list.add(cb);
			}
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return list;
	}

	public static int findAdVersion(Context c)
	{
		Cursor cursor = null;
		int version = 0;
		try
		{
			SQLiteDatabase db = getInstance(c);
			String sql = "select version from XS_ADs";
			cursor = db.rawQuery(sql, null);

			if (cursor.moveToFirst())
			{
				version = cursor.getInt(cursor.getColumnIndex("version"));
			}
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return version;
	}

	/*********************************************************** 保存启动图图片 ***********************************************************/
	/**
	 * 添加图片信息
	 */
	public static void insertIntoLaunchImg(Context context,
			ArrayList<LaunchImg> arrList)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);

			// 先删除所有图片数据
			if (arrList.size() > 0)
			{

				String sql = "delete  from XS_LaunchImage where 1=1";
				db.execSQL(sql);
			}

			for (int i = 0; i < arrList.size(); i++)
			{
				LaunchImg launchimg = arrList.get(i);
				String sql = "insert into XS_LaunchImage (scale, uri, stime, etime, duration ) values (?, ?, ?, ?, ?)";
				db.execSQL(sql, new Object[]
				{ launchimg.getScanle(), launchimg.getUri(),
						launchimg.getStime(), launchimg.getEtime(),
						launchimg.getDuration() });
			}
		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}
	}

	/***
	 * 获取可展示的图片uri
	 */
	public static String getLaunchImgUri(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = getInstance(context);
		String launchImgAddr = null;
		try
		{
			String sql = "select uri from XS_LaunchImage where stime<= ? and etime>=?  order by etime desc";

			cursor = db.rawQuery(
					sql,
					new String[]
					{ String.valueOf(System.currentTimeMillis()),
							String.valueOf(System.currentTimeMillis()) });

			while (cursor.moveToFirst())
			{
				launchImgAddr = cursor.getString(0);
				break;

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return launchImgAddr;
	}

	/*********************************************************** 保存好友圈类别 ***********************************************************/

	public static void deleteDiscoverHistory(Context context, int type)
	{
		SQLiteDatabase db = getInstance(context);
		try
		{
			String sql = "delete from XS_Recommend where type=?";
			db.execSQL(sql, new Object[]
			{ type });

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static void saveDiscoverHistory(Context context, int number,
			String content, int type)
	{
		SQLiteDatabase db = getInstance(context);

		try
		{
			// 插入数据
			String insertDiscover = "insert into  XS_Recommend (number, content,type) values (?, ?, ?)";
			db.execSQL(insertDiscover, new Object[]
			{ number, content, type });

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static SnsDiscoverGroup findDiscover(Context context, String type)
	{
		SnsDiscoverGroup discover = null;
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sql = "select * from XS_Recommend where type=?";
			cursor = db.rawQuery(sql, new String[]
			{ type });

			if (cursor.moveToFirst())
			{
				discover = new SnsDiscoverGroup(cursor);

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return discover;
	}
	
	public static void deleteBCNumber(Context context, int type)
	{
		SQLiteDatabase db = getInstance(context);

		try
		{
			// 数量清零
			String sql = "update XS_Recommend set number=0 where type=?";
			db.execSQL(sql, new Object[]
			{ type });

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	
	public static int findDiscoverNum(Context context, String type)
	{
		Cursor cursor = null;
		int num = -1;
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sql = "select number from XS_Recommend where type=?";
			cursor = db.rawQuery(sql, new String[]
			{ type });

			if (cursor.moveToFirst())
			{
				num = cursor.getInt(cursor.getColumnIndex("number"));
			}
		}
		catch (Exception e)
		{
			// 查询失败时返回 -1
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}

		}
		return num;

	}
	
	
	/**更新好友圈类别*/
	public static void deleteBroadNum(Context context, int type)
	{
		try
		{
			SQLiteDatabase db = getInstance(context);
			// 修改好友圈数量
			String sql = "update XS_Recommend set number=0 where type=?";
			db.execSQL(sql, new Object[]
			{ type });

		}
		catch (Exception e)
		{
			exceptionPrint(e);
		}

	}
	
	
	/**查找推荐公众号配置信息*/

	public static String findConfVersion(Context context, String type)
	{
		Cursor cursor = null;
		String version = "0";
		try
		{
			SQLiteDatabase db = getInstance(context);
			String sql = "select content from XS_Recommend where type=?";
			cursor = db.rawQuery(sql, new String[]
			{ type });

			if (cursor.moveToFirst())
			{
				version = cursor.getString(cursor.getColumnIndex("content"));
			}
		}
		catch (Exception e)
		{
			// 查询失败时返回默认值 "0"
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return version;
	}

}
