/*
 * Wraps a Room database for chat data behind blocking methods. Most public methods build a fresh
 * AsyncTask subclass over the shared CalsaRenDatabase, execute it with their arguments, and wait
 * on get() for the DAO result. The constructor builds the database by hand: it makes a Room
 * configuration, loads the generated implementation class by reflection and initialises it, while
 * getInstance keeps one repository in a static field. Each task holds the database only through a
 * WeakReference and falls back to 0, 0L or null when that reference yields nothing. Exceptions
 * thrown inside a task reach the caller's get() as ExecutionException, which the wrappers log
 * before returning their default; insertTalkInfos alone turns failures into the marker array {-1}.
 */
package app.chat.dao;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import app.cache.CacheEntry;
import app.cache.CacheEntryData;

import model.ChatMessage;
import model.LastInput;
import model.LastRead;
import model.SendMessageInfo;

import logging.Logger;

import norraren.app.calsaren.db.CalsaRenDatabase;

/**
 * Runs CalsaRenDatabase DAO calls on AsyncTasks and waits for their results.
 */
public class TalkInfoRepository {

    /**
     * Set lazily by getInstance and returned to every later caller of it, so those callers share
     * one repository and one database object.
     */
    public static TalkInfoRepository instance;
    /**
     * Strong reference to the opened database. The tasks only hold it weakly, so this field is
     * what keeps it reachable while a wrapper waits on its task. It stays null for an instance
     * made with the no-arg constructor.
     */
    public CalsaRenDatabase database;

    /**
     * Leaves database null. Every task built from such an instance wraps null, so dbRef.get()
     * yields null and each wrapper returns its default of 0, 0L or null without touching any DAO.
     */
    public TalkInfoRepository() {}

