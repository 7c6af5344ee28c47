/*
 * Defines the Room database over six entity classes at schema version 13, exposes the DAO getters
 * and builds one shared instance. buildDatabase registers one migration for each step from 1 to
 * 13. Nine fixed Migration objects cover 1 to 10, two addSql steps cover 10 to 12, and a full
 * rebuild of Book covers 12 to 13. On open, Room runs only the steps between the stored version
 * and 13, in order. getInstance builds the database once under a lock and then returns the cached
 * object.
 */
package co.pririno.model

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This version must equal the end of the last step in buildDatabase, which is 13; raising it
 * without a matching migration leaves existing installs with no upgrade path.
 */
@Database(
    entities = [
        HighlightSync::class,
        Book::class,
        UserDataWarn::class,
        DevotionPlan::class,
        DevotionBookInfo::class,
        DevotionNote::class],
    version = 13
)
abstract class PririnoDB : RoomDatabase() {

    abstract fun bookDao(): BookDao

    abstract fun planDao(): HighlightQueryDao

    abstract fun highlightDao(): DevotionBookDao

    abstract fun noteDao(): DevotionNoteDao

    abstract fun podcastDao(): HighlightDao

    abstract fun favoriteDao(): DevotionPlanDao

    abstract fun devotionDao(): BookSyncRepository

