/*
 * Exercises TalkInfoRepository against a Room database file under Robolectric, blocking on each
 * async task with get() so every write finishes before the next step. Each test starts from
 * getInstance, and the After hook closes and clears the static instance, so a reopen or the next
 * test connects to the file afresh. Helpers build rooms with members, messages, queued sends and
 * drafts with fixed fields. The tests reopen the database, leave a room, reset unread marks and
 * walk the send queue, checking counts and values after each step.
 */
package app.chat.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.CacheEntry;
import app.cache.CacheEntryData;
import model.ChatMessage;
import model.LastInput;
import model.LastRead;
import model.RoomInfo;
import model.SendMessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat database (care_talk_db) through TalkInfoRepository, called as the chat screens call it. */
@RunWith(RobolectricTestRunner.class)
public class TalkInfoRepositoryTest {
    /**
     * Robolectric's application is the context for getInstance and for locating the database file.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // The null check lets this run after a test that already closed the database or never
        // opened it.
        if (TalkInfoRepository.instance != null) {
            TalkInfoRepository.instance.database.close();
            // Both steps are needed: close releases the file, and clearing the field stops the
            // next getInstance from finding the closed repository.
            TalkInfoRepository.instance = null;
        }
    }

    /** Closes the database and opens the file again, as a new app process would. */
    private TalkInfoRepository reopen() {
        // Assertions after a reopen therefore check what was written to the file, not objects held
        // by the old repository.
        closeDatabase();
        return TalkInfoRepository.getInstance(app);
    }

    /** Stores a room and then its members, in the order MemberLoadCallback does. */
    private static void storeRoom(TalkInfoRepository repo, int roomIdx, String opponent, String... userIds) throws Exception {
        RoomInfo room = new RoomInfo();
        room.roomIdx = roomIdx;
        room.opponentName = opponent;
        // Every room stored here has lastMessageIdx 2, which the reopen test reads back as the
        // entry's size.
        room.lastMessageIdx = 2;
        // The room row is written before its members, and get() blocks until the task has
        // finished.
        new TalkInfoRepository.InsertTalkWriteTask(repo.database).execute(new CacheEntry(room)).get();
        List<CacheEntryData> members = new ArrayList<>();
        for (String userId : userIds) {
            CacheEntryData member = new CacheEntryData();
            member.key = userId;
            member.value = "name " + userId;
            // The member's count field carries the room index; reading back two members for room 3
            // and one for room 4 depends on it.
            member.count = roomIdx;
            members.add(member);
        }
        // All members of a room go in as one batch task.
        new TalkInfoRepository.InsertTalkWriteInfosTask(repo.database).execute(members.toArray(new CacheEntryData[0])).get();
    }

    private static List<CacheEntryData> members(TalkInfoRepository repo, int roomIdx) throws Exception {
        // Blocks until the task returns that room's member rows.
        return new TalkInfoRepository.GetTalkListTask(repo.database).execute(roomIdx).get();
    }

    private static ChatMessage message(int roomIdx, int idx, String text) {
        ChatMessage message = new ChatMessage();
        message.roomIdx = roomIdx;
        message.idx = idx;
        message.message = text;
        // Every test message is plain text; only the room, idx and text vary.
        message.contentType = "text";
        return message;
    }

    private static SendMessageInfo queued(int roomIdx, String text, int sendStatus) {
        SendMessageInfo info = new SendMessageInfo();
        info.roomIdx = roomIdx;
        info.message = text;
        info.contentType = "text";
        // The tests use 0 and 2; status 2 is the one MyMessageClickListener treats as a failed
        // send.
        info.sendStatus = sendStatus;
        return info;
    }

    private static LastInput lastInput(int roomIdx, String text) {
        LastInput input = new LastInput();
        input.roomIdx = roomIdx;
        input.lastInput = text;
        return input;
    }

