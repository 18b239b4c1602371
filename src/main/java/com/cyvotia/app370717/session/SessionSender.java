package com.cyvotia.app370717.session;

public interface SessionSender {

    boolean send();

}
