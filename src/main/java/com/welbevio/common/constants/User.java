/*
 * A serializable bean holding a user's numeric id and five text fields, each with a plain getter
 * and setter. The afinal Table annotation binds it to a SQLite table named user, so these fields
 * are what that library stores and restores for each row. No setter checks its input, so null
 * strings and any int id are kept as given.
 */
package com.welbevio.common.constants;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Names the SQLite table that afinal maps this class to, so renaming the table here changes where
 * rows are read and written.
 */
@Table(name = "user")
public class User implements Serializable {
    private int id;
    private String username;
    private String mycollege;
    private String manageschool;
    private String entranceyear;
    private String persionsignat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMycollege() {
        return mycollege;
    }

    public void setMycollege(String mycollege) {
        this.mycollege = mycollege;
    }

    public String getManageschool() {
        return manageschool;
    }

    public void setManageschool(String manageschool) {
        this.manageschool = manageschool;
    }

    public String getEntranceyear() {
        return entranceyear;
    }

    public void setEntranceyear(String entranceyear) {
        this.entranceyear = entranceyear;
    }

    public String getPersionsignat() {
        return persionsignat;
    }

    public void setPersionsignat(String persionsignat) {
        this.persionsignat = persionsignat;
    }
}
