package dao;

/**
 * Data access for talk_hidden_info; the app declares no queries on it.
 */
public interface TalkHiddenInfoDao {
}
