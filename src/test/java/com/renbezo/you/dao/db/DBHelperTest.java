/*
 * Robolectric tests of DBHelper's search history store, run against the database file in the test
 * application's storage. setUp builds a fresh helper and tearDown closes it. Between them, each
 * test inserts rows and checks one behaviour: ordering, lookup by word, update by id, clearing,
 * persistence across reopen, and version handling.
 */
package com.renbezo.you.dao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renbezo.you.dao.modle.History;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private Context context;
    private DBHelper dbHelper;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dbHelper = new DBHelper(context);
    }

    @After
    public void tearDown() {
        // Runs even when a test already closed and reopened the shared database, so the last
        // opened handle is always closed.
        dbHelper.closeDb();
    }

    @Test
    public void findAllListsSavedSearchesNewestFirst() {
        // Rows go in out of time order (100, 300, 200), so findAll must sort by searchTime, newest
        // first, to yield 300, 200, 100.
        assertTrue(dbHelper.findAll().isEmpty());
        dbHelper.inster(new History("old", 100L, 1, 0));
        dbHelper.inster(new History("new", 300L, 2, 0));
        dbHelper.inster(new History("middle", 200L, 1, 0));

        List<History> histories = dbHelper.findAll();
        assertEquals(3, histories.size());
        assertEquals(300L, histories.get(0).getSearchTime());
        assertEquals(2, histories.get(0).getType());
        assertEquals("middle", histories.get(1).getWord());
        assertEquals("old", histories.get(2).getWord());
    }

    @Test
    public void findByWordGivesTheSavedRowOrNull() {
        dbHelper.inster(new History("hello", 100L, 3, 0));

        History found = dbHelper.findByWord("hello");
        assertEquals("hello", found.getWord());
        assertEquals(100L, found.getSearchTime());
        assertEquals(3, found.getType());
        // The only row is fetched two ways, and both must report the same id.
        assertEquals(dbHelper.findAll().get(0).getId(), found.getId());
        assertNull(dbHelper.findByWord("never saved"));
    }

    @Test
    public void updateChangesOnlyTheRowWithThatId() {
        dbHelper.inster(new History("hello", 100L, 1, 0));
        dbHelper.inster(new History("other", 200L, 1, 0));
        // The id is read back from storage instead of reusing the 0 passed in, because update
        // picks its row by id.
        int id = dbHelper.findByWord("hello").getId();

        dbHelper.update(new History("world", 500L, 2, id));
        History updated = dbHelper.findByWord("world");
        assertEquals(id, updated.getId());
        assertEquals(500L, updated.getSearchTime());
        assertEquals(2, updated.getType());
        // Update rewrote the word of that row, so the old word no longer matches, while the other
        // row keeps its time of 200.
        assertNull(dbHelper.findByWord("hello"));
        assertEquals(200L, dbHelper.findByWord("other").getSearchTime());

        // The test uses 1000 as an id no row holds, so the update must change nothing and add no
        // row.
        dbHelper.update(new History("unstored", 900L, 3, 1000));
        assertNull(dbHelper.findByWord("unstored"));
        assertEquals(2, dbHelper.findAll().size());
    }

    @Test
    public void deleteClearsAllRows() {
        dbHelper.inster(new History("a", 100L, 1, 0));
        dbHelper.inster(new History("b", 200L, 1, 0));

        dbHelper.delete();
        assertTrue(dbHelper.findAll().isEmpty());
    }

    @Test
    public void rowsSurviveCloseAndReopenByANewHelper() {
        dbHelper.inster(new History("kept", 100L, 1, 0));
        // closeDb must leave the static handle null, and a new helper then has to open the same
        // file again.
        dbHelper.closeDb();
        assertNull(DBHelper.db);

        dbHelper = new DBHelper(context);
        dbHelper.openDatabase();
        assertTrue(DBHelper.db.isOpen());
        assertEquals("kept", dbHelper.findByWord("kept").getWord());
    }

    @Test
    public void anOlderDatabaseVersionIsDroppedAndRecreated() {
        // The row is written first so that, after the downgrade, its absence shows the table was
        // rebuilt.
        dbHelper.inster(new History("lost", 100L, 1, 0));
        dbHelper.closeDb();
        String path = context.getDatabasePath(DBHelper.DB_DBNAME).getPath();
        SQLiteDatabase old = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        // Setting the file's version to 1 makes the next helper see an older version than
        // DB_VERSION.
        old.setVersion(1);
        old.close();

        dbHelper = new DBHelper(context);
        // The helper finds the table empty and has written DB_VERSION back to the file.
        assertTrue(dbHelper.findAll().isEmpty());
        assertEquals(DBHelper.DB_VERSION, DBHelper.db.getVersion());
    }
}
