package app.util;

import java.math.BigDecimal;
import java.util.Comparator;

import model.RoomInfo;

public class ValueComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {

        int key1 = ((RoomInfo) a).sortKey;
        int key2 = ((RoomInfo) b).sortKey;

        // Descending order of sort key
        return(new BigDecimal(key2).compareTo(new BigDecimal(key1)));
    }
}
