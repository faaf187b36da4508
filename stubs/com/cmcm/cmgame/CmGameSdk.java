// Stand-in for CM game SDK (com.cmcm.cmgame): keeps the callbacks the app registers; no game is ever played.
package com.cmcm.cmgame;

public class CmGameSdk {
    private static IGameClickCallback gameClickCallback;
    private static IGamePlayTimeCallback gamePlayTimeCallback;

    public static void initCmGameAccount() {
    }

    public static void setGameClickCallback(IGameClickCallback callback) {
        gameClickCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }
}
