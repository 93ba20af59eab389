/*
 * Turns the where clauses attached to a query into a SELECT on the table that matches the info
 * class, and loads results through a LocalQueryResult that done starts asynchronously. sqlWithArgs
 * builds the statement with placeholders and fills mArgs, which sqlArgs then returns, so the two
 * must be called in that order. toSql is the older form that puts values into the text.
 */
package com.zalvira.music.sydavik.mediaprovider.local;

import android.text.TextUtils;

import com.zalvira.music.sydavik.mediaprovider.AlbumArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.AlbumInfo;
import com.zalvira.music.sydavik.mediaprovider.ArtistInfo;
import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.MediaProvider;
import com.zalvira.music.sydavik.mediaprovider.StyleInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LocalQuery extends Query {
    private static final Logger logger = Logger.getLogger(LocalQuery.class);
    /**
     * Values for the placeholders, rebuilt on each sqlWithArgs call and unset until the first one.
     */
    private List<String> mArgs;
    public LocalQuery(Class<? extends IMediaInfo> clz, MediaProvider mediaProvider) {
        super(clz, mediaProvider);
        addWhere(new LocalWhere(this));
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        LocalQuery query = (LocalQuery) super.clone();
        // Adds a new LocalWhere to the clone and makes it current, so later conditions on the
        // clone are written into that new where.
        query.addAndSetCurrentWhere(new LocalWhere(query));
        return query;
    }

    public LocalQuery(String tableName) {
        super(tableName);
  }

    @Override
    public <E extends IMediaInfo> LocalQueryResult<E> done() {
        LocalQueryResult r = new LocalQueryResult(this);
        r.loadAsync();
        return r;
    }

    private int offset = -1;
    private int limit = -1;

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public String getTableNameFromClz(Class<? extends IMediaInfo> c) {

        if (c == AudioInfo.class) {
            return "AudioItem";
        } else if (c == AlbumInfo.class) {
            return "Album";
        } else if (c == ArtistInfo.class) {
            return "Artist";
        } else if (c == StyleInfo.class) {
            return "Style";
        }
        else if (c == AlbumArtistInfo.class) {
            return "AlbumArtist" ;
        }
        else {
            throw new UnsupportedOperationException("wtf?!");
        }
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns the values collected by the last sqlWithArgs call, in the order the wheres appended
     * them.
     */
    public String[] sqlArgs(){
        String[]  strings = new  String[mArgs.size()];
       return  mArgs.toArray(strings);
    }


    public String  sqlWithArgs(){
        boolean firstWhere = true;
        StringBuilder sb = new StringBuilder(  );

        // Each where in the list becomes one parenthesised group joined by AND, and a where with
        // empty text adds nothing. Example: fragments a=? and b=? on AudioInfo give SELECT * FROM
        // AudioItem WHERE (a=?) AND (b=?).
        List<Where> wheres = this.mWhere.whereList();

        LocalWhere where;

        String whereString;
        String  orderbyString = "";
         Where.OneValueSqlStatement order_stm = null ;

        // A new list on each call keeps arguments from an earlier build from carrying over; each
        // where appends its values as it renders its text.
        mArgs = new ArrayList<>();
        for (Where w :
                wheres) {
            where = (LocalWhere) w;

            whereString = where.queryStringUsingArgs(mArgs);
            // The order-by is overwritten on every pass, so only the last where's setting is used,
            // and a last where without one drops any earlier ordering.
            order_stm = where.getOrderBy();
            if (!TextUtils.isEmpty(whereString)) {
                if (firstWhere) {

                    sb.append(" WHERE ");
                    firstWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append("(");
                sb.append(whereString);
                sb.append(")");
            }
        }

        whereString = sb.toString();

        if (order_stm != null) {
            // Only the key is written, with no direction, so SQL's default ascending order
            // applies.
            orderbyString = " order by " + order_stm.key();
        }
        String sql = "SELECT * FROM " + this.getTableNameFromClz(this.mInfoClz) + whereString + orderbyString;
        logger.debug("sql = " + sql);
        return  sql;


    }

    @Deprecated
    public String  toSql(){
        boolean firstWhere = true;
        StringBuilder sb = new StringBuilder(  );

        List<Where> wheres = this.mWhere.whereList();

        LocalWhere where;

        String whereString;
        String  orderbyString = "";
        Where.OneValueSqlStatement order_stm = null ;
        for (Where w :
                wheres) {
            where = (LocalWhere) w;

            // Same assembly as sqlWithArgs, except that values go into the text instead of into an
            // argument list, and mArgs is left untouched.
            whereString = where.queryString();
            order_stm = where.getOrderBy();
            if (!TextUtils.isEmpty(whereString)) {
                if (firstWhere) {

                    sb.append(" WHERE ");
                    firstWhere = false;
                } else {
                    sb.append(" AND ");
                }
                sb.append("(");
                sb.append(whereString);
                sb.append(")");
            }
        }

        whereString = sb.toString();

        if (order_stm != null) {
            orderbyString = " order by " + order_stm.key();
        }
        String sql = "SELECT * FROM " + this.getTableNameFromClz(this.mInfoClz) + whereString + orderbyString;
        return  sql;

}


}
