/*
 * Wraps a Cursor so its rows appear in order of one string column, compared with PinyinUtil. The
 * three-argument constructor reads every row into a list that pairs each row's key with its
 * original row index, then sorts that list. The move methods turn a sorted position into the
 * original row and move the wrapped cursor there. When the single-argument constructor is used, or
 * sorting throws, moves pass straight through to the wrapped cursor.
 */
package com.zalvira.music.sydavik.utils;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.util.Log;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortCursor extends CursorWrapper implements Comparator<SortCursor.SortEntry> {
    private Cursor mCursor;
    /**
     * Index in this list is the sorted position, and each entry's order field is the wrapped
     * cursor's row.
     */
    private ArrayList<SortEntry> sortList = new ArrayList<SortEntry>();
    /**
     * This wrapper's own sorted position, with -1 meaning before the first row.
     */
    private int mPos = -1;
    /**
     * Rows whose key is empty or equals this name count as blank, and blank rows are placed after
     * all others.
     */
    private String mDefaultName;
    private boolean sortSuccess = false;
    
    public boolean getIsSortSuccess(){
       return sortSuccess;
    }
    
    /**
     * Three-way comparison of two ints, always returning -1, 0 or 1.
     */
    public int compareOrder(int lhsOrder, int rhsOrder) {
        int result = 0;
        
        if (lhsOrder < rhsOrder) 
        {
            result = -1;
        } else if (lhsOrder > rhsOrder)  
        {
            result = 1;
        }
        
        return result;
    }
    
    public int compareKey(SortEntry lhs, SortEntry rhs) {
        int result;
        
        // Equal strings return 0 without calling PinyinUtil. Otherwise its result is reduced to
        // its sign.
        if (lhs.key.equals(rhs.key)) 
        {
            result = 0;
        } else 
        {
            result = PinyinUtil.getInstance().compare(lhs.key, rhs.key);
            if (result > 0) 
            {
                result = 1;
            } else if (result < 0)  
            {
                result = -1;
            } else 
            {
                result = 0;
            }
        }
        
        return result;
       
    }
    
    // Entries with a real key sort before empty or default-named ones
    @Override
    public int compare(SortEntry lhs, SortEntry rhs) {
        // Two blank entries compare equal, and because Collections.sort is stable they keep their
        // original row order. For example, keys "b", "", "a" with default name "Unknown" sort as
        // "a", "b", "".
        int result;
        
        if (mDefaultName != null) 
        {
            final int result1;
            final int result2;
            
            if ((lhs.key != null) && (!lhs.key.equals("")) && (!lhs.key.equals(mDefaultName))) 
            {
                result1 = 0;
            } else 
            {
                result1 = 1;
            }
            
            if ((rhs.key != null) && (!rhs.key.equals("")) && (!rhs.key.equals(mDefaultName))) 
            {
                result2 = 0;
            } else 
            {
                result2 = 1;
            }
            
            if ((result1 == 0) && (result2 != 0)) 
            {
                result = -1;
            } else if ((result1 == 0) && (result2 == 0)) 
            {
                result = compareKey(lhs, rhs);
            } else if ((result1 != 0) && (result2 == 0)) 
            {
                result = 1;
            } else 
            {
                result = 0;
            }
        } else 
        {
            // Reached only when the three-argument constructor was given a null emptyName. In that
            // case empty keys are ranked by PinyinUtil like any other key.
            result = compareKey(lhs, rhs);
        }
        
        return result;
        
    }
    
    public SortCursor(Cursor cursor) {
        // This constructor builds no list and leaves sortSuccess false, so every move passes
        // straight through.
        super(cursor);
        mCursor = cursor;
    }
    
    public SortCursor(Cursor cursor, String columnName, String emptyName) {
        super(cursor);
        
        mCursor = cursor;
        mDefaultName = emptyName;
        
        // A null or empty cursor skips the row scan. The empty list still sorts without error,
        // which sets sortSuccess to true.
        if ((cursor != null) && (cursor.getCount() > 0)) 
        {
            int index;
            final int order;
            
            index = cursor.getColumnIndexOrThrow(columnName);
            order = 0;
            // Scanning leaves the wrapped cursor after its last row, while this wrapper's position
            // stays at -1.
            mCursor.moveToFirst();
            
            for (int i = order; !mCursor.isAfterLast(); i++) 
            {
                SortEntry entry = new SortEntry();
                String name = cursor.getString(index);

                if (name == null) 
                {
                    // Null values become "" so that sort keys are never null.
                    entry.key = "";
                } else 
                {
                    entry.key = name;
                }
                
                // Records the original row index that moveToPosition later jumps to.
                entry.order = i;
                sortList.add(entry);
                mCursor.moveToNext();
            }
        }
        
        try {
            Collections.sort(sortList, this);
            Log.i("SortCursor" , "sortSuccess");
            sortSuccess = true;
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
            sortSuccess = false;
            sortList.clear();
        }
        
    }
    
    @Override
    public int getPosition() {
        // Reports the sorted position, not the wrapped cursor's own position.
        return mPos;
    }
    
    @Override
    public boolean move(int offset) {
        return moveToPosition(mPos + offset);
    }
    
    @Override
    public boolean moveToFirst() {
        return moveToPosition(0);
    }
    
    @Override
    public boolean moveToLast() {
        // getCount comes from CursorWrapper and returns the wrapped row count, which equals the
        // list size after a successful sort.
        return moveToPosition(getCount() - 1);
    }
    
    @Override
    public boolean moveToNext() {
        return moveToPosition(mPos + 1);
    }
    
    @Override
    public boolean moveToPosition(int position) {
        boolean result;
        
        if (sortSuccess) 
        {
            // For example, with the sorted list [(a,2),(b,0),(c,1)], moving to position 0 moves
            // the wrapped cursor to row 2.
            if ((position >= 0) && (position < sortList.size())) 
            {
                mPos = position;
                position = sortList.get(position).order;
                result = mCursor.moveToPosition(position);
            } else 
            {
                // For an out-of-range position, the wrapper's position is clamped to -1 or the
                // list size. The raw position is still passed on, so the wrapped cursor reports
                // false.
                if (position < 0) 
                {
                    mPos = -1;
                }
                
                if (position >= sortList.size()) 
                {
                    mPos = sortList.size();
                }
                
                result = (mCursor != null) && mCursor.moveToPosition(position);
            }
        } else 
        {
            // In pass-through mode the wrapper's position follows the requested position exactly.
            mPos = position;
            result = mCursor.moveToPosition(position);
        }
        
        return result;
       
    }
    
    @Override
    public boolean moveToPrevious() {
        return moveToPosition(mPos - 1);
    }
    
    public static class SortEntry {
        public String key;
        public int order;
        
        @Override
        public boolean equals(Object param) {
            // Two entries are equal when both the key and the original row match. The cast assumes
            // the argument is a SortEntry.
            return (key.equals(((SortEntry)param).key) )&& (order == ((SortEntry)param).order);
        }
    }
    
}
