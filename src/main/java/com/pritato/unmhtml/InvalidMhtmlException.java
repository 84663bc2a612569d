package com.pritato.unmhtml;

/** Thrown when an mhtml file is missing vital data or is corrupt. */
public class InvalidMhtmlException extends Exception {

    /** @param message What is wrong with the file */
    public InvalidMhtmlException(String message) {
        super(message);
    }
}
