/*
 * Two callbacks: one receives a User, and the other receives a username and a password.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.User;

public interface LoginDialogInterface {
    void successfulLoginOrRegistration(User user);
    void login(String username, String password);

}
