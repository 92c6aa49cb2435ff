package com.cynefen.net.mail.activity;

import android.database.Cursor;

import java.util.Set;

/**
 * Shared by the read and flag actions: apply a state, test a row, and skip rows that already
 * match.
 */
abstract interface MessageSelectionAction
{
  public abstract void applyToSelection(Set ids, boolean state);

  public abstract long unmatchedId(long id, Cursor cursor, boolean state);

  public abstract boolean matches(Cursor cursor);
}
