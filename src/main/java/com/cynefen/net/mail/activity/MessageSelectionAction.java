/*
 * Strategy for a per-message boolean state used by multi-select: test it, filter ids by it, and
 * apply it in bulk.
 */
package com.cynefen.net.mail.activity;

import android.database.Cursor;

import java.util.Set;

interface MessageSelectionAction
{
  void applyToSelection(Set ids, boolean state);

  long unmatchedId(long id, Cursor cursor, boolean state);

  boolean matches(Cursor cursor);
}
