package com.LorvoVia.sdk.service;

import android.os.Binder;

/**
 * Binder that hands out the service instance it was built with.
 */
public class Auto_DiscussionService$ServiceBinder extends Binder {
    final Auto_DiscussionService service;

    public Auto_DiscussionService$ServiceBinder(Auto_DiscussionService discussionservice) {
        service = discussionservice;
    }

    public Auto_DiscussionService getService() {
        return service;
    }
}