    /**
     * Writes one of each kind of row, reopens the database and checks that each comes back. It
     * ends by reading talk_last_read with SQLite directly rather than through the repository.
     */
    @Test
    public void keepsRoomsMessagesQueueAndDraftsAcrossReopen() throws Exception {
        TalkInfoRepository repo = TalkInfoRepository.getInstance(app);
        storeRoom(repo, 3, "Kim", "u1", "u2");
        storeRoom(repo, 4, "Lee", "u1");
        // Three messages: idx 1 and 2 in room 3, and idx 1 in room 4.
        repo.insertTalkInfos(Arrays.asList(message(3, 1, "a"), message(3, 2, "b"), message(4, 1, "c")));
        // insertTalkInfo returns the new row id, which is later compared with the queued send read
        // back.
        long queuedId = repo.insertTalkInfo(queued(3, "hello", 0));
        new TalkInfoRepository.InsertTalkInfoTask(repo.database).execute(lastInput(3, "draft")).get();
        LastRead lastRead = new LastRead();
        lastRead.roomIdx = 3;
        lastRead.lastRead = 2;
        new TalkInfoRepository.InsertTalkWriteInfoTask(repo.database).execute(lastRead).get();

        // Everything asserted from here on was read back from the file.
        repo = reopen();
        List<CacheEntry> rooms = new TalkInfoRepository.GetTalkDaoTask(repo.database).execute().get();
        assertEquals(2, rooms.size());
        CacheEntry room = new TalkInfoRepository.GetTalkRoomUserTask(repo.database).execute(3).get();
        // The room returns as a CacheEntry: priority holds roomIdx 3, contentType the opponent
        // name, and size the lastMessageIdx of 2 set in storeRoom.
        assertEquals(3, room.priority);
        assertEquals("Kim", room.contentType);
        assertEquals(2, room.size);
        assertEquals(2, members(repo, 3).size());
        assertEquals(1, members(repo, 4).size());
        // Room 3 holds two messages, expected back in idx order, a then b.
        List<ChatMessage> talks = repo.getTalkInfoList(3, 0, 3);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(talks.get(0).message, talks.get(1).message));
        assertEquals("c", repo.getTalkListFromIdx(4, 0).get(0).message);
        // 2 is the highest idx stored for room 3.
        assertEquals(2, repo.getLastMessageIdx(3));
        assertEquals(1, repo.getTalkCount(4));
        // Room 3 with status 0 finds the single queued send, identified by the id returned at
        // insert.
        SendMessageInfo pending = repo.getLatestTalkInfo(3, 0);
        assertEquals(queuedId, pending.id);
        assertEquals("hello", pending.message);
        assertEquals("draft", new TalkInfoRepository.GetTalkWriteInfoTask(repo.database).execute(3).get().lastInput);

