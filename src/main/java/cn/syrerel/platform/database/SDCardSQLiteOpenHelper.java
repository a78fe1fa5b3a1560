/*
 * Does the open, create and upgrade work of an SQLite helper for a database file kept under
 * external storage instead of the app's private database folder. It caches one SQLiteDatabase in
 * mDatabase. getWritableDatabase opens or creates the file, runs onCreate or onUpgrade in a
 * transaction when the stored version differs, and then calls onOpen. getReadableDatabase tries
 * the writable path first and falls back to a read-only open. Both methods are synchronized and
 * refuse to run recursively while an open is in progress.
 */
package cn.syrerel.platform.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import cn.syrerel.platform.util.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * SD卡数据库
 */
public abstract class SDCardSQLiteOpenHelper {

    private static final String TAG = "SDCardSQLiteOpenHelper";

    private SQLiteDatabase mDatabase = null;

    /**
     * Set during an open so that a call back into either getter from onCreate, onUpgrade or onOpen
     * throws instead of looping. close also throws while it is set.
     */
    private boolean mIsInitializing = false;

    private final String mPath;

    private final String mName;

    private final CursorFactory mFactory;

    private final int mNewVersion;

    /**
     * The path is resolved under the external storage root by getDatabasePath. A null name means
     * an in-memory database.
     */
    public SDCardSQLiteOpenHelper(String relativePath, String name, CursorFactory factory, int version) {
        if (version < 1) throw new IllegalArgumentException("Version must be >= 1, was " + version);
        this.mPath = relativePath;
        this.mName = name;
        this.mFactory = factory;
        this.mNewVersion = version;
    }

    /**
     * Returns the cached connection only if it is open and writable. A closed one is dropped, and
     * an open read-only one is replaced after the new open succeeds.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null) {
            if (!mDatabase.isOpen()) {
                mDatabase = null;
            } else if (!mDatabase.isReadOnly()) {
                return mDatabase;
            }
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        boolean success = false;
        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            if (mName == null) {
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(mPath, mName).getPath(), mFactory);
            }
            int version = db.getVersion();
            // The version is written inside the same transaction as onCreate or onUpgrade, so a
            // failure in either leaves the old version for a retry on the next open.
            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            onOpen(db);
            success = true;
            return db;
        } finally {
            mIsInitializing = false;
            if (!success) {
                if (db != null) {
                    db.close();
                }
            } else {
                if (mDatabase != null) {
                    try {
                        mDatabase.close();
                    } catch (Exception e) {
                    }
                }
                mDatabase = db;
            }
        }
    }

    /**
     * Any open cached connection is returned, writable or not. Only an SQLiteException from the
     * writable attempt leads to the read-only fallback, and an in-memory database rethrows it.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        if (mDatabase != null) {
            if (mDatabase.isOpen()) {
                return mDatabase;
            }
            mDatabase = null;
        }

        if (mIsInitializing) {
            throw new IllegalStateException("getReadableDatabase called recursively");
        }

        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (mName == null) throw e;
            LogUtil.log(TAG, "Couldn't open %s for writing (will try read-only):", mName);
            LogUtil.log(e);
        }

        SQLiteDatabase db = null;
        try {
            mIsInitializing = true;
            String path = getDatabasePath(mPath, mName).getPath();
            db = SQLiteDatabase.openDatabase(path, mFactory, SQLiteDatabase.OPEN_READONLY);
            // A read-only file cannot be created or migrated, so a version mismatch fails here and
            // the finally block closes the handle.
            if (db.getVersion() != mNewVersion) {
                throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + mNewVersion + ": " + path);
            }

            onOpen(db);
            LogUtil.log(TAG, "Opened %s in read-only mode", mName);
            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            if ((db != null) && (db != mDatabase)) {
                db.close();
            }
        }
    }

    public synchronized void close() {
        if (mIsInitializing) {
            throw new IllegalStateException("Closed during initialization");
        }

        if ((mDatabase != null) && (mDatabase.isOpen())) {
            mDatabase.close();
            mDatabase = null;
        }
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    /**
     * Runs on every successful open. It turns off the internal locking of SQLiteDatabase for that
     * connection.
     */
    public void onOpen(SQLiteDatabase db) {
        db.setLockingEnabled(false);
    }

    /**
     * Creates missing directories and an empty file before returning. An IOException on file
     * creation is only logged, so the open that follows reports the failure.
     */
    private File getDatabasePath(String path, String name) {
        String databaseDir = (path == null) ? "" : path;
        File parent = Environment.getExternalStorageDirectory();
        File dirFile = new File(parent, databaseDir);
        File dbFile = new File(dirFile.getPath(), name);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (!dbFile.exists()) {
            try {
                dbFile.createNewFile();
            } catch (IOException e) {
                LogUtil.log(e);
            }
        }
        return dbFile;
    }
}
