/*
 * Stores favourite recipes in a local SQLite table keyed by recipe id and rebuilds Recipe objects
 * from its rows. Callers check membership with isFavourite, delete by id, add rows through insert
 * with their own ContentValues, and read the whole list back with getAll. Each call opens the
 * database when it needs it.
 */
package app.recipe.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.recipe.model.Recipe;

/**
 * The favourite recipes, kept in SQLite in the table "favourite".
 */
public class FavoriteStore extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourite.db";
    private static final String TABLE = "favourite";

    public FavoriteStore(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, title TEXT, image TEXT, time TEXT, cat TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavourite(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        // moveToFirst is true when at least one row matched; because id is the primary key, at
        // most one row can match.
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    public long insert(String table, ContentValues values, String nullColumnHack) {
        // Takes the table name from the caller and passes the arguments on in SQLiteDatabase's
        // order. Because id is the primary key, inserting an id that is already stored returns -1
        // and adds no row.
        return getWritableDatabase().insert(table, nullColumnHack, values);
    }

    /**
     * Every stored favourite, in the order they were added.
     */
    public ArrayList<Recipe> getAll() {
        ArrayList<Recipe> recipes = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "image", "time", "cat"}, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Recipe recipe = new Recipe();
            // Column indexes 0 to 4 follow the projection array above, so reordering that array
            // means changing these reads too.
            recipe.setRecipeId(cursor.getString(0));
            recipe.setRecipeName(cursor.getString(1));
            recipe.setRecipeImageBig(cursor.getString(2));
            recipe.setRecipeTime(cursor.getString(3));
            recipe.setCategoryName(cursor.getString(4));
            recipes.add(recipe);
        }
        cursor.close();
        return recipes;
    }
}
