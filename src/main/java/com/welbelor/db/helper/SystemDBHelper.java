/*
 * Manages the app's system database of saved logins, launch images, ads and recommendation entries
 * at schema version 4. A fresh install gets every table from onCreate. Older installs go through
 * onUpgrade, whose version blocks run cumulatively so each needed step applies in order. Saved
 * passwords are rewritten during the upgrade with the DES key from CommonFinal and the MD5 helper.
 * The shared instance comes from getInstance and is dropped by closeHelper.
 */
package com.welbelor.db.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.CommonFinal;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;

/**
 * 系统数据库
 *
 */
public class SystemDBHelper extends XSQLiteOpenHelper{
	/**
	 * 单例
	 */
	private static SystemDBHelper dbOpenHelper;
	
	/**  数据库名称  */
	private static final String NAME = "system.db";
	
	/**  版本号  */
	private static final int VERSION = 4;
	
	/**  数据库全路径  */
	public static final String DATAPATH = "/data/data/com." + CommonData.versionName;

	public SystemDBHelper(Context context) {
		// Passes an explicit folder under DATAPATH, together with the name and version, to
		// XSQLiteOpenHelper instead of a bare file name.
		super(context, DATAPATH+"/system/database", NAME, null, VERSION);
	}
	
	public static synchronized SystemDBHelper getInstance(Context context){
		if(dbOpenHelper == null){
			dbOpenHelper = new SystemDBHelper(context);
		}
		return dbOpenHelper;
	}
	
	public synchronized void closeHelper() {
		if(dbOpenHelper != null){
			// Closing and clearing the shared instance lets the next getInstance build a new
			// helper that opens the file again.
			dbOpenHelper.close();
			dbOpenHelper = null;
		}		
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 登录列表表
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS XS_LoginList(ID INTEGER primary key autoincrement, "
					 + "uid VARCHAR(30), password TEXT, lastDate varchar(15), mobile varchar(15))");
		}catch(Exception e){
			e.printStackTrace();
		}
	
		// 启动图
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS XS_LaunchImage(ID INTEGER primary key autoincrement, "
					 + "version TEXT, scale TEXT, uri TEXT, stime TEXT, etime TEXT, duration TEXT)");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// 标题广告图表
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS XS_ADs(ID INTEGER primary key autoincrement, "
					 + "version  integer, url  TEXT, stime  varchar(15), etime  varchar(15), title  TEXT, pic   TEXT)");		
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// 推荐名、科目表
		try{
			db.execSQL("CREATE TABLE IF NOT EXISTS XS_Recommend(ID INTEGER primary key autoincrement, "
					 + "number integer, content TEXT, type integer)");	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps depend only on oldVersion: starting from version 2 all three blocks run, and
		// starting from version 3 only the last one does.
		if(oldVersion <= 2){
			// The column check stops ALTER from failing on a table that already has mobile.
			if(!checkColumnExist(db, "XS_LoginList", "mobile")){
				try{
					db.execSQL("ALTER TABLE XS_LoginList ADD mobile varchar(15)");
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
		/*版本号是3 把数据库中的密码 md5、des 掉*/
		if(oldVersion < 3) {
			try {
				// 先查询出数据库中的明文密码 然后md5、des 加密后再存入数据库
				String sql = "select password, ID from XS_LoginList";
				Cursor c = db.rawQuery(sql, null);
				String password = null;
				// Each row gets the value derived from its own password, updated by its ID. An
				// empty value skips that row.
				while(c.moveToNext()){
					password = c.getString(0);
					if(!TextUtils.isEmpty(password)){
						// MD5 is applied first and the result is DES-encoded; the version 4 block
						// below runs the DES decode on the same rows.
						String password_new = getdesandMD5(password);

						String sql_updata = "update XS_LoginList set password = ? where ID = ?"; // 修改该用户的密码
						db.execSQL(sql_updata, new Object[]{password_new, c.getInt(1)});  //执行SQL语句

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS XS_ADs(ID INTEGER primary key autoincrement, "
						+ "version  integer, url  TEXT, stime  varchar(15), etime  varchar(15), title  TEXT, pic   TEXT)");		
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				db.execSQL("CREATE TABLE IF NOT EXISTS XS_Recommend(ID INTEGER primary key autoincrement, "
						+ "number integer, content TEXT, type integer)");	
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				// Renames the launch image table from its older name; where no table of that name
				// exists, the statement throws and the catch moves on.
				db.execSQL("alter table XS_launch_Img rename to " + "XS_LaunchImage");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/*版本号是4 把数据库中的密码 des 解密*/
		if(oldVersion < 4) {
			try {
				// 版本号是4 把数据库中的密码 des 解密，并去掉 "_android" 后缀
				String sql = "select password, ID from XS_LoginList";
				Cursor c = db.rawQuery(sql, null);
				String password = null;
				while(c.moveToNext()){
					password = c.getString(0);
					if(!TextUtils.isEmpty(password)){
						// On a decode failure getdesStr returns an empty string, which passes the
						// null check, skips the suffix strip and is written back as the password.
						String password_new = getdesStr(password);
						// Strips the suffix, so "abc_android" becomes "abc". If the string contains
						// "android" but no "_", split throws and the catch leaves the rest unchanged.
						if(password_new != null && password_new.contains("android") && password_new.split("_")[1].equals("android")) {
							password_new = password_new.split("_")[0];
						}

						String sql_updata = "update XS_LoginList set password = ? where ID = ?"; // 修改该用户的密码
						db.execSQL(sql_updata, new Object[]{password_new, c.getInt(1)});  //执行SQL语句
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stores newVersion in the database's user_version after all applicable blocks have run,
		// whether or not each step succeeded.
		db.setVersion(newVersion);
	}
	
	/**
	 * 检查数据库中是否存在某一列
	 * @param db
	 * @param tableName
	 * @param columnName
	 * @return
	 */
    private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false ;
        Cursor cursor = null ;
        try{
            // LIMIT 0 returns no rows but still exposes the table's column names; a missing table
            // throws, and the result stays false.
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1 ;
        }catch (Exception e){
        }finally{
            if (null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }            
        }
        return result ;
    }

    /**
     * Returns "" when encoding fails, and that "" is then written to the row.
     */
    private String getdesandMD5(String password) { // 将传入的明文密码加密并返回加密后的密码
		DesUtils des = new DesUtils(CommonFinal.DESKEY);
		String pwd = "";
		try {
			pwd = des.encode(Md5.getMD5Str(password));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwd;
	}
    private String getdesStr(String password) { // 将传入的des加密后的密码解密并返回
		String pwd = "";
		DesUtils des = new DesUtils(CommonFinal.DESKEY);
		try {
			pwd = des.decode(password);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pwd;
	}
    
}
