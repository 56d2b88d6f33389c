/*
 * Declares a single insert of a LastRead record that returns a long.
 */
package app.chat.dao;

import model.LastRead;

public interface LastReadDao {
    long insert(LastRead lastRead);
}
