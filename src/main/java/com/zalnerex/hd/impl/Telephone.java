package com.zalnerex.hd.impl;

/** The phone's SMS and browser. */
public interface Telephone {
    /** Sends content to number; onSent (may be null) runs once the message is handed over. */
    void sendSms(String number, String content, Runnable onSent);

    /** Opens url; onOpened (may be null) runs once the browser has it. */
    void openBrowser(String url, Runnable onOpened);
}
