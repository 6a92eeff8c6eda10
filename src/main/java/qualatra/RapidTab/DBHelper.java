/*
 * Creates and seeds the SQLite store of saved feeds, one row per feed with its address, label,
 * type number and favourite flag. The database file is the table name from MainActivity plus
 * '.db', at schema version 3. The first open runs onCreate. Opening a file with an older version
 * runs onUpgrade, which drops the table and seeds it again, so rows added by the user are lost on
 * upgrade.
 */
package qualatra.RapidTab;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DBHelper extends SQLiteOpenHelper {

	public DBHelper(Context context) {
		// Raising the version above 3 sends existing installs through onUpgrade on their next
		// open.
		super(context, MainActivity.FavoritesFilename+".db", null, 3);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		try {
		// elementType picks the row's icon in FavoritesArrayAdapter, and the seeded rows use the
		// values 1 to 14 in order.
		db.execSQL("create table "+MainActivity.FavoritesFilename+"(id integer primary key autoincrement,url text,urldesc text,elementType integer,favorite text);");

		// The numbers are written as quoted text, but SQLite's integer affinity on elementType
		// stores '1' as the integer 1. The text column favorite keeps '1' as text.
		db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
				"(url,urldesc,elementType,favorite) VALUES('http://www.thairath.co.th/rss/news.xml','หนังสือพิมพ์ไทยรัฐ','1','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.matichon.co.th/rss/news_article.xml','หนังสือพิมพ์มติชน','2','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
        		"(url,urldesc,elementType,favorite) VALUES('http://www.dailynews.co.th/rss.xml','หนังสือพิมพ์เดลินิวส์','3','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.khaosod.co.th/rss/urgent_news.xml','หนังสือพิมพ์ข่าวสด','4','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.manager.co.th/RSS/Home/Breakingnews.xml','หนังสือพิมพ์ผู้จัดการ','5','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.bangkokbiznews.com/home/services/rss/home.xml','หนังสือพิมพ์กรุงเทพธุรกิจ','6','1');");

            db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                    "(url,urldesc,elementType,favorite) VALUES('http://www.blognone.com/atom.xml','Blognone','7','1');");

            db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                    "(url,urldesc,elementType,favorite) VALUES('http://www.ryt9.com/stock/rssfeed.xml','ข่าวหุ้นการเงิน (RYT 9)','8','1');");

            db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                    "(url,urldesc,elementType,favorite) VALUES('http://feeds.posttoday.com/c/33101/f/535962/index.rss','หนังสือพิมพ์โพสทูเดย์','9','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.isranews.org/%E0%B8%82%E0%B9%88%E0%B8%B2%E0%B8%A7.html?format=feed&type=rss','สำนักข่าวอิสรา','10','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://news.thaipbs.or.th/rss/breakingnews.xml','Thai PBS','11','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('http://www.arip.co.th/rss/rss_news.xml','ข่าว IT (ARIP)','12','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('soccersuck','Soccersuck','13','1');");

        db.execSQL("INSERT INTO "+MainActivity.FavoritesFilename+
                "(url,urldesc,elementType,favorite) VALUES('fm91trafficpro','ข่าวจราจร (ส.ว.พ. 91)','14','1');");
		
		}
		catch(SQLException e)
		{
			// When a statement fails, the inserts after it are skipped and onCreate still returns
			// normally, so the table can be left holding only some of the seeds.
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table is dropped first because onCreate's create table statement would fail on an
		// existing table.
		db.execSQL("DROP TABLE IF EXISTS " + MainActivity.FavoritesFilename);
		  onCreate(db);

	}	
	
}
