/*
 * Declares insert, lookup and delete by room index for LastInput records.
 */
package app.chat.dao;

import model.LastInput;

public interface LastInputDao {
    long insert(LastInput lastInput);

    int deleteByRoom(int roomIdx);

    LastInput findByRoom(int roomIdx);
}
