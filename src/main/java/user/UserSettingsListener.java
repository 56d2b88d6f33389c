/*
 * The constructor keeps nothing from the settings passed in, and the class adds no members of its
 * own.
 */
package user;

import chat.ChatNotifier;

import talk.UserSettings;

/**
 * Listener handed to SetUserHandler for the talk user's registration.
 */
public class UserSettingsListener implements ChatNotifier.NotiCallback {
    public UserSettingsListener(UserSettings settings) {
    }
}
