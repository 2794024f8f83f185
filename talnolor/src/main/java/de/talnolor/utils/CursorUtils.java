package de.talnolor.utils;

import android.database.Cursor;

public abstract class CursorUtils
{

	/**
	 * Gets a string from a cursor obtained by a database query.
	 *
	 * @param cursor the cursor
	 * @param column the column
	 * @param def    the default value to be returned
	 * @return the value of the column in the given row
	 */
	public static String getString(Cursor cursor, String column, String def)
	{
		String result = def;
		int idx = cursor.getColumnIndex(column);
		if (idx != -1)
		{
			result = cursor.getString(idx);
			if (result == null)
			{
				result = def;
			}
		}
		return result;
	}

	/**
	 * Gets a boolean from a cursor obtained by a database query.
	 *
	 * @param cursor the cursor
	 * @param column the column
	 * @param def    the default value to be returned
	 * @return the value of the column in the given row
	 */
	public static boolean getBoolean(Cursor cursor, String column, boolean def)
	{
		int result = def ? 1 : 0;
		int idx = cursor.getColumnIndex(column);
		if (idx != -1)
		{
			result = cursor.getInt(idx);
		}
		return result != 0;
	}

	public static String get(Cursor cursor, String column, String def)
	{
		return getString(cursor, column, def);
	}

	public static boolean get(Cursor cursor, String column, boolean def)
	{
		return getBoolean(cursor, column, def);
	}
}
