package com.cynefen.net.mail.activity;

/**
 * Owner of the icon-and-label rows that ItemViewHolder caches.
 */
final class ItemAdapter {
}
