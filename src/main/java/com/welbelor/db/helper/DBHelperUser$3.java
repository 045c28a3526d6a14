package com.welbelor.db.helper;

/**
 * Runnable holding a fixed DBHelperUser reference, set once at construction.
 */
class DBHelperUser$3 implements Runnable {
    private final DBHelperUser userHelper;


    DBHelperUser$3(DBHelperUser userHelper) {
        this.userHelper = userHelper;
    }

    @Override
    public void run() {
    }
}
