/*
 * Holds a single integer invite status, 0 until set; unlike the list models, this class does not
 * implement IModel.
 */
package com.elrebex.note.model;

public class InviteStatusResponse {

    private int inviteStatus;

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

}
