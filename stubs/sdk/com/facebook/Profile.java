// Stand-in for the Facebook SDK, not the real SDK: the user that the login screen's answer named.
package com.facebook;

public class Profile {
    private static Profile current;
    final String id;
    final String name;
    final String email;

    public Profile(String id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
