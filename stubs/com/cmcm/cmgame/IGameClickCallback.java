// Stand-in for CM game SDK (com.cmcm.cmgame): told when a game in the list is clicked.
package com.cmcm.cmgame;

public interface IGameClickCallback {
    void gameClickCallback(String gameName, String gameId);
}