    companion object {

        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite accepts a NOT NULL column in ALTER TABLE only when it has a non-null
                // default, so every existing book gets an empty groupName.
                db.execSQL("ALTER TABLE Book ADD COLUMN groupName TEXT NOT NULL  DEFAULT('')")
            }
        }

        fun getMigration1To2(): Migration {
            return MIGRATION_1_2
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets a statement succeed when its table already exists. The
                // composite keys allow one plan per book and email, and one note per book, email
                // and day.
                val sqls = arrayOf(
                    // devotion plan
                    "CREATE TABLE IF NOT EXISTS `DevotionPlan` (`hasBuy` INTEGER NOT NULL, `finished` BLOB NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `startFrom` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`))",

                    // devotion book
                    "CREATE TABLE IF NOT EXISTS `DevotionBook` (`bookImgUrl` TEXT NOT NULL, `infoImgUrl` TEXT NOT NULL, `toBuyImgUrl` TEXT NOT NULL, `slogan` TEXT NOT NULL, `languageType` INTEGER NOT NULL, `copyright` TEXT NOT NULL, `bookDescription` TEXT NOT NULL, `authorDescription` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `name` TEXT NOT NULL, `author` TEXT NOT NULL, `days` INTEGER NOT NULL, PRIMARY KEY(`bookId`))",

                    // devotion note
                    "CREATE TABLE IF NOT EXISTS `DevotionNote` (`note` TEXT NOT NULL, `dayName` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `doneStatus` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `email` TEXT NOT NULL, `bookId` INTEGER NOT NULL, `day` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `email`, `day`))"
                )

                // The range 0..2 covers exactly the three statements above, so a statement added
                // to the array without widening the range would not run.
                for (i in 0..2) {
                    db.execSQL(sqls[i])
                }
            }
        }

        fun getMigration2To3(): Migration {
            return MIGRATION_2_3
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                val sqls = arrayOf(
                    "alter table `DevotionBook` add `order` INTEGER not null default 0"
                )
                for (i in sqls.indices) {
                    db.execSQL(sqls[i])
                }
            }
        }

        fun getMigration3To4(): Migration {
            return MIGRATION_3_4
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing books get previewBookId 0, which the 12 to 13 rebuild does not treat as
                // a preview, because that needs a value above 0.
                db.execSQL("ALTER TABLE Book ADD COLUMN previewBookId INTEGER NOT NULL DEFAULT 0")
            }
        }

        fun getMigration4To5(): Migration {
            return MIGRATION_4_5
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing rows get canTts -1, the same default the rebuilt table keeps in version
                // 13.
                db.execSQL("ALTER TABLE Book ADD COLUMN canTts INTEGER NOT NULL DEFAULT -1")
            }
        }

        fun getMigration5To6(): Migration {
            return MIGRATION_5_6
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rows already in Highlight get type 0.
                db.execSQL("ALTER TABLE Highlight ADD COLUMN type INTEGER NOT NULL DEFAULT 0")
            }
        }

        fun getMigration6To7(): Migration {
            return MIGRATION_6_7
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Existing books get groupNameTime 0, and both doneStatus and readLocationStatus
                // 1; the 12 to 13 rebuild keeps these defaults.
                val sqls = arrayOf(
                    "ALTER TABLE Book ADD COLUMN groupNameTime INTEGER NOT NULL DEFAULT 0",
                    "ALTER TABLE Book ADD COLUMN doneStatus INTEGER NOT NULL DEFAULT 1",
                    "ALTER TABLE Book ADD COLUMN readLocationStatus INTEGER NOT NULL DEFAULT 1"
                )

                for (i in sqls.indices) {
                    db.execSQL(sqls[i])
                }
            }
        }

        fun getMigration7To8(): Migration {
            return MIGRATION_7_8
        }

        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These columns have no NOT NULL constraint, so existing rows read null, and the
                // rebuilt table keeps them nullable.
                val sqls = arrayOf(
                    "ALTER TABLE Book ADD COLUMN publisherName TEXT DEFAULT NULL",
                    "ALTER TABLE Book ADD COLUMN publisherId INTEGER DEFAULT NULL",
                    "ALTER TABLE Book ADD COLUMN bibleVersion INTEGER DEFAULT NULL"
                )

                for (i in sqls.indices) {
                    db.execSQL(sqls[i])
                }
            }
        }

        fun getMigration8To9(): Migration {
            return MIGRATION_8_9
        }

        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE Book ADD COLUMN wordCount TEXT NOT NULL DEFAULT('')")
            }
        }

        fun getMigration9To10(): Migration {
            return MIGRATION_9_10
        }

        fun getMigration12To13(): Migration {
            return MIGRATION_12_13
        }

        /**
         * Registers a step from version to version + 1 that runs the given statements in order;
         * for example, addSql(10, s) yields a 10 to 11 migration that executes s.
         */
        fun RoomDatabase.Builder<PririnoDB>.addSql(
            version: Int,
            vararg sql: String
        ): RoomDatabase.Builder<PririnoDB> {
            return this.addMigrations(SqlMigration(version, sql, version + 1))
        }

        /**
         * Holds the statements passed to addSql and runs each with execSQL in array order; a
         * statement that throws stops the rest.
         */
        private class SqlMigration(
            startVersion: Int,
            private val statements: Array<out String>,
            endVersion: Int
        ) : Migration(startVersion, endVersion) {
            override fun migrate(db: SupportSQLiteDatabase) {
                for (stmt in statements) {
                    db.execSQL(stmt)
                }
            }
        }

        /**
         * Rebuilds Book rather than altering it. It creates Book_new with the full version 13
         * columns, copies every row while deriving the new columns, swaps the tables, renumbers
         * imported books and adds indexes. The renumbering must come after the copy, because it
         * reads sourceType.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {

            override fun migrate(db: SupportSQLiteDatabase) {
                // localFileName stays the primary key, so each local file appears once. Library
                // and borrowing columns are nullable with no default, and sourceType falls back to
                // 'purchased' when a row is inserted without it.
                db.execSQL("""
                    CREATE TABLE Book_new (
                        localFileName TEXT PRIMARY KEY NOT NULL,
                        email TEXT NOT NULL DEFAULT '',
                        addedTime INTEGER NOT NULL DEFAULT 0,
                        purchaseTime INTEGER NOT NULL DEFAULT 0,
                        lastRead INTEGER NOT NULL DEFAULT 0,
                        fileName TEXT NOT NULL DEFAULT '',
                        name TEXT NOT NULL DEFAULT '',
                        author TEXT NOT NULL DEFAULT '',
                        bookId INTEGER NOT NULL DEFAULT 0,
                        language TEXT NOT NULL DEFAULT '',
                        bookLanguage TEXT NOT NULL DEFAULT '',
                        imgUrl TEXT NOT NULL DEFAULT '',
                        isbn TEXT NOT NULL DEFAULT '',
                        version TEXT,
                        canTts INTEGER NOT NULL DEFAULT -1,
                        publisherName TEXT,
                        publisherId INTEGER,
                        bibleVersion INTEGER,
                        wordCount TEXT NOT NULL DEFAULT '',
                        percentage INTEGER NOT NULL DEFAULT 0,
                        progression TEXT NOT NULL DEFAULT '',
                        readLocationStatus INTEGER NOT NULL DEFAULT 1,
                        copiedCharCount INTEGER NOT NULL DEFAULT 0,
                        fieldOne TEXT NOT NULL DEFAULT '',
                        fieldTwo TEXT NOT NULL DEFAULT '',
                        bookInfo TEXT NOT NULL DEFAULT '',
                        groupName TEXT NOT NULL DEFAULT '',
                        groupNameTime INTEGER NOT NULL DEFAULT 0,
                        doneStatus INTEGER NOT NULL DEFAULT 1,
                        previewBookId INTEGER NOT NULL DEFAULT 0,
                        rentId INTEGER NOT NULL DEFAULT 0,
                        sourceType TEXT NOT NULL DEFAULT 'purchased',
                        libraryId INTEGER,
                        libBookId INTEGER,
                        libraryKey TEXT,
                        borrowId INTEGER,
                        dueAt TEXT,
                        rentDataId INTEGER,
                        imgUrlFull TEXT NOT NULL DEFAULT '',
                        ebookFormat TEXT NOT NULL DEFAULT '',
                        size TEXT NOT NULL DEFAULT '',
                        supportPagination INTEGER NOT NULL DEFAULT 0
                    )
                """)

                // The INSERT has no column list, so each SELECT expression fills the Book_new
                // column at the same position, and reordering either list shifts data into the
                // wrong columns. purchaseTime becomes 0 for all rows, and imgUrlFull copies
                // imgUrl. sourceType takes the first CASE branch that matches: bookId -2 with
                // previewBookId 3 gives 'preview', an empty email failing the builtin test gives
                // 'imported' even with rentId 5, and a non-empty email with rentId 5 gives
                // 'rent_to_buy'. ebookFormat checks fileName before localFileName, and SQLite LIKE
                // ignores ASCII case, so 'A.EPUB' gives 'epub'.
                db.execSQL("""
                    INSERT INTO Book_new
                    SELECT
                        localFileName, email, addedTime, 0 as purchaseTime, lastRead,
                        fileName, name, author, bookId, language, bookLanguage,
                        imgUrl, isbn, version, canTts, publisherName, publisherId,
                        bibleVersion, wordCount, percentage, progression,
                        readLocationStatus, copiedCharCount, fieldOne, fieldTwo,
                        bookInfo, groupName, groupNameTime, doneStatus,
                        previewBookId, rentId,
                        CASE
                            WHEN bookId = -2 AND previewBookId > 0 THEN 'preview'
                            WHEN email = '' AND bookId = -10000 AND isbn IN (
                                'nqurn:uuid:E76F7B4E-CC36-4E6E-B705-204D50E32A25',
                                'nqurn:uuid:40FD9FA9-796B-412F-B221-768A431C876B',
                                'nqurn:uuid:nqurn:uuid:a48181ec-6335-4779-87b1-8f897df2a0a9'
                            ) THEN 'builtin'
                            WHEN email = '' THEN 'imported'
                            WHEN rentId > 0 THEN 'rent_to_buy'
                            ELSE 'purchased'
                        END as sourceType,
                        NULL as libraryId,
                        NULL as libBookId,
                        NULL as libraryKey,
                        NULL as borrowId,
                        NULL as dueAt,
                        NULL as rentDataId,
                        imgUrl as imgUrlFull,
                        CASE
                            WHEN fileName LIKE '%.epub' THEN 'epub'
                            WHEN fileName LIKE '%.pdf' THEN 'pdf'
                            WHEN localFileName LIKE '%.epub' THEN 'epub'
                            WHEN localFileName LIKE '%.pdf' THEN 'pdf'
                            ELSE ''
                        END as ebookFormat,
                        '' as size,
                        0 as supportPagination
                    FROM Book
                """)

                // Dropping Book also drops its indexes, so the indexes at the end are created on
                // the renamed table, which from here on is named Book.
                db.execSQL("DROP TABLE Book")
                db.execSQL("ALTER TABLE Book_new RENAME TO Book")

                // Gives each imported book a distinct id from its rank by localFileName among
                // imported rows, counting itself: a.epub, b.epub and c.epub get -10001, -10002 and
                // -10003. The count reads only sourceType and localFileName, which this UPDATE
                // leaves unchanged, so ranks do not shift while rows are rewritten. Because the
                // count is at least 1, no imported id equals the -10000 that builtin rows keep.
                db.execSQL("""
                    UPDATE Book
                    SET bookId = -10000 - (
                        SELECT COUNT(*)
                        FROM Book AS ranked
                        WHERE ranked.sourceType = 'imported'
                        AND ranked.localFileName <= Book.localFileName
                    )
                    WHERE sourceType = 'imported'
                """)

                // IF NOT EXISTS keeps an index name that already exists from failing the
                // migration.
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_book_email ON Book(email)")
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_book_bookid ON Book(bookId)")
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_book_sourcetype ON Book(sourceType)")
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_book_lastread ON Book(lastRead)")
            }
        }

        fun buildDatabase(ctx: Context): PririnoDB {
            // The concatenation yields the file name .pririno.db, with a leading dot.
            val dbName = "." + "pririno.db"
            // The chain covers every step from 1 to 13 with no gap and sets no destructive
            // fallback, so an install on any version from 1 to 12 upgrades in place. The two
            // addSql calls add rentId for 10 to 11 and bookLanguage for 11 to 12.
            val db = Room.databaseBuilder(
                ctx,
                PririnoDB::class.java,
                dbName
            )
                .addMigrations(getMigration1To2())
                .addMigrations(getMigration2To3())
                .addMigrations(getMigration3To4())
                .addMigrations(getMigration4To5())
                .addMigrations(getMigration5To6())
                .addMigrations(getMigration6To7())
                .addMigrations(getMigration7To8())
                .addMigrations(getMigration8To9())
                .addMigrations(getMigration9To10())
                .addSql(10, "ALTER TABLE Book ADD COLUMN rentId Int NOT NULL DEFAULT(0)")
                .addSql(11, "ALTER TABLE Book ADD COLUMN bookLanguage TEXT NOT NULL DEFAULT('')")
                .addMigrations(getMigration12To13())
                .build()
            return db
        }

        /**
         * Volatile makes the instance written by one thread visible to threads reading it outside
         * the lock.
         */
        @Volatile
        private var instance: PririnoDB? = null

        @JvmStatic
        fun getInstance(ctx: Context): PririnoDB {
            // Double-checked locking: a built instance is returned without taking the lock, and
            // the second check inside synchronized stops two threads that both saw null from each
            // building a database. The application context is passed so the cached database does
            // not keep the caller's context.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(ctx.applicationContext).also { instance = it }
            }
        }
    }
}
