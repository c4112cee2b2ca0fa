/*
 * Works with a prebuilt SQLite database named by DB_NAME. copyDB copies it from assets into the
 * app's database path only when no file is there yet, and it must run before the queries. The two
 * query methods open that file by name, read code and text columns into two parallel String
 * arrays, and close it again. If the file is missing, openOrCreateDatabase creates an empty
 * database, the query fails inside the catch, and the caller gets an empty list. open() sets the
 * mDb handle that deleteAll needs, so it must be called first.
 */
package com.valmevex.upsrtc;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseClass {
	private static final int DATABASE_VERSION = 1;
	private static final String DB_NAME = "UPSRTC";    
    private static final String NewDBVersion = "1.0.0";
    Context ctx;
    private SQLiteDatabase mDb;    
	CommonClass commonClass;
	DatabaseHelper db;
	
	//constructor
	public DatabaseClass(Context ctx)
	{
		this.ctx=ctx;				 
		this.commonClass=new CommonClass(ctx,null);
	}
	
	/**
	 * An existing file is never overwritten, so a newer asset reaches only installs that do not
	 * have the database yet. mkdir creates just the last missing directory level.
	 */
	public void copyDB(Context ctx)
    {
		try 
		{							    		
			InputStream fileToRead = ctx.getAssets().open(DB_NAME);

    		File directory = ctx.getDatabasePath(DB_NAME).getParentFile();
    		if(!directory.exists())
    		{
    			System.out.println("directory Dont Exist");
    			directory.mkdir();			
    		}

    		String outputFileName = ctx.getDatabasePath(DB_NAME).getPath();
    		File databasefile = new File(outputFileName);
    		if(!databasefile.exists())
    		{
    			OutputStream fileToWrite = new FileOutputStream(outputFileName);

    			byte[] buffer = new byte[1024];
    			int length;

    			// The asset is copied in 1024-byte chunks until read stops returning a positive
    			// count at the end of the stream.
    			while((length = fileToRead.read(buffer)) > 0)
    				fileToWrite.write(buffer, 0, length);

    			fileToWrite.flush();
    			fileToWrite.close();

    			fileToRead.close();

    			System.out.println("Copied DB");
    		}
    		else
    		{
    			fileToRead.close();
    			System.out.println("DB Already Exist");
    		}
		} 
		catch(IOException ex) 
		{
			ex.printStackTrace();
			System.out.println("Cannot Copy DB");
			commonClass.Displaytoast("Cannot Copy DB", ctx, "bottom");
		}

    }
	public void deleteAll(String tableName)
    {
        // Precondition: open() must have set mDb. A null where clause and null arguments delete
        // every row of the table.
        mDb.delete(tableName, null, null);
    }
	SQLiteDatabase getReadableDatabase() {
		return null;
	}
	/**
	 * Returns this so that open() can be chained with other calls.
	 */
	public DatabaseClass open() throws SQLException {
        db = new DatabaseHelper(ctx,DB_NAME,DATABASE_VERSION);
        mDb = db.getWritableDatabase();
        return this;
    }

    public void close() {
    }
    public class DatabaseHelper extends SQLiteOpenHelper 
    {
    	
    	

		public DatabaseHelper(Context context, String name,
				int version) {
			super(context, name, null, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
		}

		public void rawQuery(String sql) {
			
		}

		public int delete(String table, String whereClause, Object whereArgs) {
			return 0;
		}

		public void execSQL(String sql) {
			
		}
		
    }
 // Returns values - code, description
    public ArrayList<String[]> getSystemCodeData(Context ctx,String codeType,String addPlaceholder,String optionalLabel,String extraWhereClause) 
	{
    	// The result holds codes at index 0 and descriptions at index 1, or nothing if anything
    	// throws before they are added, so callers should check its size.
    	SQLiteDatabase myDB = null;
    	ArrayList<String[]> result= new ArrayList<String[]>();
	  
		try 
		{
			myDB = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);	  
			// Only rows with Status 'A' of the given type are returned. extraWhereClause is
			// appended as written after the type condition, so it must begin with a connective,
			// for example "AND Code <> 'X'".
			String query ="SELECT Code, ShortDesc FROM SystemCodes where Status = 'A' AND CodeType = ?";
			if(extraWhereClause != null)
			{
				query += " " + extraWhereClause;
			}
			query += " " + "ORDER BY ShortDesc";

			// codeType is bound as a parameter, but extraWhereClause goes into the SQL text
			// unchanged.
			Cursor cursor = myDB.rawQuery(query,new String[] { String.valueOf(codeType) });
			int cursorcount  = cursor.getCount();
	        int firstSlot = 0;
	        String shortdesc[],code[];	      
	        // Example: three matching rows with addPlaceholder "Y" give arrays of length 4, where
	        // slot 0 is "0" with optionalLabel and slots 1 to 3 hold the rows in ShortDesc order.
	        // Any other value gives arrays of length 3.
	        if("Y".equals(addPlaceholder))
	        {
	        	firstSlot = 1;
	        	cursorcount+=firstSlot;
	        	code = new String[cursorcount];
	        	shortdesc = new String[cursorcount];
	        	code[0] = "0";
	        	shortdesc[0] = optionalLabel;
	        }
	        else{
	        	code = new String[cursorcount];
	        	shortdesc = new String[cursorcount];
	        }
	        if(cursor.getCount() > 0 )
	        {
	          cursor.moveToFirst();
	          // The loop starts at firstSlot, so with the spinner option, cursor row 0 fills slot 1.
	          for (int i=firstSlot; i<cursorcount; i++)
	          {
	            String sid=cursor.getString(cursor.getColumnIndex("Code"));
	            String sname=cursor.getString(cursor.getColumnIndex("ShortDesc"));
	            code[i]=sid;
	            shortdesc[i]=sname;
	            cursor.moveToNext();
	          }
	        }
	        result.add(code);
	        result.add(shortdesc);
	        cursor.close();
		}
		catch(Exception e)
		{
			Log.e("DBHelper", "Cannot open database"+e.toString());
		}
		finally
		{
			// The database is closed on both the success path and the failure path.
			if(myDB != null)
				myDB.close();
		}
		return result;
	}
    /**
     * Same shape as getSystemCodeData, but over every row of BusStations ordered by Name, with no
     * placeholder slot and no filter, so firstSlot stays 0.
     */
    public ArrayList<String[]> getBusStations(Context ctx) 
	{
    	SQLiteDatabase myDB = null;
    	ArrayList<String[]> result= new ArrayList<String[]>();
	  
		try 
		{
			myDB = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);	  
			String query ="SELECT Code, Name FROM BusStations";
			
			query += " " + "ORDER BY Name";
			
			Cursor cursor = myDB.rawQuery(query,null);
			int cursorcount  = cursor.getCount();
	        int firstSlot = 0;
	        String shortdesc[],code[];	      	        
	        	
        	code = new String[cursorcount];
        	shortdesc = new String[cursorcount];
        	
	      
	        if(cursor.getCount() > 0 )
	        {
	          cursor.moveToFirst();
	          for (int i=firstSlot; i<cursorcount; i++)
	          {
	            String sid=cursor.getString(cursor.getColumnIndex("Code"));
	            String sname=cursor.getString(cursor.getColumnIndex("Name"));
	            code[i]=sid;
	            shortdesc[i]=sname;
	            cursor.moveToNext();
	          }
	        }
	        result.add(code);
	        result.add(shortdesc);
	        cursor.close();
		}
		catch(Exception e)
		{
			Log.e("DBHelper", "Cannot open database"+e.toString());
		}
		finally
		{
			if(myDB != null)
				myDB.close();
		}
		return result;
	}
}
