/*
 * Orders RoomInfo objects newest first by lastMessageTime, comparing through BigDecimal so large
 * gaps cannot overflow; any other type throws ClassCastException.
 */
package app.util;

import java.math.BigDecimal;
import java.util.Comparator;

import model.RoomInfo;

public class ValueComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {

        long key1 = ((RoomInfo) a).lastMessageTime;
        long key2 = ((RoomInfo) b).lastMessageTime;

        // Descending order of sort key
        return(new BigDecimal(key2).compareTo(new BigDecimal(key1)));
    }
}
