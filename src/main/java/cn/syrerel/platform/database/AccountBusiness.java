/*
 * Stores a short list of recently used accounts in an SQLite file on external storage, through the
 * SDCardSQLiteOpenHelper base class. Each write stamps the row's atime with the current
 * milliseconds. queryAll returns the newest rows first, up to ACCOUNT_LIMIT. Each public method
 * opens the database through getDb, returns early if that fails, and closes the connection when
 * done, so the helper reopens it on the next call.
 */
package cn.syrerel.platform.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import cn.syrerel.platform.AccountBean;
import cn.syrerel.platform.util.EvpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AccountBusiness extends SDCardSQLiteOpenHelper
{
    private static final String DB_NAME = "platform.db";

    private static final String TABLE_NAME = "account";

    private static final int DB_VERSION = 1;
    
    private static final String COLUMN_USERID = "userid";

    private static final String COLUMN_USERNAME = "username";

    private static final String COLUMN_NICKNAME = "nickname";

    private static final String COLUMN_PASSWORD = "password";

    private static final String COLUMN_AVATAR = "avatar";

    private static final String COLUMN_TIME = "atime";

    /**
     * atime holds millisecond counts as TEXT and is sorted as text. This matches numeric order as
     * long as every stored value has the same number of digits.
     */
    public static final String ORDER_BY = "ORDER BY " + COLUMN_TIME + " DESC";

    /**
     * Only the display query is capped. Inserts never delete rows, so the table can grow beyond
     * five.
     */
    public static final int ACCOUNT_LIMIT = 5;
    
    public static final String LIMIT = "LIMIT " + ACCOUNT_LIMIT;

    public AccountBusiness() {
        super(getPath(), DB_NAME, null, DB_VERSION);
    }
    
    private static String getPath() {
        File parent = Environment.getExternalStorageDirectory();
        File dir = new File(parent, EvpUtil.getDataPath(1));
        return dir.getAbsolutePath();
    }

    /**
     * The helper calls this only when the stored version is 0, inside its version-setting
     * transaction. A failure here rolls back and leaves the version at 0.
     */
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" ").append("(").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append(COLUMN_USERID).append(" INTEGER, ").append(COLUMN_USERNAME).append(" TEXT, ").append(COLUMN_NICKNAME).append(" TEXT, ").append(COLUMN_PASSWORD).append(" TEXT, ").append(COLUMN_AVATAR).append(" TEXT, ").append(COLUMN_TIME).append(" TEXT").append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Returns null if the database cannot be opened, and an empty list if no row passes
     * cursor2Bean. Rows dropped there still count toward the LIMIT of 5, so fewer than five
     * accounts can come back.
     */
    public List<AccountBean> queryAll() {
        SQLiteDatabase db = this.getDb(false);
        if (db == null) {
            return null;
        }

        String queryString = String.format("SELECT * FROM %s %s %s", TABLE_NAME, ORDER_BY, LIMIT);
        Cursor cursor = db.rawQuery(queryString, null);
        List<AccountBean> results = null;
        if (cursor != null) {
            results = new ArrayList<AccountBean>(cursor.getCount());
            while (cursor.moveToNext()) {
                AccountBean bean = cursor2Bean(cursor);
                if (bean != null) {
                    results.add(bean);
                }
            }
            cursor.close();
        }
        db.close();
        return results;
    }

    /**
     * Matches rows by username, not by ID, and refreshes atime so the account sorts first. An
     * empty password is ignored, and no row is inserted when the username is unknown.
     */
    public void updatePassword(String password, String username) {
        if (TextUtils.isEmpty(password)) {
            return;
        }
        SQLiteDatabase db = this.getDb(true);
        if (db == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, Long.toString(System.currentTimeMillis()));
        values.put(COLUMN_PASSWORD, password);
        String querSQL = String.format("%s = ?", COLUMN_USERNAME);
        String[] whereArgs = new String[] { username };
        db.update(TABLE_NAME, values, querSQL, whereArgs);
        db.close();
    }

    /**
     * Same pattern as updatePassword: a non-empty avatar updates the rows whose username matches
     * and moves them to the top of the list.
     */
    public void updateAvatar(String avatar, String username) {
        if (TextUtils.isEmpty(avatar)) {
            return;
        }
        SQLiteDatabase db = this.getDb(true);
        if (db == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put(COLUMN_TIME, Long.toString(System.currentTimeMillis()));
        values.put(COLUMN_AVATAR, avatar);
        String querSQL = String.format("%s = ?", COLUMN_USERNAME);
        String[] whereArgs = new String[] { username };
        db.update(TABLE_NAME, values, querSQL, whereArgs);
        db.close();
    }

    /**
     * Upsert keyed by userid. A count query decides between updating every row with that ID and
     * inserting a new row. Both paths write the given password and a fresh atime, and an empty
     * password skips the whole merge.
     */
    public void mergeAccount(AccountBean bean, String password) {
        if (bean == null || TextUtils.isEmpty(password)) {
            return;
        }

        SQLiteDatabase db = this.getDb(true);
        if (db == null) {
            return;
        }

        String querySQL = String.format("%s = ?", COLUMN_USERID);
        String[] queryArgs = new String[] { Integer.toString(bean.getUserID()) };
        
        Cursor cursor = db.query(TABLE_NAME, new String[] { COLUMN_USERID }, querySQL, queryArgs, null, null, null);
        boolean exists = false;
        if (cursor != null) {
            exists = (cursor.getCount() > 0);
            cursor.close();
        }

        if (exists) { // update
            ContentValues values = new ContentValues();
            values.put(COLUMN_USERNAME, bean.getUserName());
            values.put(COLUMN_NICKNAME, bean.getNickName());
            values.put(COLUMN_PASSWORD, password);
            values.put(COLUMN_AVATAR, bean.getAvatar());
            values.put(COLUMN_TIME, Long.toString(System.currentTimeMillis()));
            db.update(TABLE_NAME, values, querySQL, queryArgs);

        } else { // insert
            ContentValues values = new ContentValues();
            values.put(COLUMN_USERID, bean.getUserID());
            values.put(COLUMN_USERNAME, bean.getUserName());
            values.put(COLUMN_NICKNAME, bean.getNickName());
            values.put(COLUMN_PASSWORD, password);
            values.put(COLUMN_AVATAR, bean.getAvatar());
            values.put(COLUMN_TIME, Long.toString(System.currentTimeMillis()));
            db.insert(TABLE_NAME, null, values);
        }
        db.close();
    }
    
    /**
     * Writes each account with one shared timestamp, so their order among themselves is a tie. An
     * update count of 0 triggers an insert, and the password column is never written, so newly
     * inserted rows have a null password.
     */
    public void syncAccountList(List<AccountBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        
        SQLiteDatabase db = this.getDb(true);
        if (db == null) {
            return;
        }
        
        final String now = Long.toString(System.currentTimeMillis());
        
        for (AccountBean bean : list) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_USERID, bean.getUserID());
            values.put(COLUMN_USERNAME, bean.getUserName());
            values.put(COLUMN_NICKNAME, bean.getNickName());
            values.put(COLUMN_AVATAR, bean.getAvatar());
            values.put(COLUMN_TIME, now);
            // 已存的帐号只更新(密码不变), 新帐号才插入
            String[] whereArgs = new String[] { Integer.toString(bean.getUserID()) };
            if (db.update(TABLE_NAME, values, String.format("%s = ?", COLUMN_USERID), whereArgs) == 0) {
                db.insert(TABLE_NAME, null, values);
            }
        }
        db.close();
    }

    /**
     * A NULL userid reads as 0, so such rows are dropped along with rows that have an empty
     * username. The caller skips the resulting null.
     */
    private AccountBean cursor2Bean(Cursor cursor) {
        int userId = cursor.getInt(cursor.getColumnIndex(COLUMN_USERID));
        String username = cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME));
        if (userId < 1 || TextUtils.isEmpty(username)) {
            return null;
        }
        String nickname = cursor.getString(cursor.getColumnIndex(COLUMN_NICKNAME));
        String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
        String avatar = cursor.getString(cursor.getColumnIndex(COLUMN_AVATAR));
        return new AccountBean(userId, username, nickname, password, avatar);
    }
    
    /**
     * Any exception while opening becomes null, and every public method treats null as nothing to
     * do.
     */
    private SQLiteDatabase getDb(boolean readonly) {
        try {
            return this.getWritableDatabase();
            
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * With DB_VERSION 1, this runs only for a stored version other than 0 or 1. The helper then
     * stamps version 1 on top of the existing table unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
