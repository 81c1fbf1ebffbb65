/*
 * Stores the cars picked for comparison in the duibicar table of the database handle obtained from
 * MyDB. add looks up the cardid first and inserts only when no row has it, then toasts the
 * outcome. iscunzai and selectid look rows up by cardid, while delete and modify act on the row's
 * _id, which callers get from selectid or queryAll. queryAll reads columns by the fixed INDEX_
 * positions from CarTable, so those must stay in step with the column order of SQL_TABLE_CREATE.
 */
package com.example.lycgw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.widget.Toast;

import com.example.lycgw.entity.DuibiEntity;

import java.util.ArrayList;

public class CarDao implements CarTable{

	private static final String TAG = CarDao.class.getSimpleName();
    private SQLiteDatabase mDb;
    public CarDao(Context context) {
        // A null handle is only logged here, and the methods below use mDb without checking it.
        mDb = MyDB.getInstance(context).getDB();
        if (mDb == null) {
            Log.e(TAG, "init SQLiteDatabase failed ");
        }
    }
    
    /**
     * Returns the new row's _id. It returns -1 when note is null, when the cardid is already
     * stored, or when the insert fails. mContext is needed for the toasts.
     */
    public long add(DuibiEntity note,Context mContext) {
        long id = -1;
        if (note == null) {
            Log.w(TAG, "Add note:note is null!");
        } else {
        	String selext="select * from duibicar where cardid=?";
        	String[] selextArgs={String.valueOf(note.getCardid())};
        	Cursor ccursor=mDb.rawQuery(selext, selextArgs);
        	System.out.println("是否添加过=="+ccursor.getCount());
        	// An insert happens only when no row has this cardid, so add never creates duplicate
        	// cardids.
        	if(ccursor.getCount()<1){
        		 Cursor cursor=mDb.rawQuery(selext, selextArgs);
                 try {
                     ContentValues values = new ContentValues();
                     values.put(CARDID, note.getCardid());
                     values.put(CHECKED, note.getChecked());
                     values.put(CARDNAME, note.getCardname());
                     // _id is an INTEGER PRIMARY KEY, so SQLite assigns it automatically because
                     // it is not in the values.
                     id = mDb.insert(TABLE_NAME, null, values);
                     Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                 } catch (Exception e) {
                	 System.out.println("添加对比异常信息=="+e.getMessage().toString());
                	 Toast.makeText(mContext, "添加失败", Toast.LENGTH_SHORT).show();
                 }
                 cursor.close();
        	}else{
        		Toast.makeText(mContext, "您已添加过本车型", Toast.LENGTH_SHORT).show();
        	}
        	// The lookup cursor is closed on both branches.
        	ccursor.close();
           
        }
        return id;
    }

    //查看车辆是否存在
    public int iscunzai(String cardid){
    	// Returns how many rows have this cardid, where 0 means the car is absent.
    	String selext="select * from duibicar where cardid=?";
		Cursor ccursor=mDb.rawQuery(selext, new String[]{String.valueOf(cardid)});
		int count=ccursor.getCount();
		ccursor.close();
	return count;
    }
    
    //查询车辆的id,不存在时返回0
    public int selectid(String cardid){
    	// Reads _id from column INDEX_ID (0) of the first match, or returns 0 when there is none.
    	// add never sets _id, so SQLite's auto-assigned ids start at 1 and never collide with that
    	// 0.
    	int id=0;
    	String selext="select * from duibicar where cardid=?";
		Cursor ccursor=mDb.rawQuery(selext, new String[]{String.valueOf(cardid)});
		 if(ccursor.getCount()<1){
			 id=0;
		 }else{
			 if (ccursor != null && ccursor.moveToFirst()) {
				 id=ccursor.getInt(INDEX_ID);
             }
		 }
		 ccursor.close();
	return id;
    }
    
    /**
     * Deletes the row with this _id and returns how many rows were removed. The result is 0 for a
     * negative id, for no match, or when the delete throws.
     */
    public int delete(int id) {
        int delCount = 0;
        if (id < 0) {
            Log.w(TAG, "query note,id = " + id);
        } else {
            final String whereClause = String.format("%s=?", ID);
            final String[] whereArgs = { String.valueOf(id) };
            try {
                delCount = mDb.delete(TABLE_NAME, whereClause, whereArgs);
            } catch (Exception e) {
                Log.e(TAG, "delete note table error! id =" + delCount);
            }
        }
        return delCount;
    }
    
    /**
     * Sets the checked column of row _id to the given value. A negative id is skipped, and
     * exceptions are swallowed. delCount is never updated, so the result is 0 in every case.
     */
    public int modify(int id,int checked) {
        int delCount = 0;
        if (id < 0) {
            Log.w(TAG, "query note,id = " + id);
        } else {
            try {
            	String sql="update duibicar set checked="+checked+" where _id="+id;
            	mDb.execSQL(sql);
            } catch (Exception e) {
            }
        }
        return delCount;
    }
    
    /**
     * Loads every row into entities. The list is empty when the table is empty or the query throws
     * an SQLiteException, and the cursor is closed in both cases.
     */
    public ArrayList<DuibiEntity> queryAll() {
        ArrayList<DuibiEntity> noteList = new ArrayList<DuibiEntity>();
        Cursor cursor = null;
        try {
            cursor = mDb.query(TABLE_NAME, null, null, null, null, null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // A null projection returns all columns in table order, which is why the fixed
                    // INDEX_ positions line up.
                    int id = cursor.getInt(INDEX_ID);
                    String cardid = cursor.getString(INDEX_CARDID);
                    String cardname = cursor.getString(INDEX_CARDNAME);
                    int checked = cursor.getInt(INDEX_CHECKED);
                    DuibiEntity card=new DuibiEntity();
                    card.setId(id);
                    card.setCardid(cardid);
                    card.setCardname(cardname);
                    card.setChecked(checked);
                    noteList.add(card);
                } while (cursor.moveToNext());
            }
        } catch (SQLiteException e) {
            Log.e(TAG, "Query all note failed!" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return noteList;
    }
}
