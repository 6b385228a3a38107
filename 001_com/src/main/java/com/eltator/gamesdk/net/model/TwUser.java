/*
 * Immutable pair of a user id and login token, which TwAPI builds from the core's LoginModel
 * openid and token after a successful login.
 */
package com.eltator.gamesdk.net.model;

/**
 * The logged-in user handed to the game.
 */
public class TwUser {
    private final String userID;
    private final String token;

    public TwUser(String userID, String token) {
        this.userID = userID;
        this.token = token;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TwUser{userID=" + userID + ", token=" + token + "}";
    }
}
