/*
 * Lazily created singleton holding a list of login listeners; onLogin notifies them, and onLogout
 * deletes the account row and then notifies them.
 */
package com.ellevan.insave.utils;

import com.ellevan.insave.db.AppDatabase;
import com.ellevan.insave.db.bean.AccountBean;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {

    static public LoginManager loginManager;

    public interface LoginListener {
        void onLogin();
        void onLogout();

    }

    /**
     * Kept in insertion order; a listener added twice is notified twice.
     */
    public List<LoginListener> listeners = new ArrayList<>();

    public static LoginManager getInstance(){
        if (loginManager == null){
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public void addLoginListener(LoginListener loginListener){
        listeners.add(loginListener);
    }

    public void onLogin(){

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLogin();
        }

    }

    /**
     * A null account does nothing; otherwise the database delete happens before any listener is
     * told.
     */
    public void onLogout(AccountBean accountBean){

        if (accountBean == null) return;

        AppDatabase.Companion.getDatabase().getAccountDao().delete(accountBean);

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onLogout();
        }

    }


    /**
     * Removes only the first matching registration.
     */
    public void removeLoginListener(LoginListener loginListener){
        listeners.remove(loginListener);
    }

}
