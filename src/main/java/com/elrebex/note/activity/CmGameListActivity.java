/*
 * Shows a game list screen: onCreate sets the content view, has the layout's GameView inflate
 * itself with this activity, initialises the game SDK account and registers this activity as the
 * SDK's click and play-time listener, whose callbacks ignore what they receive. Views are looked
 * up through findCachedView, and the back image finishes the activity.
 */
package com.elrebex.note.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.note.R;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.IGameClickCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public final class CmGameListActivity extends BaseActivity implements IGameClickCallback, IGamePlayTimeCallback {
    private HashMap viewCache;

    /**
     * Memoises findViewById per id in a lazily created map; a null result is stored too, but it
     * reads back as a miss, so the next call searches again.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewCache = (View) this.viewCache.get(i);
        if (viewCache != null) {
            return viewCache;
        }
        viewCache = findViewById(i);
        this.viewCache.put(i, viewCache);
        return viewCache;
    }

    @Override
    public void gameClickCallback(@Nullable String str, @Nullable String str2) {
    }

    @Override
    public void gamePlayTimeCallback(@Nullable String str, int i) {
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131427368);
        ((GameView) findCachedView(R.id.gameView)).inflate(this);
        CmGameSdk.initCmGameAccount();
        CmGameSdk.setGameClickCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        ((ImageView) findCachedView(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
