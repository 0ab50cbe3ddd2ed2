/*
 * Immutable pair of a numeric id and a username, both set once by the constructor.
 */
package eu.lorrero.eu.models;

/**
 * Author of a ticket message.
 */
public class User {

    private int id;
    private String username;

    public User(int id, String username) {
        this.id = id;
        this.username = username;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
