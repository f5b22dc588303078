package com.zalnerex.hd.impl;

/** Lets the user pick a picture and uploads it as the avatar. */
public interface Uploader {
    interface ResponseListener {
        /**
         * The server's answer, {"result":"1","message":...,"url":...} with string values, or null
         * when nothing was uploaded.
         */
        void response(String json);
    }

    void choiceImageAndUploadToServer(ResponseListener listener);
}