        // Closing first releases the repository's connection before the file is opened read-only.
        closeDatabase();
        SQLiteDatabase file = SQLiteDatabase.openDatabase(app.getDatabasePath("care_talk_db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // The bound "3" selects room 3; the row must exist and hold the lastRead of 2 written
        // before the reopen.
        try (Cursor cursor = file.rawQuery("SELECT last_read FROM talk_last_read WHERE room_idx = ?", new String[] {"3"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals(2, cursor.getLong(0));
        } finally {
            file.close();
        }
    }

    /**
     * Leaves room 3 in the handler's order and checks that only room 3's data disappears, while
     * room 4 keeps its member and its message.
     */
    @Test
    public void leavingRoomDeletesItsRowsAndUsersOnly() throws Exception {
        TalkInfoRepository repo = TalkInfoRepository.getInstance(app);
        storeRoom(repo, 3, "Kim", "u1", "u2");
        storeRoom(repo, 4, "Lee", "u1");
        repo.insertTalkInfos(Arrays.asList(message(3, 1, "a"), message(4, 1, "c")));
        repo.insertTalkInfo(queued(3, "x", 2));
        repo = reopen();

        // LeaveRoomResponseHandler's order; the room row takes its users with it
        assertEquals(1, repo.removeTalkInfo(3));
        // removeTalkInfo counted one room row, and room 3's two members are already gone with it.
        assertTrue(members(repo, 3).isEmpty());
        // One message row was stored for room 3.
        assertEquals(1, repo.deleteTalkAllInfo(3));
        // Zero, because the member rows were removed together with the room.
        assertEquals(0, repo.deleteRoomUsers(3));
        // Removes room 3's one failed queued send.
        assertEquals(1, repo.deleteTalkWriteInfoByRoom(3));

        assertNull(new TalkInfoRepository.GetTalkRoomUserTask(repo.database).execute(3).get());
        assertEquals(0, repo.getTalkCount(3));
        // The status-2 lookup now finds nothing for room 3.
        assertNull(repo.getLatestTalkInfo(3, 2));
        assertEquals(1, members(repo, 4).size());
        assertEquals(1, repo.getTalkCount(4));
    }

    /**
     * Stores messages, including one that replaces an earlier row, then sets and resets the
     * new-message counts of room 3.
     */
    @Test
    public void messagesAreKeptPerRoomAndTheUnreadResetKeepsTheRoom() throws Exception {
        TalkInfoRepository repo = TalkInfoRepository.getInstance(app);
        storeRoom(repo, 3, "Kim", "u1");
        // Room 4 gets a message without a stored room, so messages do not depend on a room row.
        repo.insertTalkInfos(Arrays.asList(message(3, 1, "a"), message(3, 2, "b"), message(4, 1, "c")));
        // the same (room, idx) again replaces the row
        repo.insertTalkInfos(Arrays.asList(message(3, 2, "b2")));
        // Still two rows for room 3, not three, because the second idx 2 replaced the first.
        assertEquals(2, repo.getTalkCount(3));
        // Reading from idx 1 starts at idx 2, which now holds b2.
        assertEquals("b2", repo.getTalkListFromIdx(3, 1).get(0).message);
        // A room with no messages gives 0 rather than failing.
        assertEquals(0, repo.getLastMessageIdx(5));

        // new-message marks, then TalkActivity.onDestroy's reset
        assertEquals(2, (int) new TalkInfoRepository.GetTalkWriteRangeTask(repo.database).execute(3, 1, 2, 1).get());
        // Both of room 3's messages were marked by the range task, and the reset updates the same
        // two rows; the loop then confirms every newCnt is back to 0.
        assertEquals(2, (int) new TalkInfoRepository.DeleteTalkInfoByRoomTask(repo.database).execute(3).get());
        for (ChatMessage talk : repo.getTalkListFromIdx(3, 0)) {
            assertEquals(0, talk.newCnt);
        }
        // The reset leaves the member and the room row in place.
        assertEquals(1, members(repo, 3).size());
        assertEquals(1, new TalkInfoRepository.GetTalkDaoTask(repo.database).execute().get().size());
    }

    /**
     * Queues sends in two rooms with different statuses, then reads them by room, by status and by
     * id, updates one and deletes another.
     */
    @Test
    public void sendQueueIsReadByRoomAndStatus() throws Exception {
        TalkInfoRepository repo = TalkInfoRepository.getInstance(app);
        // Four queued sends: three in room 3 with statuses 0, 2 and 0, and one in room 4.
        long first = repo.insertTalkInfo(queued(3, "first", 0));
        SendMessageInfo failed = queued(3, "failed", 2);
        failed.originUserName = "Kim";
        long failedId = repo.insertTalkInfo(failed);
        repo.insertTalkInfo(queued(4, "other room", 0));
        repo.insertTalkInfo(queued(3, "second", 0));

        // With two status-0 rows in room 3, the lookup returns the first one inserted.
        assertEquals(first, repo.getLatestTalkInfo(3, 0).id);
        // Room 3 with status 2 matches only the failed row; room 4's row never matches.
        List<SendMessageInfo> failedList = new TalkInfoRepository.GetTalkWriteInfoListTask(repo.database).execute(3, 2).get();
        assertEquals(1, failedList.size());
        assertEquals("Kim", failedList.get(0).originUserName);
        // each read gives the stored reply's origin back: by room, first by status, by id
        List<SendMessageInfo> room = new TalkInfoRepository.GetTalkListByRoomTask(repo.database).execute(3).get();
        // All three of room 3's rows come back, and index 1 is the failed row, second in insertion
        // order.
        assertEquals(3, room.size());
        assertEquals("Kim", room.get(1).originUserName);
        assertEquals("Kim", repo.getLatestTalkInfo(3, 2).originUserName);
        assertEquals("Kim", repo.getTalkInfo(failedId).originUserName);

        // TalkUploadService marks the sent row, then deletes it
        SendMessageInfo sent = repo.getTalkInfo(first);
        // Status 3 takes the row out of the status-0 lookup, so the later "second" becomes the
        // latest.
        sent.sendStatus = 3;
        // The update returns the number of rows changed, here 1.
        assertEquals(1, repo.updateTalkWriteInfo(sent));
        assertEquals("second", repo.getLatestTalkInfo(3, 0).message);
        // Deleting by id removes exactly the failed row, so the next getTalkInfo gives null.
        assertEquals(1, repo.deleteTalkWriteInfo(failedId));
        assertNull(repo.getTalkInfo(failedId));
    }

    /**
     * Stores drafts for two rooms, replaces one, then deletes it by room.
     */
    @Test
    public void draftIsKeptPerRoom() throws Exception {
        TalkInfoRepository repo = TalkInfoRepository.getInstance(app);
        new TalkInfoRepository.InsertTalkInfoTask(repo.database).execute(lastInput(3, "old")).get();
        // A second draft for room 3 replaces the first rather than adding a row.
        new TalkInfoRepository.InsertTalkInfoTask(repo.database).execute(lastInput(3, "new")).get();
        new TalkInfoRepository.InsertTalkInfoTask(repo.database).execute(lastInput(4, "other")).get();
        assertEquals("new", new TalkInfoRepository.GetTalkWriteInfoTask(repo.database).execute(3).get().lastInput);

        // Only roomIdx matters for the delete: with null text it still removes room 3's draft and
        // reports 1.
        assertEquals(1, repo.deleteTalkLastInput(lastInput(3, null)));
        assertNull(new TalkInfoRepository.GetTalkWriteInfoTask(repo.database).execute(3).get());
        // Room 4's draft is untouched.
        assertEquals("other", new TalkInfoRepository.GetTalkWriteInfoTask(repo.database).execute(4).get().lastInput);
    }
}
