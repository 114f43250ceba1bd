/*
 * Keeps the signed-in user's profile in one SQLite table behind a singleton SQLiteOpenHelper.
 * userStore inserts a row, userLoad reads the first row back into a PFUser, userUpdate changes a
 * row by id or one column across the table, and clearDatabase empties it. The store methods and
 * the PFUser update save a missing avatar as the text "null".
 */
package com.ralvaro.android.toolbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvaro.android.model.PFUser;

public class DatabaseOps extends SQLiteOpenHelper
{
	private static DatabaseOps mInstance = null;
	/**
	 * Raising this number makes onUpgrade run, which drops the user table along with the stored
	 * user.
	 */
	private static final int DATABASE_VERSION = 1100;
	private static final String DATABASE_NAME = "RalvaRo";
	private static final String TABLE_USER = "user";
	
	private static final String KEY_USERID = "user_id";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_NAME = "name" ;
	private static final String KEY_AVATAR = "avatar";
    private static final String KEY_PHONE = "phone";
	

	/**
	 * Holds the application context, so the shared helper never keeps a reference to an Activity.
	 */
	public static synchronized DatabaseOps getInstance( Context context )
	{
		if ( mInstance == null )
		{
			mInstance = new DatabaseOps( context.getApplicationContext() );
		}
		return mInstance;
	}

	public DatabaseOps( Context context )
	{
		super( context, DATABASE_NAME, null, DATABASE_VERSION );
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
		createUserTable(db);
	}
	
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
    {
        db.execSQL( "DROP TABLE IF EXISTS " + TABLE_USER );
        onCreate(db);
    }

    private void createUserTable( SQLiteDatabase db )
	{
		// user_id is the INTEGER PRIMARY KEY, so each id can appear in at most one row.
		db.execSQL( "CREATE TABLE "+TABLE_USER+"("
			+KEY_USERID+" INTEGER PRIMARY KEY, "
			+KEY_EMAIL+" TEXT, "
			+KEY_NAME+" TEXT, "
            +KEY_AVATAR+" TEXT, "
            +KEY_PHONE+" TEXT"
            +" )" );
	}

	public void userStore(PFUser user) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_USERID, user.getId());
		values.put(KEY_NAME, user.getFullname());

		// A missing or empty avatar becomes the text "null" and a missing email becomes an empty
		// string; phone is stored as given.
		String avatar = StringOps.isNullorEmpty(user.getAvatarUrl()) ? "null" : user.getAvatarUrl();
		String email = StringOps.isNullorEmpty(user.getEmail()) ? "" : user.getEmail();
		values.put(KEY_EMAIL, email);
		values.put(KEY_AVATAR, avatar);
		values.put(KEY_PHONE, user.getPhone());
        // An insert with an existing id violates the primary key; insert then returns -1 instead
        // of throwing, and the existing row is left unchanged.
        db.insert(TABLE_USER, null, values);

	}
	
	public void userStore( long id, String email, String name, String avatar, String phone)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
			values.put(KEY_USERID, id);
			values.put(KEY_NAME, name);
            values.put( KEY_EMAIL, email);
            values.put( KEY_PHONE, phone );
            // Unlike the PFUser overload, only a null avatar is replaced by "null"; an empty
            // avatar and a null email are stored as given.
            if ( avatar == null) values.put( KEY_AVATAR, "null" ); else values.put( KEY_AVATAR, avatar );    
	    db.insert(TABLE_USER, null, values);
	}	
	//end dbu store
	
	public PFUser userLoad() 
		{
		PFUser user = null;
		
		SQLiteDatabase db = this.getReadableDatabase();
		// The projection order fixes the indexes read below: 0 id, 1 name, 2 avatar, 3 email, 4
		// phone.
		Cursor cursor = db.query( TABLE_USER, new String[] { KEY_USERID,KEY_NAME,KEY_AVATAR,KEY_EMAIL, KEY_PHONE }, 
				null,null, null, null, null);
		// On an empty table the count check keeps the method from reading any column, so it
		// returns null. With several rows and no ORDER BY, which row comes first is not defined.
		cursor.moveToFirst();
		// read the first stored user, if any
		if (cursor.getCount() > 0)
		{
			long userid = cursor.getLong(0);
            String name = cursor.getString(1);
            String avatar = cursor.getString(2);

            user = new PFUser(userid, name, avatar);

            user.setEmail(cursor.getString(3));
            user.setPhone(cursor.getString(4));

		}
		
		cursor.close();
		return user;
	}
	//end load
		
	public void clearDatabase()
	{
		SQLiteDatabase db = this.getWritableDatabase(); 
		// A null where clause deletes every row.
		db.delete(TABLE_USER, null, null);
		 
	}//clear db
	
	
	public void userUpdate( PFUser user)
	{
		SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_USERID, user.getId());
        contentValues.put(KEY_NAME, user.getFullname());
        contentValues.put(KEY_EMAIL, user.getEmail());
        contentValues.put(KEY_PHONE, user.getPhone());
        contentValues.put(KEY_AVATAR, StringOps.isNullorEmpty(user.getAvatarUrl()) ? "null" : user.getAvatarUrl());

		// Rows are matched on id, passed as a string argument, and nothing changes if no row has
		// that id. Email is written as given, without the empty-string default that userStore
		// applies.
		db.update( TABLE_USER, contentValues, KEY_USERID + " = ?", new String[] { ""+user.getId() } );
	}
	
	public void userUpdate( String key, String value )
	{
		SQLiteDatabase db = this.getWritableDatabase(); 
		ContentValues contentValues = new ContentValues();

		contentValues.put( key, value );

		// With no where clause, the column is set on every row; key must be one of the column
		// names.
		db.update( TABLE_USER, contentValues, null, null);
	}	
	//end dbu update
	
}
//END DB OPS
