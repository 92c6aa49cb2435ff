/*
 * Caches a row's two text views so recycled rows skip findViewById.
 */
package com.cynefen.net.mail.adapter;

import android.widget.TextView;

final class AddressViewHolder {
	TextView nameView;
	TextView addressView;
}
