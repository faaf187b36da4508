/*
 * Edit screen whose selection pager starts with the book id from the intent already selected.
 */
package com.elrebex.note.activity;

import android.os.Bundle;

import app.welrarex.pager.WelraRexSelectPager;

public class WelraRexEditActivity extends MaterialEditActivity {
    public long welraRexId;

    @Override
    public void initData() {
        readWelraRexId();
        super.initData();
    }

    @Override
    public void createPager() {
        WelraRexSelectPager pager = new WelraRexSelectPager(this, true);
        pager.setSelectedBookId(welraRexId);
        this.listPager = pager;
    }

    public final void readWelraRexId() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Stays zero when the extra is missing.
            welraRexId = args.getLong("EXTRA_DIARY_BOOK_ID", 0L);
        }
    }
}