    public TalkInfoRepository(Context context) {
        // No migrations are ever added to this container before it goes into the configuration
        // below.
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        // Checked before the context is first used, so a null context fails here rather than
        // inside getSystemService.
        if (context == null) {
            throw new IllegalArgumentException("Cannot provide null context for the database.");
        }
        // Passed in both executor slots of the configuration, so Room is given the same IO pool
        // for both.
        Executor ioExecutor = ArchTaskExecutor.getIOThreadExecutor();
        FrameworkSQLiteOpenHelperFactory openHelperFactory = new FrameworkSQLiteOpenHelperFactory();
        // A null ActivityManager is treated like a low-RAM device and gets TRUNCATE.
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // write-ahead logging, or truncate on low-RAM devices
        RoomDatabase.JournalMode journalMode = activityManager != null && !activityManager.isLowRamDevice()
                ? RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING : RoomDatabase.JournalMode.TRUNCATE;
        // Names the on-disk database "care_talk_db" and carries the empty migration container, the
        // chosen journal mode and the executor. The remaining flags and optional inputs are fixed
        // literals.
        DatabaseConfiguration configuration = new DatabaseConfiguration(context, "care_talk_db", openHelperFactory, migrationContainer, null, false,
                journalMode, ioExecutor, ioExecutor, false, true, false, null, null, null, null, null, null);
        String packageName = CalsaRenDatabase.class.getPackage().getName();
        String canonicalName = CalsaRenDatabase.class.getCanonicalName();
        // Drops the package prefix and replaces the dots of nested names. With package
        // "norraren.app.calsaren.db", CalsaRenDatabase gives "CalsaRenDatabase_Impl", and a
        // nested Outer.Inner would give "Outer_Inner_Impl". An empty package skips the prefix
        // strip.
        String implName = (!packageName.isEmpty() ? canonicalName.substring(packageName.length() + 1) : canonicalName)
                .replace('.', '_') + "_Impl";
        Object implInstance;
        try {
            // Loaded through CalsaRenDatabase's own class loader and initialised. newInstance
            // needs an accessible no-arg constructor on that class.
            implInstance = Class.forName(packageName.isEmpty() ? implName : packageName + "." + implName, true,
                    CalsaRenDatabase.class.getClassLoader()).newInstance();
        } catch (ClassNotFoundException e) {
            // Reflective failures are rethrown unchecked with a message naming CalsaRenDatabase.
            // The original exception is not attached as the cause.
            throw new RuntimeException(new StringBuilder("cannot find implementation for ")
                    .append(CalsaRenDatabase.class.getCanonicalName()).append(". ").append(implName)
                    .append(" does not exist").toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(new StringBuilder("Cannot access the constructor")
                    .append(CalsaRenDatabase.class.getCanonicalName()).toString());
        } catch (InstantiationException e) {
            throw new RuntimeException(new StringBuilder("Failed to create an instance of ")
                    .append(CalsaRenDatabase.class.getCanonicalName()).toString());
        }
        // Fails with ClassCastException if the loaded class is not a RoomDatabase, before init is
        // ever reached.
        RoomDatabase roomDatabase = (RoomDatabase) implInstance;
        // Opens the helper, sets the journal mode and executors, and checks that every required
        // type converter is provided and every provided one is required.
        roomDatabase.init(configuration);
        // Throws ClassCastException if the loaded class is not a CalsaRenDatabase.
        this.database = (CalsaRenDatabase) roomDatabase;
    }

    /**
     * Synchronized so that two threads cannot both see null and build two databases. The context
     * matters only on the first successful call; later calls ignore it. A null context on that
     * first call throws IllegalArgumentException from the constructor and leaves instance null.
     */
    public static synchronized TalkInfoRepository getInstance(Context context) {
        if(instance == null)
            instance = new TalkInfoRepository(context);
        return instance;
    }

    /**
     * Runs RemoveTalkTask, which calls talkRoomDao().deleteRoom with userIdx, and blocks until it
     * returns. A new task is made on every call because an AsyncTask instance can execute only
     * once. On ExecutionException or InterruptedException the stack trace is printed and 0 is
     * returned, so 0 covers both "nothing deleted" and failure.
     */
    public int removeTalkInfo(int userIdx) {
        AsyncTask<Integer,Void,Integer> asyncTask = new RemoveTalkTask(this.database);
        int ret = 0;
        try {
            // execute(...).get() blocks the calling thread until doInBackground finishes. With the
            // default serial executor, tasks started by the wrappers here run one after another.
            ret = asyncTask.execute(userIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Counts through GetTalkCountTask, that is, talkInfoDao().countByRoom for the given index. It
     * returns 0 when the wait fails or the database reference is empty.
     */
    public int getTalkCount(int userIdx) {
        AsyncTask<Integer,Void, Integer> asyncTask = new GetTalkCountTask(this.database);
        int ret = 0;
        try {

            ret = (int)asyncTask.execute(userIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Deletes the room's users (talk_room_user rows).
     */
    public int deleteRoomUsers(int roomIdx) {
        // Runs RemoveTalkRoomUserTask, so the result is whatever talkRoomUserDao().deleteByRoom
        // reports, or 0 after a printed exception.
        AsyncTask<Integer,Void,Integer> asyncTask = new RemoveTalkRoomUserTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls talkRoomDao().deleteRoom with the first argument. Extra arguments are ignored.
     * Executing with none throws ArrayIndexOutOfBoundsException inside the task, and get()
     * rethrows that as ExecutionException.
     */
    public static class RemoveTalkTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public RemoveTalkTask (CalsaRenDatabase db) {
            // Weak, so the task alone does not keep the database reachable. A null or cleared
            // referent makes doInBackground return its default.
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... userIdx) {
            // The same guard and default appear in every task below. The reference can wrap null
            // when the repository came from the no-arg constructor.
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkRoomDao().deleteRoom(userIdx[0]);
            }
            return 0;
        }
    }

    /**
     * Calls talkRoomUserDao().deleteByRoom with the first argument and returns its count, or 0
     * without a database.
     */
    public static class RemoveTalkRoomUserTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public RemoveTalkRoomUserTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkRoomUserDao().deleteByRoom(roomIdxs[0]);
            }
            return 0;
        }
    }

    /**
     * Returns every row from talkRoomDao().findAll(). It reads no parameters, so it is executed
     * with none.
     */
    public static class GetTalkDaoTask extends AsyncTask<Void,Void,List<CacheEntry>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkDaoTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }

        @Override
        public List<CacheEntry> doInBackground(Void... voids) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkRoomDao().findAll();
            }
            return null;
        }
    }

    /**
     * Looks up one entry with talkRoomDao().findByIdx, using the first argument. It returns null
     * when the database reference is empty.
     */
    public static class GetTalkRoomUserTask extends AsyncTask<Integer,Void,CacheEntry> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkRoomUserTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public CacheEntry doInBackground(Integer... userIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkRoomDao().findByIdx(userIdxs[0]);
            }
            return null;
        }
    }

    /**
     * Lists entries from talkRoomUserDao().findByRoom for the first argument, or null without a
     * database.
     */
    public static class GetTalkListTask extends AsyncTask<Integer,Void,List<CacheEntryData>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkListTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public List<CacheEntryData> doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().talkRoomUserDao().findByRoom(roomIdxs[0]);
            return null;
        }
    }

    /**
     * Reads the LastInput for a room from talkLastInputDao().findByRoom, or null without a
     * database.
     */
    public static class GetTalkWriteInfoTask extends AsyncTask<Integer,Void,LastInput> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkWriteInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public LastInput doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkLastInputDao().findByRoom(roomIdxs[0]);
            }
            return null;
        }
    }

    /**
     * Calls talkInfoDao().countByRoom with the first argument. CountTalksTask below makes the same
     * call.
     */
    public static class GetTalkCountTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkCountTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... userIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().countByRoom(userIdxs[0]);
            }
            return 0;
        }
    }

    /**
     * Inserts the first CacheEntry with talkRoomDao().insert and returns the long that insert
     * gives back, or 0L without a database.
     */
    public static class InsertTalkWriteTask extends AsyncTask<CacheEntry,Void,Long> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public InsertTalkWriteTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Long doInBackground(CacheEntry... reads) {
            if(dbRef != null && dbRef.get()!= null) {
                return dbRef.get().talkRoomDao().insert(reads[0]);
            }
            return 0L;
        }
    }

    /**
     * Hands the whole varargs array to insertAll, so all given entries go in one DAO call. It
     * returns null, not an empty array, when the database reference is empty.
     */
    public static class InsertTalkWriteInfosTask extends AsyncTask<CacheEntryData,Void,long[]> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public InsertTalkWriteInfosTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public long[] doInBackground(CacheEntryData... datas) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkRoomUserDao().insertAll(datas);
            }
            return null;
        }
    }

    /**
     * Inserts the first LastRead through talkLastReadDao().insert. ret starts at 0, so an empty
     * reference yields 0 boxed as a Long.
     */
    public static class InsertTalkWriteInfoTask extends AsyncTask<LastRead,Void,Long> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public InsertTalkWriteInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Long doInBackground(LastRead... reads) {
            long ret = 0;
            if(dbRef!=null && dbRef.get() != null)
                ret = dbRef.get().talkLastReadDao().insert(reads[0]);
            return ret;
        }
    }

    /**
     * Takes a whole LastInput but reads only its roomIdx, then calls
     * talkLastInputDao().deleteByRoom with it. A null first element throws NullPointerException in
     * the background, which the caller's get() sees as ExecutionException.
     */
    public static class UpdateTalkInfoTask extends AsyncTask<LastInput,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public UpdateTalkInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(LastInput... inputsInfos) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkLastInputDao().deleteByRoom(inputsInfos[0].roomIdx);
            }
            return 0;
        }
    }

    /**
     * Runs UpdateTalkInfoTask, so the rows removed are those matching inputInfo.roomIdx. The cast
     * unboxes the Integer count and widens it to long, so 3 becomes 3L. On failure it returns 0.
     */
    public long deleteTalkLastInput(LastInput inputInfo) {
        AsyncTask<LastInput,Void, Integer>
                asyncTask = new UpdateTalkInfoTask(this.database);
        long ret = 0;
        try {
            ret = (long) asyncTask.execute(inputInfo).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs CountTalksByRoomTask, whose body calls talkInfoDao().deleteByRoom for roomIdx. It
     * returns that DAO result, or 0 after a printed exception.
     */
    public int deleteTalkAllInfo(int roomIdx) {
        AsyncTask<Integer,Void, Integer> asyncTask = new CountTalksByRoomTask(this.database);
        int ret = 0;
        try {
            ret = (int)asyncTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Calls talkInfoDao().deleteByRoom rather than a count, and deleteTalkAllInfo depends on
     * exactly this call.
     */
    public static class CountTalksByRoomTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public CountTalksByRoomTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().deleteByRoom(roomIdxs[0]);
            }
            return 0;
        }
    }

    /**
     * Reads talkInfoDao().getLastIdx for the room and deletes nothing. getLastMessageIdx is the
     * wrapper that runs it.
     */
    public static class RemoveTalkByRoomTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public RemoveTalkByRoomTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().getLastIdx(roomIdxs[0]);
            }
            return 0;
        }
    }

    /**
     * Errors go to Logger.error with tag "a" and only the exception message. The fallback 0 cannot
     * be told apart from a real last index of 0.
     */
    public int getLastMessageIdx(int roomIdx) {
        AsyncTask<Integer,Void, Integer> asyncTask = new RemoveTalkByRoomTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * Runs DeleteTalkInfoByRoomTask, which calls talkInfoDao().resetNewCnt(roomIdx). Going by that
     * call, the result is a reset count, not a delete.
     */
    public int deleteTalkInfoByRoom(int roomIdx) {
        AsyncTask<Integer,Void, Integer> asyncTask = new DeleteTalkInfoByRoomTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * Passes roomIdx, fromIdx and toIdx in that order, which GetTalkInfoListTask maps to
     * findPage's three arguments. It returns null on failure or when the database reference is
     * empty.
     */
    public List<ChatMessage> getTalkInfoList(int roomIdx, int fromIdx, int toIdx) {
        Logger.debug("a", "## getTalkInfoList roomIdx : " + roomIdx + ", fromIdx : " + fromIdx + ", toIdx : " + toIdx);
        AsyncTask<Integer, Void, List<ChatMessage>> asyncTask = new GetTalkInfoListTask(this.database);
        List<ChatMessage> ret = null;
        try {
            ret = asyncTask.execute(roomIdx, fromIdx, toIdx).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * GetTalkInfoRangeTask maps the two values to findRecent(roomIdx, fromIdx). The log text names
     * getTalkInfoListFromIdx, not this method.
     */
    public List<ChatMessage> getTalkListFromIdx(int roomIdx, int fromIdx) {
        Logger.debug("a", "## getTalkInfoListFromIdx roomIdx : " + roomIdx + ", fromIdx : " + fromIdx);
        AsyncTask<Integer, Void, List<ChatMessage>> asyncTask = new GetTalkInfoRangeTask(this.database);
        List<ChatMessage> ret = null;
        try {
            ret = asyncTask.execute(roomIdx, fromIdx).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * Runs DeleteTalkWriteTask, that is, sendMessageDao().deleteByRoom for the room, and returns
     * its count or 0.
     */
    public int deleteTalkWriteInfoByRoom(int roomIdx) {
        AsyncTask<Integer, Void, Integer> asyncTask = new DeleteTalkWriteTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(roomIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Deletes one send-message row by id through DeleteTalkWriteInfoTask. The debug line runs
     * after the wait, so it also logs 0 when the wait failed.
     */
    public int deleteTalkWriteInfo(long writeIdx) {
        AsyncTask<Long, Void, Integer> asyncTask = new DeleteTalkWriteInfoTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(writeIdx).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.debug("a", "## deleteTalkWriteInfo id : " + writeIdx + ", result : " + ret);
        return ret;
    }

    /**
     * Passes the message to sendMessageDao().update through UpdateTalkWriteInfoTask and returns
     * the update's count, or 0 on failure.
     */
    public int updateTalkWriteInfo(SendMessageInfo sendMessage) {
        AsyncTask<SendMessageInfo, Void, Integer> asyncTask = new UpdateTalkWriteInfoTask(this.database);
        int ret = 0;
        try {
            ret = asyncTask.execute(sendMessage).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Runs GetTalkWriteTask, which inserts rather than reads. It returns the long from
     * sendMessageDao().insert, or 0 after a printed exception.
     */
    public long insertTalkInfo(SendMessageInfo sendMessage) {
        AsyncTask<SendMessageInfo, Void, Long> asyncTask = new GetTalkWriteTask(this.database);
        long ret = 0;
        try {
            ret = asyncTask.execute(sendMessage).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public long[] insertTalkInfos(List<ChatMessage> talkInfoList) {
        // Null or empty input returns null before any task exists, so null here also means nothing
        // was given.
        if (talkInfoList == null || talkInfoList.isEmpty()) {
            return null;
        }
        AsyncTask<ChatMessage[], Void, long[]> asyncTask = new InsertTalkInfosTask(this.database);
        long[] ret = null;
        try {
            // toArray(new ChatMessage[0]) allocates a right-sized array. Passing that array as the
            // single vararg makes it chatMessages[0] inside InsertTalkInfosTask.
            ChatMessage[] talkInfos = talkInfoList.toArray(new ChatMessage[0]);
            if (talkInfos != null) {
                ret = asyncTask.execute(talkInfos).get();
            }
        } catch (ExecutionException e) {
            // {-1} marks a failed wait. The task returns the same array when the insert itself
            // throws, so callers see both failures alike.
            ret = new long[] {-1};
            e.printStackTrace();
        } catch (InterruptedException e) {
            ret = new long[] {-1};
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads one SendMessageInfo by id through GetTalkWriteInfoByIdTask, or returns null on failure
     * or an empty reference.
     */
    public SendMessageInfo getTalkInfo(long writeId) {
        AsyncTask<Long, Void, SendMessageInfo> asyncTask = new GetTalkWriteInfoByIdTask(this.database);
        SendMessageInfo ret = null;
        try {
            ret = asyncTask.execute(writeId).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * The error value becomes the second argument of findFirstByRoomAndStatus, after roomIdx.
     */
    public SendMessageInfo getLatestTalkInfo(int roomIdx, int error) {
        return getLatestTalkInfo(roomIdx, error, new GetLatestTalkWriteTask(this.database));
    }

    /**
     * contentType cannot travel as one of the task's Integer parameters, so it is stored on the
     * task when the task is built.
     */
    public SendMessageInfo getLatestTalkInfo(int roomIdx, int error, String contentType) {
        return getLatestTalkInfo(roomIdx, error, new GetLatestTalkWriteByTypeTask(this.database, contentType));
    }

    /**
     * Shared by both overloads. It executes with (roomIdx, error), so params[0] is the room and
     * params[1] the error value in either task type. Failures are logged and give null.
     */
    private SendMessageInfo getLatestTalkInfo(int roomIdx, int error, AsyncTask<Integer, Void, SendMessageInfo> asyncTask) {
        SendMessageInfo ret = null;
        try {
            ret = asyncTask.execute(roomIdx, error).get();
        } catch (ExecutionException e) {
            Logger.error("a", e.getMessage());
        } catch (InterruptedException e) {
            Logger.error("a", e.getMessage());
        }
        return ret;
    }

    /**
     * Calls talkInfoDao().resetNewCnt with the first argument. deleteTalkInfoByRoom is its
     * wrapper.
     */
    public static class DeleteTalkInfoByRoomTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public DeleteTalkInfoByRoomTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().resetNewCnt(roomIdxs[0]);
            }
            return 0;
        }
    }

    /**
     * keys[0] is parsed as the room index and keys[1] passed as text. For ("12", "hi") it calls
     * findByRoomAndText(12, "hi"). A non-numeric keys[0] throws NumberFormatException, surfacing
     * from get() as ExecutionException.
     */
    public static class GetTalkByKeyTask extends AsyncTask<String,Void,List<ChatMessage>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkByKeyTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public List<ChatMessage> doInBackground(String... keys) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().findByRoomAndText(Integer.parseInt(keys[0]), keys[1]);
            }
            return null;
        }
    }

    /**
     * Calls findRecent with the first two parameters, room then starting index, and needs at least
     * two.
     */
    public static class GetTalkInfoRangeTask extends AsyncTask<Integer, Void, List<ChatMessage>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkInfoRangeTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public List<ChatMessage> doInBackground(Integer... params) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().findRecent(params[0], params[1]);
            }
            return null;
        }
    }

    /**
     * Needs three parameters, room, from and to, in that order for findPage. Fewer throws
     * ArrayIndexOutOfBoundsException inside the task.
     */
    public static class GetTalkInfoListTask extends AsyncTask<Integer, Void, List<ChatMessage>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkInfoListTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public List<ChatMessage> doInBackground(Integer... params) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().findPage(params[0], params[1], params[2]);
            }
            return null;
        }
    }

    /**
     * Deletes all send-message rows of a room with sendMessageDao().deleteByRoom and returns the
     * count, or 0.
     */
    public static class DeleteTalkWriteTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public DeleteTalkWriteTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().deleteByRoom(roomIdxs[0]);
            return 0;
        }
    }

    /**
     * Takes a Long id, matching deleteTalkWriteInfo's long argument, and returns deleteById's
     * count or 0.
     */
    public static class DeleteTalkWriteInfoTask extends AsyncTask<Long, Void, Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public DeleteTalkWriteInfoTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Long... idx) {
            if (dbRef != null && dbRef.get() != null) {
                return dbRef.get().sendMessageDao().deleteById(idx[0]);
            }
            return 0;
        }
    }

    /**
     * Updates the first SendMessageInfo through sendMessageDao().update.
     */
    public static class UpdateTalkWriteInfoTask extends AsyncTask<SendMessageInfo, Void, Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public UpdateTalkWriteInfoTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(SendMessageInfo... sendMessageInfos) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().update(sendMessageInfos[0]);
            return 0;
        }
    }

    /**
     * Inserts the first SendMessageInfo through sendMessageDao().insert and returns the long it
     * yields, or 0L without a database.
     */
    public static class GetTalkWriteTask extends AsyncTask<SendMessageInfo, Void, Long> {

        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkWriteTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }

        @Override
        public Long doInBackground(SendMessageInfo... sendMessageInfos) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().insert(sendMessageInfos[0]);
            return 0L;
        }
    }

    /**
     * Fetches with sendMessageDao().getById using the first Long parameter.
     */
    public static class GetTalkWriteInfoByIdTask extends AsyncTask<Long, Void, SendMessageInfo> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkWriteInfoByIdTask (CalsaRenDatabase db) { dbRef = new WeakReference<>(db);}

        @Override
        public SendMessageInfo doInBackground(Long... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().getById(params[0]);
            return null;
        }
    }

    /**
     * Returns findFirstByRoomAndStatus for params[0] and params[1], or null.
     */
    public static class GetLatestTalkWriteTask extends AsyncTask<Integer, Void, SendMessageInfo> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetLatestTalkWriteTask (CalsaRenDatabase db) { dbRef = new WeakReference<>(db);}

        @Override
        public SendMessageInfo doInBackground(Integer... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().findFirstByRoomAndStatus(params[0], params[1]);
            return null;
        }
    }

    public static class GetLatestTalkWriteByTypeTask extends AsyncTask<Integer, Void, SendMessageInfo> {
        public WeakReference<CalsaRenDatabase> dbRef;
        /**
         * Set once in the constructor and read in doInBackground as the third query argument.
         */
        public String contentType;

        public GetLatestTalkWriteByTypeTask (CalsaRenDatabase db, String contentType) { dbRef = new WeakReference<>(db); this.contentType = contentType; }

        @Override
        public SendMessageInfo doInBackground(Integer... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().findFirstByRoomStatusAndType(params[0], params[1], contentType);
            return null;
        }
    }

    /**
     * Lists rows with getAllByRoomAndStatus(room, status). GetTalkInfoListFromIdxTask below runs
     * the identical call.
     */
    public static class GetTalkWriteInfoListTask extends AsyncTask<Integer, Void, List<SendMessageInfo>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkWriteInfoListTask (CalsaRenDatabase db) { dbRef = new WeakReference<>(db); }

        @Override
        public List<SendMessageInfo> doInBackground(Integer... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().getAllByRoomAndStatus(params[0], params[1]);
            return null;
        }
    }

    public static class GetTalkInfoListFromIdxTask extends AsyncTask<Integer, Void, List<SendMessageInfo>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkInfoListFromIdxTask(CalsaRenDatabase db) { dbRef = new WeakReference<>(db); }

        @Override
        public List<SendMessageInfo> doInBackground(Integer... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().getAllByRoomAndStatus(params[0], params[1]);
            return null;
        }
    }

    /**
     * Lists every send-message row of the room with getAllByRoom, reading only the first
     * parameter.
     */
    public static class GetTalkListByRoomTask extends AsyncTask<Integer, Void, List<SendMessageInfo>> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkListByRoomTask(CalsaRenDatabase db) { dbRef = new WeakReference<>(db); }

        @Override
        public List<SendMessageInfo> doInBackground(Integer... params) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().sendMessageDao().getAllByRoom(params[0]);
            return null;
        }
    }

    /**
     * Inserts the first LastInput with talkLastInputDao().insert and returns the long it yields,
     * or 0L.
     */
    public static class InsertTalkInfoTask extends AsyncTask<LastInput,Void,Long> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public InsertTalkInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Long doInBackground(LastInput... talkRooms) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().talkLastInputDao().insert(talkRooms[0]);
            return 0L;
        }
    }

    /**
     * Catches any Exception from insertAll itself and returns {-1}, so a failing insert does not
     * reach get() as ExecutionException. It returns null when the database reference is empty.
     */
    public static class InsertTalkInfosTask extends AsyncTask<ChatMessage[], Void, long[]> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public InsertTalkInfosTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public long[] doInBackground(ChatMessage[]... chatMessages) {
            long[] ret = null;
            try {
                if(dbRef != null && dbRef.get() != null)
                    ret = dbRef.get().talkInfoDao().insertAll(chatMessages[0]);
            } catch (Exception e) {
                ret = new long[] {-1};
            }
            return ret;
        }
    }

    public static class CountTalksTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public CountTalksTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(Integer... roomIdxs) {
            if(dbRef != null && dbRef.get() != null)
                return dbRef.get().talkInfoDao().countByRoom(roomIdxs[0]);
            return 0;
        }
    }

    /**
     * Passes four parameters, params[0] to params[3], in order to talkInfoDao().updateNewCnt.
     * Fewer than four throws inside the task.
     */
    public static class GetTalkWriteRangeTask extends AsyncTask<Integer,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public GetTalkWriteRangeTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }

        @Override
        public Integer doInBackground(Integer... params) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().updateNewCnt(params[0], params[1], params[2], params[3]);
            }
            return 0;
        }
    }

    /**
     * Calls talkInfoDao().updateMessage on the first message. Going by the code, it updates and
     * does not delete.
     */
    public static class DeleteTalkInfoTask extends AsyncTask<ChatMessage,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public DeleteTalkInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public Integer doInBackground(ChatMessage... params) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().updateMessage(params[0]);
            }
            return 0;
        }
    }

    /**
     * Passes the whole varargs array to updateMessages, so every given message goes in one call,
     * and returns its count or 0.
     */
    public static class GetTalkWriteByRoomTask extends AsyncTask<ChatMessage,Void,Integer> {
        public WeakReference<CalsaRenDatabase> dbRef;

        public GetTalkWriteByRoomTask (CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }

        @Override
        public Integer doInBackground(ChatMessage... messages) {
            if(dbRef != null && dbRef.get() != null) {
                return dbRef.get().talkInfoDao().updateMessages(messages);
            }
            return 0;
        }
    }

    /**
     * Treats the first parameter as a room index and returns findLatestInRoom's result, or null
     * without a database.
     */
    public static class GetTalkInfoTask extends AsyncTask<Integer,Void,ChatMessage> {
        public WeakReference<CalsaRenDatabase> dbRef;
        public GetTalkInfoTask(CalsaRenDatabase db) {
            dbRef = new WeakReference<>(db);
        }
        @Override
        public ChatMessage doInBackground(Integer... idx) {
            if (dbRef != null && dbRef.get() != null)
                return dbRef.get().talkInfoDao().findLatestInRoom(idx[0]);
            return null;
        }
    }
}
