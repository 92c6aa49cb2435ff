package com.cynefen.net.mail.activity;

import android.database.Cursor;

import java.util.Set;

/**
 * Shared by the read and flag actions: apply a state, test a row, and skip rows that already
 * match.
 */
abstract interface MessageSelectionAction
{
  public abstract void applyToSelection(Set paramSet, boolean paramBoolean);

  public abstract long nextUnmatchedPosition(long paramLong, Cursor paramCursor, boolean paramBoolean);

  public abstract boolean matches(Cursor paramCursor);
}
