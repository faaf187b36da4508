package com.elrebex.note.activity;

import androidx.fragment.app.Fragment;

import com.elrebex.m_model.model.UserInfo;
import com.elrebex.note.R;
import com.elrebex.note.fragment.MineFragment;
import com.elrebex.note.AppHost;
import com.elrebex.note.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.user.UserManager;

/** Test helpers of the account jobs: a run on a data file the test writes, and a user already logged in. */
final class Session {
    private Session() {}

    /** Starts the backend stand-in on the given data file, written with ' for " (AppHost.startBackend(json)). */
    static BackendServer start(String json) throws Exception {
        return AppHost.startBackend(json.replace('\'', '"'));
    }

    /** Opens MainActivity's Mine tab as a user would, once its settings are there. */
    static MineFragment openMineTab(MainActivity main) throws InterruptedException {
        AppHost.tap(main.findViewById(R.id.tv_mine));
        MineFragment[] mine = new MineFragment[1];
        AppHost.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                mine[0] = f instanceof MineFragment && f.isVisible() ? (MineFragment) f : mine[0];
            }
            return mine[0] != null && main.findViewById(R.id.item_feedback) != null;
        });
        return mine[0];
    }
}
